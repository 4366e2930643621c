/*
 * Fills the shared list screen with syllabus records: onCreate sets the layout and title and asks
 * for the "syllabus" list, row builds each record's line, and onRecordClick passes the record's
 * file to HttpRequest.download.
 */
package com.evtano.Radius;

import android.os.Bundle;

import com.evtano.Radius.Api_Helper.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the school's syllabus entries with their class; a tap downloads the entry's file.
 */
public class Syllabus extends ListScreen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(R.layout.assdetails, "Syllabus");
        fetch("syllabus", null);
    }

    @Override
    String row(JSONObject record) throws JSONException {
        // A record with title Maths and class Two shows as "Maths (Two)"; a missing key makes
        // getString throw JSONException.
        return record.getString("title") + " (" + record.getString("class") + ")";
    }

    @Override
    void onRecordClick(JSONObject record) throws JSONException {
        HttpRequest.download(this, record.getString("file"));
    }
}
