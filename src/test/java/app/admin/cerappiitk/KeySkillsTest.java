/*
 * Robolectric tests of the KeySkills rating screen. Its radio buttons are checked from stored
 * ratings, and its save button button5 opens Publication with the same sno. The tests use
 * ProfilePart1Steps' start, await and awaitOpens, and reset the server before each test so a
 * rating saved in one test does not load in another.
 */
package app.admin.cerappiitk;

import static app.admin.cerappiitk.ProfilePart1Steps.await;
import static app.admin.cerappiitk.ProfilePart1Steps.awaitOpens;
import static app.admin.cerappiitk.ProfilePart1Steps.start;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInSupport;

@RunWith(RobolectricTestRunner.class)
public class KeySkillsTest {

    @Before
    public void seed() throws Exception {
        StandInSupport.ensureStarted();
        StandInSupport.reset();
    }

    private static boolean checked(Activity a, int id) {
        return ((RadioButton) a.findViewById(id)).isChecked();
    }

    @Test
    public void storedRatingsAreCheckedAndAPickIsSavedOverThem() throws Exception {
        KeySkills a = start(KeySkills.class, "1");
        // The wait covers one stored rating; the other three are checked right after it without
        // waiting.
        await(() -> checked(a, R.id.radioButton2)); // data analysis: Very Good
        assertTrue(checked(a, R.id.radioButton8) && checked(a, R.id.radioButton11) && checked(a, R.id.radioButton19));

        a.findViewById(R.id.radioButton16).performClick(); // financial analysis: Excellent
        a.findViewById(R.id.button5).performClick();
        // The save must open Publication for sno 1 before the screen is reopened.
        awaitOpens(a, Publication.class, "1");

        // Reopening for sno 1 proves the new pick was stored and the earlier ratings kept.
        KeySkills again = start(KeySkills.class, "1");
        await(() -> checked(again, R.id.radioButton16));
        assertTrue(checked(again, R.id.radioButton2) && checked(again, R.id.radioButton8) && checked(again, R.id.radioButton11));
    }

    @Test
    public void aSaveWithNoRatingsLoadedGoesThrough() throws Exception {
        StandInSupport.dropStatus("/api/get_rate"); // no stored rating loads: three groups stay unrated
        KeySkills a = start(KeySkills.class, "2");
        a.findViewById(R.id.radioButton16).performClick();
        a.findViewById(R.id.button5).performClick();
        // With three groups unrated, a single pick must still save and move on to Publication.
        awaitOpens(a, Publication.class, "2");
    }

    @Test
    public void saveErrors() throws Exception {
        // The lambda fills the form before each error case, and /api/user_rate is the save path
        // whose status key gets dropped.
        ProfilePart1Steps.saveErrors(KeySkills.class, "/api/user_rate", R.id.button5, a -> {
            for (int id : new int[] {R.id.radioButton5, R.id.radioButton10, R.id.radioButton15, R.id.radioButton20}) {
                a.findViewById(id).performClick(); // sno 99 loads no ratings: one pick in each group
            }
        });
    }
}
