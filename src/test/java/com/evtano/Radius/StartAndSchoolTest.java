package com.evtano.Radius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtano.Radius.Api_Helper.Base_Url;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

public class StartAndSchoolTest extends AppTestBase {
    /** The school-code lookup, at the port that school_code_url names. */
    SchoolServer lookup;

    @After
    public void stopLookup() {
        if (lookup != null) {
            lookup.stop();
        }
    }

    Schoolcode submitCode(String code) throws Exception {
        lookup = SchoolServer.start(8765, dataFile);
        Schoolcode screen = start(Schoolcode.class);
        ((EditText) screen.findViewById(R.id.code)).setText(code);
        screen.findViewById(R.id.submit).performClick();
        return screen;
    }

    @Test
    public void launcherOpensTheScreenForWhatIsStored() throws Exception {
        assertEquals(Schoolcode.class.getName(), next(start(Launcher.class)).getComponent().getClassName());
        storeSchool("demo", "Demo School");
        assertEquals(UserRegistration.class.getName(), next(start(Launcher.class)).getComponent().getClassName());
        new LoginDatabase(context).insertData("9800000001", "demopass1");
        assertEquals(Dashboard1.class.getName(), next(start(Launcher.class)).getComponent().getClassName());
    }

    @Test
    public void knownCodeStoresSchoolAndOpensConfirmation() throws Exception {
        Schoolcode screen = submitCode("other");
        assertEquals(Confirmation.class.getName(), next(screen).getComponent().getClassName());
        Cursor row = new SchoolInfoDatabase(context).getalldata();
        assertTrue(row.moveToLast());
        String logo = "http://127.0.0.1:8765/files/logo2.png";
        String url = "http://127.0.0.1:8765/other/";
        assertEquals("Other School|" + logo + "|" + url,
                row.getString(1) + "|" + row.getString(2) + "|" + row.getString(3));
        assertEquals("Other School|" + logo + "|" + url,
                Base_Url.schoolname + "|" + Base_Url.schoollogo + "|" + Base_Url.schoolurl);
    }

    @Test
    public void emptyOrUnknownCodeStaysWithAToast() throws Exception {
        Schoolcode screen = submitCode("");
        assertEquals("Enter the School Code", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        ((EditText) screen.findViewById(R.id.code)).setText("nope");
        screen.findViewById(R.id.submit).performClick();
        waitFor(() -> "Invalid school code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Invalid school code", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, new SchoolInfoDatabase(context).getalldata().getCount());
    }

    @Test
    public void confirmationShowsNewSchoolThenOpensRegistration() throws Exception {
        // What Schoolcode stores for a school.
        String logo = "http://127.0.0.1:" + server.port() + "/files/logo2.png";
        new SchoolInfoDatabase(context).insertData("Other School", logo, server.baseUrl("other"));
        context.getSharedPreferences("radius", 0).edit().putString("name", "Other School")
                .putString("logo", logo).putString("url", server.baseUrl("other")).commit();
        Confirmation screen = start(Confirmation.class);
        assertEquals("Other School", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) screen.findViewById(R.id.logo));
        assertTrue(loading, loading.startsWith(logo));
        screen.findViewById(R.id.submit).performClick();
        assertEquals(UserRegistration.class.getName(), next(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
