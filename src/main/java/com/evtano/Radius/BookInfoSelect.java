package com.evtano.Radius;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picks a class from the "classList" preference and opens its books, passing it as "detail".
 */
public class BookInfoSelect extends AppCompatActivity {
    Class next = BookInfo.class;
    String title = "Book info";
    Spinner assignspinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment);
        ((TextView) findViewById(R.id.title)).setText(title);
        // "[One, Two]" gives "One" and " Two"; the space is trimmed when the class is sent.
        String classes = getSharedPreferences("radius", MODE_PRIVATE).getString("classList", "");
        ArrayList classlist = new ArrayList(Arrays.asList(classes.replace("[", "").replace("]", "").split(",")));
        assignspinner = findViewById(R.id.assignspinner);
        assignspinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, classlist));
        findViewById(R.id.assbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(BookInfoSelect.this, next);
                i.putExtra("detail", assignspinner.getSelectedItem().toString().trim());
                startActivity(i);
            }
        });
    }
}
