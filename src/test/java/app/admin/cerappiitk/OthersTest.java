/*
 * Runs the shared ProfilePart1Steps scenarios against Others: the full load, pick, save and reload
 * for sno 1, the order of field checks, and the failing saves. ensureStarted and reset run before
 * each test, so each one starts from the same server state.
 */
package app.admin.cerappiitk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInSupport;

@RunWith(RobolectricTestRunner.class)
public class OthersTest {

    @Before
    public void seed() throws Exception {
        StandInSupport.ensureStarted();
        StandInSupport.reset();
    }

    @Test
    public void loadsPicksAndSavesThenReloads() throws Exception {
        ProfilePart1Steps.qualificationJob(Others.class, "other");
    }

    @Test
    public void checksFieldsInScreenOrder() {
        // Others is checked from ev onwards, one field more than Post_Doctorate's list; fill must
        // see the same ids in the same order below.
        ProfilePart1Steps.checksInOrder(ProfilePart1Steps.start(Others.class, "99"), R.id.button, R.id.ev, R.id.ev1, R.id.tv6, R.id.ev3, R.id.ev4, R.id.ev5);
    }

    @Test
    public void saveErrors() throws Exception {
        ProfilePart1Steps.saveErrors(Others.class, "/api/user_qualification", R.id.button, a -> ProfilePart1Steps.fill(a, R.id.ev, R.id.ev1, R.id.tv6, R.id.ev3, R.id.ev4, R.id.ev5));
    }
}
