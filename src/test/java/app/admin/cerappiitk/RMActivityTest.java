/*
 * Builds RMActivity and checks three behaviours. It starts a view intent for its page at once. Its
 * three tabs and its ViewPager follow each other whether the user swipes or picks a tab. A notice
 * dialog shows on every new RMActivity until its OK button has been pressed once.
 */
package app.admin.cerappiitk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RMActivityTest {

    /**
     * Sends a synthesised drag to the pager. It presses at 80% of the width, makes ten moves of 20
     * px each 20 ms apart, and lifts 200 px left of the start at 220 ms. The test expects this to
     * move the pager one page forward. Idling one second lets the pager settle, so getCurrentItem
     * reports the new page.
     */
    private static void swipeLeft(ViewPager pager) {
        long t = SystemClock.uptimeMillis();
        float x = pager.getWidth() * 0.8f, y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 10; k++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, MotionEvent.ACTION_MOVE, x - k * 20, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x - 200, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void opensTheRmPageAndKeepsTabsAndPagesInStep() {
        RMActivity rm = Robolectric.buildActivity(RMActivity.class).setup().get();
        // The page intent is started during setup, so it is already queued when build returns.
        Intent page = shadowOf(rm).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://portal.example/RM", page.getDataString());

        TabLayout tabs = rm.findViewById(R.id.tabLayout);
        ViewPager pager = rm.findViewById(R.id.viewPager);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Agenda", tabs.getTabAt(0).getText().toString());
        assertEquals("Program Itinerary", tabs.getTabAt(1).getText().toString());
        assertEquals("Presentations", tabs.getTabAt(2).getText().toString());
        TextView pdf = rm.findViewById(R.id.pdfView);
        // The text must be the file name followed by its byte count, e.g. "FOR-programme.pdf
        // (12345 bytes)". The regex only demands one or more digits, and the actual text is the
        // failure message.
        assertTrue(pdf.getText().toString(), pdf.getText().toString().matches("FOR-programme\\.pdf \\(\\d+ bytes\\)"));

        // Swiping to page 1 must select tab 1. Selecting tab 2 must move the pager to page 2 once
        // the looper has run.
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void theNoticeShowsUntilItsOkIsTappedOnce() {
        RMActivity rm = Robolectric.buildActivity(RMActivity.class).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // cancel() closes the notice without OK, so the next RMActivity must show a new, different
        // dialog.
        notice.cancel(); // closed without OK: it comes back
        Robolectric.buildActivity(RMActivity.class).setup();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != notice && again.isShowing());

        // After OK the notice must close and stay closed: a third RMActivity adds no dialog, so
        // the latest dialog is still the same instance.
        again.findViewById(R.id.buttonOk).performClick();
        assertFalse(again.isShowing());
        Robolectric.buildActivity(RMActivity.class).setup();
        assertSame(again, ShadowDialog.getLatestDialog());
    }
}
