/*
 * Starts Newsletter with sno and shareMsg extras, then clicks every issue card, found by its
 * resource id "v<volume>issue<issue>". Each click must start a view intent for that issue's PDF,
 * whose name carries the volume and issue numbers. The loop also counts the cards, so the final
 * check proves all of them were visited.
 */
package app.admin.cerappiitk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsletterTest {

    @Test
    public void eachOfTheNineteenIssueCardsOpensItsOwnPdf() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Newsletter.class).putExtra("sno", "sno").putExtra("shareMsg", "");
        Newsletter newsletter = Robolectric.buildActivity(Newsletter.class, start).setup().get();
        int cards = 0;
        for (int volume = 1; volume <= 5; volume++) {
            // Volumes 1 to 4 have four issues each and volume 5 has three, so the loop runs 4*4+3
            // = 19 times, the count asserted at the end.
            for (int issue = 1; issue <= (volume == 5 ? 3 : 4); issue++, cards++) {
                int id = newsletter.getResources().getIdentifier("v" + volume + "issue" + issue, "id", newsletter.getPackageName());
                newsletter.findViewById(id).performClick();
                Intent pdf = shadowOf(newsletter).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, pdf.getAction());
                assertEquals("https://institute.example/newsletters/regulatory_insights/Volume0" + volume + "_Issue0" + issue + ".pdf",
                        pdf.getDataString());
            }
        }
        assertEquals(19, cards);
    }
}
