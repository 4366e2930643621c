package com.evtano.Radius;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void launcherOpensSchoolcode() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Schoolcode.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(Schoolcode.class, next).setup();
    }
}
