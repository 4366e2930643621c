package com.evtano.Radius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import org.junit.Test;

public class SmokeTest extends AppTestBase {
    @Test
    public void dashboardShowsModules() throws Exception {
        storeSchool("demo", "Demo School");
        new LoginDatabase(context).insertData("9800000001", "demopass1");
        Dashboard1 home = start(Dashboard1.class);
        GridView grid = home.findViewById(R.id.dashgridView);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals(2, grid.getAdapter().getCount());
        System.out.println(texts(home.getWindow().getDecorView()));
        waitFor(() -> context.getSharedPreferences("radius", 0).getString("classList", "").equals("[One, Two]"));
        assertTrue(context.getSharedPreferences("radius", 0).getString("classList", "").equals("[One, Two]"));
    }
}
