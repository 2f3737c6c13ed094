/*
 * Checks that each of Conference's three buttons starts its own screen; awaitStarted waits for
 * each in turn, so the clicks are checked one at a time.
 */
package app.admin.cerappiitk;

import static app.admin.cerappiitk.FormSteps.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConferenceTest {

    @Test
    public void opensItsThreeScreensWithTheSno() throws Exception {
        Conference a = start(Conference.class, "1");
        a.findViewById(R.id.button1).performClick();
        awaitStarted(a, ConfInt.class);
        a.findViewById(R.id.button2).performClick();
        awaitStarted(a, ConfNat.class);
        a.findViewById(R.id.button3).performClick();
        awaitStarted(a, Presentations.class);
    }
}
