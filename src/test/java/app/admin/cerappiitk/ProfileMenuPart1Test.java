/*
 * Starts each of the nine profile forms for sno 1. On each form, every listed options-menu item
 * and the home icon must start the expected screen with sno "1". items and opens are parallel
 * arrays, so clicking items[i] must start opens[i]; menu_item4 is not among them.
 */
package app.admin.cerappiitk;

import static app.admin.cerappiitk.ProfilePart1Steps.awaitOpens;
import static app.admin.cerappiitk.ProfilePart1Steps.start;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInSupport;

/** The options menu and the home icon of the profile forms Employment to KeySkills. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMenuPart1Test {

    @Test
    public void menuItemsAndHomeOpenTheirScreensWithTheSno() throws Exception {
        StandInSupport.ensureStarted();
        int[] items = {R.id.menu_item, R.id.menu_item1, R.id.menu_item2, R.id.menu_item3, R.id.menu_item5};
        Class<?>[] opens = {Employment.class, Create_topic.class, Mytopic.class, Setting.class, MyDiscussions.class};
        Class<?>[] forms = {Employment.class, Experties.class, Qualification.class, Graduate.class, Master.class,
                Doctorate.class, Post_Doctorate.class, Others.class, KeySkills.class};
        for (Class<?> form : forms) {
            // asSubclass turns each Class<?> into an Activity class for start; it would throw
            // ClassCastException if a listed form were not an Activity.
            Activity a = start(form.asSubclass(Activity.class), "1");
            for (int i = 0; i < items.length; i++) {
                shadowOf(a).clickMenuItem(items[i]);
                // awaitOpens takes the started intent off the queue. Each menu click is therefore
                // checked against its own intent, not one left over from an earlier click.
                awaitOpens(a, opens[i], "1");
            }
            a.findViewById(R.id.img_home).performClick();
            awaitOpens(a, MainActivity.class, "1");
        }
    }
}
