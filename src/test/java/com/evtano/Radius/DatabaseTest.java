/*
 * Checks that SchoolInfoDatabase.updatedata marks exactly one school row active, leaving every
 * other row inactive. The rows are read back through getalldata in insertion order.
 */
package com.evtano.Radius;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;

public class DatabaseTest extends AppTestBase {
    /** Each row's name, logo, url and status. */
    static String rows(SchoolInfoDatabase db) {
        StringBuilder rows = new StringBuilder();
        Cursor c = db.getalldata();
        while (c.moveToNext()) {
            rows.append(c.getString(1)).append('|').append(c.getString(2)).append('|').append(c.getString(3))
                    .append('|').append(c.getString(4)).append(';');
        }
        c.close();
        return rows.toString();
    }

    @Test
    public void updatedataLeavesExactlyOneSchoolActive() {
        SchoolInfoDatabase db = new SchoolInfoDatabase(context);
        db.insertData("Alpha", "a.png", "http://a/");
        db.insertData("St/Marys School ", "b.png", "http://b/");
        db.insertData("Gamma", "c.png", "http://c/");
        // Every freshly inserted row starts inactive.
        assertEquals("Alpha|a.png|http://a/|inactive;St/Marys School |b.png|http://b/|inactive;"
                + "Gamma|c.png|http://c/|inactive;", rows(db));
        db.updatedata("Gamma");
        // The second call wins and undoes the "Gamma" activation. "St'Marys School" still
        // activates the stored "St/Marys School " row, so the name match is not character for
        // character.
        db.updatedata("St'Marys School");
        assertEquals("Alpha|a.png|http://a/|inactive;St/Marys School |b.png|http://b/|active;"
                + "Gamma|c.png|http://c/|inactive;", rows(db));
    }
}
