/*
 * Shows the login form for one school and sends the credentials to that school's server. The
 * school's name, logo and base URL come from the constructor arguments. When those are absent,
 * they come from the last row of SchoolInfoDatabase, which is then passed to updatedata. On
 * submit, the input is checked locally, then LoginAsync POSTs username, password and gcm_regid to
 * the base URL plus "login" and reads "msg" and "status" into a ResponseModel. On success, the
 * credentials are stored in LoginDatabase and Dashboard1 opens. The view setup also initialises
 * the shared ImageLoader that other screens use to display logos.
 */
package com.evtano.Radius;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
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

public class Login extends Fragment {
SchoolInfoDatabase mydb;
    LoginDatabase mydb2;
    ImageView logoImage;
    String loginApi = "/api/login";
    String nameStr, logoStr, urlStr;
    Button submit;
    EditText mobileObj, passObj;
    String mobile, pass, gcmid;
    TextView logg, ns;
    String name, logo, url;
    boolean flag;
    int checker;

    /**
     * When the system recreates this fragment it uses this constructor, so name, logo and url stay
     * null and the database fallback below applies.
     */
    public Login() {
    }

    /**
     * Lint's ValidFragment check is suppressed because fragments are expected to have only a
     * no-argument constructor. Values passed here are lost whenever the system recreates the
     * fragment.
     */
    @SuppressLint("ValidFragment")
    public Login(String name, String logo, String url, int checker) {
        this.name = name;
        this.logo = logo;
        this.url = url;
        this.flag = flag;
        this.checker = checker;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.login, container, false);

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        // Configures the shared ImageLoader with memory and disk caching, so displayImage calls
        // here and on other screens use these options.
        ImageLoader.getInstance().init(config);
        Typeface tf22 = Typeface.createFromAsset(getActivity().getAssets(), "The Devil Net.ttf");

        logoImage = view.findViewById(R.id.logo);
        submit = view.findViewById(R.id.submit);
        ns = view.findViewById(R.id.ns);

        mobileObj = view.findViewById(R.id.mobile);
        passObj = view.findViewById(R.id.pass);

        mydb2 = new LoginDatabase(getActivity());
        mydb = new SchoolInfoDatabase(getActivity());
        Cursor check = mydb.getalldata();
        Log.i("alldata", name + " " + logo + " " + url);
        // logo is null when the system recreates this page through the no-argument constructor.
        if (logo != null && !logo.isEmpty()) {
            logoStr = logo;
            nameStr = name;
            urlStr = url;
            Log.i("trueCheck", flag + "");
        } else {


            // moveToLast selects the most recently added school row. At least one row must exist,
            // or getString throws.
            check.moveToLast();
            logoStr = check.getString(2);
            nameStr = check.getString(1);
            urlStr = check.getString(3);
            // Passes the chosen name to updatedata, the same call GalleryViewActivity makes when
            // the user switches school.
            mydb.updatedata(nameStr);

            Log.i("trueCheckF", name + " " + checker);
        }
        check.close();
        Log.d("Loginurl", urlStr + " " + name + " " + checker);
        Log.d("url", urlStr + loginApi);


        ImageLoader.getInstance().displayImage(logoStr, logoImage);

        ns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Message");

                builder.setMessage("You can add new school in your school list");
                EditText input = new EditText(getActivity());

                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Confirming opens Schoolcode and finishes the host activity, so
                                // back does not return to this login page.
                                Intent j = new Intent(getActivity(), Schoolcode.class);
                                startActivity(j);
                                getActivity().finish();

                            }
                        });


                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });


                builder.show();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked first, so nothing is validated or sent while offline.
                if (NetworkUtlities.isConnected(getActivity())) {
                    mobile = mobileObj.getText().toString();
                    pass = passObj.getText().toString();
                    gcmid = "123";

                    // Checks run in order: empty mobile, empty password, then a password shorter
                    // than 8 characters. For example, "abc1234" (7 characters) is rejected locally
                    // and the server is never contacted.
                    if (mobile.length() == 0) {
                        Toast.makeText(getActivity(), "Enter Mobile Number", Toast.LENGTH_LONG).show();
                    } else if (pass.length() == 0) {
                        Toast.makeText(getActivity(), "Enter the Password", Toast.LENGTH_LONG).show();
                    } else if (pass.length() < 8) {
                        Toast.makeText(getActivity(), "Invalid credentials", Toast.LENGTH_LONG).show();
                    } else {
                        // mobile, pass and gcmid are stored in fields before execute, because
                        // doInBackground reads them from its worker thread.
                        new LoginAsync().execute(urlStr + "login");

                    }
                } else {
                    Toast.makeText(getActivity(), "Please Check Your Internet Connection.", Toast.LENGTH_LONG).show();
                }

            }
        });

        return view;
    }

    public class LoginAsync extends AsyncTask<String, String, ResponseModel> {
        ProgressDialog pdLoading;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is created here rather than in a field initialiser so that it uses the
            // activity attached at the moment the task starts.
            pdLoading = new ProgressDialog(getActivity());
            pdLoading.setMessage("\tVerifying...");
            pdLoading.setCancelable(false);
            pdLoading.show();

        }

        @Override
        protected ResponseModel doInBackground(String... params) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(params[0]);

                connection = (HttpURLConnection) url.openConnection();
                // Read timeout 10 s and connect timeout 15 s; when either expires, an IOException
                // is thrown and the task returns null.
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);

                // Builds the request body as name=value pairs joined by "&", written below as a
                // form-style POST body.
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("username", mobile)
                        .appendQueryParameter("password", pass)
                        .appendQueryParameter("gcm_regid", gcmid);
                String query = builder.build().getQuery();

                // The body must be fully written and the stream closed before getInputStream is
                // called to read the server's reply.
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                connection.connect();

                InputStream stream = connection.getInputStream();

                reader = new BufferedReader(new InputStreamReader(stream));

                StringBuffer buffer = new StringBuffer();
                String line = "";

                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                reader.close();

                String finaljson = buffer.toString();

                // The reply must be a JSON object with a string "msg" and a boolean "status"; if
                // either is missing, a JSONException is thrown and the result is null.
                JSONObject parentobjt = new JSONObject(finaljson);

                ResponseModel response = new ResponseModel();

                response.setMsg(parentobjt.getString("msg"));
                response.setStatus(parentobjt.getBoolean("status"));

                return response;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Any caught failure (bad URL, I/O error or bad JSON) ends here as null, which
            // onPostExecute reports as a network error.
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
            // the request failed or the response could not be parsed
            if (response == null) {
                Toast.makeText(getActivity(), NetworkUtlities.noNetworkConnectionMessage, Toast.LENGTH_LONG).show();
                return;
            }
            Boolean status = response.getStatus();
            String msg = response.getMsg();
            if (status) {

                // The credentials are saved locally before navigating. If insertData returns
                // false, nothing is shown and the user stays on this page.
                if (mydb2.insertData(mobile, pass)) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    Intent i = new Intent(getActivity(), Dashboard1.class);
                    startActivity(i);
                    getActivity().finish();
                }

            } else {
                // When the server returns status false, its own "msg" text is shown as the reason.
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
