/*
 * Starts each of eight screens for sno 2: Publication, the conference and presentation screens,
 * and Contributions. Every listed menu item and the home icon must start the matching screen.
 * items and opens are parallel, so items[i] must start opens.get(i). Unlike ProfileMenuPart1Test,
 * the waits come from FormSteps and the test uses sno 2.
 */
package app.admin.cerappiitk;

import static app.admin.cerappiitk.FormSteps.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInSupport;

/** The options menu and OpenHome of Publication, the conference and presentation screens and Contributions. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMenuPart2Test {

    @Test
    public void menuItemsAndHomeOpenTheirScreensWithTheSno() throws Exception {
        StandInSupport.ensureStarted();
        List<Class<? extends Activity>> screens = List.of(Publication.class, Conference.class, ConfInt.class, ConfNat.class,
                Presentations.class, PresInt.class, PresNat.class, Contributions.class);
        int[] items = {R.id.menu_item, R.id.menu_item1, R.id.menu_item2, R.id.menu_item3, R.id.menu_item5};
        List<Class<?>> opens = List.of(Employment.class, Create_topic.class, Mytopic.class, Setting.class, MyDiscussions.class);
        for (Class<? extends Activity> screen : screens) {
            Activity a = start(screen, "2");
            for (int i = 0; i < items.length; i++) {
                // clickMenuItem returns whether the item was handled, so an item missing from a
                // screen's menu fails here rather than in the wait that follows.
                assertTrue(shadowOf(a).clickMenuItem(items[i]));
                awaitStarted(a, opens.get(i));
            }
            a.findViewById(R.id.img_home).performClick();
            awaitStarted(a, MainActivity.class);
        }
    }
}
