/*
 * Shows the full details of one inspection, whose id arrives in the "id" intent extra. onCreate
 * writes that id into ipIdText before calling fetch(), and the POST reads the id back from that
 * view, so this order must be kept. The response's first JSON object fills each text view. Three
 * image file names are turned into server URLs and loaded with Picasso. loadImage() stores each
 * URL as the view's tag, and a shared click listener reads the tag to open PreviewImageActivity.
 */
package com.ValtaNo.gangaproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ReportDetail extends AppCompatActivity {
    TextView nameText,ipIdText,regionText,inspectionDateText,commissionDateText,unitFunctionalText,etpFunctionalText,validAirText,validWaterText,validHwmdText,installedText,sourcesWaterText,connectedText,tributariesText,gangaText,drainText,observationsText,sectorText,latitudeText, longitudeText;
    ImageView image1View, image2View,image3View;
    String reportId;
    String image1Url, image2Url, image3Url;
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);
        getSupportActionBar().setTitle("Report Detail");
        nameText=findViewById(R.id.Name);
        ipIdText=findViewById(R.id.ip_id);
        reportId=getIntent().getExtras().getString("id");
        regionText=findViewById(R.id.region);
        inspectionDateText=findViewById(R.id.Inspection_Date);
        commissionDateText=findViewById(R.id.Commision_Date);
        unitFunctionalText=findViewById(R.id.Unit_Functional);
        etpFunctionalText=findViewById(R.id.Etp_Functional);
        validAirText=findViewById(R.id.Valid_Air);
        validWaterText=findViewById(R.id.Valid_Water);
        validHwmdText=findViewById(R.id.Valid_HWMD);
        sectorText=findViewById(R.id.sector);
        installedText=findViewById(R.id.Installed);
        sourcesWaterText=findViewById(R.id.SourcesTxt);
        connectedText=findViewById(R.id.Connected);
        tributariesText=findViewById(R.id.TxtTributaries);
        latitudeText=findViewById(R.id.TxtLatt);
        longitudeText=findViewById(R.id.TxtLon);
        gangaText=findViewById(R.id.TxtGanga);
        drainText=findViewById(R.id.TxtDrain);
        observationsText=findViewById(R.id.TxtObserve);
        image1View=findViewById(R.id.imgv1);
        image2View=findViewById(R.id.imgv2);
        image3View=findViewById(R.id.imgv3);
        requestQueue= Volley.newRequestQueue(this);
        // This must happen before fetch(), because getParams() takes the request id from this
        // view's text.
        ipIdText.setText(reportId);
        Toast.makeText(ReportDetail.this,reportId,Toast.LENGTH_SHORT).show();

        // One listener serves all three images. It acts only when loadImage() has set a non-empty
        // tag, so a tap before the response arrives does nothing.
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag()!=null){
                    if (!((String)v.getTag()).equals("")){
                        previewImage((String)v.getTag());
                    }
                }
            }
        };
        image1View.setOnClickListener(listener);
        image2View.setOnClickListener(listener);
        image3View.setOnClickListener(listener);
        fetch();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_home).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home opens Dashboard without finishing this screen, then falls through to the
        // superclass.
        if (item.getItemId()==R.id.action_home){
            startActivity(new Intent(this, Dashboard.class));
        }
        return super.onOptionsItemSelected(item);
    }
    public void fetch(){
        StringRequest stringRequest=new StringRequest(Request.Method.POST, "http://"+AppController.SERVER_IP+"/ThirdParty/android/fetch_inspection.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("test", response);
                try {
                    // Only the first element is used. An empty array or a missing key throws
                    // JSONException, which is only logged. Fields set before the failing key keep
                    // their new text, and the rest, including the images, are left as they were.
                    JSONArray jsonArray=new JSONArray(response);
                    nameText.setText(jsonArray.getJSONObject(0).getString("Unit_Name"));
                    regionText.setText(jsonArray.getJSONObject(0).getString("Unit_Town"));
                    sectorText.setText(jsonArray.getJSONObject(0).getString("Sector"));
                    inspectionDateText.setText(jsonArray.getJSONObject(0).getString("Inspection_Date"));
                    commissionDateText.setText(jsonArray.getJSONObject(0).getString("Com_Date"));
                    unitFunctionalText.setText(jsonArray.getJSONObject(0).getString("Unit_Functional"));
                    etpFunctionalText.setText(jsonArray.getJSONObject(0).getString("ETP_Functional"));
                    validAirText.setText(jsonArray.getJSONObject(0).getString("Consent_Air"));
                    validWaterText.setText(jsonArray.getJSONObject(0).getString("Consent_Water"));
                    validHwmdText.setText(jsonArray.getJSONObject(0).getString("Consent_Waste"));
                    sourcesWaterText.setText(jsonArray.getJSONObject(0).getString("Sources_Water"));
                    installedText.setText(jsonArray.getJSONObject(0).getString("Capacity"));
                    connectedText.setText(jsonArray.getJSONObject(0).getString("Connectivity"));
                    drainText.setText(jsonArray.getJSONObject(0).getString("Drain"));
                    tributariesText.setText(jsonArray.getJSONObject(0).getString("Tributaries"));
                    gangaText.setText(jsonArray.getJSONObject(0).getString("Ganga"));
                    latitudeText.setText(jsonArray.getJSONObject(0).getString("Latitude"));
                    longitudeText.setText(jsonArray.getJSONObject(0).getString("Longitude"));
                    observationsText.setText(jsonArray.getJSONObject(0).getString("Observations"));
                    // Each URL is the server's upload_image folder plus the file name from the
                    // response, so an empty name gives a URL that points at the folder itself.
                    image1Url="http://"+AppController.SERVER_IP+"/ThirdParty/android/image/upload_image/"+jsonArray.getJSONObject(0).getString("Image1");
                    image2Url="http://"+AppController.SERVER_IP+"/ThirdParty/android/image/upload_image/"+jsonArray.getJSONObject(0).getString("Image2");
                    image3Url="http://"+AppController.SERVER_IP+"/ThirdParty/android/image/upload_image/"+jsonArray.getJSONObject(0).getString("Image3");
                    loadImage(image1View,image1Url);
                    loadImage(image2View,image2Url);
                    loadImage(image3View,image3Url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ReportDetail.this, "Please Check the Network", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> hashMap=new HashMap<>();
                hashMap.put("id",ipIdText.getText().toString());
                return hashMap;
            }
        };
        requestQueue.add(stringRequest);
    }
    /**
     * Picasso shows ic_add while loading and ic_launcher_background if loading fails. The tag is
     * set whether or not the load succeeds, so tapping still opens a preview for an image that
     * failed to load.
     */
    private void loadImage(final ImageView imageview, String url){
        Picasso.get().load(url).placeholder(R.drawable.ic_add).error(R.drawable.ic_launcher_background).into(imageview);
        imageview.setTag(url);
    }
    /**
     * The preview screen receives only the URL, in the "url" extra.
     */
    private void previewImage(String url){
        Intent intent=new Intent(this,PreviewImageActivity.class);
        intent.putExtra("url",url);
        startActivity(intent);
    }
}
