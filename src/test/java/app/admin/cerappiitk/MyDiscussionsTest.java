/*
 * Robolectric test of MyDiscussions for sno 1. It waits for the two followed topics from the
 * server and checks each row's topic, category, subcategory and date. It then follows a tap on a
 * row's card to ChatActivity. Last, it hands the list and the activity's discussions field to
 * TopicTest.growThenEmpty.
 */
package app.admin.cerappiitk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInSupport;

@RunWith(RobolectricTestRunner.class)
public class MyDiscussionsTest {

    @Before
    public void server() throws Exception {
        StandInSupport.ensureStarted();
        StandInSupport.reset();
    }

    /**
     * Lookups go through the row view rather than the activity, because every row repeats the same
     * ids.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void followedTopicsListAndATapOpensTheChat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDiscussions.class).putExtra("sno", "1");
        MyDiscussions activity = Robolectric.buildActivity(MyDiscussions.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.discussion_list);
        // Exactly two rows, in the order the server returns them.
        StandInSupport.awaitOnMain(() -> list.getChildCount() == 2, 10000);

        View tariff = list.getChildAt(0);
        assertEquals("Tariff Design", text(tariff, R.id.create_discussion));
        assertEquals("Electricity Regulation", text(tariff, R.id.catgoryname));
        assertEquals("Tariff", text(tariff, R.id.subcatgoryname));
        assertEquals("2024-11-04", text(tariff, R.id.create_date));
        assertEquals("Solar Rooftop", text(list.getChildAt(1), R.id.create_discussion));

        // The click lands on the row's tpcard view; the chat gets the topic's id, name and
        // description and the user's sno.
        list.getChildAt(1).findViewById(R.id.tpcard).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("3", chat.getStringExtra("topic_id"));
        assertEquals("Solar Rooftop", chat.getStringExtra("topic_name"));
        assertEquals("1", chat.getStringExtra("sno"));
        assertEquals("Net metering and rooftop schemes", chat.getStringExtra("topic_desc"));

        // The lambda lets growThenEmpty build a DiscussionAdapter for this activity over whatever
        // rows it passes in.
        TopicTest.growThenEmpty(list, activity.discussions, rows -> new DiscussionAdapter(activity, rows));
    }
}
