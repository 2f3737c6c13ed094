/*
 * Covers creating a discussion topic. A filled form posts the topic and opens Mytopic, where the
 * new row shows as pending and a tap only raises a toast. Once StandInSupport.approve marks it
 * approved, a reloaded list shows it approved and a tap opens ChatActivity with the topic's id,
 * name and sno. A second test checks that any blank field is flagged and nothing is sent. Before
 * each test the backend is reset and sno 1 is stored in SessionManager.
 */
package app.admin.cerappiitk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInSupport;

@RunWith(RobolectricTestRunner.class)
public class Create_topicTest {

    @Before
    public void server() throws Exception {
        StandInSupport.ensureStarted();
        StandInSupport.reset();
        new SessionManager(RuntimeEnvironment.getApplication()).setSno("1");
    }

    private static Create_topic form() {
        // Builds Create_topic through to resumed, with sno 1 in its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Create_topic.class).putExtra("sno", "1");
        return Robolectric.buildActivity(Create_topic.class, intent).setup().get();
    }

    private static void fill(Create_topic form, String name, String subcategory, String desc) {
        ((EditText) form.findViewById(R.id.topic_name_input)).setText(name);
        ((EditText) form.findViewById(R.id.subcategory_input)).setText(subcategory);
        ((EditText) form.findViewById(R.id.topic_desc_input)).setText(desc);
        // Every fill ends in a press of submit, so each call is a full submit attempt whose
        // validation result can be checked right after.
        form.findViewById(R.id.button).performClick();
    }

    /** Mytopic as started, once its list has come. */
    private static ListView myTopics(Intent intent) throws Exception {
        // Each call builds a new Mytopic from the same intent, so its list is fetched again; the
        // second call therefore sees an approval made in between.
        Mytopic mine = Robolectric.buildActivity(Mytopic.class, intent).setup().get();
        ListView list = mine.findViewById(R.id.mytopic_list);
        // Rows appear only after the list arrives asynchronously; waiting for the first child
        // avoids reading an empty ListView.
        StandInSupport.awaitOnMain(() -> list.getChildCount() > 0, 10000);
        return list;
    }

    private static View rowNamed(ListView list, String name) {
        // Scans only the rows currently laid out as children and matches the create_topic text
        // exactly; the test fails when no row matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.create_topic)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void aNewTopicIsPendingInMytopicUntilApprovedThenOpensTheChat() throws Exception {
        Create_topic form = form();
        fill(form, "Battery Storage", "Solar", "Storage tenders and tariffs");
        // Submission is asynchronous; the next started activity appears only once the post has
        // been answered.
        StandInSupport.awaitOnMain(() -> shadowOf(form).peekNextStartedActivity() != null, 10000);
        assertEquals("Your topic has been sent and is awaiting verification", ShadowToast.getTextOfLatestToast());
        Intent mytopic = shadowOf(form).getNextStartedActivity();
        assertEquals(Mytopic.class.getName(), mytopic.getComponent().getClassName());

        View pending = rowNamed(myTopics(mytopic), "Battery Storage");
        assertEquals("Pending", ((TextView) pending.findViewById(R.id.status_id)).getText().toString());
        assertEquals(View.VISIBLE, pending.findViewById(R.id.pending).getVisibility());
        pending.findViewById(R.id.all_topic).performClick();
        assertEquals("Your topic is under verification", ShadowToast.getTextOfLatestToast());

        // Approves topic id 6, the id the new topic gets on the seeded backend, as the chat extras
        // below also confirm.
        StandInSupport.approve("6");
        ListView again = myTopics(mytopic);
        View approved = rowNamed(again, "Battery Storage");
        assertEquals("Approved", ((TextView) approved.findViewById(R.id.status_id)).getText().toString());
        approved.findViewById(R.id.all_topic).performClick();
        Intent chat = shadowOf((android.app.Activity) again.getContext()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("6", chat.getStringExtra("topic_id"));
        assertEquals("Battery Storage", chat.getStringExtra("topic_name"));
        assertEquals("1", chat.getStringExtra("sno"));

        Mytopic mine = (Mytopic) again.getContext();
        // Hands this screen's topics list and an adapter factory to TopicTest.growThenEmpty,
        // reusing that check on MyTopicAdapter.
        TopicTest.growThenEmpty(again, mine.topics, rows -> new MyTopicAdapter(mine, rows));
    }

    @Test
    public void anEmptyFieldErrorsAndSendsNothing() throws Exception {
        Create_topic form = form();
        // A lone space must raise the same error as an empty field.
        fill(form, "Battery Storage", " ", "Storage tenders");
        assertEquals("please fill out this field.", ((EditText) form.findViewById(R.id.subcategory_input)).getError().toString());
        fill(form, "Battery Storage", "Solar", "");
        assertEquals("please fill out this field.", ((EditText) form.findViewById(R.id.topic_desc_input)).getError().toString());
        fill(form, "", "Solar", "Storage tenders");
        assertEquals("please fill out this field.", ((EditText) form.findViewById(R.id.topic_name_input)).getError().toString());
        // The submit button stays visible after a rejected attempt.
        assertEquals(View.VISIBLE, form.findViewById(R.id.button).getVisibility());
        // Gives any request that was wrongly started time to land before checking that no screen
        // opened and that the backend's topics for sno 1 hold nothing by this name.
        Thread.sleep(300);
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(false, ChatActivityTest.post("https://portal.example/api/mytopics", "sno=1").contains("Battery"));
    }
}
