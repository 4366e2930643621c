/*
 * Routing screen that reads both the school and login tables and picks the next screen by whether
 * each has any row. It then finishes, so back does not return here.
 */
package com.evtano.Radius;

import android.content.Intent;
import android.database.Cursor;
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
        SchoolInfoDatabase schools = new SchoolInfoDatabase(this);
        LoginDatabase logins = new LoginDatabase(this);
        Cursor school = schools.getalldata();
        Cursor login = logins.getalldata();
        // This is the default when both tables have rows. The school check comes first, so having
        // no school means Schoolcode even if a login row exists.
        Class next = Dashboard1.class;
        if (school.getCount() == 0) {
            next = Schoolcode.class;
        } else if (login.getCount() == 0) {
            next = UserRegistration.class;
        }
        school.close();
        login.close();
        schools.close();
        logins.close();
        startActivity(new Intent(this, next));
        finish();
    }
}
