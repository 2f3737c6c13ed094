/*
 * setUp starts StandInSupport before each test. Each test then seeds it or stops it, builds
 * Cerpublication and waits on the main looper for the screen to bind its adapter or show a toast.
 * tearDown calls ContentData.restore, so whatever seedWith changed does not carry over into the
 * next test.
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
public class CerpublicationTest {

    @Before
    public void setUp() throws Exception {
        StandInSupport.ensureStarted();
    }

    @After
    public void tearDown() throws Exception {
        ContentData.restore();
    }

    /**
     * Polls for up to 10000 ms until an adapter is set, which happens only after the reply has
     * been handled, and then returns the list for assertions.
     */
    private static RecyclerView loaded(Cerpublication publications) throws Exception {
        RecyclerView list = publications.findViewById(R.id.recyclpub);
        StandInSupport.awaitOnMain(() -> list.getAdapter() != null, 10000);
        return list;
    }

    @Test
    public void publicationsShowTheirDateAndHtmlWithWorkingLinks() throws Exception {
        // Two rows in this order. The assertions expect the same order on screen, with each date
        // reformatted, for example 2024-11-05 shown as 05-Nov-2024.
        ContentData.seedWith("publications", new JSONArray()
                .put(new JSONObject().put("list_id", "1").put("published_date", "2025-03-12").put("published_lnk", "https://portal.example/publications/1")
                        .put("publication_content", "<p>Read the <a href=\"https://portal.example/publications/report\">report</a></p>"))
                .put(new JSONObject().put("list_id", "2").put("published_date", "2024-11-05").put("published_lnk", "https://portal.example/publications/2")
                        .put("publication_content", "<p>Second</p>")));
        Cerpublication publications = Robolectric.buildActivity(Cerpublication.class).setup().get();
        RecyclerView list = loaded(publications);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("05-Nov-2024", ((TextView) list.getChildAt(1).findViewById(R.id.cerpublicationdate)).getText().toString());

        // Row 0's content is HTML. Its shown text must drop the tags, keep a URLSpan, and use
        // LinkMovementMethod so that taps reach the span.
        TextView content = list.getChildAt(0).findViewById(R.id.cerpublication);
        assertEquals("12-Mar-2025", ((TextView) list.getChildAt(0).findViewById(R.id.cerpublicationdate)).getText().toString());
        assertEquals("Read the report", content.getText().toString().trim());
        assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
        // Clicking the span fires an ACTION_VIEW intent. Robolectric records it without starting
        // anything, so getNextStartedActivity can check the link.
        links[0].onClick(content);
        Intent opened = shadowOf(publications).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://portal.example/publications/report", opened.getDataString());
    }

    @Test
    public void aStatusOtherThanTrueShowsAnEmptyList() throws Exception {
        ContentData.seedWith("publications", new JSONArray()); // the server answers Allpublications "false"
        RecyclerView list = loaded(Robolectric.buildActivity(Cerpublication.class).setup().get());
        // The adapter is still set, with zero rows, so the wait in loaded succeeds.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void noServerShowsTheConnectionMessageAndHidesTheLoadingBar() throws Exception {
        // With no server, the request fails into the error listener. The finally block starts it
        // again so later tests still get answers.
        StandInSupport.stop();
        try {
            Cerpublication screen = Robolectric.buildActivity(Cerpublication.class).setup().get();
            // The longer wait leaves time for the request to fail before the toast appears.
            StandInSupport.awaitOnMain(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
            assertEquals("Cannot connect to Internet...Please check your connection!", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, screen.findViewById(R.id.loadingcerp).getVisibility());
        } finally {
            StandInSupport.ensureStarted();
        }
    }
}
