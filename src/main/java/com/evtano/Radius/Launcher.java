package com.evtano.Radius;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Start screen: with no school stored it opens Schoolcode, with a school but no login
 * UserRegistration, and otherwise Dashboard1.
 */
public class Launcher extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class next = Dashboard1.class;
        if (new SchoolInfoDatabase(this).getalldata().getCount() == 0) {
            next = Schoolcode.class;
        } else if (new LoginDatabase(this).getalldata().getCount() == 0) {
            next = UserRegistration.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
