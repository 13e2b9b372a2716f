/*
 * Builds three fixed tiles in onCreate, shows them in a grid through an inline ArrayAdapter, and
 * hands a tapped tile back to its own DashboardGridItem to start the next screen. The tile helper
 * gives each tile its icon, two colours, label and a prepared intent with a one-key bundle. The
 * list order is also the grid order, and the click handler relies on that.
 */
package com.ValtaNo.gangaproject;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ValtaNo.gangaproject.Data.DashboardGridItem;

import java.util.ArrayList;

/**
 * The launcher: one tile per page (Field inspection, Summary, Reports); a tile opens the login
 * screen with that page's key.
 */
public class Dashboard extends AppCompatActivity {
    ArrayList<DashboardGridItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        items = new ArrayList<>();
        // The last argument is the page key, handed on exactly as written with its case; the two
        // colours fill the icon area and the label strip.
        items.add(tile(android.R.drawable.ic_menu_edit, "Field Inspection", "#1565C0", "#0D47A1", "Field"));
        items.add(tile(android.R.drawable.ic_menu_agenda, "Summary", "#2E7D32", "#1B5E20", "summary"));
        items.add(tile(android.R.drawable.ic_menu_search, "Reports", "#EF6C00", "#BF360C", "Report"));

        GridView gridView = findViewById(R.id.grid);
        gridView.setAdapter(new ArrayAdapter<DashboardGridItem>(this, R.layout.grid_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled tile when the grid passes one and inflates a new one only
                // otherwise, without attaching it to parent.
                View tile = convertView;
                if (tile == null) {
                    tile = LayoutInflater.from(getContext()).inflate(R.layout.grid_item, parent, false);
                }
                DashboardGridItem item = getItem(position);
                ImageView icon = tile.findViewById(R.id.icon);
                icon.setImageResource(item.getIconResId());
                // Color.parseColor throws IllegalArgumentException on a malformed hex string, so
                // each colour must be a well-formed value like the #RRGGBB ones above.
                icon.setBackgroundColor(Color.parseColor(item.getMainColorHex()));
                TextView label = tile.findViewById(R.id.label);
                label.setText(item.getLabel());
                label.setBackgroundColor(Color.parseColor(item.getBottomColorHex()));
                return tile;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes straight into items, which holds the same objects the
                // adapter shows.
                items.get(position).startActivity(Dashboard.this);
            }
        });
    }

    private DashboardGridItem tile(int iconResId, String label, String mainColorHex, String bottomColorHex, String key) {
        DashboardGridItem item = new DashboardGridItem();
        item.setIconResId(iconResId);
        item.setLabel(label);
        item.setMainColorHex(mainColorHex);
        item.setBottomColorHex(bottomColorHex);
        item.setIntent(new Intent(this, LoginActivity.class));
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        item.setBundle(bundle);
        return item;
    }
}
