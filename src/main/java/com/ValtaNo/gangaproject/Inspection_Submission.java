/*
 * Activity that fills in and saves an inspection report for one unit, chosen by the ip_id intent
 * extra. onCreate binds the form, fills the unit's name, sector and region from the local database
 * through fetchlocal, loads a fixed water-source list into the spinner, and writes GPS coordinates
 * into two text views when a location is available. The date buttons open a date-picker dialog
 * that writes year-month-day text into the two date fields. Tapping an image view starts a capture
 * whose result is kept as Base64 JPEG text in a field. Submit runs insertsqlite, which copies
 * every view and those strings into a Unit_Item, stores it through Databasehelper.add_data, and
 * then opens MainActivity with the same ip_id.
 */
package com.ValtaNo.gangaproject;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ValtaNo.gangaproject.Data.Databasehelper;
import com.ValtaNo.gangaproject.Data.GPSTracker;
import com.ValtaNo.gangaproject.Data.Unit_Item;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class Inspection_Submission extends AppCompatActivity implements View.OnClickListener {
    /**
     * Header views. fetchlocal or Fetch fill them, and insertsqlite reads their text back into the
     * saved record, so whatever they show is what gets stored.
     */
    TextView sectorView,regionView,addressView,inspectionIdView;
    /**
     * Set in onCreate only when GPSTracker reports a location; otherwise they keep their earlier
     * text, and insertsqlite saves that text as it is.
     */
    TextView latView,lonView;
    Databasehelper databaseHelper;
    /**
     * Taken from the starting intent's extras in onCreate; fetchlocal uses it as the key for the
     * local lookup.
     */
    String ipId;
    Unit_Item unitItem;
    Button comDateButton;
    EditText comDateInput;
    EditText capacityInput,drainInput,tributariesInput,gangaInput;
    EditText inspectionDateInput,observationInput;
    Button inspectionDateButton,submitButton;
    /**
     * Looked up in onCreate, but insertsqlite reads the answers through the RadioGroups, not
     * through these fields.
     */
    RadioButton functionalRadio,notFunctionalRadio,etpFunctionalRadio,etpNotFunctionalRadio,
            airActValidRadio,airActInvalidRadio,waterActValidRadio,waterActInvalidRadio,
            hazardousWasteValidRadio,hazardousWasteInvalidRadio,connectedRadio,notConnectedRadio;
    Spinner sourcesSpinner;

    /**
     * Each group holds one yes/no answer; insertsqlite saves the label text of the checked button,
     * not its id.
     */
    RadioGroup unitGroup,etpGroup,airGroup,waterGroup,hazardousWasteGroup,connectedGroup;
    /**
     * Index n of this list is what the spinner shows at position n, which lets insertsqlite turn
     * the selected position back into text.
     */
    ArrayList<String> waterSources;

    ImageView image1View,image2View,image3View;
    /**
     * Each string stays empty until a capture for that slot succeeds in onActivityResult, and
     * insertsqlite then saves the empty string for that image.
     */
    String image1Base64="",image2Base64="",image3Base64="";

    /**
     * Created in onCreate, so Fetch only works after onCreate has run.
     */
    RequestQueue requestQueue;
    /**
     * Fills the three header views from the server instead of the local database, by POSTing the
     * shown inspection id and reading the first element of the JSON array that comes back.
     */
    public void Fetch()
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://"+ AppController.SERVER_IP +"/inspectionportal/android/get_records.php",new
                Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String s)
                    {
                        try
                        {
                            // An empty array or a missing key throws JSONException here; the catch
                            // below only prints it, so the views keep their old text.
                            JSONArray jsonArray = new JSONArray(s);
                            addressView.setText(jsonArray.getJSONObject(0).getString("name_of_units"));
                            regionView.setText(jsonArray.getJSONObject(0).getString("ro"));
                            sectorView.setText(jsonArray.getJSONObject(0).getString("sector"));                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError volleyError)
                    {

                    }
                })
        {
            // Volley sends this map as form fields in the POST body; the id is read from the view
            // when the request is built, not from ipId.
            protected Map<String,String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Inspection_id",inspectionIdView.getText().toString());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Needs databaseHelper and ipId, so onCreate must set both before calling it. The item's name,
     * sector and region go into the address, sector and region views.
     */
    public void fetchlocal() {
       unitItem =databaseHelper.getindustry(ipId);
        Log.e("data", String.valueOf(unitItem.getUnit_Name()));
       addressView.setText(unitItem.getUnit_Name());
       sectorView.setText(unitItem.getSector());
       regionView.setText(unitItem.getUnit_Region());
    }

    /**
     * Rebuilds the list on each call and gives the spinner a new adapter, so the list and the
     * spinner always match.
     */
    public void fetchsources()
    {
        waterSources = new ArrayList<>();
        waterSources.add("River");
        waterSources.add("Bore well");
        waterSources.add("Open well");
        waterSources.add("others");

        ArrayAdapter arrayAdapter=new ArrayAdapter(this,android.R.layout.simple_list_item_1,waterSources);
       sourcesSpinner.setAdapter(arrayAdapter);

    }


    public void insertsqlite() {
        // For groups with nothing checked, getCheckedRadioButtonId gives -1 and findViewById gives
        // null; such a group's answer is stored as "NA".
        int selectedId = unitGroup.getCheckedRadioButtonId();
        // A group's findViewById with the checked id returns that RadioButton, or null when
        // nothing is checked (id -1).
        RadioButton unitButton = unitGroup.findViewById(selectedId);

        selectedId = etpGroup.getCheckedRadioButtonId();
        RadioButton etpButton = etpGroup.findViewById(selectedId);

        selectedId = airGroup.getCheckedRadioButtonId();
        RadioButton airButton = airGroup.findViewById(selectedId);

        selectedId = waterGroup.getCheckedRadioButtonId();
        RadioButton waterButton = waterGroup.findViewById(selectedId);

        selectedId = connectedGroup.getCheckedRadioButtonId();
        RadioButton connectedButton = connectedGroup.findViewById(selectedId);

        selectedId = hazardousWasteGroup.getCheckedRadioButtonId();
        RadioButton hazardousWasteButton = hazardousWasteGroup.findViewById(selectedId);

        // A new item built wholly from what the views show now, so any field the user left blank
        // is saved as empty text.
        Unit_Item units=new Unit_Item();
        units.setIp_id(inspectionIdView.getText().toString());
        units.setUnit_Name(addressView.getText().toString());
        units.setUnit_Region(regionView.getText().toString());
        units.setSector(sectorView.getText().toString());
        units.setInspection_Date(inspectionDateInput.getText().toString());
        units.setCom_Date(comDateInput.getText().toString());
        units.setUnit_Functional(unitButton == null ? "NA" : unitButton.getText().toString());
        units.setEtp_Functional(etpButton == null ? "NA" : etpButton.getText().toString());

        // When no air answer is checked, airButton is null, getText throws NullPointerException,
        // and the catch stores "NA".
        try
        {
            if(airButton.getText().toString().equals(""))
            {
                airButton.setText("NA");
            }else
            {
                units.setConsent_Air(airButton.getText().toString());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            units.setConsent_Air("NA");
        }
        // Same pattern as the air answer: a null button throws and the catch stores "NA" for the
        // hazardous waste consent.
        try
        {
            if(hazardousWasteButton.getText().toString().equals(""))
            {
                hazardousWasteButton.setText("NA");
            }else
            {
                units.setConsent_Waste(hazardousWasteButton.getText().toString());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            units.setConsent_Waste("NA");
        }
        
        units.setConsent_Water(waterButton == null ? "NA" : waterButton.getText().toString());
        units.setConnectivity(connectedButton == null ? "NA" : connectedButton.getText().toString());
        // Relies on the spinner positions lining up with waterSources; for example, position 1
        // stores "Bore well".
        units.setSources_Water(waterSources.get(sourcesSpinner.getSelectedItemPosition()));
        units.setDrain(drainInput.getText().toString());
        units.setTributaries(tributariesInput.getText().toString());
        units.setGanga(gangaInput.getText().toString());
        units.setInspection_Date(inspectionDateInput.getText().toString());
        units.setTributaries(tributariesInput.getText().toString());
        units.setLat(latView.getText().toString());
        units.setLon(lonView.getText().toString());
        units.setCapacity(capacityInput.getText().toString());
        units.setObservations(observationInput.getText().toString());
        units.setImg1(image1Base64);
        units.setImg2(image2Base64);
        units.setImg3(image3Base64);
        units.setStatus("0");

        // The record is written locally only; nothing here sends it to the server.
        databaseHelper.add_data(units);  }


    /**
     * Handles results from the image requests started in onClick. The request code picks the slot:
     * 101 and 201 go to image 1, 102 to image 2, and 103 to image 3.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A cancelled capture or a result without a "data" extra throws here; the catch prints
            // it and leaves both the view and the stored string unchanged.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            switch (requestCode) {
                case 101:
                    image1View.setImageBitmap(photo);
                    // setImageBitmap wraps the bitmap in a BitmapDrawable, so this cast succeeds
                    // and returns the same photo that was just set.
                    Bitmap bitmap = ((BitmapDrawable) image1View.getDrawable()).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // JPEG at quality 100, then Base64 with Base64.DEFAULT, which breaks the
                    // output into lines. The record stores this string, not the bitmap.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] byte_arr = stream.toByteArray();
                    image1Base64 = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                    break;
                case 102:
                    image2View.setImageBitmap(photo);
                    bitmap = ((BitmapDrawable) image2View.getDrawable()).getBitmap();
                    stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte_arr = stream.toByteArray();
                    image2Base64 = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                    break;
                case 103:
                    image3View.setImageBitmap(photo);
                    bitmap = ((BitmapDrawable) image3View.getDrawable()).getBitmap();
                    stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte_arr = stream.toByteArray();
                    image3Base64 = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                    break;
                // The picker request from cam1 shares image 1 with request 101, so whichever
                // result is handled last sets image1Base64.
                case 201:
                    image1View.setImageBitmap(photo);
                    bitmap = ((BitmapDrawable) image1View.getDrawable()).getBitmap();
                    stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte_arr = stream.toByteArray();
                    image1Base64 = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Request codes 101 to 103 tie each image view to its slot in onActivityResult. The cam1
        // branch starts a content picker with code 201 as well as the capture.
        switch (view.getId())
        {
            case R.id.img_1:
            Intent capture_Intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(capture_Intent1, 101);
            break;
            case R.id.img_2:
                Intent capture_Intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(capture_Intent2, 102);
                break;
            case R.id.img_3:
                Intent capture_Intent3 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(capture_Intent3, 103);
                break;
            case R.id.cam1:
                Intent cam1_Intent = new Intent(Intent.ACTION_GET_CONTENT);
                cam1_Intent.setType("image/*");
                startActivityForResult(cam1_Intent, 201);
                // also starts the camera capture for the first image
                Intent cam1_CaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cam1_CaptureIntent, 101);
                break;
        }
    }

    /**
     * Setup order matters: views and databaseHelper must be bound before fetchlocal, and
     * sourcesSpinner before fetchsources, because both methods write into them right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_submission);
        getSupportActionBar().setTitle("Submit Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        inspectionIdView = findViewById(R.id.id_ins);
        // Throws if the activity was started without extras; a missing ip_id key gives null, which
        // then becomes the lookup key in fetchlocal.
        ipId= getIntent().getExtras().getString("ip_id");
        inspectionIdView.setText(ipId);

        latView = findViewById(R.id.Lat);
        lonView = findViewById(R.id.Long);

        addressView = findViewById(R.id.address);
        sectorView = findViewById(R.id.sec);
        regionView = findViewById(R.id.region);
        capacityInput = findViewById(R.id.capacity);
        sourcesSpinner=findViewById(R.id.sources_water);
        drainInput = findViewById(R.id.TxtDrain);
        tributariesInput = findViewById(R.id.TxtTributaries);
        gangaInput = findViewById(R.id.TxtGanga);
        observationInput = findViewById(R.id.Observation);
        comDateInput = findViewById(R.id.tv_date);
        submitButton = findViewById(R.id.btn_submit);

        functionalRadio = findViewById(R.id.rb_functional);
        notFunctionalRadio = findViewById(R.id.rb_not_functional);
        etpFunctionalRadio = findViewById(R.id.rb_etp_functional);
        etpNotFunctionalRadio = findViewById(R.id.rb_etp_not_functional);
        airActValidRadio = findViewById(R.id.rb_air_act_valid);
        airActInvalidRadio = findViewById(R.id.rb_air_act_invalid);
        waterActValidRadio = findViewById(R.id.rb_water_act_valid);
        waterActInvalidRadio = findViewById(R.id.rb_water_act_invalid);
        hazardousWasteValidRadio = findViewById(R.id.rb_hazardous_waste_valid);
        hazardousWasteInvalidRadio = findViewById(R.id.rb_hazardous_waste_invalid);
        connectedRadio = findViewById(R.id.rb_connected);

        image1View = findViewById(R.id.img_1);
        image2View = findViewById(R.id.img_2);
        image3View = findViewById(R.id.img_3);

        image1View.setOnClickListener(this);
        image2View.setOnClickListener(this);
        image3View.setOnClickListener(this);

        inspectionDateInput = findViewById(R.id.tv_ins);
        inspectionDateButton = findViewById(R.id.btn_select_ins);
        notConnectedRadio = findViewById(R.id.rb_not_connected);
        requestQueue= Volley.newRequestQueue(this);
        // Must exist before fetchlocal runs a few lines below.
        databaseHelper= new Databasehelper(this);

        unitGroup = findViewById(R.id.unit_group);
        etpGroup = findViewById(R.id.etp_group);
        airGroup = findViewById(R.id.waste_group);
        waterGroup = findViewById(R.id.water_group);
        hazardousWasteGroup = findViewById(R.id.hwmd_group);
        connectedGroup = findViewById(R.id.connected_group);

        comDateButton = findViewById(R.id.btn_select_date);

        fetchlocal();
        fetchsources();

        GPSTracker gps = new GPSTracker(this);
        if(gps.canGetLocation()){
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            // Concatenating with an empty string turns each double into its full decimal text,
            // which is saved unchanged as the latitude and longitude.
            latView.setText(""+latitude);
            lonView.setText(""+longitude);
        }

        inspectionDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCalender();
            }
        });

        comDateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showDialog();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record is saved before MainActivity starts; this activity is not finished,
                // so it stays on the back stack.
                insertsqlite();
                Intent intent = new Intent(Inspection_Submission.this, MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ip_id",inspectionIdView.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    /**
     * The home item is the up arrow enabled in onCreate; it closes this activity. The super call
     * still runs after finish.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Opens a date picker for the inspection date that cannot be dismissed by tapping outside;
     * only OK or Cancel closes it.
     */
    public void showCalender() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.custom_date_picker_dialog);
        final DatePicker datePicker = dialog.findViewById(R.id.dp_1);
        Button ok = dialog.findViewById(R.id.btn_ok);
        Button cancel = dialog.findViewById(R.id.btn_cancel);

        databaseHelper = new Databasehelper(Inspection_Submission.this);
        // Pre-fills the picker from existing text of the form year-month-day. Text that does not
        // split into three parts is ignored, and any non-numeric part throws and is swallowed,
        // leaving the picker on its default date.
        if(!inspectionDateInput.getText().toString().trim().equals("")){
            try {
                String[] date = inspectionDateInput.getText().toString().split("-");
                if(date.length == 3){
                    // The stored month counts from 1 but DatePicker months count from 0, so "03"
                    // becomes index 2.
                    datePicker.updateDate(Integer.valueOf(date[0]),
                            Integer.valueOf(date[1])-1,Integer.valueOf(date[2]));
                }
            } catch (Exception e) {
            }
        }

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Turns the picker back into text, adding 1 to the month and padding month and day
                // to two digits. For example, month index 2 and day 7 give year-03-07, which the
                // pre-fill step above can parse again.
                String date = String.valueOf(datePicker.getYear()) + "-"
                        + String.format("%02d", (datePicker.getMonth() + 1)) + "-"
                        + String.format("%02d", datePicker.getDayOfMonth())
                        ;

                inspectionDateInput.setText(date);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Same dialog and date format as showCalender, but it reads and writes the comDateInput field.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.custom_date_picker_dialog);
        final DatePicker datePicker = dialog.findViewById(R.id.dp_1);
        Button ok = dialog.findViewById(R.id.btn_ok);
        Button cancel = dialog.findViewById(R.id.btn_cancel);

        databaseHelper = new Databasehelper(Inspection_Submission.this);
        // Pre-fill from the current text uses the same three-part split and month shift as
        // showCalender; bad text is ignored.
        if(!comDateInput.getText().toString().trim().equals("")){
            try {
                String[] date = comDateInput.getText().toString().split("-");
                if(date.length == 3){
                    datePicker.updateDate(Integer.valueOf(date[0]),
                            Integer.valueOf(date[1])-1,Integer.valueOf(date[2]));
                }
            } catch (Exception e){}
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same formatting as the inspection date: the month is shifted back to count from
                // 1, and month and day are padded to two digits.
                String date = String.valueOf(datePicker.getYear()) + "-" + String.format("%02d",(datePicker.getMonth() + 1))
                        + "-" + String.format("%02d", datePicker.getDayOfMonth())
                        ;

                comDateInput.setText(date);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
