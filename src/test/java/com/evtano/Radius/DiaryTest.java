/*
 * Picks a class on the diary screen and a day on its calendar, then checks the entries listed for
 * that class and date. Each entry shows its text and teacher, plus a Download button when it has a
 * file, and that button downloads the file. pick sets the spinner, drains the looper, then calls
 * the calendar's date listener directly. With no class chosen, a toast asks for one; with no
 * entries, the list is hidden and a no-record view shows.
 */
package com.evtano.Radius;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CalendarView;
import android.widget.Spinner;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A class and a date list that day's diary entries. */
public class DiaryTest extends AppTestBase {
    @Override
    String data() {
        // Only ids 11 and 12 share class Two and 2026-03-05. Id 13 differs by class and id 14 by
        // day, so both filters are tested, and only id 11 carries a file.
        return String.join("\n",
                "diary | class=Two | date=2026-03-05 | id=11 | content=Read chapter 4"
                        + " | lecturer_name=Mr. Rai | file_path=files/ch4.pdf",
                "diary | class=Two | date=2026-03-05 | id=12 | content=Learn the poem"
                        + " | lecturer_name=Ms. Shah",
                "diary | class=One | date=2026-03-05 | id=13 | content=Draw | lecturer_name=Mr. Lama",
                "diary | class=Two | date=2026-03-06 | id=14 | content=Sing | lecturer_name=Ms. Shah");
    }

    /** Picks the class at the index (0 is "select") and the day of March 2026 on the calendar. */
    static void pick(StudentDairyActivity diary, int cls, int day) {
        ((Spinner) diary.findViewById(R.id.classSpinner)).setSelection(cls);
        // Draining lets the spinner's posted selection reach the screen before the date is picked.
        shadowOf(Looper.getMainLooper()).idle();
        CalendarView calendar = diary.findViewById(R.id.calendar2);
        // The date listener is read by reflection from CalendarView's internal delegate and called
        // with the date, as a tap on the calendar would.
        Object delegate = ReflectionHelpers.getField(calendar, "mDelegate");
        CalendarView.OnDateChangeListener listener =
                ReflectionHelpers.getField(delegate, "mOnDateChangeListener");
        // CalendarView months are zero based, so 2 is March.
        listener.onSelectedDayChange(calendar, 2026, 2, day);
    }

    @Test
    public void classAndDateListThatDaysEntriesWithTeacherAndFile() throws Exception {
        storeSchool("other", "Other School");
        StudentDairyActivity diary = start(StudentDairyActivity.class);
        pick(diary, 2, 5);
        RecyclerView rv = diary.findViewById(R.id.calendar2listView);
        waitFor(() -> rv.getAdapter() != null);
        // Laying the recycler out makes it create its child views, which texts and getChildAt
        // need.
        layOut(rv);
        // Entry 12 has no file, so no "Download" text follows its teacher.
        assertEquals(Arrays.asList("Read chapter 4", "Mr. Rai", "Download", "Learn the poem", "Ms. Shah"),
                texts(rv));
        // Child 0 is entry 11, the one with ch4.pdf.
        rv.getChildAt(0).findViewById(R.id.download).performClick();
        assertEquals(fileUrl("ch4.pdf"), downloaded(diary));
    }

    @Test
    public void noClassToastsSelectClassFirst() throws Exception {
        storeSchool("other", "Other School");
        StudentDairyActivity diary = start(StudentDairyActivity.class);
        pick(diary, 0, 5);
        assertEquals("Please select Class First", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noEntriesShowNoRecord() throws Exception {
        storeSchool("other", "Other School");
        StudentDairyActivity diary = start(StudentDairyActivity.class);
        // Nothing is listed: the only entry on day 6, id 14, belongs to class Two, which is index
        // 2 as the first test shows.
        pick(diary, 1, 6);
        View norecord = diary.findViewById(R.id.norecord);
        waitFor(() -> norecord.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, norecord.getVisibility());
        // The list is hidden as well, not just left empty.
        assertEquals(View.GONE, diary.findViewById(R.id.calendar2listView).getVisibility());
    }
}
