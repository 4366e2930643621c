/*
 * Checks that Calendar1 and Calendar2 download the other school's events and update date, list the
 * current month's events, and list a picked month's events from stored data. The helpers read the
 * stored update date from CalendarDatabase and the server's from calenderdateupdated, build
 * expected rows in the list's format, and pick a date by tapping its day in the CalendarView
 * through accessibility nodes. Tests also cover a server with no data, a changed update date and a
 * device with only Wi-Fi.
 */
package com.evtano.Radius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Calendar1 and Calendar2 keep the events in CalendarDatabase, by month key. */
public class CalendarPickerTest extends AppTestBase {
    final Calendar today = Calendar.getInstance();
    final Calendar first = Calendar.getInstance();
    /**
     * data() moves first to day 1 of this month and other to day 10 six months away in the same
     * year, so other never shares a month with the first two events.
     */
    final Calendar other = Calendar.getInstance();

    @Override
    String data() {
        first.set(Calendar.DAY_OF_MONTH, 1);
        other.set(today.get(Calendar.YEAR), (today.get(Calendar.MONTH) + 6) % 12, 10);
        return String.format("event | date=%tF | type=activity | title=A | message=Month starts\n"
                + "event | date=%tF | type=holiday | title=B | message=Sports day\n"
                + "event | date=%tF | type=activity | title=C | message=Picnic", first, today, other);
    }

    @Test
    public void calendar1DownloadsShowsCurrentMonthAndPickedMonth() throws Exception {
        storeSchool("other", "Other School");
        Calendar1 screen = start(Calendar1.class);
        ListView list = screen.findViewById(R.id.calendar2listView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList(row(first, "Month starts"), row(today, "Sports day")), rows(list));
        assertEquals(serverUpdate(), storedUpdate());

        pick(screen.findViewById(R.id.calendar2), other);
        assertEquals(Arrays.asList(row(other, "Picnic")), rows(list));
        assertEquals(new SimpleDateFormat("d-MMMM-yyyy", Locale.ENGLISH).format(other.getTime()),
                ((TextView) screen.findViewById(R.id.date_txt)).getText().toString());
    }

    @Test
    public void calendar1ReadsStoredEventsAndToastsEmptyMonth() throws Exception {
        storeSchool("other", "Other School");
        ListView firstList = start(Calendar1.class).findViewById(R.id.calendar2listView);
        waitFor(() -> firstList.getAdapter() != null);
        writeData(DATA);
        Calendar1 screen = start(Calendar1.class);
        ListView list = screen.findViewById(R.id.calendar2listView);
        assertEquals(Arrays.asList(row(first, "Month starts"), row(today, "Sports day")), rows(list));

        // A year earlier no stored event falls in that month, so picking it must toast and leave
        // the two current rows in place.
        other.add(Calendar.YEAR, -1);
        pick(screen.findViewById(R.id.calendar2), other);
        assertEquals("no events", ShadowToast.getTextOfLatestToast().trim().toLowerCase());
        assertEquals(2, rows(list).size());
    }

    @Test
    public void calendar2ReloadsWhenServerUpdateDateChanges() throws Exception {
        storeSchool("other", "Other School");
        ListView firstList = start(Calendar2.class).findViewById(R.id.calendar2listView);
        waitFor(() -> firstList.getAdapter() != null);
        assertEquals(Arrays.asList(row(first, "Month starts"), row(today, "Sports day")), rows(firstList));
        String before = storedUpdate();
        assertEquals(serverUpdate(), before);

        // Appends two 2016 events, which changes the date the server reports as its last update,
        // so Calendar2 must reload.
        writeData(DATA + "\n" + data() + "\nevent | date=2016-06-10 | type=activity | title=D | message=Tree day"
                + "\nevent | date=2016-04-10 | type=activity | title=E | message=Earth day");
        // Clears earlier toasts so the checks below see only this screen's messages.
        ShadowToast.reset();
        Calendar2 screen = start(Calendar2.class);
        ListView list = screen.findViewById(R.id.calendar2listView);
        // Right after start the list still shows the two stored rows, before the reload finishes.
        assertEquals(2, rows(list).size());
        waitFor(() -> ShadowToast.showedToast("Loading done"));
        assertTrue(ShadowToast.showedToast("Taking Update"));
        assertEquals(Arrays.asList(row(first, "Month starts"), row(today, "Sports day")), rows(list));
        assertNotEquals(before, storedUpdate());
        assertEquals(serverUpdate(), storedUpdate());

        Calendar june = Calendar.getInstance();
        june.set(2016, Calendar.JUNE, 10);
        pick(screen.findViewById(R.id.calendar2), june);
        assertEquals(Arrays.asList(row(june, "Tree day")), rows(list));
        Calendar april = Calendar.getInstance();
        april.set(2016, Calendar.APRIL, 10);
        pick(screen.findViewById(R.id.calendar2), april);
        assertEquals(Arrays.asList(row(april, "Earth day")), rows(list));
    }

    @Test
    public void calendar2KeepsItsEventsWhenTheUpdateCheckFails() throws Exception {
        storeSchool("other", "Other School");
        ListView firstList = start(Calendar2.class).findViewById(R.id.calendar2listView);
        waitFor(() -> firstList.getAdapter() != null);
        String before = storedUpdate();
        // An empty data file leaves the server with no school, so the update check fails and the
        // stored date must stay.
        writeData("");
        ListView list = start(Calendar2.class).findViewById(R.id.calendar2listView);
        tasksDone();
        assertEquals(before, storedUpdate());
        // All three events from data() stay in the database.
        assertEquals(3, new CalendarDatabase(context).getalldata().getCount());
        assertEquals(2, rows(list).size());
    }

    @Test
    public void calendarsCheckForUpdatesOnAWifiOnlyDevice() throws Exception {
        storeSchool("other", "Other School");
        // Mobile network info is null and only Wi-Fi is connected; both screens must still reach
        // the server.
        noMobileRadio(true);
        ListView list = start(Calendar1.class).findViewById(R.id.calendar2listView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(serverUpdate(), storedUpdate());
        // Deleting the stored date makes Calendar2's check store it afresh, which shows that the
        // check ran.
        new CalendarDatabase(context).deleteupdatedatedata();
        start(Calendar2.class);
        tasksDone();
        assertEquals(serverUpdate(), storedUpdate());
    }

    static String row(Calendar date, String message) {
        // Builds one row as rows() joins it: the date as dd MMM, yyyy in the default locale, then
        // " | " and the message.
        return new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault()).format(date.getTime()) + " | " + message;
    }

    String storedUpdate() {
        try (Cursor cursor = new CalendarDatabase(context).getupdatedate()) {
            // The second column of the first row holds the date; an empty table gives null.
            return cursor.moveToFirst() ? cursor.getString(1) : null;
        }
    }

    String serverUpdate() throws Exception {
        // Returns the data.updated_on string from the server's calenderdateupdated reply for the
        // other school.
        try (InputStream in = new URL(server.baseUrl("other") + "calenderdateupdated").openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new JSONObject(body).getJSONObject("data").getString("updated_on");
        }
    }

    /** Shows the date's month and taps its day, through the day's accessibility node. */
    static void pick(CalendarView calendar, Calendar date) {
        calendar.setDate(date.getTimeInMillis());
        // Lets the view show the new month before its day cells are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The day node's content description takes this form: a two-digit day, the full month name
        // and the year.
        String day = android.text.format.DateFormat.format("dd MMMM yyyy", date).toString();
        assertTrue("no day " + day, tap(calendar, date.get(Calendar.DAY_OF_MONTH), day));
        // Runs the work the click posted before the caller reads the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean tap(View view, int day, String description) {
        // Day cells are virtual views inside the framework's SimpleMonthView, whose accessibility
        // provider uses the day number as the virtual id.
        if (view.getClass().getSimpleName().equals("SimpleMonthView")) {
            AccessibilityNodeProvider days = view.getAccessibilityNodeProvider();
            AccessibilityNodeInfo node = days.createAccessibilityNodeInfo(day);
            // Matching the description as well as the id keeps a month view of another month,
            // which has the same day numbers, from taking the click.
            if (node != null && description.equals(String.valueOf(node.getContentDescription()))) {
                return days.performAction(day, AccessibilityNodeInfo.ACTION_CLICK, null);
            }
        }
        // Searches children depth first and stops at the first view that took the click.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), day, description)) {
                return true;
            }
        }
        return false;
    }
}
