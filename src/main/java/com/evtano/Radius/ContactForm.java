/*
 * Collects a name, mobile number and message, checks the connection and that each field is
 * non-empty, then posts them form-encoded to the active school's "contact" endpoint on a
 * background task. A blocking progress dialog shows while the task runs. The server's "msg" is
 * toasted when the reply parses, and on any failure the dialog just closes with nothing shown.
 */
package com.evtano.Radius;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evtano.Radius.Api_Helper.HttpRequest;
import com.evtano.Radius.Api_Helper.NetworkUtlities;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contact form: name, mobile and message are posted to the school, whose answer is shown.
 */
public class ContactForm extends AppCompatActivity {
    EditText nameObj, mobileObj, messageObj;
    Button submit;
    String urlStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_form);
        nameObj = findViewById(R.id.name);
        mobileObj = findViewById(R.id.mobile);
        messageObj = findViewById(R.id.message);
        submit = findViewById(R.id.submit);
        // Base URL of the active school, read once on create; endpoint names are appended to it
        // with no separator.
        urlStr = getSharedPreferences("radius", MODE_PRIVATE).getString("url", "");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameObj.getText().toString();
                String mobile = mobileObj.getText().toString();
                String message = messageObj.getText().toString();
                // The checks run in order and stop at the first that fails, so only one toast
                // shows, and the connection is checked before the fields.
                if (!NetworkUtlities.isConnected(ContactForm.this)) {
                    Toast.makeText(ContactForm.this, "Please Check Your Internet Connection.", Toast.LENGTH_LONG).show();
                } else if (name.length() == 0) {
                    Toast.makeText(ContactForm.this, "Enter the Name", Toast.LENGTH_LONG).show();
                } else if (mobile.length() == 0) {
                    Toast.makeText(ContactForm.this, "Enter Mobile Number", Toast.LENGTH_LONG).show();
                } else if (message.length() == 0) {
                    Toast.makeText(ContactForm.this, "Enter the Message", Toast.LENGTH_LONG).show();
                } else {
                    // Uri.Builder percent-encodes each value, e.g. name "A B" becomes name=A%20B,
                    // and getEncodedQuery gives the string posted as params[1].
                    new ContactAsync().execute(urlStr + "contact", new Uri.Builder()
                            .appendQueryParameter("name", name)
                            .appendQueryParameter("mobile", mobile)
                            .appendQueryParameter("message", message).build().getEncodedQuery());
                }
            }
        });
    }

    /**
     * Posts the form and returns the server's msg, or null when the request or its JSON failed.
     */
    public class ContactAsync extends AsyncTask<String, String, String> {
        ProgressDialog pdLoading;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading = new ProgressDialog(ContactForm.this);
            pdLoading.setMessage("\tSending...");
            // Not cancelable, so the user cannot leave the dialog before onPostExecute dismisses
            // it.
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // A reply without "msg" throws JSONException and returns null, like a failed
                // request.
                return new JSONObject(HttpRequest.read(params[0], params[1])).getString("msg");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);
            pdLoading.dismiss();
            // On null nothing is shown, and the form keeps its text for another try.
            if (msg != null) {
                Toast.makeText(ContactForm.this, msg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
