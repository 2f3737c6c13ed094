/*
 * Checks that the gallery and slideshow fragments put their view models' fixed text on screen once
 * attached. shownText hosts each fragment in a fresh, empty FragmentActivity and reads the text
 * view after the fragment's view exists.
 */
package app.admin.cerappiitk;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import e.admin.cerappiitk.ui.gallery.GalleryFragment;
import e.admin.cerappiitk.ui.slideshow.SlideshowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UiFragmentsTest {

    private static String shownText(Fragment fragment, int textId) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow, unlike commit, creates the fragment's view before returning; without that,
        // requireView would throw.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return ((TextView) fragment.requireView().findViewById(textId)).getText().toString();
    }

    @Test
    public void galleryAndSlideshowShowTheirViewModelsText() {
        assertEquals("This is gallery fragment", shownText(new GalleryFragment(), R.id.text_gallery));
        assertEquals("This is slideshow fragment", shownText(new SlideshowFragment(), R.id.text_slideshow));
    }
}
