/*
 * Robolectric test of MainActivity's category list. Started with sno 1 and a shareMsg extra, it
 * waits for three tiles from the server and checks their names, the private tile's tint and the
 * new-message badge. It then follows a tap to Topic with every extra passed on and rebinds a tile
 * to check recycling. Glide is torn down after each test so its state does not carry into the next
 * one.
 */
package app.admin.cerappiitk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInSupport;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void server() throws Exception {
        StandInSupport.ensureStarted();
        StandInSupport.reset();
    }

    @After
    public void glide() {
        com.bumptech.glide.Glide.tearDown();
    }

    @Test
    public void categoriesShowAsTilesAndATapOpensTopic() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("sno", "1").putExtra("shareMsg", "look at this");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle);
        // Exactly three children means all categories are laid out; the test relies on the server
        // order regulation, renewable, members.
        StandInSupport.awaitOnMain(() -> list.getChildCount() == 3, 10000);

        View regulation = list.getChildAt(0), renewable = list.getChildAt(1), members = list.getChildAt(2);
        assertEquals("Electricity Regulation", ((TextView) regulation.findViewById(R.id.name_main_topic)).getText().toString());
        assertEquals("CER Members", ((TextView) members.findViewById(R.id.name_main_topic)).getText().toString());
        // PRIVATE is tinted; the others keep the layout's background
        assertEquals(0xffe0f7fa, ((ColorDrawable) members.findViewById(R.id.catg).getBackground()).getColor());
        assertEquals(null, regulation.findViewById(R.id.catg).getBackground());
        // messages by others not yet loaded: the badge
        assertEquals(View.VISIBLE, regulation.findViewById(R.id.new_msg).getVisibility());
        assertEquals(View.GONE, renewable.findViewById(R.id.new_msg).getVisibility());

        // The tile's catg view takes the click; Topic gets the category's name and id from the
        // server row, plus the sno and shareMsg passed through unchanged.
        members.findViewById(R.id.catg).performClick();
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(Topic.class.getName(), topic.getComponent().getClassName());
        assertEquals("CER Members", topic.getStringExtra("category_name"));
        assertEquals("3", topic.getStringExtra("category_id"));
        assertEquals("1", topic.getStringExtra("sno"));
        assertEquals("look at this", topic.getStringExtra("shareMsg"));

        // a recycled tile drops the tint and badge of the category it showed before
        ((TopicCategoryAdapter) list.getAdapter()).bindViewHolder(
                (TopicCategoryAdapter.CategoryViewHolder) list.getChildViewHolder(members), 1);
        // Rebinding the members holder at position 1 shows the renewable category, which has
        // neither tint nor badge, so both must be cleared rather than left from the earlier bind.
        assertEquals(null, members.findViewById(R.id.catg).getBackground());
        assertEquals(View.GONE, members.findViewById(R.id.new_msg).getVisibility());
    }
}
