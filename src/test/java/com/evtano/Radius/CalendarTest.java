/*
 * Checks StudentCalender against server events two months apart. This month's activity and holiday
 * get different dot colors, and tapping a day without events keeps the list hidden. Tapping today
 * hides the calendar and lists today's events, the date bar restarts the screen, and a server with
 * no data gives the no-network toast. tapDay computes a day cell's center from the view's sizes
 * and sends a tap there.
 */
package com.evtano.Radius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtano.Radius.Api_Helper.NetworkUtlities;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** StudentCalender shows the month's events on its CompactCalendarView. */
public class CalendarTest extends AppTestBase {
    final Calendar today = Calendar.getInstance();
    final Calendar otherMonth = Calendar.getInstance();

    @Override
    String data() {
        // Two months back is always another month, so the current month holds only today's two
        // events.
        otherMonth.add(Calendar.MONTH, -2);
        return String.format("event | date=%1$tF | type=activity | title=Sports Day | message=On the ground\n"
                + "event | date=%1$tF | type=holiday | title=Festival | message=School closed\n"
                + "event | date=%2$tF | type=activity | title=Picnic | message=At the river\n"
                + "event | date=%2$tF | type=exam | title=Test | message=Maths", today, otherMonth);
    }

    @Test
    public void dayWithEventsListsThemAndDateBarRestarts() throws Exception {
        storeSchool("other", "Other School");
        StudentCalender screen = start(StudentCalender.class);
        CompactCalendarView calendar = screen.findViewById(R.id.compactcalendar_view);
        waitFor(() -> !calendar.getEventsForMonth(new Date()).isEmpty());
        HashSet<Integer> colors = new HashSet<>();
        for (Event event : calendar.getEventsForMonth(new Date())) {
            colors.add(event.getColor());
        }
        assertEquals(new HashSet<>(Arrays.asList(Color.GREEN, Color.RED)), colors);
        // Only one of the two events two months back is expected on the calendar.
        assertEquals(1, calendar.getEventsForMonth(otherMonth.getTime()).size());

        ListView list = screen.findViewById(R.id.listView);
        int day = today.get(Calendar.DAY_OF_MONTH);
        // Picks a neighboring day in the same month that has no events: day 1 would give day 0, so
        // it uses day 2.
        tapDay(calendar, day == 1 ? 2 : day - 1);
        assertEquals(View.GONE, list.getVisibility());
        tapDay(calendar, day);
        assertEquals(View.GONE, calendar.getVisibility());
        assertEquals(Arrays.asList("Sports Day | On the ground", "Festival | School closed"), rows(list));

        TextView dateBar = screen.findViewById(R.id.listDateT);
        // The bar shows the tapped day in dd-MMM-yyyy form in the default locale.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(today.getTime()), dateBar.getText().toString());
        dateBar.performClick();
        Intent restart = next(screen);
        assertEquals(StudentCalender.class.getName(), restart.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedRequestShowsAMessage() throws Exception {
        storeSchool("other", "Other School");
        // An empty data file leaves no school on the server, so the request fails.
        writeData("");
        start(StudentCalender.class);
        tasksDone();
        assertEquals(NetworkUtlities.noNetworkConnectionMessage, ShadowToast.getTextOfLatestToast());
    }

    /** Taps the cell of the day in the shown month, as the view computes cells (weeks from Monday). */
    static void tapDay(CompactCalendarView calendar, int day) {
        // Draws once so the view has computed the cell sizes that getHeightPerDay and the tap
        // position depend on.
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)));
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Leading blank cells before day 1 count from Monday: a month that starts on Wednesday
        // gives (4 - 2 + 7) % 7 = 2, so day 10 is cell 11.
        int cell = day - 1 + (first.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7;
        float x = (cell % 7 + 0.5f) * (calendar.getWidth() / 7);
        // The extra row is the weekday header row, and the half lands in the cell's middle; cell
        // 11 gives column 4 and row 1, so x is 4.5 column widths and y is 2.5 day heights.
        float y = (cell / 7 + 1.5f) * calendar.getHeightPerDay();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, count as a tap.
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
