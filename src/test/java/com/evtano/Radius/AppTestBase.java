package com.evtano.Radius;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import schoolserver.SchoolServer;

/**
 * Runs the app's screens against the stand-in school server, started in-process on a free port
 * with data the test makes; "demo" is the school the tests store, "other" a second one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String DATA = String.join("\n",
            "school | code=demo | name=Demo School | logo=files/logo.png",
            "user | mobile=9800000001 | password=demopass1",
            "module | id=1 | module_name=Notice | module_icon=files/icon.png | status=active",
            "module | id=2 | module_name=Facts | module_icon=files/icon.png | status=active",
            "class | class=One",
            "class | class=Two",
            "",
            "school | code=other | name=Other School | logo=files/logo2.png",
            "class | class=One");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    SchoolServer server;
    Path dataFile;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        dataFile = folder.newFile("data.txt").toPath();
        writeData(DATA + "\n" + data());
        server = SchoolServer.start(0, dataFile);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Records the test adds under the other school, which stands last in DATA. */
    String data() {
        return "";
    }

    void writeData(String text) throws Exception {
        Files.write(dataFile, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Stores the school, active, and the preferences Dashboard1 writes for it. */
    void storeSchool(String code, String name) {
        SchoolInfoDatabase db = new SchoolInfoDatabase(context);
        db.insertData(name, "", server.baseUrl(code));
        db.updatedata(name);
        HashSet<String> modules = new HashSet<>();
        modules.add("Notice");
        context.getSharedPreferences("radius", 0).edit()
                .putString("name", name).putString("logo", "").putString("url", server.baseUrl(code))
                .putString("position", "0").putString("classList", "[One, Two]")
                .putStringSet("key", modules).commit();
    }

    <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(context, screen));
    }

    /** Idles the main looper until the condition holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the AsyncTasks started so far have run and delivered their results. */
    static void tasksDone() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.execute(() -> done.set(true));
        waitFor(done::get);
    }

    /** Makes this a device without a mobile radio, its Wi-Fi connected or not. */
    void noMobileRadio(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    static Intent next(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts (or, where empty, the hints) of the visible TextViews under the view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            texts.add(((TextView) view).getHint().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The rows the list's adapter makes, each as its texts joined by " | " (calendar tests). */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(String.join(" | ", texts(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }

    // ---- Added for the list, download and image tests (tests-b) ----

    /** The URL under which the server serves files/NAME. */
    String fileUrl(String name) {
        return "http://127.0.0.1:" + server.port() + "/files/" + name;
    }

    /** Makes the server serve a small PNG image as files/NAME. */
    void serveImage(String name) throws Exception {
        Path dir = Files.createDirectories(dataFile.resolveSibling("files"));
        Files.copy(Paths.get("stubs/server/files/book1.png"), dir.resolve(name));
    }

    /** The URL of the latest DownloadManager request the screen made, or null. */
    static String downloaded(Activity screen) {
        DownloadManager dm = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        int count = shadowOf(dm).getRequestCount();
        return count == 0 ? null
                : shadowOf(shadowOf(dm).getRequest(count - 1)).getUri().toString();
    }

    /** Measures and lays out a view, e.g. a RecyclerView, so that it has its children. */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }

    /** Starts a screen with a "nodata" text and waits until it or the list "lvassign" shows. */
    <T extends Activity> T startList(Class<T> screen, Intent intent) throws Exception {
        T list = start(screen, intent);
        View nodata = list.findViewById(R.id.nodata);
        ListView lv = list.findViewById(R.id.lvassign);
        waitFor(() -> nodata.getVisibility() == View.VISIBLE || lv != null && lv.getChildCount() > 0);
        return list;
    }
}
