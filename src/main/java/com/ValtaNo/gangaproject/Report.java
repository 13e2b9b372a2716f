/*
 * Lets the user pick a from date and a to date in custom picker dialogs, then POSTs them to the
 * server and lists the matching reports. The two read-only text fields hold the dates as
 * yyyy-MM-dd strings, and fetchdata() reads them when the request is sent. showDialog() records
 * the chosen from date in fromCalendar, and showCalender() later uses it as the lower bound for
 * the to date. The parsed JSON rows go into unitItems, and Loaddata() binds them to the list
 * through a new Customadapter. The options menu can clear the stored user and return to Dashboard.
 */
package com.ValtaNo.gangaproject;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ValtaNo.gangaproject.Adapter.Customadapter;
import com.ValtaNo.gangaproject.Data.Databasehelper;
import com.ValtaNo.gangaproject.Data.Unit_Item;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class Report extends AppCompatActivity {
    ListView listView;
    Databasehelper databaseHelper;
    ArrayList<Unit_Item> unitItems;
    Customadapter adapter;
    RequestQueue requestQueue;
    TextView fromText,toText;
    ImageView searchButton;
    /**
     * fromCalendar is null until a from date is confirmed with Done; toCalendar is rebuilt on each
     * showCalender() call and ends up holding that picker's maximum date.
     */
    Calendar fromCalendar,toCalendar;
    String userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        getSupportActionBar().setTitle("Search Reports");
        fromText=findViewById(R.id.From_Text);
        // Removing the key listener stops typing in the field, so the dates come only from the
        // picker dialogs.
        fromText.setKeyListener(null);
        userId=getIntent().getExtras().getString("id");
        toText=findViewById(R.id.To_Text);
        toText.setKeyListener(null);
        listView=findViewById(R.id.list);
        requestQueue= Volley.newRequestQueue(this);
        databaseHelper=new Databasehelper(this);
        searchButton=findViewById(R.id.search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchdata();
            }
        });
        fromText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {showDialog();
            }
        });
        toText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalender();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(true);
        menu.findItem(R.id.action_report).setVisible(false);
        menu.findItem(R.id.action_home).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete clears the locally stored user, opens Dashboard and finishes this screen; Home
        // opens Dashboard but keeps this activity on the back stack. Both still fall through to
        // the superclass call.
        if (item.getItemId()==R.id.action_delete){
            databaseHelper.delete_users();
            startActivity(new Intent(this,Dashboard.class));
            finish();
        }
        if (item.getItemId()==R.id.action_home){
            startActivity(new Intent(this, Dashboard.class));
        }
        return super.onOptionsItemSelected(item);
    }
    public void showCalender() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A non-cancelable dialog can't be dismissed by back or an outside tap, so it closes only
        // through its buttons or the date-change listener.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_date_picker_dialog);
        final DatePicker datePicker = dialog.findViewById(R.id.dp_1);
        //Min and Max dates
        toCalendar= Calendar.getInstance();
        // The lower bound is the from date only when one is set and lies before now; otherwise it
        // is today. For example, a from date ten days ago allows picking from ten days ago, while
        // a from date in the future still starts the range at today.
        datePicker.setMinDate(fromCalendar != null && fromCalendar.before(toCalendar) ? fromCalendar.getTimeInMillis() : toCalendar.getTimeInMillis());
        // Adding to the same instance moves toCalendar forward, so the upper bound is three months
        // after the current moment.
        toCalendar.add(Calendar.MONTH, 3);
        datePicker.setMaxDate(toCalendar.getTimeInMillis());
        //otherbtns
        Button btnDone = dialog.findViewById(R.id.btn_ok);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        databaseHelper=new Databasehelper(Report.this);
        // On API 26 and up, any change in the picker writes the date and closes the dialog at
        // once; on older versions only the Done button commits.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            datePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker months are 0-based, so one is added, and both parts are
                    // zero-padded: month index 2, day 5 becomes "-03-05".
                    String formattedMonth = String.format("%02d", datePicker.getMonth()+1);
                    String formattedDay = String.format("%02d", datePicker.getDayOfMonth());
                    String date = datePicker.getYear()+"-"+formattedMonth+"-"+formattedDay;
                    toText.setText(date);
                    dialog.dismiss();
                }
            });
        }
        // Prefills the picker from the text already in the field by splitting yyyy-MM-dd on "-"
        // and turning the month back into a 0-based index. If a part is not a number, the
        // exception is ignored and the picker keeps its default date.
        if(!toText.getText().toString().trim().equals("")){
            try {
                String dateParts [] = toText.getText().toString().split("-");
                if(dateParts.length==3){
                    datePicker.updateDate(Integer.valueOf(dateParts[0]), (Integer.valueOf(dateParts[1]) - 1), Integer.valueOf(dateParts[2]));
                }
            }catch (Exception ex){}
        }
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String formattedMonth = String.format("%02d", datePicker.getMonth()+1);
                String formattedDay = String.format("%02d", datePicker.getDayOfMonth());
                String date = datePicker.getYear()+"-"+formattedMonth+"-"+formattedDay;
                toText.setText(date);
                dialog.dismiss();

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A new adapter is built on each fetch, so the list always shows only the latest result.
     */
    private void Loaddata() {
        adapter=new Customadapter(Report.this,R.layout.list_inspection,unitItems);
        listView.setAdapter(adapter);
    }
    /**
     * The server must answer with a JSON array of objects. If it fails to parse, the exception is
     * only logged and Loaddata() is not called, so the list keeps its earlier contents. An empty
     * array shows an empty list.
     */
    public void fetchdata(){
        StringRequest stringRequest=new StringRequest(Request.Method.POST, "http://"+AppController.SERVER_IP+"/ThirdParty/android/fetch_report.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res",response);
                try {
                    JSONArray jsonArray=new JSONArray(response);
                    unitItems=new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Unit_Item item=new Unit_Item();
                        item.setUnit_Name(jsonArray.getJSONObject(i).getString("Unit_Name"));
                        item.setIp_id(jsonArray.getJSONObject(i).getString("Inspection_id"));
                        item.setSector(jsonArray.getJSONObject(i).getString("Sector"));
                        // The row's Inspection_Date is stored in the item's Unit_Region field, so
                        // the adapter shows it from there.
                        item.setUnit_Region(jsonArray.getJSONObject(i).getString("Inspection_Date"));
                        unitItems.add(item);
                    }
                    Loaddata();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, including a timeout or a server error status, shows the same
                // network message and leaves the list unchanged.
                Toast.makeText(Report.this, "Please Check the Network", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // The parameters are read when the request is sent, so they reflect whatever text
                // is in the date fields at that moment, including empty strings if no date was
                // picked.
                Map<String, String> map=new HashMap<>();
                map.put("From",fromText.getText().toString());
                map.put("To",toText.getText().toString());
                map.put("Type","Third_Party");
                // The id comes from the user stored in the local database, not from the "id" extra
                // saved in userId.
                map.put("id",databaseHelper.getuser().getUser_id().toString());
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }
    public void showDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_date_picker_dialog);
        final DatePicker datePicker = dialog.findViewById(R.id.dp_1);
        //otherbtns
        Button btnDone = dialog.findViewById(R.id.btn_ok);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        databaseHelper=new Databasehelper(this);
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            datePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String formattedMonth = String.format("%02d", datePicker.getMonth()+1);
                    String formattedDay = String.format("%02d", datePicker.getDayOfMonth());
                    String date = datePicker.getYear()+"-"+formattedMonth+"-"+formattedDay;
                    fromText.setText(date);
                    dialog.dismiss();
                }
            });
        }
        if(!fromText.getText().toString().trim().equals("")){
            try {
                String dateParts [] = fromText.getText().toString().split("-");
                if(dateParts.length==3){
                    datePicker.updateDate(Integer.valueOf(dateParts[0]), (Integer.valueOf(dateParts[1]) - 1), Integer.valueOf(dateParts[2]));
                }
            }catch (Exception ex){}
        }
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar starts from the current instant and then takes the picked year,
                // month and day, so it keeps the current time of day. showCalender() compares
                // against it.
                fromCalendar= Calendar.getInstance();
                fromCalendar.set(Calendar.YEAR,datePicker.getYear());
                fromCalendar.set(Calendar.MONTH,datePicker.getMonth());
                fromCalendar.set(Calendar.DAY_OF_MONTH,datePicker.getDayOfMonth());
                String formattedMonth = String.format("%02d", datePicker.getMonth()+1);
                String formattedDay = String.format("%02d", datePicker.getDayOfMonth());
                String date = datePicker.getYear()+"-"+formattedMonth+"-"+formattedDay;
                fromText.setText(date);
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
