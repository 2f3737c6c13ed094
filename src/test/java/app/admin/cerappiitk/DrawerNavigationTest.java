/*
 * Drives the navigation drawer and the options menu of each top-level screen under Robolectric.
 * Each test starts one screen. drawerOpensEachScreen taps every other drawer item and checks which
 * activity starts; for the screen's own item it opens the drawer, taps the item, and checks that
 * the drawer closes without starting anything. optionsOpenEachForm clicks only the option ids that
 * screen handles and checks each opens its form with sno 1, which setUp stores in SessionManager.
 * Glide is torn down after each test.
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

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInSupport;

/** Every drawer screen: its drawer items (ODF and Logout aside) and its options-menu items. */
@RunWith(RobolectricTestRunner.class)
public class DrawerNavigationTest {
    /**
     * Index i in ITEMS must match index i in SCREENS; reordering one without the other breaks
     * every test.
     */
    private static final int[] ITEMS = {R.id.homepage, R.id.menunews, R.id.menublog, R.id.cerupdate, R.id.cerevents,
            R.id.newsl, R.id.about, R.id.contact};
    private static final Class<?>[] SCREENS = {Home.class, Newsletter.class, Regulatoryblog.class, Cerupdates.class,
            EventsActivity.class, Cerpublication.class, AboutUs.class, ContactUs.class};
    /**
     * Parallel to FORMS by index, in the same way.
     */
    private static final int[] ALL_OPTIONS = {R.id.menu_item, R.id.menu_item1, R.id.menu_item2, R.id.menu_item3, R.id.menu_item5};
    private static final Class<?>[] FORMS = {Employment.class, Create_topic.class, Mytopic.class, Setting.class, MyDiscussions.class};

    @Before
    public void setUp() throws Exception {
        StandInSupport.ensureStarted();
        StandInSupport.reset();
        new SessionManager(RuntimeEnvironment.getApplication()).setSno("1");
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come as key-value pairs; an odd count would throw ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void slide(DrawerLayout drawer) {
        // 100 frames of 16 ms advance about 1.6 s of main-looper time, so the drawer animation
        // settles before its state is read.
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll(); // what each drawn frame does while the drawer slides
        }
    }

    /** Each item opens its screen; the screen's own item (0: none) only closes the drawer. */
    private static void drawerOpensEachScreen(Activity screen, int own) {
        Menu menu = ((NavigationView) screen.findViewById(R.id.nv)).getMenu();
        for (int i = 0; i < ITEMS.length; i++) {
            // The screen's own item starts nothing, so it is checked separately below.
            if (ITEMS[i] == own) continue;
            menu.performIdentifierAction(ITEMS[i], 0);
            // getNextStartedActivity consumes the intent, so each pass sees only what its own tap
            // started.
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(SCREENS[i].getName(), next.getComponent().getClassName());
            // The blog item must also pass listpos 0.
            if (SCREENS[i] == Regulatoryblog.class) assertEquals("0", next.getStringExtra("listpos"));
        }
        // With own set to 0, for screens that have no drawer item of their own, the open-and-close
        // check is skipped.
        if (own != 0) {
            DrawerLayout drawer = screen.findViewById(R.id.activity_main);
            // The home button opens the drawer; slide runs the animation so isDrawerOpen reports
            // the settled state.
            shadowOf(screen).clickMenuItem(android.R.id.home);
            slide(drawer);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            menu.performIdentifierAction(own, 0);
            slide(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertFalse(screen.isFinishing());
        }
    }

    /** Each options-menu item the screen handles opens its form with the sno ("1"). */
    private static void optionsOpenEachForm(Activity screen, int... handled) {
        // Walks ALL_OPTIONS rather than handled so that the matching FORMS entry is found by
        // index; ids not in handled are never clicked.
        for (int i = 0; i < ALL_OPTIONS.length; i++) {
            for (int id : handled) {
                if (id != ALL_OPTIONS[i]) continue;
                shadowOf(screen).clickMenuItem(id);
                Intent next = shadowOf(screen).getNextStartedActivity();
                assertEquals(FORMS[i].getName(), next.getComponent().getClassName());
                assertEquals("1", next.getStringExtra("sno"));
            }
        }
    }

    @Test
    public void home() {
        Home screen = start(Home.class);
        drawerOpensEachScreen(screen, R.id.homepage);
        optionsOpenEachForm(screen, ALL_OPTIONS);
    }

    @Test
    public void newsletter() {
        // Newsletter is started with sno and an empty shareMsg extra, and only two options are
        // handled here.
        Newsletter screen = start(Newsletter.class, "sno", "1", "shareMsg", "");
        drawerOpensEachScreen(screen, R.id.menunews);
        optionsOpenEachForm(screen, R.id.menu_item, R.id.menu_item3);
    }

    @Test
    public void regulatoryblog() {
        Regulatoryblog screen = start(Regulatoryblog.class, "sno", "1", "shareMsg", "", "listpos", "0");
        drawerOpensEachScreen(screen, R.id.menublog);
        optionsOpenEachForm(screen, R.id.menu_item, R.id.menu_item3);
    }

    @Test
    public void cerupdates() {
        Cerupdates screen = start(Cerupdates.class);
        drawerOpensEachScreen(screen, R.id.cerupdate);
        optionsOpenEachForm(screen, ALL_OPTIONS);
    }

    @Test
    public void cerpublication() {
        Cerpublication screen = start(Cerpublication.class);
        drawerOpensEachScreen(screen, R.id.newsl);
        optionsOpenEachForm(screen, ALL_OPTIONS);
    }

    @Test
    public void eventsActivity() {
        EventsActivity screen = start(EventsActivity.class);
        drawerOpensEachScreen(screen, R.id.cerevents);
        optionsOpenEachForm(screen, ALL_OPTIONS);
    }

    @Test
    public void rmActivity() {
        RMActivity screen = start(RMActivity.class);
        // RMActivity starts another activity while opening; taking that intent first keeps it from
        // being read as the first drawer item's target.
        shadowOf(screen).getNextStartedActivity(); // the RM page
        drawerOpensEachScreen(screen, 0);
        optionsOpenEachForm(screen, ALL_OPTIONS);
    }

    @Test
    public void contactUs() {
        ContactUs screen = start(ContactUs.class);
        drawerOpensEachScreen(screen, R.id.contact);
        optionsOpenEachForm(screen, ALL_OPTIONS);
    }

    @Test
    public void mainActivity() {
        MainActivity screen = start(MainActivity.class, "sno", "1");
        drawerOpensEachScreen(screen, 0);
        optionsOpenEachForm(screen, ALL_OPTIONS);
    }

    @Test
    public void topic() {
        Topic screen = start(Topic.class, "sno", "1", "category_id", "1", "category_name", "Electricity Regulation", "shareMsg", "");
        drawerOpensEachScreen(screen, 0);
        optionsOpenEachForm(screen, ALL_OPTIONS);
    }
}
