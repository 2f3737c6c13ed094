/*
 * Checks the events list. EventsActivity fetches two events into its RecyclerView; each card shows
 * a title, a date-and-place line and detail text, the card background becomes a loaded bitmap, and
 * tapping ptid fires an ACTION_VIEW intent for the event's link.
 */
package app.admin.cerappiitk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInSupport;

@RunWith(RobolectricTestRunner.class)
public class EventsActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInSupport.ensureStarted();
        StandInSupport.reset();
    }

    private static String text(View card, int id) {
        // Trims the text so surrounding whitespace in the bound value does not fail exact
        // comparisons.
        return ((TextView) card.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void eventsShowTitleLinesContentAndImageAndATapOpensTheLink() throws Exception {
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class).setup().get();
        RecyclerView list = events.findViewById(R.id.erecyclerview);
        // Waits for exactly two laid-out cards, the number of seeded events.
        StandInSupport.awaitOnMain(() -> list.getChildCount() == 2, 10000);

        View card = list.getChildAt(0);
        assertEquals("Capacity Building Programme", text(card, R.id.certext));
        assertEquals("12-16 May 2025, Kanpur", text(card, R.id.certext2));
        assertEquals("A five-day course on tariff regulation for staff of regulatory commissions.", text(card, R.id.eventdetail));
        assertEquals("7 August 2025, New Delhi", text(list.getChildAt(1), R.id.certext2));
        // the background image from the stand-in, even when memory is collected meanwhile
        View background = card.findViewById(R.id.layparent);
        StandInSupport.awaitOnMain(() -> {
            // Collects garbage and advances the looper 100 ms on every poll, so the image load
            // must survive collections that happen while it is in flight.
            System.gc();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return background.getBackground() instanceof BitmapDrawable;
        }, 10000);

        card.findViewById(R.id.ptid).performClick();
        // Robolectric records the ACTION_VIEW intent instead of resolving it, so no browser is
        // needed.
        Intent link = shadowOf(events).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://cer.example/events/capacity_building_2025", link.getDataString());
    }
}
