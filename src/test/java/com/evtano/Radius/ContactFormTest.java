/*
 * Fills the contact form and checks two things: a complete submission is posted to the server, and
 * the server's reply is toasted. The message is recorded as the school code followed by name,
 * mobile and message. Empty fields are caught one at a time in the order name, mobile, message,
 * and each submit toasts only the first field still missing.
 */
package com.evtano.Radius;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The contact form checks its fields, posts the message and shows the server's msg. */
public class ContactFormTest extends AppTestBase {
    @Test
    public void goodMessageIsPostedAndServersMsgShows() throws Exception {
        storeSchool("other", "Other School");
        ContactForm form = start(ContactForm.class);
        ((EditText) form.findViewById(R.id.name)).setText("Asha Rai");
        ((EditText) form.findViewById(R.id.mobile)).setText("9800000002");
        ((EditText) form.findViewById(R.id.message)).setText("When is the exam?");
        form.findViewById(R.id.submit).performClick();
        // The post finishes asynchronously, so the test waits for a toast before reading it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Thank you, your message has been sent", ShadowToast.getTextOfLatestToast());
        // contactMessages holds each post as code | name | mobile | message, where "other" is the
        // school stored above.
        assertEquals(Arrays.asList("other | Asha Rai | 9800000002 | When is the exam?"),
                server.contactMessages());
    }

    @Test
    public void emptyFieldsToastInOrder() throws Exception {
        storeSchool("other", "Other School");
        ContactForm form = start(ContactForm.class);
        form.findViewById(R.id.submit).performClick();
        // With all fields empty, only the name prompt shows. Each later prompt appears only after
        // the fields before it are filled.
        assertEquals("Enter the Name", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.name)).setText("Asha Rai");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.mobile)).setText("9800000002");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Enter the Message", ShadowToast.getTextOfLatestToast());
    }
}
