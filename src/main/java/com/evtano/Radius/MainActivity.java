/*
 * Lists news titles from the active school's "news" endpoint and, on a tap, passes that record's
 * fields on to the detail screen.
 */
package com.evtano.Radius;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the school's news by title. A tap opens NewsDetails with the item's title, description and
 * image.
 */
public class MainActivity extends ListScreen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(R.layout.assdetails, "News");
        fetch("news", null);
    }

    @Override
    String row(JSONObject record) throws JSONException {
        return record.getString("title");
    }

    @Override
    void onRecordClick(JSONObject record) throws JSONException {
        Intent intent = new Intent(this, NewsDetails.class);
        // Each getString throws JSONException if the record lacks the key; ListScreen's click
        // handler catches it, and the detail screen does not open.
        intent.putExtra("title", record.getString("title"));
        intent.putExtra("description", record.getString("description"));
        intent.putExtra("img", record.getString("image"));
        startActivity(intent);
    }
}
