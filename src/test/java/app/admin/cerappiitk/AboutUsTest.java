/*
 * Builds AboutUs through Robolectric's setup, which runs create, start and resume. It then checks
 * that the title equals the app_name string and that the body text begins with the expected
 * phrase.
 */
package app.admin.cerappiitk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void showsItsText() {
        AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.about_title)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.about_text)).getText().toString().startsWith("A discussion forum"));
    }
}
