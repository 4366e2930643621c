package com.evtano.Radius;

import android.os.AsyncTask;

/**
 * The diary's class-list task. StudentDairyActivity constructs it but never executes it: the class
 * list comes from the "classList" preference that Dashboard1 stores.
 */
public class DyanamicClassAsync extends AsyncTask<String, String, String> {
    @Override
    protected String doInBackground(String... strings) {
        return null;
    }
}
