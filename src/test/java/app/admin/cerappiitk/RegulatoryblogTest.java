/*
 * Before each test, ContentData is seeded with thirty blog entries; after each test it is
 * restored. Regulatoryblog is opened with listpos "8". All thirty rows must be present, and row 8
 * must be the first one visible, showing its topic, its keywords and its message as plain text.
 * That row's PDF icon must start a view intent for its own link. A second test gives BlogAdapter2
 * an empty list.
 */
package app.admin.cerappiitk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInSupport;

@RunWith(RobolectricTestRunner.class)
public class RegulatoryblogTest {

    @Before
    public void setUp() throws Exception {
        StandInSupport.ensureStarted();
        JSONArray blogs = new JSONArray();
        // Entry i gets "Topic i", "key i" and a PDF link ending in its own number, so the row
        // shown for listpos 8 can be told apart by that number.
        for (int i = 0; i < 30; i++) {
            blogs.put(new JSONObject().put("keywords", "key " + i).put("message", "<p>Post <b>" + i + "</b></p>")
                    .put("messagePDFLink", "https://portal.example/blog/post_" + i + ".pdf").put("topic_name", "Topic " + i)
                    .put("timestamp", "2025-01-01 10:00:00").put("cat_name", "Cat").put("subcat_name", "Sub")
                    .put("cat_blog_img", "https://portal.example/files/blog_market.png"));
        }
        ContentData.seedWith("blogs", blogs);
    }

    @After
    public void tearDown() throws Exception {
        // restore() undoes seedWith from setUp; as an @After method it runs even when the test
        // fails.
        ContentData.restore();
    }

    @Test
    public void listFromTheServerScrolledToListposAndThePdfIconOpensTheRowsLink() throws Exception {
        // listpos is a string extra, and "8" must become the list's first visible position.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Regulatoryblog.class)
                .putExtra("sno", "sno").putExtra("shareMsg", "").putExtra("listpos", "8");
        Regulatoryblog blog = Robolectric.buildActivity(Regulatoryblog.class, intent).setup().get();
        ListView list = blog.findViewById(R.id.blog_my);
        // Waits for rows to appear, because the list is filled from the server's answer after
        // setup returns.
        StandInSupport.awaitOnMain(() -> list.getChildCount() > 0, 10000);

        assertEquals(30, list.getCount());
        assertEquals(8, list.getFirstVisiblePosition());
        View row = list.getChildAt(0);
        assertEquals("Topic 8", ((TextView) row.findViewById(R.id.topicnam)).getText().toString());
        assertEquals("key 8", ((TextView) row.findViewById(R.id.keyword)).getText().toString());
        // The message is stored as HTML, so "<p>Post <b>8</b></p>" must show as "Post 8" once
        // trimmed.
        assertEquals("Post 8", ((TextView) row.findViewById(R.id.msgs)).getText().toString().trim());

        row.findViewById(R.id.img_pdf).performClick();
        Intent pdf = shadowOf(blog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("https://portal.example/blog/post_8.pdf", pdf.getDataString());
        // with no app that opens the link, the tap is ignored
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row.findViewById(R.id.img_pdf).performClick();
    }

    @Test
    public void anEmptyBlogListCanBeShown() {
        // The adapter is built directly over an empty list, with no activity or server, and must
        // report zero rows.
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new BlogAdapter2(RuntimeEnvironment.getApplication(), new ArrayList<>()));
        assertEquals(0, list.getCount());
    }
}
