/*
 * Lists one class's timetable. Class names from the stored "classList" preference fill a spinner
 * behind a "select" entry. Each real choice posts that class to the "timetable" endpoint and
 * replaces the list with day, timing and subject rows.
 */
package com.evtano.Radius;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Time table: picking a class in the spinner lists that class's periods.
 */
public class StudentTimetableActivity extends ListScreen {
    Spinner classSpinner;
    ArrayList classlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(R.layout.timetable, "Time Table");
        // The class list is stored as a list's string form, e.g. "[One, Two]"; index 0 is a
        // placeholder, as on the diary screen.
        String classes = getSharedPreferences("radius", MODE_PRIVATE).getString("classList", "");
        classlist = new ArrayList(Arrays.asList(classes.replace("[", "").replace("]", "").split(",")));
        // Inserted at index 0 so that the spinner's first, automatically selected entry triggers
        // no fetch; the real classes move to positions 1 and up.
        classlist.add(0, "select");
        classSpinner = findViewById(R.id.classSpinner);
        classSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, classlist));
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so choosing it again fetches nothing and leaves
                // the last list shown.
                if (position > 0) {
                    // Trims the space the split leaves, e.g. " Two" from "[One, Two]" is sent as
                    // class=Two.
                    fetch("timetable", new Uri.Builder().appendQueryParameter("class",
                            classlist.get(position).toString().trim()).build().getEncodedQuery());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    JSONArray records(JSONObject answer) throws JSONException {
        // Here the records sit one level deeper, under data.records, rather than directly in data.
        return answer.getJSONObject("data").getJSONArray("records");
    }

    @Override
    String row(JSONObject record) throws JSONException {
        return record.getString("day") + "   " + record.getString("timing") + "   " + record.getString("subject");
    }
}
