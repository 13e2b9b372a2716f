/*
 * Collects an inspection report for one unit on a form, pre-filled from the local database and the
 * device location, and saves it to SQLite on submit. onCreate binds the views, reads the ip_id and
 * Type extras, fills name, sector and region through fetchlocal, fills the water-source spinner
 * and wires the date pickers and image slots. Tapping an image slot opens a camera-or-gallery
 * chooser whose request code (101 to 103) routes the result to onActivityResult, which shows the
 * picture and keeps it as Base64 in one of three string fields. Submit checks three fields,
 * insertsqlite saves a Unit_Item built from the whole form, and the inspection detail screen
 * opens.
 */
package com.ValtaNo.gangaproject;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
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
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as the click listener for the three image views only; the buttons and date label get
 * anonymous listeners in onCreate.
 */
public class Manual extends AppCompatActivity implements View.OnClickListener {
    Button selectDateButton;
    Button submitButton,selectInspectionButton;
    TextView inspectionIdView,etpFunctionalLabel;
    /**
     * Both come from intent extras; ipId keys the local database lookup and is copied into the
     * saved record through the inspection id view.
     */
    String ipId,unitType;
    ImageView image1View,image2View,image3View;
    TextView inspectionDateView,productLabel,addressView,sectorView,regionView,latView,lonView;
    EditText comDateEdit, gangaEdit, tributariesEdit, drainEdit, observationEdit,capacityEdit,productionEdit;
    RadioButton functionalRadio,notFunctionalRadio,airActValidRadio,airActInvalidRadio,
            waterActValidRadio,waterActInvalidRadio,hazardousWasteValidRadio,hazardousWasteInvalidRadio,
            connectedRadio,notConnectedRadio,etpFunctionalRadio,etpNotFunctionalRadio;
    RadioGroup waterGroup,airGroup,unitGroup,connectedGroup,hazardousWasteGroup,etpGroup;

    /**
     * Base64 of each photo slot, empty until an image is chosen; insertsqlite stores them as they
     * stand, so a slot with no photo is saved as an empty string.
     */
    String image1Base64 = "",image2Base64 = "",image3Base64="";

    RequestQueue requestQueue;
    Spinner sourcesSpinner;
    /**
     * Backs the spinner's adapter, so a selected spinner position indexes straight into this list
     * when the report is saved.
     */
    ArrayList<String> sources;
    /**
     * Request code for the detail screen; it lies outside 101 to 103, so onActivityResult never
     * treats its result as an image.
     */
    static Integer detailRequestCode = 1;

    /**
     * Holds the record read from the local database for ipId.
     */
    Unit_Item unititem;
    Databasehelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual);
        getSupportActionBar().setTitle("Submit Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        inspectionIdView = findViewById(R.id.id_ins);
        etpFunctionalLabel = findViewById(R.id.tv_etp_functional_label);

        // Both extras must be present, since getExtras() and equals() are called on them
        // unchecked. A Type other than the two tested values leaves the production field and its
        // label at their layout visibility.
        ipId = getIntent().getExtras().getString("ip_id");
        unitType = getIntent().getExtras().getString("Type");
        productionEdit = findViewById(R.id.capacity_product);
        productLabel = findViewById(R.id.product);
        if (unitType.equals("Yamuna")){
            productionEdit.setVisibility(View.VISIBLE);
            productLabel.setVisibility(View.VISIBLE);
        }else if (unitType.equals("Ganga")){
            productionEdit.setVisibility(View.INVISIBLE);
            productLabel.setVisibility(View.INVISIBLE);
        }
        inspectionIdView.setText(ipId);
        latView = findViewById(R.id.Lat);
        lonView = findViewById(R.id.Long);
        addressView = findViewById(R.id.address);
        sectorView = findViewById(R.id.sec);
        regionView = findViewById(R.id.region);
        capacityEdit = findViewById(R.id.capacity);
        sourcesSpinner = findViewById(R.id.sources_water);
        drainEdit = findViewById(R.id.TxtDrain);
        tributariesEdit = findViewById(R.id.TxtTributaries);
        gangaEdit = findViewById(R.id.TxtGanga);
        observationEdit = findViewById(R.id.Observation);
        comDateEdit = findViewById(R.id.tv_date);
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


        inspectionDateView = findViewById(R.id.tv_ins);
        selectInspectionButton = findViewById(R.id.btn_select_ins);
        notConnectedRadio = findViewById(R.id.rb_not_connected);
        // The queue is used only by Fetch.
        requestQueue = Volley.newRequestQueue(this);

        // dbHelper and etpGroup must be set before fetchlocal runs below, because it reads the
        // database and toggles the ETP group.
        dbHelper = new Databasehelper(this);
        unitGroup = findViewById(R.id.unit_group);
        etpGroup = findViewById(R.id.etp_group);
        airGroup = findViewById(R.id.waste_group);
        waterGroup = findViewById(R.id.water_group);
        hazardousWasteGroup = findViewById(R.id.hwmd_group);
        connectedGroup = findViewById(R.id.connected_group);



        selectDateButton = findViewById(R.id.btn_select_date);

        // fetchlocal fills the unit name, so the address check on submit passes when a record
        // exists; fetchsources must run before any save, as insertsqlite indexes the list it
        // creates.
        fetchlocal();
        fetchsources();

        GPSTracker gpsTracker = new GPSTracker(this);

        // Coordinates are written only when a location is available; otherwise the views keep
        // their layout text, and that text is what gets saved.
        if (gpsTracker.canGetLocation()) {
            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();
            latView.setText("" + latitude);
            lonView.setText("" + longitude);
        }

        // The inspection date label opens a picker that writes back into it, while the button
        // below opens one for the completion date field.
        inspectionDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showCalender();

            }
        });
        selectDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and stop at the first empty field, so one error shows per
                // tap and nothing is saved until all three pass.
                if (addressView.getText().toString().isEmpty()) {
                    addressView.setError("Please Enter The Name of Industry");
                }
                else if (comDateEdit.getText().toString().isEmpty()) {
                    comDateEdit.setError("Date of Inspections is Mandatory Field");
                } else if (observationEdit.getText().toString().isEmpty()) {
                    observationEdit.setError("Field Observations is Mandatory Field");
                } else {
                   // The record is saved before the detail screen opens with the same ip_id,
                   // launched for a result under detailRequestCode.
                   insertsqlite();
                    Intent intent = new Intent(Manual.this,InspectionDetailActivity.class);
                    intent.putExtra("ip_id",ipId);
                    startActivityForResult(intent,detailRequestCode);
                }
            }
        });
    }

    /**
     * Posts the inspection id as Inspection_id and, on reply, fills name, region and sector from
     * the first object of the returned JSON array. A malformed body or an empty array raises
     * JSONException, which is only printed, and network errors are ignored, so the fields keep
     * their earlier text in both cases.
     */
    public void Fetch() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://" + AppController.SERVER_IP + "/inspectionportal/android/get_records.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Only index 0 is read; any further objects in the array are ignored.
                    addressView.setText(jsonArray.getJSONObject(0).getString("name_of_units"));
                    regionView.setText(jsonArray.getJSONObject(0).getString("ro"));
                    sectorView.setText(jsonArray.getJSONObject(0).getString("sector"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Sends the id as displayed, which onCreate set from the ip_id extra.
                params.put("Inspection_id", inspectionIdView.getText().toString());
                return params;
            }
        };
        requestQueue.add(stringRequest);

    }



    /**
     * Reads the unit for ipId from the local database and shows its name, sector and region. The
     * ETP question and its label are hidden when the sector is exactly Distillery and shown for
     * any other sector; with the group hidden nothing in it can be checked, so insertsqlite stores
     * NA for the ETP answer.
     */
    public void fetchlocal() {
        unititem = dbHelper.getindustry(ipId);
        Log.e("data", String.valueOf(unititem.getUnit_Name()));
        addressView.setText(unititem.getUnit_Name());

        sectorView.setText(unititem.getSector());
        regionView.setText(unititem.getUnit_Region());
        if (unititem.getSector().equals("Distillery")){
            etpFunctionalLabel.setVisibility(View.GONE);
            etpGroup.setVisibility(View.GONE);
        }else {
            etpFunctionalLabel.setVisibility(View.VISIBLE);
            etpGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the water-source list with four fixed choices and binds it to the spinner; a spinner
     * with a non-empty adapter starts on position 0, so River is selected until the user changes
     * it.
     */
    public void fetchsources() {
        sources = new ArrayList<>();
        sources.add("River");
        sources.add("Bore well");
        sources.add("Open well");
        sources.add("others");

        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, sources);
        sourcesSpinner.setAdapter(arrayAdapter);
    }

    /**
     * Copies the form into a new Unit_Item and hands it to dbHelper.add_data. Each radio group is
     * resolved to its checked button; with nothing checked getCheckedRadioButtonId gives -1,
     * findViewById returns null, and the getText call in the matching try throws, so its catch
     * records NA for that answer.
     */
    public void insertsqlite() {
            // get selected radio button from radioGroup
            int selectedId = unitGroup.getCheckedRadioButtonId();

            // find the radiobutton by returned id
            RadioButton unitRadioButton = unitGroup.findViewById(selectedId);

            int selectedetpId = etpGroup.getCheckedRadioButtonId();
            RadioButton etpRadioButton = etpGroup.findViewById(selectedetpId);

            int selectedairId = airGroup.getCheckedRadioButtonId();

            // find the radiobutton by returned id
            RadioButton airRadioButton = airGroup.findViewById(selectedairId);
            int selectedwaterId = waterGroup.getCheckedRadioButtonId();

            // find the radiobutton by returned id
            RadioButton waterRadioButton = waterGroup.findViewById(selectedwaterId);

            int selectedconnectionId = connectedGroup.getCheckedRadioButtonId();

            // find the radiobutton by returned id
            RadioButton connectRadioButton = connectedGroup.findViewById(selectedconnectionId);
            int selectedHazardousWasteId = hazardousWasteGroup.getCheckedRadioButtonId();

            // find the radiobutton by returned id
            RadioButton hazardousWasteRadioButton = hazardousWasteGroup.findViewById(selectedHazardousWasteId);



            // Text fields are copied as shown, empty ones included; only the three checks in the
            // submit listener require content.
            Unit_Item unit_item = new Unit_Item();
        unit_item.setIp_id(inspectionIdView.getText().toString());
        unit_item.setUnit_Name(addressView.getText().toString());
        unit_item.setUnit_Region(regionView.getText().toString());
        unit_item.setSector(sectorView.getText().toString());
        unit_item.setInspection_Date(inspectionDateView.getText().toString());
        unit_item.setCom_Date(comDateEdit.getText().toString());
            unit_item.setProduction(productionEdit.getText().toString());
        try {

                if (unitRadioButton.getText().toString().equals("")){
                    unitRadioButton.setText("NA");
                }else {
                    unit_item.setUnit_Functional(unitRadioButton.getText().toString());

                }




        } catch (Exception e) {
            e.printStackTrace();
            unit_item.setUnit_Functional("NA");
        }

        try {

                if (airRadioButton.getText().toString().equals("")){
                    airRadioButton.setText("NA");
                }else {
                    unit_item.setConsent_Air(airRadioButton.getText().toString());

                }


        } catch (Exception e) {
            e.printStackTrace();
            unit_item.setConsent_Air("NA");
        }


            try {

                if (etpRadioButton.getText().toString().equals("")){
                    etpRadioButton.setText("NA");
                }else {
                    unit_item.setEtp_Functional(etpRadioButton.getText().toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
                unit_item.setEtp_Functional("NA");
            }

        try {

                if (hazardousWasteRadioButton.getText().toString().equals("")){
                    hazardousWasteRadioButton.setText("NA");
                }else {
                    unit_item.setConsent_Waste(hazardousWasteRadioButton.getText().toString());
                }


        } catch (Exception e) {
            e.printStackTrace();
            unit_item.setConsent_Waste("NA");
        }

            try {

                if (waterRadioButton.getText().toString().equals("")){
                    waterRadioButton.setText("NA");
                }else {
                    unit_item.setConsent_Water(waterRadioButton.getText().toString());
                }


            } catch (Exception e) {
                e.printStackTrace();
                unit_item.setConsent_Water("NA");
            }
        // An empty label records NA here, and so does a group with no selection, through the
        // catch.
        try {
                if (connectRadioButton.getText().toString().equals("")){
                    unit_item.setConnectivity("NA");
                }else {
                    unit_item.setConnectivity(connectRadioButton.getText().toString());
                }
        } catch (Exception e) {
            e.printStackTrace();
            unit_item.setConnectivity("NA");
        }

            // The position indexes the same list the spinner's adapter was built from, so the two
            // stay aligned as long as fetchsources builds both.
            unit_item.setSources_Water(sources.get(sourcesSpinner.getSelectedItemPosition()));
            unit_item.setDrain(drainEdit.getText().toString());
            unit_item.setTributaries(tributariesEdit.getText().toString());
            unit_item.setGanga(gangaEdit.getText().toString());
        unit_item.setInspection_Date(inspectionDateView.getText().toString());

            unit_item.setTributaries(tributariesEdit.getText().toString());
            unit_item.setLat(latView.getText().toString());

            unit_item.setLon(lonView.getText().toString());
            unit_item.setCapacity(capacityEdit.getText().toString());
            unit_item.setObservations(observationEdit.getText().toString());
        // Logs the Base64 of the first slot.
        Log.e("encodedimagestring",image1Base64);
        // These strings hold whatever the last finished image load wrote; a gallery image that
        // Glide is still decoding has not reached them yet.
        unit_item.setImg1(image1Base64);
        unit_item.setImg2(image2Base64);
        unit_item.setImg3(image3Base64);
        unit_item.setStatus("0");

        dbHelper.add_data(unit_item);

    }

    /**
     * A camera capture returns its picture as a Bitmap under the data extra and a gallery pick
     * returns a content Uri, so the branch on getExtras chooses which compressImage overload runs.
     * The request code picks the slot: 101, 102 and 103 map to images 1, 2 and 3, and any other
     * code returns before anything changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ImageView imageView;

        // A null data Intent makes getExtras throw; the catch prints it and leaves every slot as
        // it was.
        try {
            Integer imageNumber;
            if (data.getExtras() != null) {
                // Without an output Uri on the capture intent, the camera app returns only a small
                // thumbnail here.
                Bitmap image = (Bitmap) data.getExtras().get("data");

                switch (requestCode) {
                    case 101:
                        imageNumber = 1;
                        imageView = image1View;
                        break;
                    case 102:
                        imageNumber = 2;
                        imageView = image2View;
                        break;
                    case 103:
                        imageNumber = 3;
                        imageView = image3View;
                        break;
                    default:
                        return;
                }
                compressImage(imageView, image, imageNumber);


            } else {
                Uri image = data.getData();

                switch (requestCode) {
                    case 101:
                        imageNumber = 1;
                        imageView = image1View;
                        break;
                    case 102:
                        imageNumber = 2;
                        imageView = image2View;
                        break;
                    case 103:
                        imageNumber = 3;
                        imageView = image3View;
                        break;
                    default:
                        return;
                }
                compressImage(imageView, image, imageNumber);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Maps each image view to its request code, which travels through selectImage and
     * startActivityForResult back into onActivityResult; a click from any other view is ignored.
     */
    @Override
    public void onClick(View v) {
        Integer imageCode;
        switch (v.getId()) {
            case R.id.img_1:
                imageCode = 101;
                break;
            case R.id.img_2:
                imageCode = 102;
                break;
            case R.id.img_3:
                imageCode = 103;
                break;
            default:
                return;

        }
        selectImage(imageCode);

    }

    /**
     * Shows a three-choice dialog in which both picking options start an activity with the
     * caller's imageCode, so the result lands in the right slot, and Cancel only closes the
     * dialog. Choices are matched by comparing item text with the same literals, so renaming an
     * entry in items needs the matching check changed as well.
     */
    private void selectImage(final Integer imageCode) {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        TextView title = new TextView(this);
        title.setText("Add Photo");
        title.setBackgroundColor(Color.BLACK);
        title.setPadding(10, 15, 15, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(22);

        AlertDialog.Builder builder = new AlertDialog.Builder(Manual.this);

        builder.setCustomTitle(title);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Intent intent;
                if (items[item].equals("Take Photo")) {
                    intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, imageCode);
                } else if (items[item].equals("Choose from Library")) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, imageCode);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * The up arrow enabled in onCreate closes the screen without saving anything.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Opens a date dialog for the inspection date label, starting from the label's value when it
     * splits into three numbers. The label holds a one-based month and DatePicker a zero-based
     * one, hence minus one on reading and plus one on writing: text with parts 7 and 4 opens on
     * month index 6, day 4, and picking month index 6, day 4 writes -07-04 back.
     */
    public void showCalender() {


        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps do not close it, so OK or Cancel must be pressed.
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.custom_date_picker_dialog);

        final DatePicker datePicker = dialog.findViewById(R.id.dp_1);
        Button yes = dialog.findViewById(R.id.btn_ok);
        Button no = dialog.findViewById(R.id.btn_cancel);

        dbHelper = new Databasehelper(this);

        if (!inspectionDateView.getText().toString().trim().equals("")) {


            try {

                String[] s_date = inspectionDateView.getText().toString().split("-");
                if (s_date.length == 3) {
                    datePicker.updateDate(Integer.valueOf(s_date[0]), Integer.valueOf(s_date[1]) - 1, Integer.valueOf(s_date[2]));
                }

            } catch (Exception e) {
                // an unparsable date leaves the picker at its default
            }
        }




        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // %02d pads single digits, so month index 2 and day 5 produce -03-05; the year is
                // written without padding.
                String date = datePicker.getYear() + "-" +
                        String.format("%02d", (datePicker.getMonth() + 1)) + "-" + String.format("%02d", datePicker.getDayOfMonth());
                inspectionDateView.setText(date);

                dialog.dismiss();


            }
        });

        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();


    }

    /**
     * Same picker flow as showCalender, but it reads from and writes to comDateEdit, the date
     * field the submit check requires. Text that is not three dash-separated numbers leaves the
     * picker on its default date.
     */
    public void showDialog() {


        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.custom_date_picker_dialog);

        final DatePicker datePicker = dialog.findViewById(R.id.dp_1);
        Button yes = dialog.findViewById(R.id.btn_ok);
        Button no = dialog.findViewById(R.id.btn_cancel);

        dbHelper = new Databasehelper(this);

        if (!comDateEdit.getText().toString().trim().equals("")) {


            try {

                String[] s_date = comDateEdit.getText().toString().split("-");
                if (s_date.length == 3) {
                    datePicker.updateDate(Integer.valueOf(s_date[0]), Integer.valueOf(s_date[1]) - 1, Integer.valueOf(s_date[2]));
                }

            } catch (Exception e) {
                // an unparsable date leaves the picker at its default
            }
        }




        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String date = datePicker.getYear() + "-" +
                        String.format("%02d", (datePicker.getMonth() + 1)) + "-" + String.format("%02d", datePicker.getDayOfMonth());
                comDateEdit.setText(date);

                dialog.dismiss();


            }
        });

        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();


    }

    /**
     * Shows the camera bitmap, reads it back from the view's BitmapDrawable and encodes it as JPEG
     * at quality 100, then as Base64 with DEFAULT flags, which break the output into lines.
     * imageNumber picks which of the three fields receives the string; any other number encodes
     * but stores nothing.
     */
    private void compressImage(ImageView imageView, Bitmap image, Integer imageNumber) {

        imageView.setImageBitmap(image);
        Bitmap imagebitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        imagebitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        if (imageNumber == 1)
            image1Base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
        else if (imageNumber == 2)
            image2Base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
        else if (imageNumber == 3)
            image3Base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);


    }

    /**
     * Starts a Glide load of the chosen Uri and returns at once; the view and the Base64 field
     * change later, in onResourceReady, once the image has decoded. If loading fails that callback
     * does not run and the slot keeps its earlier value. Gallery images are encoded as PNG, unlike
     * camera images, which go through JPEG.
     */
    private void compressImage(final ImageView imageView, Uri image, final Integer imageNumber) {

        Glide.with(getApplicationContext())
                .load(image)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        imageView.setImageDrawable(resource);

                        // A still image arrives as a GlideBitmapDrawable, an animated GIF as a
                        // GifDrawable, whose first frame is encoded.
                        Bitmap bitmap = resource instanceof GifDrawable ? ((GifDrawable) resource).getFirstFrame()
                                : ((GlideBitmapDrawable) resource).getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        // Logs the array object's identity, not its contents.
                        Log.e("bytearray",byteArray.toString() + " or null");
                        if (imageNumber == 1)
                            image1Base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        else if (imageNumber == 2)
                            image2Base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        else if (imageNumber == 3)
                            image3Base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);

                    }
                });

    }

}
