/*
 * Starts Presentations for sno 1 and clicks its three buttons in turn. After each click the test
 * waits for PresInt, PresNat and then Contributions to be started. Each wait follows its own
 * click, so the buttons are checked one at a time.
 */
package app.admin.cerappiitk;

import static app.admin.cerappiitk.FormSteps.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PresentationsTest {

    @Test
    public void opensItsThreeScreensWithTheSno() throws Exception {
        Presentations a = start(Presentations.class, "1");
        a.findViewById(R.id.button1).performClick();
        awaitStarted(a, PresInt.class);
        a.findViewById(R.id.button2).performClick();
        awaitStarted(a, PresNat.class);
        a.findViewById(R.id.button3).performClick();
        awaitStarted(a, Contributions.class);
    }
}
