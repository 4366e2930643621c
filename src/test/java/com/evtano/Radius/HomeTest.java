/*
 * Covers the home screens. Dashboard1 loads the active school's modules into a grid, saves classes
 * and drawer labels to the "radius" preferences, and has a menu to switch school, add a school or
 * log out. Notification's menu ids follow the school rows, and the older Dashboard has a fixed
 * grid of fourteen cells. Logout is confirmed through the dialog's positive button, and must then
 * empty LoginDatabase and open UserRegistration. storeSchool sets the school a test works with,
 * and addSchool inserts further schools that point at the test server by code.
 */
package com.evtano.Radius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {
    /**
     * This is the preferences file the screens write; tests both seed it and read it.
     */
    SharedPreferences prefs = context.getSharedPreferences("radius", 0);

    @Override
    String data() {
        // The "other" school answers this single module, which gives the one grid cell seen after
        // switching to it; "demo" yields two cells.
        return "module | id=3 | module_name=News | module_icon=files/icon.png | status=active";
    }

    void addSchool(String name, String code) {
        // The row gets an empty logo and a server URL built from the code.
        new SchoolInfoDatabase(context).insertData(name, "", server.baseUrl(code));
    }

    static String menuTitle(Activity screen, int id) {
        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        // Builds the menu the screen would create and returns the title of the item with that id,
        // or null when no such item exists.
        return menu.findItem(id) == null ? null : menu.findItem(id).getTitle().toString();
    }

    static String opened(Activity screen) throws InterruptedException {
        return next(screen).getComponent().getClassName();
    }

    GridView loadedGrid(Activity home, int cells) throws InterruptedException {
        GridView grid = home.findViewById(R.id.dashgridView);
        // Waits for both the grid count and the saved classList, so the preference checks that
        // follow do not run before loading ends.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == cells
                && prefs.contains("classList"));
        assertEquals(cells, grid.getAdapter().getCount());
        return grid;
    }

    static void confirmLogout() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void homeShowsTheActiveSchoolsModulesAndStoresClasses() throws Exception {
        addSchool("Other School", "other");
        storeSchool("demo", "Demo School");
        // Both keys are cleared so that the assertions below prove this start wrote them.
        prefs.edit().remove("classList").remove("key").commit();
        Dashboard1 home = start(Dashboard1.class);
        GridView grid = loadedGrid(home, 2);
        // position is the active school's row index as a string: "1" here, since Demo School was
        // stored after Other School.
        assertEquals("1", prefs.getString("position", null));
        assertEquals("[One, Two]", prefs.getString("classList", null));
        assertEquals(new HashSet<>(Arrays.asList("Notice", "Facts")), prefs.getStringSet("key", null));
        ListView drawer = home.findViewById(R.id.navList);
        // The drawer holds "Home" followed by the two labels saved under "key".
        assertEquals(3, drawer.getAdapter().getCount());
        assertEquals("Home", drawer.getAdapter().getItem(0));
        grid.performItemClick(null, 0, 0);
        // Cell 0 of the demo grid opens Notification.
        assertEquals(Notification.class.getName(), opened(home));
        home.onBackPressed();
        // The first back press only toasts; a second one finishes the screen.
        assertFalse(home.isFinishing());
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void menuSwitchesSchoolAddsASchoolAndLogsOut() throws Exception {
        storeSchool("demo", "Demo School");
        addSchool("Other School", "other");
        new LoginDatabase(context).insertData("9800000001", "demopass1");
        Dashboard1 home = start(Dashboard1.class);
        loadedGrid(home, 2);
        // A non-active school's menu id is its row index plus 2, so Other School in row 1 is id 3,
        // and choosing it restarts Dashboard1.
        home.onOptionsItemSelected(new RoboMenuItem(3));
        Intent again = next(home);
        assertEquals(Dashboard1.class.getName(), again.getComponent().getClassName());
        Dashboard1 switched = start(Dashboard1.class, again);
        loadedGrid(switched, 1);
        // After switching, the active school's title moves to id 1.
        assertEquals("Other School(Active)", menuTitle(switched, 1));
        home.onOptionsItemSelected(new RoboMenuItem(0));
        assertEquals(Schoolcode.class.getName(), opened(home));
        // With two schools, Logout is id 2 + 2 = 4.
        home.onOptionsItemSelected(new RoboMenuItem(4));
        confirmLogout();
        Intent out = next(home);
        assertEquals(UserRegistration.class.getName(), out.getComponent().getClassName());
        // Logout passes the active school's name and URL to UserRegistration.
        assertEquals("Demo School " + server.baseUrl("demo"), out.getStringExtra("name") + " " + out.getStringExtra("url"));
        assertEquals(0, new LoginDatabase(context).getalldata().getCount());
        assertTrue(home.isFinishing());
    }

    @Test
    public void logoutWorksWhenTheConnectionComesBackAfterOpening() throws Exception {
        storeSchool("demo", "Demo School");
        new LoginDatabase(context).insertData("9800000001", "demopass1");
        noMobileRadio(false);
        Dashboard1 home = start(Dashboard1.class);
        // The screen opened with noMobileRadio(false) toasts the connection message, yet logout
        // must still work after noMobileRadio(true).
        assertEquals("Please Check Your Internet Connection.", ShadowToast.getTextOfLatestToast());
        noMobileRadio(true);
        // With one school, Logout is id 1 + 2 = 3.
        home.onOptionsItemSelected(new RoboMenuItem(3));
        confirmLogout();
        assertEquals(UserRegistration.class.getName(), opened(home));
        assertEquals(0, new LoginDatabase(context).getalldata().getCount());
    }

    @Test
    public void menuIdsFollowTheSchoolIndexOnNotification() throws Exception {
        addSchool("Alpha School", "other");
        storeSchool("demo", "Demo School");
        addSchool("Gamma School", "other");
        // Position 1 marks Demo School, the second row added, as active.
        prefs.edit().putString("position", "1").commit();
        new LoginDatabase(context).insertData("9800000001", "demopass1");
        Notification screen = start(Notification.class);
        List<String> titles = new ArrayList<>();
        for (int id = 0; id <= 6; id++) {
            titles.add(menuTitle(screen, id));
        }
        // Alpha (row 0) is id 2 and Gamma (row 2) is id 4. The active Demo School is titled at id
        // 1, which leaves its own slot, 1 + 2 = 3, empty. Logout is rows plus 2, here 5, and id 6
        // does not exist.
        assertEquals(Arrays.asList("Add new School", "Demo School(Active)", "Alpha School", null,
                "Gamma School", "Logout", null), titles);
        // Id 4 is Gamma School, so choosing it restarts Dashboard1 and makes the last row active.
        screen.onOptionsItemSelected(new RoboMenuItem(4));
        assertEquals(Dashboard1.class.getName(), opened(screen));
        Cursor rows = new SchoolInfoDatabase(context).getalldata();
        rows.moveToLast();
        assertEquals("Gamma School active", rows.getString(1) + " " + rows.getString(4));
        screen.onOptionsItemSelected(new RoboMenuItem(5));
        confirmLogout();
        assertEquals(UserRegistration.class.getName(), opened(screen));
        assertEquals(0, new LoginDatabase(context).getalldata().getCount());
    }

    @Test
    public void oldHomeShowsTheSchoolOpensCellsAndLogsOut() throws Exception {
        String logo = "http://127.0.0.1:" + server.port() + "/files/logo.png";
        new SchoolInfoDatabase(context).insertData("Demo School", logo, server.baseUrl("demo"));
        new LoginDatabase(context).insertData("9800000001", "demopass1");
        Dashboard home = start(Dashboard.class);
        assertEquals("Demo School", ((TextView) home.findViewById(R.id.n)).getText().toString());
        String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) home.findViewById(R.id.l));
        // The loader reports its key as the URI followed by a size suffix, so only the prefix is
        // compared.
        assertTrue(loading, loading.startsWith(logo));
        Class<?>[] cells = {Assignment.class, MainActivity.class, Notification.class, Calendar1.class,
                Syllabus.class, About.class, GalleryViewActivity.class, BookInfoSelect.class, Facts.class,
                Faq.class, ExamRoutine.class, ContactForm.class, StudentDairyActivity.class,
                StudentTimetableActivity.class};
        GridView grid = home.findViewById(R.id.dashgridView);
        assertEquals(14, grid.getAdapter().getCount());
        // Cell i must open cells[i], for all fourteen cells in order.
        for (int i = 0; i < cells.length; i++) {
            grid.performItemClick(null, i, i);
            assertEquals("cell " + i, cells[i].getName(), opened(home));
        }
        home.findViewById(R.id.logout).performClick();
        confirmLogout();
        assertEquals(UserRegistration.class.getName(), opened(home));
        assertEquals(0, new LoginDatabase(context).getalldata().getCount());
        assertTrue(home.isFinishing());
    }

    @Test
    public void oldHomeOpensCellsOnAWifiOnlyDevice() throws Exception {
        new SchoolInfoDatabase(context).insertData("Demo School", "", server.baseUrl("demo"));
        // With noMobileRadio(true), a grid tap must still open the cell's screen.
        noMobileRadio(true);
        Dashboard home = start(Dashboard.class);
        ((GridView) home.findViewById(R.id.dashgridView)).performItemClick(null, 0, 0);
        assertEquals(Assignment.class.getName(), opened(home));
    }
}
