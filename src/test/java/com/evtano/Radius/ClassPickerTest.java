/*
 * Drives the class pickers for assignments, model questions, books and exam routine, and the time
 * table screen, to show that picking class "Two" lists only that class's records and that tapping
 * a listed file downloads it. pickTwo is the shared path: it starts a picker, selects spinner
 * index 1, drains the main looper, clicks the button and checks the Intent that gets started.
 * Tests that expect records store the school "other", and the test expecting none stores "demo".
 * Running the no-data test a second time with the server stopped also covers a failed request.
 */
package com.evtano.Radius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Arrays;

import org.junit.Test;

/** A class is picked and that class's records are listed. */
public class ClassPickerTest extends AppTestBase {
    @Override
    String data() {
        // Each line is a record kind followed by key=value fields split by " | ". Most kinds have
        // one row for class One and one for class Two, so a wrong filter would show the other
        // class's row.
        return String.join("\n",
                "assignment | class=One | title=Essay | file=files/essay.pdf",
                "assignment | class=Two | title=Map work | file=files/map.pdf",
                "modelqa | class=One | title=Paper One | file=files/p1.pdf",
                "modelqa | class=Two | title=Paper Two | file=files/p2.pdf",
                "book | class=Two | book_name=Science | book_author=M. Joshi | book_publisher=Ekta"
                        + " | book_image=files/science.png",
                "timetable | class=One | day=Monday | timing=9:00 | subject=Art",
                "timetable | class=Two | day=Sunday | timing=10:00 | subject=Maths",
                "exam | class=One | date=2026-03-01 | subject=English | timing=10:00",
                "exam | class=Two | date=2026-03-02 | subject=Nepali | timing=11:00");
    }

    /** Picks the class "Two" on the picker, taps its button and returns the Intent it starts. */
    Intent pickTwo(Class<? extends Activity> picker, Class<?> next) throws Exception {
        Activity screen = start(picker);
        ((Spinner) screen.findViewById(R.id.assignspinner)).setSelection(1);
        // The spinner's selection callback is posted to the main looper, so it is drained before
        // the click; without this the button would see the earlier selection.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.assbtn).performClick();
        Intent intent = next(screen);
        // The next screen must be the expected one and must get the picked class name in the
        // "detail" extra, here "Two" for spinner index 1.
        assertEquals(next.getName(), intent.getComponent().getClassName());
        assertEquals("Two", intent.getStringExtra("detail"));
        return intent;
    }

    @Test
    public void assignmentsOfPickedClassListedAndDownloaded() throws Exception {
        storeSchool("other", "Other School");
        Activity list = startList(Assdetails.class, pickTwo(Assignment.class, Assdetails.class));
        ListView lv = list.findViewById(R.id.lvassign);
        // Of the two assignment rows in data(), only class Two's "Map work" may be listed.
        assertEquals(Arrays.asList("Map work"), texts(lv));
        shadowOf(lv).performItemClick(0);
        // Tapping row 0 downloads that row's files/map.pdf under the server's file URL.
        assertEquals(fileUrl("map.pdf"), downloaded(list));
    }

    @Test
    public void modelQuestionsOfPickedClassListedAndDownloaded() throws Exception {
        storeSchool("other", "Other School");
        Activity list = startList(Faq.class, pickTwo(ModelQA.class, Faq.class));
        ListView lv = list.findViewById(R.id.lvassign);
        assertEquals(Arrays.asList("Paper Two"), texts(lv));
        shadowOf(lv).performItemClick(0);
        // Row 0 is class Two's paper, so its file p2.pdf is the download.
        assertEquals(fileUrl("p2.pdf"), downloaded(list));
    }

    @Test
    public void booksOfPickedClassShowWithImageAuthorPublisher() throws Exception {
        serveImage("science.png");
        storeSchool("other", "Other School");
        BookInfo books = start(BookInfo.class, pickTwo(BookInfoSelect.class, BookInfo.class));
        // The image view is null-checked before its drawable because the book view may be built
        // only after the answer arrives. The drawable appears once science.png, served above, has
        // loaded.
        waitFor(() -> books.findViewById(R.id.image) != null
                && ((ImageView) books.findViewById(R.id.image)).getDrawable() != null);
        // Name, author and publisher appear under R.id.linear in that order.
        assertEquals(Arrays.asList("Science", "M. Joshi", "Ekta"), texts(books.findViewById(R.id.linear)));
        assertNotNull(((ImageView) books.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void modelQuestionsAndBooksNoneOrFailedShowNoData() throws Exception {
        storeSchool("demo", "Demo School");
        for (int i = 0; i < 2; i++) {  // first with no records, then with the server stopped
            for (Class<? extends Activity> screen : Arrays.asList(Faq.class, BookInfo.class)) {
                // Faq and BookInfo are started directly with class One in "detail", skipping their
                // pickers.
                Intent intent = new Intent(context, screen).putExtra("detail", "One");
                View nodata = startList(screen, intent).findViewById(R.id.nodata);
                assertEquals(screen.getSimpleName(), View.VISIBLE, nodata.getVisibility());
            }
            // After the first pass, stopping the server makes the second pass take the
            // failed-request path, and the same no-data view must show.
            server.stop();
        }
    }

    @Test
    public void timetableOfPickedClassListed() throws Exception {
        storeSchool("other", "Other School");
        // The time table has no button, so the list loads from the spinner selection alone. Index
        // 2 selects class Two here, one further than pickTwo's index 1.
        StudentTimetableActivity screen = start(StudentTimetableActivity.class);
        ((Spinner) screen.findViewById(R.id.classSpinner)).setSelection(2);
        ListView lv = screen.findViewById(R.id.lvassign);
        // The list fills only after the answer returns, so the test waits for child views.
        waitFor(() -> lv.getChildCount() > 0);
        // A row joins day, timing and subject with three spaces.
        assertEquals(Arrays.asList("Sunday   10:00   Maths"), texts(lv));
    }

    @Test
    public void examRoutineOfPickedClassOrWithoutClassOfEveryClass() throws Exception {
        storeSchool("other", "Other School");
        Intent intent = pickTwo(StudentExamRoutineSelect.class, ExamRoutine.class);
        assertEquals(Arrays.asList("2026-03-02   Nepali   11:00"),
                texts(startList(ExamRoutine.class, intent).findViewById(R.id.lvassign)));
        // The old home screen, Dashboard, opens ExamRoutine without a class.
        intent = new Intent(context, ExamRoutine.class);
        // Without a "detail" extra, the exams of every class are listed, in data() order.
        assertEquals(Arrays.asList("2026-03-01   English   10:00", "2026-03-02   Nepali   11:00"),
                texts(startList(ExamRoutine.class, intent).findViewById(R.id.lvassign)));
    }
}
