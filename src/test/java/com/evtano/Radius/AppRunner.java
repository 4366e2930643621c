package com.evtano.Radius;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.net.Socket;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import schoolserver.SchoolServer;

/**
 * Starts the app here (README): the stand-in server on port 8765 unless one is up, then the
 * launcher under Robolectric; prints the screen that opens and its visible texts. Surefire runs
 * it only when named, with -Dtest=AppRunner.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
    @Test
    public void start() throws Exception {
        try (Socket up = new Socket("127.0.0.1", 8765)) {
            System.out.println("The school server is up on port 8765.");
        } catch (java.io.IOException down) {
            SchoolServer.start(8765, Paths.get("stubs/server/data.txt"));
        }
        Activity launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Texts: " + AppTestBase.texts(screen.getWindow().getDecorView()));
    }
}
