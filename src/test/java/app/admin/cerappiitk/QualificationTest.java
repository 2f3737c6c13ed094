/*
 * Starts Qualification for sno 1 and ticks five boxes in turn. boxes and forms are parallel
 * arrays, so ticking boxes[i] must start forms[i] with sno "1". Clicking ck1 a second time unticks
 * it, and the empty queue then shows that unticking starts nothing. Finally the button must open
 * KeySkills.
 */
package app.admin.cerappiitk;

import static app.admin.cerappiitk.ProfilePart1Steps.awaitOpens;
import static app.admin.cerappiitk.ProfilePart1Steps.start;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QualificationTest {

    @Test
    public void eachTickedBoxOpensItsFormAndKeySkillsOpensKeySkills() throws Exception {
        Qualification a = start(Qualification.class, "1");
        int[] boxes = {R.id.ck1, R.id.ck2, R.id.ck3, R.id.ck4, R.id.ck5};
        Class<?>[] forms = {Graduate.class, Master.class, Doctorate.class, Post_Doctorate.class, Others.class};
        for (int i = 0; i < boxes.length; i++) {
            a.findViewById(boxes[i]).performClick();
            awaitOpens(a, forms[i], "1");
        }
        a.findViewById(R.id.ck1).performClick(); // unticking opens nothing
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.button).performClick();
        awaitOpens(a, KeySkills.class, "1");
    }
}
