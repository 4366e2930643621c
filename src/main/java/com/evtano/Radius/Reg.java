/*
 * Registration form for one school, shown as a fragment. The school's name, logo and base URL come
 * from the constructor or, if none was given, from the last row of SchoolInfoDatabase. Tapping
 * submit checks the entered fields locally in a fixed order and starts registration on the base
 * URL plus "register". The click handler stores the entered values in fields, and the background
 * task reads them from there, so they must be set before execute is called. The task posts them as
 * a form and reads back a status and message. A true status sends the user on to UserRegistration.
 */
package com.evtano.Radius;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtano.Radius.Api_Helper.NetworkUtlities;
import com.evtano.Radius.models.ResponseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Reg extends Fragment {
    /**
     * The no-argument form is the one the system uses when it recreates the fragment; it leaves
     * schoolName null, which makes onCreateView fall back to the database.
     */
    public Reg()
    {

    }
    @SuppressLint("ValidFragment")
    public Reg(String schoolName, String logo, String baseUrl){

        this.schoolName = schoolName;
        logo1 = logo;
        this.baseUrl = baseUrl;

    }
    Button submit;
    EditText nameObj,mobileObj,passObj,conpassObj;
    /**
     * Snapshots of the form fields, written on the UI thread just before the task starts and read
     * inside doInBackground.
     */
    String mobile,name,pass,conpass;
    LoginDatabase mydb2;
    SchoolInfoDatabase mydb;
    ImageView logo;
    String logoStr,nameStr,urlStr;
    TextView logg;
    String gcmid;
    String schoolName, logo1, baseUrl;
    String classes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.reg, container, false);
        // The shared ImageLoader has to be initialised before displayImage below can load the
        // school logo into the header.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config =
                new ImageLoaderConfiguration.Builder(
                        getActivity())
                .defaultDisplayImageOptions(defaultOptions).build();
        ImageLoader.getInstance().init(config);
        Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(),"The Devil Net.ttf");
        logo=v.findViewById(R.id.logo);
        submit=v.findViewById(R.id.submit);
        nameObj=v.findViewById(R.id.name);
        mobileObj=v.findViewById(R.id.mobile);
        passObj=v.findViewById(R.id.pass);
        conpassObj=v.findViewById(R.id.con_pass);
        mydb2 = new LoginDatabase(getActivity());
        // With a non-empty schoolName the constructor arguments are used. Otherwise, as when the
        // system recreates this page through the no-argument constructor and schoolName is null,
        // the last saved row of SchoolInfoDatabase supplies the name, logo and base URL, so at
        // least one row must exist.
        if(schoolName != null && !schoolName.isEmpty()){

            logoStr = logo1;
            nameStr = schoolName;
            urlStr = baseUrl;
        }else {
            mydb = new SchoolInfoDatabase(getActivity());
            Cursor check = mydb.getalldata();
            // The last row is taken, so when several schools are saved the most recently stored
            // one is used.
            check.moveToLast();
            logoStr = check.getString(2);
            nameStr = check.getString(1);
            urlStr = check.getString(3);
            check.close();
        }
        ImageLoader.getInstance().displayImage(logoStr, logo);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtlities.isConnected(getActivity())){
                mobile=mobileObj.getText().toString();
                name=nameObj.getText().toString();
                pass=passObj.getText().toString();
                conpass=conpassObj.getText().toString();

                gcmid = "123";
                // Only the first failing check is reported; a password shorter than 8 characters
                // is rejected, so 8 is the minimum length.
                if(mobile.length()==0)
                    Toast.makeText(getActivity(),"Enter Mobile Number",Toast.LENGTH_LONG).show();
                else if(name.length()==0)
                    Toast.makeText(getActivity(),"Enter the Name",Toast.LENGTH_LONG).show();
                else if(pass.length()==0)
                    Toast.makeText(getActivity(),"Enter the Password",Toast.LENGTH_LONG).show();
                else if(pass.length()<8)
                    Toast.makeText(getActivity(),"Enter a Password of more than 8 digit",Toast.LENGTH_LONG).show();
                else if(conpass.length()==0)
                    Toast.makeText(getActivity(),"Enter the Confirm-Password",Toast.LENGTH_LONG).show();
                else if(!conpass.equals(pass))
                    Toast.makeText(getActivity(),"Confirm-Password didn't match",Toast.LENGTH_LONG).show();
                else
                {
                    // The registration URL is simply the base URL with "register" appended, so the
                    // base URL has to end where that path belongs.
                    new registration().execute(urlStr+"register");
                }
                }else
                {
                    Toast.makeText(getActivity(),"Please Check Your Internet Connection.",Toast.LENGTH_LONG).show();
                }
            }
        });
        return v;
    }
    /**
     * Posts the registration form and turns the JSON reply into a ResponseModel; any network or
     * parse error makes the result null.
     */
    public class registration extends AsyncTask<String, String, ResponseModel> {
        ProgressDialog pdLoading;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading = new ProgressDialog(getActivity());
            pdLoading.setMessage("\tVerifying...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected ResponseModel doInBackground(String... strings) {
            try {

                URL url = new URL(strings[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Reads time out after 10 seconds and connecting after 15; a timeout surfaces as
                // an IOException and gives a null result.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // Uri.Builder percent-encodes each value, and getQuery yields the form-encoded
                // body written below, in the form
                // mobile=...&password=...&name=...&gcm_regid=...&confirm_password=....
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("mobile",mobile )
                        .appendQueryParameter("password",pass )
                        .appendQueryParameter("name", name)
                        .appendQueryParameter("gcm_regid", gcmid)
                        .appendQueryParameter("confirm_password", conpass);
                String query = builder.build().getQuery();
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();

                conn.connect();

                InputStream inputStream = conn.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = bufferedReader.readLine()) !=null){buffer.append(line);}
                bufferedReader.close();
                conn.disconnect();
                String finalJson = buffer.toString();
                // The reply must hold "msg" as a string and "status" as a boolean, or
                // JSONException is raised and null is returned.
                JSONObject parentobject = new JSONObject(finalJson);
                ResponseModel response = new ResponseModel();
                response.setMsg(parentobject.getString("msg"));
                response.setStatus(parentobject.getBoolean("status"));

                return response;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ResponseModel response) {
            super.onPostExecute(response);
            // Once the screen is gone (rotated or left), its dialog went with it and getActivity()
            // is null: there is nothing left to show.
            if (getActivity() == null) {
                return;
            }
            pdLoading.dismiss();
            // On network or parse failure a message is shown and the form stays as entered.
            if (response == null) {
                Toast.makeText(getActivity(), NetworkUtlities.noNetworkConnectionMessage, Toast.LENGTH_LONG).show();
                return;
            }
            Boolean status = response.getStatus();
            String msg = response.getMsg();

            // On success the host activity is replaced by UserRegistration; on failure the
            // server's own message is shown and the form stays as entered.
            if (status) {
                Toast.makeText(getActivity(),"successfully registered",Toast.LENGTH_LONG).show();
                Intent i = new Intent(getActivity(),UserRegistration.class);
                startActivity(i);
                getActivity().finish();
            }
            else {
                Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
            }
            }
    }
}
