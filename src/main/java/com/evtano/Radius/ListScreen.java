package com.evtano.Radius;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtano.Radius.Api_Helper.HttpRequest;
import com.evtano.Radius.Api_Helper.NetworkUtlities;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen that lists the records one endpoint of the active school answers, one text a row, or
 * the "no data" text when there are none. Each subclass names the row text and, where they differ,
 * the records and what a tap does.
 */
public abstract class ListScreen extends AppCompatActivity {
    ListView lvrecords;
    TextView nodata, titleT;
    String urlStr;
    JSONArray records = new JSONArray();

    /**
     * Sets the layout, which holds title, nodata and lvassign, and reads the school's base URL.
     */
    void show(int layout, String title) {
        setContentView(layout);
        titleT = findViewById(R.id.title);
        titleT.setText(title);
        nodata = findViewById(R.id.nodata);
        lvrecords = findViewById(R.id.lvassign);
        SharedPreferences sp = getSharedPreferences("radius", MODE_PRIVATE);
        urlStr = sp.getString("url", "");
        lvrecords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                try {
                    onRecordClick(records.getJSONObject(pos));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the endpoint, posting the query when it is not null, and lists its records.
     */
    void fetch(String endpoint, String query) {
        if (NetworkUtlities.isConnected(this)) {
            new ListAsync(query).execute(urlStr + endpoint);
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The records within the server's answer: its "data" array, unless the subclass says otherwise.
     */
    JSONArray records(JSONObject answer) throws JSONException {
        return answer.getJSONArray("data");
    }

    abstract String row(JSONObject record) throws JSONException;

    void onRecordClick(JSONObject record) throws JSONException {
    }

    /**
     * Returns the records, or null when the request or its JSON failed; both empty and null show
     * the "no data" text.
     */
    public class ListAsync extends AsyncTask<String, String, JSONArray> {
        ProgressDialog pdLoading;
        String query;

        ListAsync(String query) {
            this.query = query;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading = new ProgressDialog(ListScreen.this);
            pdLoading.setMessage("\tFetching data...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected JSONArray doInBackground(String... params) {
            try {
                return records(new JSONObject(HttpRequest.read(params[0], query)));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            super.onPostExecute(result);
            pdLoading.dismiss();
            records = result == null ? new JSONArray() : result;
            ArrayList<String> rows = new ArrayList<>();
            try {
                for (int i = 0; i < records.length(); i++) {
                    rows.add(row(records.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            lvrecords.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
            nodata.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            lvrecords.setAdapter(new ArrayAdapter<String>(ListScreen.this, android.R.layout.simple_list_item_1, rows));
        }
    }
}
