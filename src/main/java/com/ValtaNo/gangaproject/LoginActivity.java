/*
 * Logs a user in and sends them to the screen that matches their role and the requested page.
 * onCreate asks for runtime permissions, reads the "key" extra into pageType and checks the user
 * saved in Databasehelper; if a matching saved user exists it forwards at once. Otherwise the
 * login button shows a non-cancelable progress dialog and calls FetchUser. FetchUser POSTs the two
 * fields to login.php, and the first JSON object's code and user_type together with pageType
 * choose the destination. The user is saved locally before forwarding, so the next launch skips
 * the login form.
 */
package com.ValtaNo.gangaproject;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ValtaNo.gangaproject.Data.Data_Users;
import com.ValtaNo.gangaproject.Data.Databasehelper;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    Button loginButton;
    EditText usernameField, passwordField;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    Databasehelper mDatabasehelper;
    /**
     * Filled from the launching intent's "key" extra in onCreate and compared, case as written,
     * with "Field", "summary" and "Report" to pick the destination for both saved and fresh
     * logins.
     */
    String pageType = "";


    /**
     * Requests every listed permission in one call with request code 1, without checking which are
     * already granted; the list is built right here, so the isEmpty guard always passes.
     */
    private void checkPermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();
        permissionsNeeded.add("android.permission.INTERNET");
        permissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
        permissionsNeeded.add("android.permission.ACCESS_COARSE_LOCATION");
        permissionsNeeded.add("android.permission.ACCESS_FINE_LOCATION");
        permissionsNeeded.add("android.permission.CAMERA");
        permissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
        permissionsNeeded.add("android.permission.READ_EXTERNAL_STORAGE");
        permissionsNeeded.add("android.permission.GET_ACCOUNTS");
        permissionsNeeded.add("android.permission.READ_CONTACTS");
        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(
                    LoginActivity.this,
                    permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                    1);
        }
    }

    /**
     * Queues an asynchronous POST, so the log line at the end runs before any reply arrives.
     * progressDialog must already exist, because both listeners dismiss it; only the login
     * button's click handler creates it before calling this method.
     */
    public void FetchUser() {
        String url = "http://" + AppController.SERVER_IP + "/ThirdParty/android/login.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing so the dialog also closes when the body is not valid
                // JSON.
                progressDialog.dismiss();

                try {
                    JSONArray jsonArray = new JSONArray(response);  // Json Array containing all Data
                    Log.e("resp",response);
                    // Only index 0 is read; an empty array makes getJSONObject throw a
                    // JSONException, which leaves the user on this screen with no message.
                    JSONObject c = jsonArray.getJSONObject(0);// First json item holds the login result
                    final String code = c.getString("code");
                    final String user_type = c.getString("user_type");

                    // The credentials message appears only when code is "failed" and user_type is
                    // "0" together. Other pairs fall through: user_type "4" with pageType
                    // "summary" opens Summary, while user_type "5" with pageType "Report" reaches
                    // the final else.
                    if (code.equals("failed") && user_type.equals("0")) {
                        Toast.makeText(LoginActivity.this, "Please Check Username and Password", Toast.LENGTH_LONG).show();
                    } else if(user_type.equals("4") && pageType.equals("Field")){
                        // The type label saved here, "Third_Party", is the one onCreate matches to
                        // route a returning user to Ganga, Summary or Report.
                        insertsqlite("Third_Party",c.getInt("id"));
                        Intent nextPage;
                        Bundle bundle;
                        nextPage = new Intent(LoginActivity.this, Ganga.class);
                        bundle = new Bundle();// storing data to bundle
                        // The server id travels as a String under "ip_id", the same form onCreate
                        // sends for a saved user through getUser_id()+"".
                        bundle.putString("ip_id", c.getString("id") + "");
                        nextPage.putExtras(bundle);
                        startActivity(nextPage);
                        finish();
                        Toast.makeText(LoginActivity.this,"Test",Toast.LENGTH_SHORT).show();
                    } else if(user_type.equals("5") && pageType.equals("Field")){
                        Toast.makeText(LoginActivity.this,"Inside Yamuna",Toast.LENGTH_SHORT).show();
                        // "Yamuna" is matched in onCreate only together with pageType "Field", so
                        // a saved Yamuna user opening any other page sees the login form again.
                        insertsqlite("Yamuna",c.getInt("id"));
                        Intent nextPage;
                        Bundle bundle;
                        nextPage = new Intent(LoginActivity.this, Yamuna.class);
                        bundle = new Bundle();// storing data to bundle
                        bundle.putString("ip_id", c.getString("id") + "");
                        nextPage.putExtras(bundle);
                        startActivity(nextPage);
                        finish();
                        Toast.makeText(LoginActivity.this,"Test",Toast.LENGTH_SHORT).show();
                    } else if(user_type.equals("4")&&pageType.equals("summary")){
                        insertsqlite("Third_Party",c.getInt("id"));
                        Intent nextPage;
                        Bundle bundle;
                        nextPage = new Intent(LoginActivity.this, Summary.class);
                        bundle = new Bundle();// storing data to bundle
                        bundle.putString("ip_id", c.getString("id") + "");
                        nextPage.putExtras(bundle);
                        startActivity(nextPage);
                        finish();
                        Toast.makeText(LoginActivity.this,"Test",Toast.LENGTH_SHORT).show();
                    }
                    else if(user_type.equals("4")&&pageType.equals("Report")){

                        insertsqlite("Third_Party",c.getInt("id"));
                        Intent nextPage;
                        Bundle bundle;
                        nextPage = new Intent(LoginActivity.this, Report.class);
                        bundle = new Bundle();// storing data to bundle
                        bundle.putString("ip_id", c.getString("id") + "");
                        nextPage.putExtras(bundle);
                        startActivity(nextPage);
                        finish();
                        Toast.makeText(LoginActivity.this,"Test",Toast.LENGTH_SHORT).show();
                    }else{
                        // Reached for every user_type and pageType pair not handled above,
                        // including a "failed" code with a user_type other than "0".
                        Toast.makeText(LoginActivity.this,"Inspection already completed for this unit",Toast.LENGTH_SHORT).show();
                        Toast.makeText(LoginActivity.this,"Test",Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // Malformed JSON or a missing "code", "user_type" or "id" key ends here
                    // without a toast; the dialog is already closed.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissing here matters, because setCancelable(false) leaves the user no other
                // way to close the dialog after a network or HTTP error.
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, "Please Check the Network", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so it sends the fields' text at
                // that moment; the password field goes under the key "ip_id".
                Map<String, String> params = new HashMap<>();
                params.put("user_name", usernameField.getText().toString());
                params.put("ip_id", passwordField.getText().toString());
                return params;
            }
        };
        requestQueue.add(stringRequest);

        // The password is not written to the log
        Log.e("url","http://localhost/inspectionPortal/android/login.php?user_name="+usernameField.getText().toString()+"&ip_id=***");

    }

    public void insertlocal(){

    }
    /**
     * Saves the typed credentials, the server id and the type label through add_users. onCreate
     * later reads that record back to skip the login form.
     */
    public void insertsqlite(String user,Integer user_id){
        Data_Users item = new Data_Users();
        item.setPassword(passwordField.getText().toString());
        item.setUsername(usernameField.getText().toString());
        item.setUser_id(user_id);
        item.setUser_type(user);
        mDatabasehelper.add_users(item);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        checkPermissions();
        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws; a missing "key" leaves pageType null.
        pageType= getIntent().getExtras().getString("key");
        loginButton = findViewById(R.id.btn_login);
        usernameField = findViewById(R.id.et_username);
        passwordField = findViewById(R.id.et_password);
        requestQueue = Volley.newRequestQueue(this);
        mDatabasehelper=new Databasehelper(this);
        // A saved user counts only when getPassword() is non-null. "User" opens MainActivity and
        // "Admin" opens Home whatever pageType is, and both pass the stored password as "ip_id".
        // The branches that follow pass the user id instead.
        if(!(mDatabasehelper.getuser().getPassword()==null)&&(mDatabasehelper.getuser().getUser_type().equals("User"))) {
            Intent nextPage;
            Bundle bundle;
            nextPage = new Intent(LoginActivity.this, MainActivity.class);
            bundle = new Bundle();
            bundle.putString("ip_id", mDatabasehelper.getuser().getPassword());
            nextPage.putExtras(bundle);
            startActivity(nextPage);
            finish();

        }else if(!(mDatabasehelper.getuser().getPassword()==null)&&(mDatabasehelper.getuser().getUser_type().equals("Admin"))) {
            Intent nextPage;
            Bundle bundle;
            nextPage = new Intent(LoginActivity.this, Home.class);
            bundle = new Bundle();
            bundle.putString("ip_id", mDatabasehelper.getuser().getPassword());
            nextPage.putExtras(bundle);
            startActivity(nextPage);
            finish();

        }else if(!(mDatabasehelper.getuser().getPassword()==null)&&(mDatabasehelper.getuser().getUser_type().equals("Third_Party"))&&pageType.equals("Field")){
            Intent nextPage;
            Bundle bundle;
            nextPage = new Intent(LoginActivity.this, Ganga.class);
            bundle = new Bundle();
            bundle.putString("ip_id", mDatabasehelper.getuser().getUser_id()+"");
            nextPage.putExtras(bundle);
            startActivity(nextPage);
            finish();
        }else if(!(mDatabasehelper.getuser().getPassword()==null)&&(mDatabasehelper.getuser().getUser_type().equals("Yamuna"))&&pageType.equals("Field")){
            Intent nextPage;
            Bundle bundle;
            nextPage = new Intent(LoginActivity.this, Yamuna.class);
            bundle = new Bundle();
            bundle.putString("ip_id", mDatabasehelper.getuser().getUser_id()+"");
            nextPage.putExtras(bundle);
            startActivity(nextPage);
            finish();
        }else if(!(mDatabasehelper.getuser().getPassword()==null)&&(mDatabasehelper.getuser().getUser_type().equals("Third_Party"))&&pageType.equals("summary")){
            Intent nextPage;
            Bundle bundle;
            nextPage = new Intent(LoginActivity.this, Summary.class);
            bundle = new Bundle();
            bundle.putString("ip_id", mDatabasehelper.getuser().getUser_id()+"");
            nextPage.putExtras(bundle);
            startActivity(nextPage);
            finish();
        }else if(!(mDatabasehelper.getuser().getPassword()==null)&&(mDatabasehelper.getuser().getUser_type().equals("Third_Party"))&&pageType.equals("Report")){
            Intent nextPage;
            Bundle bundle;
            nextPage = new Intent(LoginActivity.this, Report.class);
            bundle = new Bundle();
            bundle.putString("ip_id", mDatabasehelper.getuser().getUser_id()+"");
            nextPage.putExtras(bundle);
            startActivity(nextPage);
            finish();
        }
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every click; it stays up until one of FetchUser's
                // listeners dismisses it.
                progressDialog = new ProgressDialog(LoginActivity.this);
                progressDialog.setTitle("Loading");
                progressDialog.setMessage("Processing Your Request Please Wait......");
                progressDialog.setCancelable(false);
                progressDialog.show();
                FetchUser();
            }
        });

    }

}
