/*
 * Lists the active school's facts from the "facts" endpoint, taking the records from the answer's
 * "data" array through the shared list flow.
 */
package com.evtano.Radius;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the school's facts, each title above its description.
 */
public class Facts extends ListScreen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(R.layout.assdetails, "Facts");
        // A null query makes the request a plain GET.
        fetch("facts", null);
    }

    @Override
    String row(JSONObject record) throws JSONException {
        return record.getString("title") + "\n" + record.getString("description");
    }
}
