/*
 * Tests the Login and Reg pages of UserRegistration against the in-process school server, with the
 * "demo" school stored and active before each test. Each test finds a page through the fragment
 * manager, fills its fields, clicks submit and then checks the latest toast, the next screen
 * started or the login table. The validation cases treat the absence of any dialog as proof that
 * nothing was posted. One test runs the pages' tasks by hand across a recreation of the activity.
 */
package com.evtano.Radius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.evtano.Radius.models.ResponseModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends AppTestBase {
    UserRegistration screen;

    @Before
    public void open() {
        storeSchool("demo", "Demo School");
        // start passes no extras, so both pages get "" for name, logo and url and rely on what
        // storeSchool wrote.
        screen = start(UserRegistration.class);
    }

    /** The pager's Login or Reg page (both pages are created). */
    <T extends Fragment> T fragment(Class<T> type) {
        // Returns null when no page of the type is attached; page() would then throw a
        // NullPointerException.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    View page(Class<? extends Fragment> type) {
        return fragment(type).getView();
    }

    static void fill(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    void logIn(String mobile, String password) {
        View login = page(Login.class);
        fill(login, R.id.mobile, mobile);
        fill(login, R.id.pass, password);
        login.findViewById(R.id.submit).performClick();
    }

    @Test
    public void registerLeadsToLogin() throws Exception {
        View reg = page(Reg.class);
        fill(reg, R.id.mobile, "9800000002");
        fill(reg, R.id.name, "New User");
        fill(reg, R.id.pass, "newpass12");
        fill(reg, R.id.con_pass, "newpass12");
        reg.findViewById(R.id.submit).performClick();
        Intent next = next(screen);
        assertEquals("successfully registered", ShadowToast.getTextOfLatestToast());
        assertEquals(UserRegistration.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registerChecksFieldsInOrderBeforePosting() {
        View reg = page(Reg.class);
        // Index 0 fills nothing, so the first click sees every field empty; each later step fills
        // one more field. For example, pass "1234567" (7 characters) gives the length toast,
        // "12345678" passes it and leaves con_pass empty, and "12345679" differs in its last digit
        // and gives the mismatch toast.
        int[] fields = {0, R.id.mobile, R.id.name, R.id.pass, R.id.pass, R.id.con_pass};
        String[] values = {null, "9800000003", "New User", "1234567", "12345678", "12345679"};
        String[] toasts = {"Enter Mobile Number", "Enter the Name", "Enter the Password",
                "Enter a Password of more than 8 digit", "Enter the Confirm-Password",
                "Confirm-Password didn't match"};
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] != 0) {
                fill(reg, fields[i], values[i]);
            }
            reg.findViewById(R.id.submit).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // A posted request would open a progress dialog, so a null latest dialog means every click
        // stopped at a local check.
        assertNull("a request was sent", ShadowDialog.getLatestDialog());
    }

    @Test
    public void logInStoresTheLoginAndOpensHome() throws Exception {
        logIn("9800000001", "demopass1");
        assertEquals(Dashboard1.class.getName(), next(screen).getComponent().getClassName());
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        Cursor login = new LoginDatabase(context).getalldata();
        assertEquals(1, login.getCount());
        login.moveToFirst();
        // Indexes 1 and 2 are MOBILE and PASSWORD, by the column order in LoginDatabase's create
        // statement.
        assertEquals("9800000001 demopass1", login.getString(1) + " " + login.getString(2));
    }

    @Test
    public void logInChecksFieldsThenShowsTheServersMsg() throws Exception {
        // "demopas" has 7 characters and is refused locally, before any request.
        String[][] cases = {{"", "demopass1", "Enter Mobile Number"},
                {"9800000001", "", "Enter the Password"}, {"9800000001", "demopas", "Invalid credentials"}};
        for (String[] c : cases) {
            logIn(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertNull("a request was sent", ShadowDialog.getLatestDialog());
        // This password passes the local checks and is posted, so the server's message arrives
        // only after the task finishes, hence the waitFor.
        logIn("9800000001", "wrongpass1");
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A refused login leaves the login table empty.
        assertEquals(0, new LoginDatabase(context).getalldata().getCount());
    }

    @Test
    public void recreatedPagesUseTheStoredSchoolAndDropTheOldPagesReplies() throws Exception {
        ActivityController<UserRegistration> controller = Robolectric.buildActivity(UserRegistration.class).setup();
        screen = controller.get();
        // The tasks belong to the fragments of the first activity. They show their dialogs, the
        // activity is recreated, and only then do they receive a successful reply. A login from
        // the recreated pages must still open Dashboard1 afterwards.
        Reg.registration register = fragment(Reg.class).new registration();
        Login.LoginAsync login = fragment(Login.class).new LoginAsync();
        register.onPreExecute();
        login.onPreExecute();
        screen = controller.recreate().get();
        ResponseModel ok = new ResponseModel();
        ok.setStatus(true);
        ok.setMsg("Login successful");
        register.onPostExecute(ok);
        login.onPostExecute(ok);
        logIn("9800000001", "demopass1");
        assertEquals(Dashboard1.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void nsOffersToAddASchool() throws Exception {
        page(Login.class).findViewById(R.id.ns).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Schoolcode.class.getName(), next(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
