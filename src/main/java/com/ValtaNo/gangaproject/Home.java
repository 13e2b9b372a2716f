/*
 * Reads every saved inspection once in onCreate and hands them to the shared row adapter; nothing
 * refreshes the list later, so records saved or uploaded meanwhile show only when the screen is
 * created again.
 */
package com.ValtaNo.gangaproject;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.ValtaNo.gangaproject.Data.CustomHomeAdapter;
import com.ValtaNo.gangaproject.Data.Databasehelper;

/**
 * The admin's screen: every inspection saved on this phone.
 */
public class Home extends AppCompatActivity {
    ListView listView;
    CustomHomeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        listView = findViewById(R.id.list);
        adapter = new CustomHomeAdapter(this, R.layout.list_custom, new Databasehelper(this).getall());
        listView.setAdapter(adapter);
    }
}
