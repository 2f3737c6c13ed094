/*
 * Robolectric tests of the Topic screen, which lists a category's topics and opens ChatActivity
 * for a followed one. open builds the screen for category 1 as user 1 and waits until the list
 * holds its two rows. The tests check row text, that only an unfollowed row shows a follow button,
 * and that following takes effect on screen and on the server. They also check that the drawer's
 * forum item sends a user with an empty stored sno to Login.
 */
package app.admin.cerappiitk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInSupport;

@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    @Before
    public void server() throws Exception {
        StandInSupport.ensureStarted();
        StandInSupport.reset();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Topic open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Topic.class).putExtra("category_name", "Electricity Regulation")
                .putExtra("category_id", "1").putExtra("sno", "1").putExtra("shareMsg", "shared");
        Topic activity = Robolectric.buildActivity(Topic.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.topic_second);
        // Rows appear only once the topic call has answered, so this wait must come before any row
        // is read.
        StandInSupport.awaitOnMain(() -> list.getChildCount() == 2, 10000);
        return activity;
    }

    /** Shows two of the rows, adds a third and redraws twice, then shows an adapter over no rows. */
    static <T> void growThenEmpty(ListView list, List<T> rows, Function<ArrayList<T>, BaseAdapter> adapter) {
        // The first two rows are copied into a new list, so rows needs at least two items and the
        // add below never changes the caller's list.
        ArrayList<T> shown = new ArrayList<>(rows.subList(0, 2));
        list.setAdapter(adapter.apply(shown));
        // The third row goes into the very list the adapter was given, without a new adapter;
        // rows.get(0) makes it a repeat of the first.
        shown.add(rows.get(0));
        // Notifying and idling twice redraws the same data a second time, which must still leave
        // three rows, not six.
        for (int i = 0; i < 2; i++) {
            ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getChildCount());
        // A new adapter over an empty list, once the looper runs, must leave no child views.
        list.setAdapter(adapter.apply(new ArrayList<>()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void theTopicListGrowsAndEmpties() throws Exception {
        Topic activity = open();
        growThenEmpty(activity.findViewById(R.id.topic_second), activity.topics, rows -> new TopicAdapter(activity, rows));
    }

    @Test
    public void theDrawersForumItemOpensLoginForAnEmptyStoredSno() throws Exception {
        Topic activity = open();
        // an empty sno as read back from the preferences file: equal to "", not the same object
        new SessionManager(activity).setSno(new String(""));
        ((NavigationView) activity.findViewById(R.id.nv)).getMenu().performIdentifierAction(R.id.menuodf, 0);
        assertEquals(Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topicsListAndFollowThenOpenTheChat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Topic.class).putExtra("category_name", "Electricity Regulation")
                .putExtra("category_id", "1").putExtra("sno", "1").putExtra("shareMsg", "shared");
        Topic activity = Robolectric.buildActivity(Topic.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.topic_second);
        StandInSupport.awaitOnMain(() -> list.getChildCount() == 2, 10000);
        assertEquals("Electricity Regulation", text(activity.findViewById(android.R.id.content), R.id.cat_name));

        View tariff = list.getChildAt(0), openAccess = list.getChildAt(1);
        assertEquals("Tariff Design", text(tariff, R.id.subtopic_name));
        assertEquals("Tariff", text(tariff, R.id.sub_desc));
        // title_letter holds the first letter of the topic name: T for Tariff Design, O for Open
        // Access.
        assertEquals("T", text(tariff, R.id.title_letter));
        assertEquals("1", text(tariff, R.id.num));
        assertEquals(View.GONE, tariff.findViewById(R.id.follow_btn).getVisibility());
        assertEquals("O", text(openAccess, R.id.title_letter));
        assertEquals(View.VISIBLE, openAccess.findViewById(R.id.follow_btn).getVisibility());

        // a followed topic opens the chat at once
        tariff.performClick();
        // The chat intent carries the tapped row's id, name and description, the user's sno, and
        // the shareMsg passed into Topic unchanged.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Tariff Design", chat.getStringExtra("topic_name"));
        assertEquals("1", chat.getStringExtra("topic_id"));
        assertEquals("1", chat.getStringExtra("sno"));
        assertEquals("Cost-reflective tariffs and cross-subsidy", chat.getStringExtra("topic_desc"));
        assertEquals("shared", chat.getStringExtra("shareMsg"));

        // Follow: the button goes, the server is told, and the row then opens the chat
        openAccess.performClick();
        // A tap on a row not yet followed starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        openAccess.findViewById(R.id.follow_btn).performClick();
        assertEquals(View.GONE, openAccess.findViewById(R.id.follow_btn).getVisibility());
        // A second Topic screen loads the list afresh. Its row 1 losing the follow button shows
        // the follow was stored on the server, not only hidden on the first screen.
        Topic again = Robolectric.buildActivity(Topic.class, intent).setup().get();
        ListView list2 = again.findViewById(R.id.topic_second);
        StandInSupport.awaitOnMain(() -> list2.getChildCount() == 2
                && list2.getChildAt(1).findViewById(R.id.follow_btn).getVisibility() == View.GONE, 10000);
        // The first screen's row is tapped again; now followed, it starts the chat for topic 2.
        openAccess.performClick();
        chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("2", chat.getStringExtra("topic_id"));
        assertEquals("Open Access", chat.getStringExtra("topic_name"));
        assertTrue(chat.hasExtra("shareMsg"));
    }
}
