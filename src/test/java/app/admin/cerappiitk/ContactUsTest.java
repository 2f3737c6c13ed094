/*
 * Checks that ContactUs passes each contact detail to another app through an Intent: the phone
 * number to the dialler, the address to mail and the location to the maps package. With no mail
 * app installed, the mail tap must start nothing.
 */
package app.admin.cerappiitk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    @Test
    public void dialMailAndMapOpenTheirApps() {
        ContactUs contact = Robolectric.buildActivity(ContactUs.class).setup().get();
        contact.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-555-0100", dial.getDataString());

        contact.findViewById(R.id.email).performClick();
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@mail.example", mail.getDataString());

        contact.findViewById(R.id.address).performClick();
        Intent map = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:12.3456,65.4321", map.getDataString());
        // The map Intent is pinned to the maps package rather than left to whatever handles geo
        // URIs.
        assertEquals("com.google.android.apps.maps", map.getPackage());
    }

    @Test
    public void withNoMailAppTheMailTapDoesNothing() {
        // checkActivities(true) makes Robolectric treat an Intent no activity resolves as
        // unstartable, so the screen must start nothing and carry on.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ContactUs contact = Robolectric.buildActivity(ContactUs.class).setup().get();
        contact.findViewById(R.id.email).performClick();
        assertNull(shadowOf(contact).getNextStartedActivity());
    }
}
