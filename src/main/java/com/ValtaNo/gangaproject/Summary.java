/*
 * Posts the user id to the portal once, in onCreate, and turns the returned JSON array into one
 * Report_item per element. A stock ArrayAdapter shows the items, so each row's text is whatever
 * Report_item.toString returns. Counts are not refreshed on resume, only when the screen is
 * created again.
 */
package com.ValtaNo.gangaproject;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ValtaNo.gangaproject.Data.Report_item;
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
 * Per-institute counts from the portal (extra "ip_id", the user's id), a row per institute.
 */
public class Summary extends AppCompatActivity {
    ListView listView;
    ArrayList<Report_item> reportItems;
    RequestQueue requestQueue;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // getSupportActionBar returns null when the theme has no action bar, so this line needs a
        // theme with one.
        getSupportActionBar().setTitle("Summary");
        listView = findViewById(R.id.list);
        userId = getIntent().getExtras().getString("ip_id");
        requestQueue = Volley.newRequestQueue(this);
        fetch();
    }

    public void fetch() {
        String url = "http://" + AppController.SERVER_IP + "/ThirdParty/android/summary.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Builds a fresh list for each response; the adapter is set only after every
                    // element has parsed, so a bad reply leaves whatever the list showed before.
                    JSONArray jsonArray = new JSONArray(response);
                    reportItems = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        Report_item item = new Report_item();
                        // getString also accepts numeric JSON values and returns their text, so
                        // the counts may arrive as numbers or as strings.
                        item.setId(c.getString("id"));
                        item.setInstitute(c.getString("institute"));
                        item.setTotalAllot(c.getString("total_allot"));
                        item.setTotalReport(c.getString("total_report"));
                        item.setTotalCompleted(c.getString("total_completed"));
                        item.setTotalPending(c.getString("total_pending"));
                        reportItems.add(item);
                    }
                    listView.setAdapter(new ArrayAdapter<>(Summary.this, android.R.layout.simple_list_item_1, reportItems));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // On a network error nothing is shown and the list stays empty.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The portal reads the requesting user from "id".
                params.put("id", userId);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }
}
