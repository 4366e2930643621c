/*
 * Checks that each label the drawer can show opens its screen. The labels saved under "key" in the
 * "radius" preferences build Notification's drawer, and each item click is matched against a map
 * from label to screen class. An added "Unknown" label must start nothing, and "Home", which is
 * not saved, must open Dashboard1.
 */
package com.evtano.Radius;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class NavigationTest extends AppTestBase {
    @Test
    public void everyDrawerLabelOpensItsScreen() throws Exception {
        String[] labels = {"Assignments", "Gallery", "News", "modelQA", "Notice", "Syllabus", "About",
                "Calender", "Contact Form", "Diary", "Exam Routine", "Facts", "Books Info", "Notification",
                "Time Table"};
        // Positions match labels, so "Notice" and "Notification" both open Notification.
        Class<?>[] opens = {Assignment.class, GalleryViewActivity.class, MainActivity.class, ModelQA.class,
                Notification.class, Syllabus.class, About.class, StudentCalender.class, ContactForm.class,
                StudentDairyActivity.class, StudentExamRoutineSelect.class, Facts.class, BookInfoSelect.class,
                Notification.class, StudentTimetableActivity.class};
        Map<String, Class<?>> screens = new HashMap<>();
        for (int i = 0; i < labels.length; i++) {
            screens.put(labels[i], opens[i]);
        }
        storeSchool("demo", "Demo School");
        Set<String> drawerLabels = new HashSet<>(screens.keySet());
        // An unmapped label must appear in the drawer yet start no screen.
        drawerLabels.add("Unknown");
        context.getSharedPreferences("radius", 0).edit().putStringSet("key", drawerLabels).commit();
        // "Home" is added only after the labels are saved, since the drawer supplies it on its
        // own.
        screens.put("Home", Dashboard1.class);

        Notification screen = start(Notification.class);
        ListView drawer = screen.findViewById(R.id.navList);
        // 15 saved labels plus "Unknown" plus "Home" make 17 items.
        assertEquals(17, drawer.getAdapter().getCount());
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            String label = (String) drawer.getAdapter().getItem(i);
            drawer.performItemClick(null, i, i);
            // getNextStartedActivity returns null when a click started nothing, which is what
            // "Unknown" must do.
            Intent started = shadowOf(screen).getNextStartedActivity();
            // A label missing from the map therefore expects null.
            Class<?> expected = screens.get(label);
            assertEquals(label, expected == null ? null : expected.getName(),
                    started == null ? null : started.getComponent().getClassName());
        }
    }
}
