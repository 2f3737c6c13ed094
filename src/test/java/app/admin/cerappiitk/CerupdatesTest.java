/*
 * Drives the Cerupdates screen under Robolectric against the server StandInSupport runs, with the
 * news list swapped in through ContentData. Each test builds the activity, waits on the main
 * thread until the RecyclerView has an adapter, then checks row count, date format, link handling
 * or the offline message. setUp makes sure the server runs before every test, and tearDown
 * restores the plain seed so a seeded list never carries into the next test.
 */
package app.admin.cerappiitk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInSupport;

@RunWith(RobolectricTestRunner.class)
public class CerupdatesTest {

    @Before
    public void setUp() throws Exception {
        StandInSupport.ensureStarted();
    }

    @After
    public void tearDown() throws Exception {
        ContentData.restore();
    }

    /**
     * Polls on the main thread until an adapter is attached, for up to 10000 ms, so counts and
     * children are read only after the screen has filled the list.
     */
    private static RecyclerView loaded(Cerupdates updates) throws Exception {
        RecyclerView list = updates.findViewById(R.id.recycl);
        StandInSupport.awaitOnMain(() -> list.getAdapter() != null, 10000);
        return list;
    }

    @Test
    public void updatesShowTheirDateAndHtmlWithWorkingLinks() throws Exception {
        // Two rows whose ISO dates must come back as day, short month and year, for example
        // 2025-03-12 shown as 12-Mar-2025.
        ContentData.seedWith("news", new JSONArray()
                .put(new JSONObject().put("news_id", "1").put("news_date", "2025-03-12").put("news_lnk", "https://portal.example/news/1")
                        .put("news_content", "<p>Read the <a href=\"https://portal.example/news/report\">report</a></p>"))
                .put(new JSONObject().put("news_id", "2").put("news_date", "2024-11-05").put("news_lnk", "https://portal.example/news/2")
                        .put("news_content", "<p>Second</p>")));
        Cerupdates updates = Robolectric.buildActivity(Cerupdates.class).setup().get();
        RecyclerView list = loaded(updates);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 holds the second seeded item, so the list keeps the seed order.
        assertEquals("05-Nov-2024", ((TextView) list.getChildAt(1).findViewById(R.id.cerupdatedate)).getText().toString());

        TextView content = list.getChildAt(0).findViewById(R.id.cerupdate);
        assertEquals("12-Mar-2025", ((TextView) list.getChildAt(0).findViewById(R.id.cerupdatedate)).getText().toString());
        // The HTML markup is rendered away to plain text; trim() allows for whitespace the
        // paragraph tag leaves around it.
        assertEquals("Read the report", content.getText().toString().trim());
        assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
        // The first URLSpan comes from the anchor in news_content, so clicking it must open the
        // anchor's href rather than news_lnk.
        URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
        links[0].onClick(content);
        Intent opened = shadowOf(updates).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://portal.example/news/report", opened.getDataString());
    }

    @Test
    public void aStatusOtherThanTrueShowsAnEmptyList() throws Exception {
        // loaded() still returns here, because the adapter is attached even when no rows come
        // back.
        ContentData.seedWith("news", new JSONArray()); // the server answers AllNews "false"
        RecyclerView list = loaded(Robolectric.buildActivity(Cerupdates.class).setup().get());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void noServerShowsTheConnectionMessageAndHidesTheLoadingBar() throws Exception {
        // Stops the server so the fetch fails; the finally block starts it again so later tests
        // find it running.
        StandInSupport.stop();
        try {
            Cerupdates screen = Robolectric.buildActivity(Cerupdates.class).setup().get();
            // The toast is posted asynchronously, so the test polls for it before checking its
            // text and the hidden loading bar.
            StandInSupport.awaitOnMain(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
            assertEquals("Cannot connect to Internet...Please check your connection!", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, screen.findViewById(R.id.loadingcer).getVisibility());
        } finally {
            StandInSupport.ensureStarted();
        }
    }
}
