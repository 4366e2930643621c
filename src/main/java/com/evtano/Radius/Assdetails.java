package com.evtano.Radius;

import android.os.Bundle;

import com.evtano.Radius.Api_Helper.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the assignments of the class that Assignment passes as "detail"; a tap downloads the
 * assignment's file.
 */
public class Assdetails extends ListScreen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(R.layout.assdetails, "Assignment");
        fetch("assignment/" + getIntent().getStringExtra("detail"), null);
    }

    @Override
    String row(JSONObject record) throws JSONException {
        return record.getString("title");
    }

    @Override
    void onRecordClick(JSONObject record) throws JSONException {
        HttpRequest.download(this, record.getString("file"));
    }
}
