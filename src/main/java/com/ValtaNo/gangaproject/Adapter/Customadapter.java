/*
 * Reuses the parent adapter's row views and only adds navigation: tapping a row starts
 * ReportDetail with that row's inspection id under extra "id".
 */
package com.ValtaNo.gangaproject.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ValtaNo.gangaproject.Data.CustomHomeAdapter;
import com.ValtaNo.gangaproject.Data.Unit_Item;
import com.ValtaNo.gangaproject.ReportDetail;

import java.util.ArrayList;

/**
 * The report list: each row shows a report's unit name, inspection id, sector and date (kept in
 * Unit_Region), and a tapped row opens that report's detail.
 */
public class Customadapter extends CustomHomeAdapter {

    public Customadapter(Context context, int layoutId, ArrayList<Unit_Item> items) {
        super(context, layoutId, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // The listener is replaced on every getView call, so a recycled row always opens the item
        // at its current position; getItem is read at tap time, against the adapter's contents
        // then.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ReportDetail.class);
                intent.putExtra("id", getItem(position).getIp_id());
                getContext().startActivity(intent);
            }
        });
        return row;
    }
}
