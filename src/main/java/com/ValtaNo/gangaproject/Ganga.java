/*
 * Keeps a local copy of a user's allotted units in step with the portal. onResume posts the user
 * id, and a parsed response replaces the cached units before load() rebuilds the list from the
 * database. A network error goes straight to load(), so the list always comes from the cache,
 * never from the response directly. The fetch repeats on every resume, so coming back from an
 * upload shows the shortened list.
 */
package com.ValtaNo.gangaproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ValtaNo.gangaproject.Data.CustomHomeAdapter;
import com.ValtaNo.gangaproject.Data.Databasehelper;
import com.ValtaNo.gangaproject.Data.Unit_Item;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The units allotted to a Ganga institute (extra "ip_id", the user's id): fetched from the portal
 * into Tbl_Units each time the screen comes to the front, listed from there, and a tapped unit
 * opens the inspection form. Yamuna is the same screen with another unit type.
 */
public class Ganga extends AppCompatActivity {
    ListView listView;
    ArrayList<Unit_Item> unitItems;
    CustomHomeAdapter adapter;
    RequestQueue requestQueue;
    Databasehelper mDatabasehelper;
    String userId;
    /**
     * Sent to the form as "Type"; Yamuna's constructor overwrites it before onCreate runs.
     */
    String unitType = "Ganga";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        listView = findViewById(R.id.list);
        userId = getIntent().getExtras().getString("ip_id");
        requestQueue = Volley.newRequestQueue(this);
        mDatabasehelper = new Databasehelper(this);
        // Reads unitItems at tap time, which is the list the last load() put behind the adapter,
        // so positions match the rows shown.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent nextPage = new Intent(Ganga.this, Manual.class);
                Bundle bundle = new Bundle();
                bundle.putString("ip_id", unitItems.get(position).getIp_id());
                bundle.putString("Type", unitType);
                nextPage.putExtras(bundle);
                startActivity(nextPage);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetch();
    }

    private void load() {
        // Builds a fresh list and adapter on each call rather than updating the old ones.
        unitItems = mDatabasehelper.getAllindustry();
        adapter = new CustomHomeAdapter(this, R.layout.list_custom, unitItems);
        listView.setAdapter(adapter);
    }

    public void fetch() {
        String url = "http://" + AppController.SERVER_IP + "/ThirdParty/android/fetch_units.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The cache is cleared only after the whole reply parses as an array, so a
                    // reply that is not a JSON array leaves the old units in place. A unit missing
                    // one of the five keys throws mid-loop, and only the units added before it
                    // stay cached.
                    JSONArray jsonArray = new JSONArray(response);
                    mDatabasehelper.delete_unit();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        Unit_Item item = new Unit_Item();
                        item.setIp_id(c.getString("Inspection_id"));
                        item.setUnit_Name(c.getString("Unit_Name"));
                        item.setSector(c.getString("Sector"));
                        item.setUnit_Region(c.getString("Unit_Region"));
                        item.setState(c.getString("state"));
                        mDatabasehelper.add_industry(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Outside the try, so the list is rebuilt whether or not parsing succeeded.
                load();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // offline: the units cached by the last fetch stay listed
                load();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The portal selects units by this user id, taken from the launching intent.
                params.put("id", userId);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }
}
