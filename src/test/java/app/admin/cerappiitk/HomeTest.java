/*
 * Robolectric tests of the Home screen: the drawer and menu for a signed-out user, the newsletter
 * carousel and its fixed list of issues, swipe counts in the carousel adapter, the blog strip
 * loaded from the server, and the buttons that start other screens. Each test begins with
 * ensureStarted and reset. The signed-in cases call SessionDrawerTest.signedIn before building
 * Home. next() reads and removes the latest intent the screen started, so each call sees a new
 * one.
 */
package app.admin.cerappiitk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInSupport;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        StandInSupport.ensureStarted();
        StandInSupport.reset();
    }

    /**
     * idleFor runs every main-looper task due within ms and moves Robolectric's clock forward, so
     * animations and delayed posts advance without real waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Intent next(Home home) {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeStartsWithDrawerMenuAndNewsletterCarousel() throws Exception {
        // FCM hands the app its token; Home posts it to the server
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onNewToken("home-token-7");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Polling covers the token request finishing off the main thread; seeing the token in
        // installTokens proves Home sent it.
        StandInSupport.awaitOnMain(() -> ContentData.installTokens().contains("home-token-7"), 10000);

        Menu menu = ((NavigationView) home.findViewById(R.id.nv)).getMenu();
        assertNotNull(menu.findItem(R.id.menunews));
        assertTrue(menu.findItem(R.id.homepage).isVisible());
        assertFalse("signed out: no logout", menu.findItem(R.id.logout).isVisible());

        RecyclerView carousel = home.findViewById(R.id.list_horizontal);
        // The item count checks the adapter, and the child count checks that the list laid out at
        // least one card during setup.
        assertTrue(carousel.getAdapter().getItemCount() > 0);
        assertTrue(carousel.getChildCount() > 0);
        TextView title = carousel.getChildAt(0).findViewById(R.id.c_item_1);
        assertEquals("ISSUE 03 (Jan 2023)", title.getText().toString());

        // the toolbar's drawer button opens the drawer
        DrawerLayout drawer = home.findViewById(R.id.activity_main);
        // clickMenuItem(android.R.id.home) delivers the menu item that the toolbar's navigation
        // button sends.
        shadowOf(home).clickMenuItem(android.R.id.home);
        // The loop stops as soon as the drawer reports open and is capped at 100 frames of 16 ms,
        // about 1.6 s of looper time.
        for (int frame = 0; frame < 100 && !drawer.isDrawerOpen(GravityCompat.START); frame++) {
            idle(16);
            drawer.computeScroll(); // what each drawn frame does while the drawer slides
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void carouselShowsAllNineteenIssuesAndATapOpensTheIssuePdf() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        RecyclerView carousel = home.findViewById(R.id.list_horizontal);
        // With 19 issues, the oldest is at index 18.
        assertEquals(19, carousel.getAdapter().getItemCount());

        // Child 0 is the newest issue, and its click starts a view intent for that issue's PDF.
        carousel.getChildAt(0).performClick();
        assertEquals("https://newsportal.example/newsletters/regulatory_insights/Volume05_Issue03.pdf",
                next(home).getDataString());

        // the oldest issue, at the far end
        carousel.scrollToPosition(18);
        // scrollToPosition only requests a layout; a second of idle time lets it run, so
        // findViewByPosition(18) returns a bound view instead of null.
        idle(1000);
        View oldest = carousel.getLayoutManager().findViewByPosition(18);
        assertEquals("ISSUE 01 (JUL 2018)", ((TextView) oldest.findViewById(R.id.c_item_1)).getText().toString());
        ImageView cover = oldest.findViewById(R.id.profilePicture);
        // getCreatedFromResId shows which drawable resource the cover was built from.
        assertEquals(R.drawable.vol1_issue1, shadowOf(cover.getDrawable()).getCreatedFromResId());
        oldest.performClick();
        Intent pdf = next(home);
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("https://newsportal.example/newsletters/regulatory_insights/Volume01_Issue01.pdf", pdf.getDataString());
    }

    @Test
    public void swipingAnIssueToTheCentreBumpsItsCounter() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        RecyclerView carousel = home.findViewById(R.id.list_horizontal);
        long t = SystemClock.uptimeMillis();
        float x = carousel.getWidth() / 2f, y = carousel.getHeight() / 2f;
        // A hand-made drag: down at the centre, ten moves 30 px further left every 100 ms, then up
        // 300 px left of the start at 1100 ms.
        carousel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 10; k++) {
            carousel.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 100, MotionEvent.ACTION_MOVE, x - k * 30, y, 0));
        }
        carousel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x - 300, y, 0));
        // Three seconds of looper time let the fling and any settling finish before the counters
        // are read.
        idle(3000);

        Object adapter = carousel.getAdapter();
        // positions is a private int[] in the adapter read through reflection, so renaming that
        // field breaks this test.
        Field positions = adapter.getClass().getDeclaredField("positions");
        positions.setAccessible(true);
        int[] counters = (int[]) positions.get(adapter);
        // The numbers hold only for this gesture at the default screen size: index 2 ends at 12
        // and its neighbours at 1 and 3; other move distances, timing or card widths change them.
        assertEquals(12, counters[2]);
        assertEquals(1, counters[1]);
        assertEquals(3, counters[3]);
    }

    @Test
    public void blogStripLoadsFromTheServerAndReadMoreOpensThatRow() throws Exception {
        // Home is built without an sno extra, so the sno of 1 seen below comes from the signed-in
        // session.
        SessionDrawerTest.signedIn(true);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        RecyclerView blogs = home.findViewById(R.id.recyclerview);
        // The test waits for at least two laid-out rows, because it reads rows 0 and 1.
        StandInSupport.awaitOnMain(() -> blogs.getChildCount() > 1, 10000);
        assertEquals(3, blogs.getAdapter().getItemCount());
        View card = blogs.getChildAt(0);
        assertEquals("Electricity Regulation", ((TextView) card.findViewById(R.id.cat_name)).getText().toString());
        assertEquals("Tariff", ((TextView) card.findViewById(R.id.subcat_name)).getText().toString());
        assertEquals("Rethinking tariff design", ((TextView) card.findViewById(R.id.topic_name)).getText().toString());
        // The server's timestamp is reformatted for display; the next test shows that a timestamp
        // in another form is kept as it came.
        assertEquals("10 Mar '25 9:30 AM", ((TextView) card.findViewById(R.id.timestamp)).getText().toString());
        // the background image comes from the server, even when memory is collected meanwhile
        View background = card.findViewById(R.id.layparent);
        // System.gc on every poll means the image load has to keep its target reachable until it
        // sets the background; the poll ends once the background is a BitmapDrawable.
        StandInSupport.awaitOnMain(() -> {
            System.gc();
            idle(100);
            return background.getBackground() instanceof BitmapDrawable;
        }, 10000);

        // Row 1's Read more passes its position as the string listpos "1", together with the
        // session's sno.
        blogs.getChildAt(1).findViewById(R.id.readmore).performClick();
        Intent blog = next(home);
        assertEquals(Regulatoryblog.class.getName(), blog.getComponent().getClassName());
        assertEquals("1", blog.getStringExtra("listpos"));
        assertEquals("1", blog.getStringExtra("sno"));
    }

    @Test
    public void aBlogTimestampInAnotherFormShowsAsItCame() throws Exception {
        ContentData.seedWith("blogs", new JSONArray().put(new JSONObject().put("keywords", "k").put("message", "<p>m</p>")
                .put("messagePDFLink", "https://portal.example/blog/p.pdf").put("topic_name", "T").put("timestamp", "10/03/2025")
                .put("cat_name", "C").put("subcat_name", "S").put("cat_blog_img", "https://portal.example/files/blog_market.png")));
        // seedWith replaces the server's blog list, and restore in finally puts it back even when
        // an assert fails, so other tests see the usual rows.
        try {
            RecyclerView blogs = Robolectric.buildActivity(Home.class).setup().get().findViewById(R.id.recyclerview);
            StandInSupport.awaitOnMain(() -> blogs.getChildCount() > 0, 10000);
            // A timestamp the screen does not parse is shown unchanged rather than dropped or
            // replaced.
            assertEquals("10/03/2025", ((TextView) blogs.getChildAt(0).findViewById(R.id.timestamp)).getText().toString());
        } finally {
            ContentData.restore();
        }
    }

    @Test
    public void createTopicOpenedAfterALauncherStartGoesAsTheSignedInUser() {
        SessionDrawerTest.signedIn(true);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // OpenCreate is the click handler called directly; a null view is enough, and with no sno
        // extra the "1" it passes can only come from the session.
        home.OpenCreate(null);
        Intent create = next(home);
        assertEquals(Create_topic.class.getName(), create.getComponent().getClassName());
        assertEquals("1", create.getStringExtra("sno"));
    }

    @Test
    public void seeAllNewsletterAndRmCardOpenTheirScreens() {
        SessionDrawerTest.signedIn(true);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Each click starts one screen and next() consumes its intent, so every assert has to
        // follow its own click in this order; See all opens the blog at listpos 0.
        home.findViewById(R.id.regseeall).performClick();
        Intent blog = next(home);
        assertEquals(Regulatoryblog.class.getName(), blog.getComponent().getClassName());
        assertEquals("0", blog.getStringExtra("listpos"));
        assertEquals("1", blog.getStringExtra("sno"));
        home.findViewById(R.id.newsslide).performClick();
        Intent newsletter = next(home);
        assertEquals(Newsletter.class.getName(), newsletter.getComponent().getClassName());
        assertEquals("1", newsletter.getStringExtra("sno"));
        home.findViewById(R.id.rmid).performClick();
        assertEquals(RMActivity.class.getName(), next(home).getComponent().getClassName());
    }
}
