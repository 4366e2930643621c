package com.evtano.Radius;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.evtano.Radius.Api_Helper.HttpRequest;
import com.evtano.Radius.Api_Helper.NetworkUtlities;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the school's about text.
 */
public class About extends AppCompatActivity {
    TextView about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        about = (TextView) findViewById(R.id.about);
        String urlStr = getSharedPreferences("radius", 0).getString("url", "");
        if (NetworkUtlities.isConnected(this)) {
            new AboutAsync().execute(urlStr + "about");
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the about text, or null when the request or its JSON failed.
     */
    public class AboutAsync extends AsyncTask<String, String, String> {
        ProgressDialog pdLoading;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading = new ProgressDialog(About.this);
            pdLoading.setMessage("\tFetching data...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                return new JSONObject(HttpRequest.read(params[0], null)).getJSONObject("data").getString("about");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pdLoading.dismiss();
            if (s != null) {
                about.setText(s);
            }
        }
    }
}
