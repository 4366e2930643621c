/*
 * Checks the Calender screen against server events for 2016. The spinner must list all twelve 2016
 * months, start on the current month and show only that month's rows, and switch rows when another
 * month is picked. On a later start, with the server data gone, it must still show the months and
 * rows stored by the first start.
 */
package com.evtano.Radius;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/** Calender downloads api/calendernew (2016) and lists the spinner's month. */
public class CalendarMonthTest extends AppTestBase {
    static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep",
            "Oct", "Nov", "Dec"};
    /**
     * Zero-based, so the data writes month + 1: in March this is 2, and the holiday is written
     * with month 03.
     */
    final int month = Calendar.getInstance().get(Calendar.MONTH);

    @Override
    String data() {
        StringBuilder events = new StringBuilder();
        for (int m = 1; m <= 12; m++) {
            events.append(String.format("event | date=2016-%02d-10 | type=activity | title=T | message=Event %d\n", m, m));
        }
        // Only the current month gets a second event, so it is the one month with two rows; the
        // 2017 event stays out of the twelve expected spinner entries.
        events.append(String.format("event | date=2016-%02d-20 | type=holiday | title=T | message=Holiday\n", month + 1));
        return events + "event | date=2017-01-05 | type=activity | title=T | message=Next year";
    }

    @Test
    public void downloadsAndListsPickedMonth() throws Exception {
        storeSchool("other", "Other School");
        Calender screen = start(Calender.class);
        Spinner spinner = screen.findViewById(R.id.calendarspinner);
        ListView list = screen.findViewById(R.id.calendarlistView);
        waitFor(() -> list.getAdapter() != null);
        List<String> months = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            months.add(spinner.getItemAtPosition(i).toString());
        }
        List<String> expected = new ArrayList<>();
        for (String m : MONTHS) {
            expected.add("2016-" + m);
        }
        assertEquals(expected, months);
        assertEquals(Arrays.asList("10 " + MONTHS[month] + ", 2016 | Event " + (month + 1),
                "20 " + MONTHS[month] + ", 2016 | Holiday"), rows(list));

        // Six months away is always a different month without the holiday: from August (7) it
        // gives February (1), so one row is expected.
        int other = (month + 6) % 12;
        spinner.setSelection(other);
        // Runs the spinner's pending selection callback before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("10 " + MONTHS[other] + ", 2016 | Event " + (other + 1)), rows(list));
    }

    @Test
    public void selectsTheCurrentMonthWhenSomeMonthsHaveNoEvents() throws Exception {
        int other = (month + 6) % 12;
        // Replaces the file so only two months have events, one of them the current month, which
        // the spinner must still select.
        writeData(DATA + String.format("\nevent | date=2016-%02d-10 | type=activity | title=T | message=Other"
                + "\nevent | date=2016-%02d-10 | type=activity | title=T | message=Now", other + 1, month + 1));
        storeSchool("other", "Other School");
        Calender screen = start(Calender.class);
        ListView list = screen.findViewById(R.id.calendarlistView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("2016-" + MONTHS[month], ((Spinner) screen.findViewById(R.id.calendarspinner)).getSelectedItem());
        assertEquals(Arrays.asList("10 " + MONTHS[month] + ", 2016 | Now"), rows(list));
    }

    @Test
    public void secondStartListsStoredMonths() throws Exception {
        storeSchool("other", "Other School");
        ListView firstList = start(Calender.class).findViewById(R.id.calendarlistView);
        waitFor(() -> firstList.getAdapter() != null);
        // Removes all events from the server, so the second screen can only list what the first
        // start stored.
        writeData(DATA);
        Calender screen = start(Calender.class);
        ListView list = screen.findViewById(R.id.calendarlistView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(12, ((Spinner) screen.findViewById(R.id.calendarspinner)).getCount());
        assertEquals(2, rows(list).size());
    }
}
