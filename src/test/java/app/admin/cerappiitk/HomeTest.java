package app.admin.cerappiitk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeStartsWithDrawerMenuAndNewsletterCarousel() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Menu menu = ((NavigationView) home.findViewById(R.id.nv)).getMenu();
        assertNotNull(menu.findItem(R.id.menunews));
        assertTrue(menu.findItem(R.id.homepage).isVisible());
        assertFalse("signed out: no logout", menu.findItem(R.id.logout).isVisible());

        RecyclerView carousel = home.findViewById(R.id.list_horizontal);
        assertTrue(carousel.getAdapter().getItemCount() > 0);
        assertTrue(carousel.getChildCount() > 0);
        TextView title = carousel.getChildAt(0).findViewById(R.id.c_item_1);
        assertEquals("ISSUE 03 (Jan 2023)", title.getText().toString());
    }
}
