/*
 * Starts each screen that shows one kind of record from the school's server (notices, news,
 * syllabus, about and facts) and checks the listed texts against data(). It also checks that taps
 * open details or download files. Both an empty answer and a stopped server are covered: notices
 * report these by toast, while the list screens hide the list and show a no-data view. The local
 * startList overload is for screens that need no extras.
 */
package com.evtano.Radius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtano.Radius.Api_Helper.NetworkUtlities;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Screens that list or show what the school's server answers. */
public class ListScreensTest extends AppTestBase {
    @Override
    String data() {
        // The news row without a description and the two about rows check how gaps and several
        // rows are shown.
        return String.join("\n",
                "notice | sequence=1 | date=2026-01-12 | message=School reopens on Monday.",
                "news | title=Fair winners | image=files/fair.png | description=Class Two won.",
                "news | title=Library opens | image=files/library.png",
                "syllabus | class=One | title=English | file=files/english.pdf",
                "syllabus | class=Two | title=Science | file=files/science.pdf",
                "about | about=Founded in 1990.",
                "about | about=Kathmandu.",
                "fact | title=Students | description=450",
                "fact | title=Teachers | description=32");
    }

    Activity startList(Class<? extends Activity> screen) throws Exception {
        // Passes a plain Intent with no extras.
        return startList(screen, new Intent(context, screen));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void noticesListed() throws Exception {
        storeSchool("other", "Other School");
        ListView lv = start(Notification.class).findViewById(R.id.notificationlistView);
        // Rows appear only after the answer arrives, so the test waits for them.
        waitFor(() -> lv.getChildCount() > 0);
        // A notice shows its date, then its message; sequence is not shown.
        assertEquals(Arrays.asList("2026-01-12", "School reopens on Monday."), texts(lv));
    }

    @Test
    public void noticesNoneToastNoDataAndAFailureSaysSo() throws Exception {
        storeSchool("demo", "Demo School");
        // toasts[i] is the message expected on pass i: "No data" for demo's empty answer, then the
        // network message once the server is stopped.
        String[] toasts = {"No data", NetworkUtlities.noNetworkConnectionMessage};
        for (int i = 0; i < 2; i++) {  // first with no notices, then with the server stopped
            // Resetting keeps the second pass from passing on the first pass's toast.
            ShadowToast.reset();
            start(Notification.class);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            server.stop();
        }
    }

    @Test
    public void newsListedAndTapShowsDetails() throws Exception {
        serveImage("fair.png");
        storeSchool("other", "Other School");
        Activity news = startList(MainActivity.class);
        ListView lv = news.findViewById(R.id.lvassign);
        // Both news rows are listed by title, whether or not they have a description.
        assertEquals(Arrays.asList("Fair winners", "Library opens"), texts(lv));
        shadowOf(lv).performItemClick(0);
        Intent intent = next(news);
        assertEquals(NewsDetails.class.getName(), intent.getComponent().getClassName());
        NewsDetails details = start(NewsDetails.class, intent);
        ImageView image = details.findViewById(R.id.newdetalsimageView);
        waitFor(() -> image.getDrawable() != null);
        assertEquals("Fair winners", text(details, R.id.newsdetailstitle));
        assertEquals("Class Two won.", text(details, R.id.newsdetailsdescription));
        assertNotNull(image.getDrawable());
        // A news item without a description comes as the text "null" and shows empty.
        shadowOf(lv).performItemClick(1);
        details = start(NewsDetails.class, next(news));
        assertEquals("Library opens", text(details, R.id.newsdetailstitle));
        assertEquals("", text(details, R.id.newsdetailsdescription));
    }

    @Test
    public void syllabusListedAndTapDownloads() throws Exception {
        storeSchool("other", "Other School");
        Activity syllabus = startList(Syllabus.class);
        ListView lv = syllabus.findViewById(R.id.lvassign);
        // Each row shows the title, then the class in parentheses.
        assertEquals(Arrays.asList("English (One)", "Science (Two)"), texts(lv));
        // Row 1 is class Two's Science, so science.pdf is the file downloaded.
        shadowOf(lv).performItemClick(1);
        assertEquals(fileUrl("science.pdf"), downloaded(syllabus));
    }

    @Test
    public void aboutTextShows() throws Exception {
        storeSchool("other", "Other School");
        ListView lv = startList(About.class).findViewById(R.id.lvassign);
        // All about rows are joined with a newline into a single list item.
        assertEquals(Arrays.asList("Founded in 1990.\nKathmandu."), texts(lv));
    }

    @Test
    public void factsListed() throws Exception {
        storeSchool("other", "Other School");
        ListView lv = startList(Facts.class).findViewById(R.id.lvassign);
        // Each fact shows its title, a newline, then its description.
        assertEquals(Arrays.asList("Students\n450", "Teachers\n32"), texts(lv));
    }

    /** The rule of every ListScreen (assignments, news, syllabus, about, facts, time table, exams). */
    @Test
    public void listNoneOrFailedShowsNoData() throws Exception {
        storeSchool("demo", "Demo School");
        for (int i = 0; i < 2; i++) {  // first with no records, then with the server stopped
            Activity syllabus = startList(Syllabus.class);
            // Syllabus stands in for all list screens: on both passes the list is GONE and the
            // no-data view VISIBLE.
            assertEquals(View.GONE, syllabus.findViewById(R.id.lvassign).getVisibility());
            assertEquals(View.VISIBLE, syllabus.findViewById(R.id.nodata).getVisibility());
            server.stop();
        }
    }
}
