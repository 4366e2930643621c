/*
 * Registers a school from a code the user types. On submit it checks connectivity and a non-empty
 * trimmed code, and a background task posts code=… to the school-code server URL held in
 * resources. When the reply's "status" is true, the name, logo and url in "data" go, in that
 * order, into the static Base_Url fields, a new inactive row of SchoolInfoDatabase and the
 * "radius" preferences. Confirmation then opens and this screen finishes. A false status toasts
 * the server's "msg"; a failed request or unparsable reply just closes the dialog.
 */
package com.evtano.Radius;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evtano.Radius.Api_Helper.Base_Url;
import com.evtano.Radius.Api_Helper.HttpRequest;
import com.evtano.Radius.Api_Helper.NetworkUtlities;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a school by its code: the code is looked up on the school-code server, and a known school
 * is stored in SchoolInfoDatabase and the "radius" preferences before Confirmation shows it.
 */
public class Schoolcode extends AppCompatActivity {
    EditText codeObj;
    Button submit;
    /**
     * Set on the UI thread before the task starts, and read by doInBackground, which builds the
     * query from it.
     */
    String code;
    /**
     * Each successful lookup adds a row through this helper, so entering the same code twice
     * stores the school twice.
     */
    SchoolInfoDatabase mydb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schoolcode);
        codeObj = findViewById(R.id.code);
        submit = findViewById(R.id.submit);
        mydb = new SchoolInfoDatabase(this);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtlities.isConnected(Schoolcode.this)) {
                    code = codeObj.getText().toString().trim();
                    if (code.length() == 0) {
                        Toast.makeText(Schoolcode.this, "Enter the School Code", Toast.LENGTH_LONG).show();
                    } else {
                        new codeAsync().execute(getString(R.string.school_code_url));
                    }
                } else {
                    Toast.makeText(Schoolcode.this, "Please Check Your Internet Connection.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Posts the code and returns the server's reply, or null when the request or its JSON failed.
     */
    public class codeAsync extends AsyncTask<String, String, JSONObject> {
        ProgressDialog pdLoading;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading = new ProgressDialog(Schoolcode.this);
            pdLoading.setMessage("\tVerifying...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            try {
                // Encodes the code as a form query, e.g. "AB 12" becomes code=AB%2012; because the
                // query is non-null, read sends a POST.
                String query = new Uri.Builder().appendQueryParameter("code", code).build().getEncodedQuery();
                return new JSONObject(HttpRequest.read(strings[0], query));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            pdLoading.dismiss();
            // Null means the request or parsing failed; nothing is shown, and the user can submit
            // again.
            if (result == null) {
                return;
            }
            try {
                // getBoolean also accepts the strings "true" and "false"; a missing status throws
                // and lands in the catch below.
                if (!result.getBoolean("status")) {
                    Toast.makeText(Schoolcode.this, result.getString("msg"), Toast.LENGTH_LONG).show();
                    return;
                }
                JSONObject data = result.getJSONObject("data");
                Base_Url.schoolname = data.getString("name");
                Base_Url.schoollogo = data.getString("logo");
                Base_Url.schoolurl = data.getString("url");
                mydb.insertData(Base_Url.schoolname, Base_Url.schoollogo, Base_Url.schoolurl);

                // Confirmation shows the school saved here, then clears these keys.
                SharedPreferences sp = getSharedPreferences("radius", MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("name", Base_Url.schoolname);
                edit.putString("logo", Base_Url.schoollogo);
                edit.putString("url", Base_Url.schoolurl);
                // commit writes synchronously, so the keys are stored before the next screen
                // starts.
                edit.commit();

                Intent i = new Intent(Schoolcode.this, Confirmation.class);
                startActivity(i);
                // finish removes this screen, so back from Confirmation does not return to code
                // entry.
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
