/*
 * Reuses ReportDetail's layout, views and request queue, replaces its fetch with a read of the
 * local record, and adds an upload button. onCreate copies extra "ip_id" to "id" for the parent.
 * The overridden fetch fills each inherited view from Databasehelper.getitem and decodes the three
 * Base64 photos, and upload posts every field. Only a reply of exactly "1" changes local state, so
 * a refusal or a network failure leaves the record saved and ready to send again.
 */
package com.ValtaNo.gangaproject;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.ValtaNo.gangaproject.Data.Databasehelper;
import com.ValtaNo.gangaproject.Data.Unit_Item;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The inspection saved on this phone for extra "ip_id" (status "0"), shown in the report-detail
 * views, and its upload to the portal; once the portal has it, the record is marked sent (status
 * "1") and its unit leaves the cached list.
 */
public class InspectionDetailActivity extends ReportDetail {
    Databasehelper mDatabasehelper;
    Unit_Item item;
    Button uploadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ReportDetail shows the inspection named by "id"
        getIntent().putExtra("id", getIntent().getExtras().getString("ip_id"));
        // Runs after the id has been copied, because the parent's setup inside this call must
        // already see it.
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the saved record instead of fetching an uploaded one.
     */
    @Override
    public void fetch() {
        mDatabasehelper = new Databasehelper(this);
        // reportId is the parent's field; getitem returns the unsent record, so after a successful
        // upload it returns null.
        item = mDatabasehelper.getitem(reportId);
        nameText.setText(item.getUnit_Name());
        regionText.setText(item.getUnit_Region());
        sectorText.setText(item.getSector());
        inspectionDateText.setText(item.getInspection_Date());
        commissionDateText.setText(item.getCom_Date());
        unitFunctionalText.setText(item.getUnit_Functional());
        etpFunctionalText.setText(item.getEtp_Functional());
        validAirText.setText(item.getConsent_Air());
        validWaterText.setText(item.getConsent_Water());
        validHwmdText.setText(item.getConsent_Waste());
        sourcesWaterText.setText(item.getSources_Water());
        installedText.setText(item.getCapacity());
        connectedText.setText(item.getConnectivity());
        drainText.setText(item.getDrain());
        tributariesText.setText(item.getTributaries());
        gangaText.setText(item.getGanga());
        latitudeText.setText(item.getLat());
        longitudeText.setText(item.getLon());
        observationsText.setText(item.getObservations());
        showImage(image1View, item.getImg1());
        showImage(image2View, item.getImg2());
        showImage(image3View, item.getImg3());
        // Made visible here, so only this screen offers the upload.
        uploadButton = findViewById(R.id.btn_upload);
        uploadButton.setVisibility(View.VISIBLE);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    /**
     * An empty slot (no photo taken) decodes to no bitmap and leaves the view empty.
     */
    private void showImage(ImageView imageView, String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }

    public void upload() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://" + AppController.SERVER_IP + "/ThirdParty/android/insert_inspection.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Exact match: any other body, including an error text or a trailing newline,
                // counts as a refusal.
                if (response.equals("1")) {
                    // Marks the record sent before removing its unit from the cached list; the
                    // record stays in the inspection table for getstatitem, while getitem and the
                    // unit list no longer return it.
                    item.setStatus("1");
                    mDatabasehelper.update_status(item);
                    mDatabasehelper.delete_single_unit(item.getIp_id());
                    Toast.makeText(InspectionDetailActivity.this, "Inspection uploaded", Toast.LENGTH_SHORT).show();
                    // RESULT_OK tells the form, which started this screen for a result, that the
                    // upload went through.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(InspectionDetailActivity.this, "An error occurred, Please retry.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(InspectionDetailActivity.this, "Upload failed, Please check the network.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // the record under its Tbl_Inspection column names
                String[] keys = {"Inspection_id", "Unit_Name", "Sector", "Unit_Region", "Inspection_Date", "Com_Date",
                        "Unit_Functional", "ETP_Functional", "Consent_Air", "Consent_Water", "Consent_Waste",
                        "Sources_Water", "Capacity", "Product_Capacity", "Connectivity", "Drain", "Tributaries",
                        "Ganga", "Observations", "Latitude", "Longitude", "Image1", "Image2", "Image3"};
                // values must keep the same length and order as keys, because the loop pairs them
                // by index: a shifted entry sends a value under the wrong column, and a shorter
                // array throws.
                String[] values = {item.getIp_id(), item.getUnit_Name(), item.getSector(), item.getUnit_Region(),
                        item.getInspection_Date(), item.getCom_Date(), item.getUnit_Functional(), item.getEtp_Functional(),
                        item.getConsent_Air(), item.getConsent_Water(), item.getConsent_Waste(), item.getSources_Water(),
                        item.getCapacity(), item.getProduction(), item.getConnectivity(), item.getDrain(),
                        item.getTributaries(), item.getGanga(), item.getObservations(), item.getLat(), item.getLon(),
                        item.getImg1(), item.getImg2(), item.getImg3()};
                Map<String, String> params = new HashMap<>();
                // The submitting user's id from the stored login, turned into text by the string
                // concatenation.
                params.put("id", mDatabasehelper.getuser().getUser_id() + "");
                for (int i = 0; i < keys.length; i++) {
                    // a form that never set a field (the older form has no production) sends it empty
                    params.put(keys[i], values[i] == null ? "" : values[i]);
                }
                return params;
            }
        };
        // Uses the queue inherited from ReportDetail; Volley delivers the reply on the main
        // thread, where the listeners touch views and finish the activity.
        requestQueue.add(stringRequest);
    }
}
