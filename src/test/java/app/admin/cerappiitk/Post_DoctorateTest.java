/*
 * Runs the ProfilePart1Steps scenarios against Post_Doctorate with the post_doctorate key prefix.
 * Server state is reset before each test, so the sno 1 record posted by qualificationJob and the
 * unknown sno 99 never carry over between tests.
 */
package app.admin.cerappiitk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInSupport;

@RunWith(RobolectricTestRunner.class)
public class Post_DoctorateTest {

    @Before
    public void seed() throws Exception {
        StandInSupport.ensureStarted();
        StandInSupport.reset();
    }

    @Test
    public void loadsPicksAndSavesThenReloads() throws Exception {
        ProfilePart1Steps.qualificationJob(Post_Doctorate.class, "post_doctorate");
    }

    @Test
    public void checksFieldsInScreenOrder() {
        // The order starts at ev1 right after the button. Unlike Others, no ev is in the list, and
        // saveErrors fills exactly the same ids.
        ProfilePart1Steps.checksInOrder(ProfilePart1Steps.start(Post_Doctorate.class, "99"), R.id.button, R.id.ev1, R.id.tv6, R.id.ev3, R.id.ev4, R.id.ev5);
    }

    @Test
    public void saveErrors() throws Exception {
        ProfilePart1Steps.saveErrors(Post_Doctorate.class, "/api/user_qualification", R.id.button, a -> ProfilePart1Steps.fill(a, R.id.ev1, R.id.tv6, R.id.ev3, R.id.ev4, R.id.ev5));
    }
}
