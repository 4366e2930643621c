/*
 * Shows the active school's about text through the shared list flow, as a list of one row.
 */
package com.evtano.Radius;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the school's about text.
 */
public class About extends ListScreen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(R.layout.assdetails, "About");
        fetch("about", null);
    }

    @Override
    JSONArray records(JSONObject answer) throws JSONException {
        // The answer's "data" is a single object, not an array, so it is wrapped as the only
        // record.
        return new JSONArray().put(answer.getJSONObject("data"));
    }

    @Override
    String row(JSONObject record) throws JSONException {
        return record.getString("about");
    }
}
