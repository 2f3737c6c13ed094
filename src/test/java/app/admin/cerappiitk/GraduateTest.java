package app.admin.cerappiitk;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GraduateTest {

    @Test
    public void formStarts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Graduate.class).putExtra("sno", "1");
        Graduate activity = Robolectric.buildActivity(Graduate.class, intent).setup().get();
        assertTrue(activity.findViewById(R.id.button).isShown());
    }
}
