/*
 * Robolectric test of the settings screen's rm_login switch and what it changes at sign-in.
 * Turning it on stores "1" in the session, and the next sign-in starts a browser view of the
 * portal's RM page before Home. A newly built settings screen reads the flag back as checked, and
 * a second click stores "0".
 */
package app.admin.cerappiitk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInSupport;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void setUp() throws Exception {
        StandInSupport.ensureStarted();
        StandInSupport.reset();
        // A push token reaches the app's messaging service before any screen opens, as it would
        // from the push host on a first start.
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onNewToken("token-settingtest");
    }

    @Test
    public void switchStoresRmLoginAndNextSignInTakesTheRmRoute() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Setting.class).putExtra("sno", "1");
        Setting setting = Robolectric.buildActivity(Setting.class, start).setup().get();
        SwitchCompat rm = setting.findViewById(R.id.rm_login_switch);
        rm.performClick();
        assertEquals("1", LoginTest.session().getString("rm_login", ""));

        Login login = LoginTest.signIn("asha@users.example", "asha123");
        Intent web = LoginTest.awaitStarted(login);
        assertEquals("https://portal.example/RM", web.getDataString());
        assertEquals(Home.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // A second screen built from the same intent has to take its checked state from the stored
        // flag, since the first screen's switch is not reused.
        Setting again = Robolectric.buildActivity(Setting.class, start).setup().get();
        SwitchCompat shown = again.findViewById(R.id.rm_login_switch);
        assertEquals(true, shown.isChecked());
        shown.performClick();
        assertEquals("0", LoginTest.session().getString("rm_login", ""));
    }
}
