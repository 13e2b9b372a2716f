/*
 * Binds a list of Unit_Item records to list rows and fills four text fields in each row: the
 * inspection id, the unit name, the region and the sector. getView reuses a recycled row when it
 * receives one. It reads that row's cached view lookups from the row tag, so findViewById runs
 * only when a row is first inflated.
 */
package com.ValtaNo.gangaproject.Data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ValtaNo.gangaproject.R;

import java.util.ArrayList;

public class CustomHomeAdapter extends ArrayAdapter<Unit_Item> {

     Context context;
    int layoutId;
   ArrayList<Unit_Item> items;

    public CustomHomeAdapter(Context context, int layoutId, ArrayList<Unit_Item> items) {
        super(context, layoutId, items);
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        View row = convertView;
        if (row == null) {
            holder = new Holder();
            LayoutInflater inflater = LayoutInflater.from(context);
            // A null parent means the inflater does not apply the root layout parameters from the
            // row XML.
            row = inflater.inflate(layoutId, null);
            holder.ipIdView = row.findViewById(R.id.tv_id);
            holder.unitNameView = row.findViewById(R.id.tv_unit);
            holder.regionView = row.findViewById(R.id.reg_id);
            holder.sectorView = row.findViewById(R.id.sec_id);
            // The holder is stored on the row, so a later call that receives this row as
            // convertView takes the else branch and skips the lookups.
            row.setTag(holder);
        } else {
            holder = (Holder) row.getTag();
        }

        // The item at this position is read from the list passed to the constructor.
        holder.ipIdView.setText(items.get(position).getIp_id());
        holder.unitNameView.setText(items.get(position).getUnit_Name());
        holder.regionView.setText(items.get(position).getUnit_Region());
        holder.sectorView.setText(items.get(position).getSector());

        return row;
    }

    class Holder {
        TextView ipIdView;
        TextView unitNameView;
        TextView regionView;
        TextView sectorView;
    }
}
