/*
 * Shows the units of one inspection and lets the user accept that inspection. The "ip_id" extra
 * serves as the inspection id: it is displayed, used to look up a local status and sent to
 * fetch.php and Update_Report.php. fetch fills unitItems, sets the submit button and the accepted
 * flag, and accept posts the acceptance and stores the first unit locally. The accepted flag and
 * the status string decide which menu actions appear, refreshed through invalidateOptionsMenu.
 */
package com.ValtaNo.gangaproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

public class MainActivity extends AppCompatActivity {
    ListView listView;
    TextView inspectionIdText,statusText;
    ArrayList<Unit_Item> unitItems;
    CustomHomeAdapter adapter;
    RequestQueue requestQueue;
    Button submitButton;
    /**
     * status holds the local status as text; a null status becomes the four-letter string "null",
     * which the menu logic relies on.
     */
    String status,ipId;
    Databasehelper mDatabasehelper;
    Unit_Item selectedItem;
    /**
     * 0 until fetch sees a unit with non-zero Status or the server confirms an acceptance, then 1;
     * it is never set back to 0.
     */
    Integer accepted =0;



    /**
     * Builds a new adapter each call over the shared unitItems list.
     */
    private void load() {
        adapter = new CustomHomeAdapter(MainActivity.this, R.layout.list_custom, unitItems);
        listView.setAdapter(adapter);
    }
    /**
     * Only a reply body of exactly "1" counts as success; any other body shows the retry toast and
     * leaves the state unchanged.
     */
    public void accept() {
        String url = "http://" + AppController.SERVER_IP + "/inspectionPortal/android/Update_Report.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(response.equals("1"))
                {
                    Toast.makeText(MainActivity.this,"You Have Accepted the Inspection of Inspection id of "+ inspectionIdText.getText().toString(),Toast.LENGTH_SHORT).show();
                    submitButton.setVisibility(View.GONE);
                    accepted = 1;
                    // Rebuilds the menu so onCreateOptionsMenu sees accepted as 1.
                    invalidateOptionsMenu();
                    // Stores only the first unit, so it needs unitItems to hold at least one item.
                    mDatabasehelper.add_industry(unitItems.get(0));
                }
                else
                {
                    Toast.makeText(MainActivity.this,"An error occurred, Please retry.",Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MainActivity.this, "Please Check the Network", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Inspection_id", inspectionIdText.getText().toString());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Turns each element of the JSON array into a Unit_Item: Unit_Code goes into setIp_id, Towns
     * into the region and District into the state.
     */
    public void fetch() {
        String url = "http://" + AppController.SERVER_IP + "/inspectionPortal/android/fetch.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    Unit_Item item;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        item = new Unit_Item();
                        item.setIp_id(jsonArray.getJSONObject(i).getString("Unit_Code"));
                        item.setSector(jsonArray.getJSONObject(i).getString("sector"));
                        item.setUnit_Name(jsonArray.getJSONObject(i).getString("Unit_Name"));
                        item.setUnit_Region(jsonArray.getJSONObject(i).getString("Towns"));
                        item.setState(jsonArray.getJSONObject(i).getString("District"));
                        unitItems.add(item);
                        // Visibility is reset for every element, so the last element decides the
                        // button, while accepted stays 1 once any element had a non-zero Status.
                        // For example, statuses [1, 0] give accepted 1 and a visible button.
                        if(jsonArray.getJSONObject(i).getInt("Status")==0){
                            submitButton.setVisibility(View.VISIBLE);
                        }else {
                            submitButton.setVisibility(View.GONE);
                            accepted = 1;
                            invalidateOptionsMenu();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the catch, so items parsed before a JSON error are still shown.
                load();
                // With no units there is nothing to accept, so the button is hidden.
                if(unitItems.size()==0){
                    submitButton.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MainActivity.this, "Please Check the Network", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Inspection_id", inspectionIdText.getText().toString());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        listView = findViewById(R.id.item);
        requestQueue = Volley.newRequestQueue(this);
        inspectionIdText = findViewById(R.id.txt_id);
        statusText = findViewById(R.id.status);
        unitItems = new ArrayList<>();
        submitButton = findViewById(R.id.submit);
        ipId = getIntent().getExtras().getString("ip_id");
        mDatabasehelper=new Databasehelper(MainActivity.this);
        // Looks up the locally stored item for this id; the status shown and used in the menu
        // comes from here, not from fetch.
        selectedItem = mDatabasehelper.getstatitem(ipId);
        status = selectedItem.getStatus()+"";
        statusText.setText(status);
        inspectionIdText.setText(getIntent().getExtras().getString("ip_id"));
        Toast.makeText(MainActivity.this,inspectionIdText.getText().toString(),Toast.LENGTH_SHORT).show();
        fetch();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.main, menu);
        // Report and home are always hidden. Tracing the rules below: accepted 1 with status
        // "null" shows add; status "0" shows edit and hides add whatever accepted is; accepted 0
        // with status "1" hides both.
        menu.findItem(R.id.action_report).setVisible(false);
        menu.findItem(R.id.action_home).setVisible(false);
        if(accepted == 0){
            menu.findItem(R.id.action_add).setVisible(false);
            menu.findItem(R.id.action_edit).setVisible(false);
        }
        if(accepted == 1 && status.equals("null")){
            menu.findItem(R.id.action_add).setVisible(true);
        }
        if(accepted == 1 && status.equals("1")){
            menu.findItem(R.id.action_add).setVisible(false);
        }
        if(status.equals("1")||status.equals("null")){
            menu.findItem(R.id.action_edit).setVisible(false);
        }
        if(status.equals("0")){
            menu.findItem(R.id.action_edit).setVisible(true);
            menu.findItem(R.id.action_add).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if (item.getItemId() == R.id.action_add) {
            Intent nextPage;
            Bundle bundle;
            nextPage = new Intent(MainActivity.this, Inspection_Submission.class);
            bundle = new Bundle();
            bundle.putString("ip_id", inspectionIdText.getText().toString());
            nextPage.putExtras(bundle);
            startActivity(nextPage);
        }
        if(item.getItemId()==R.id.action_edit){
            Intent nextPage;
            Bundle bundle;
            nextPage = new Intent(MainActivity.this,InspectionDetailActivity.class);
            bundle = new Bundle();
            bundle.putString("ip_id", inspectionIdText.getText().toString());
            nextPage.putExtras(bundle);
            startActivity(nextPage);
        }
        // Clears the local users, inspections and units through Databasehelper, then opens
        // Dashboard and closes this screen.
        if(item.getItemId()==R.id.action_delete) {
            mDatabasehelper.delete_users();
            mDatabasehelper.delete_inspections();
            mDatabasehelper.delete_unit();
            startActivity(new Intent(MainActivity.this, Dashboard.class));
            finish();
        }
        // Falls through to super even for handled items, so the method returns whatever the base
        // class returns.
        return super.onOptionsItemSelected(item);
    }
}
