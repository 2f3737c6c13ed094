/*
 * Checks the navigation drawer of nine screens, and Home's forum card, against the sign-in state
 * kept by SessionManager. signedIn rewrites the session before each check. open starts a screen
 * with sno "1" and listpos "0". pick triggers a drawer item, lets 600 ms of main-looper time pass
 * and returns the intent started, if any. Signed in, the ODF entry opens MainActivity with the
 * user's sno; signed out, or with an empty stored sno, it opens Login. Logout clears the sno,
 * finishes the screen and opens Home, whose drawer then hides logout.
 */
package app.admin.cerappiitk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInSupport;

/** The drawer's ODF and logout items on every screen that has the drawer, and Home's ODF card. */
@RunWith(RobolectricTestRunner.class)
public class SessionDrawerTest {

    /**
     * Each of these screens is expected to have the drawer with id nv. The ODF tests skip
     * MainActivity, whose own ODF item only closes the drawer.
     */
    static final List<Class<? extends Activity>> SCREENS = Arrays.asList(Home.class, MainActivity.class,
            Newsletter.class, Regulatoryblog.class, Cerupdates.class, Cerpublication.class,
            EventsActivity.class, ContactUs.class, RMActivity.class);

    @Before
    public void setUp() throws Exception {
        StandInSupport.ensureStarted();
        StandInSupport.reset();
    }

    @After
    public void tearDown() {
        // Clears Glide's singleton after every test, so each test builds its screens with a new
        // one.
        com.bumptech.glide.Glide.tearDown();
    }

    /**
     * clear() always runs first, so signing out leaves no username or sno. Signing in sets sno
     * "1", the same value open passes as an extra.
     */
    static void signedIn(boolean in) {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.clear();
        if (in) {
            session.setUsername("asha@users.example");
            session.setSno("1");
        }
    }

    /**
     * Every screen gets the same extras, sno "1" and listpos "0", whether or not it reads them.
     */
    static Activity open(Class<? extends Activity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("sno", "1").putExtra("listpos", "0");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Menu drawer(Activity activity) {
        return ((NavigationView) activity.findViewById(R.id.nv)).getMenu();
    }

    /** Picks the drawer item and returns the screen it starts (Home's ODF item waits out its 500 ms). */
    static Intent pick(Activity activity, int item) {
        // Clearing the application's queue first keeps an intent from setup, such as RMActivity's
        // page intent, from being taken as the item's result.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        drawer(activity).performIdentifierAction(item, 0);
        // The 600 ms cover the 500 ms that Home's ODF item waits before starting the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Returns null when the item starts nothing, as for ODF on MainActivity.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String screenOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void homeOdfCardOpensTheForumWithTheSharedText() {
        signedIn(true);
        // Home is started by a plain-text share intent. Its text must reach MainActivity as the
        // shareMsg extra.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Worth a look: the new tariff order");
        Home home = Robolectric.buildActivity(Home.class, share).setup().get();
        home.findViewById(R.id.card_odf).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), screenOf(next));
        assertEquals("1", next.getStringExtra("sno"));
        assertEquals("Worth a look: the new tariff order", next.getStringExtra("shareMsg"));

        // The same Home instance is used after signing out, and its card must now open Login, so
        // the card reads the session at click time.
        signedIn(false);
        home.findViewById(R.id.card_odf).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Login.class.getName(), screenOf(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void drawerOdfItemOpensTheForumOrLogin() {
        for (Class<? extends Activity> screen : SCREENS) {
            if (screen == MainActivity.class) continue;
            signedIn(true);
            Intent next = pick(open(screen), R.id.menuodf);
            // The screen's simple name is the failure message, so a failed check names the screen.
            assertEquals(screen.getSimpleName(), MainActivity.class.getName(), screenOf(next));
            assertEquals(screen.getSimpleName(), "1", next.getStringExtra("sno"));

            signedIn(false);
            assertEquals(screen.getSimpleName(), Login.class.getName(), screenOf(pick(open(screen), R.id.menuodf)));
        }
        // on the forum itself the item only closes the drawer
        signedIn(true);
        assertNull(pick(open(MainActivity.class), R.id.menuodf));
    }

    @Test
    public void anEmptySnoReadBackFromStorageOpensLogin() {
        for (Class<? extends Activity> screen : SCREENS) {
            if (screen == MainActivity.class) continue;
            // storage gives an empty sno back as a new string, not as the "" literal
            new SessionManager(RuntimeEnvironment.getApplication()).setSno(new String(""));
            assertEquals(screen.getSimpleName(), Login.class.getName(), screenOf(pick(open(screen), R.id.menuodf)));
        }
    }

    @Test
    public void blogAndNewsletterItemsPassTheUsersSno() {
        signedIn(true);
        for (Class<? extends Activity> screen : SCREENS) {
            // Regulatoryblog is not asked for its blog item, nor Newsletter for its newsletter
            // item. Every other pick must start a screen carrying sno "1"; a null intent here
            // fails with a NullPointerException.
            if (screen != Regulatoryblog.class) assertEquals(screen.getSimpleName(), "1", pick(open(screen), R.id.menublog).getStringExtra("sno"));
            if (screen != Newsletter.class) assertEquals(screen.getSimpleName(), "1", pick(open(screen), R.id.menunews).getStringExtra("sno"));
        }
    }

    @Test
    public void logoutClearsTheSessionAndOpensHomeWithoutLogout() {
        // MainActivity is included here. The session is signed in again for each screen because
        // the previous logout cleared it.
        for (Class<? extends Activity> screen : SCREENS) {
            signedIn(true);
            Activity activity = open(screen);
            assertTrue(screen.getSimpleName(), drawer(activity).findItem(R.id.logout).isVisible());
            Intent next = pick(activity, R.id.logout);
            assertEquals(screen.getSimpleName(), Home.class.getName(), screenOf(next));
            // After logout the stored sno reads back as the empty string.
            assertEquals(screen.getSimpleName(), "", new SessionManager(activity).getSno());
            assertTrue(screen.getSimpleName(), activity.isFinishing());
            // Home is built from the very intent logout started. Since no one is signed in, its
            // drawer must hide the logout item.
            Home home = Robolectric.buildActivity(Home.class, next).setup().get();
            assertFalse(screen.getSimpleName(), drawer(home).findItem(R.id.logout).isVisible());
        }
    }
}
