/*
 * Lists the exam routine from the active school's "exam_routine" endpoint, each row showing date,
 * subject and timing.
 */
package com.evtano.Radius;

import android.net.Uri;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the exams of the class passed as "detail", or of every class when none is passed.
 */
public class ExamRoutine extends ListScreen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(R.layout.assdetails, "Exam Routine");
        String detail = getIntent().getStringExtra("detail");
        // A missing "detail" posts class= with an empty value rather than no query, so the request
        // is always a POST.
        fetch("exam_routine", new Uri.Builder()
                .appendQueryParameter("class", detail == null ? "" : detail).build().getEncodedQuery());
    }

    @Override
    JSONArray records(JSONObject answer) throws JSONException {
        return answer.getJSONObject("data").getJSONArray("records");
    }

    @Override
    String row(JSONObject record) throws JSONException {
        return record.getString("date") + "   " + record.getString("subject") + "   " + record.getString("timing");
    }
}
