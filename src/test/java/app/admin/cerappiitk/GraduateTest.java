/*
 * Robolectric tests of the Graduate qualification screen, run mostly through ProfilePart1Steps
 * helpers that the Master tests share. Before each test, seed calls ensureStarted and then reset
 * on StandInSupport, so no record saved by another test can load here.
 */
package app.admin.cerappiitk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.NetworkDispatcher;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInSupport;

@RunWith(RobolectricTestRunner.class)
public class GraduateTest {

    @Before
    public void seed() throws Exception {
        StandInSupport.ensureStarted();
        StandInSupport.reset();
    }

    @Test
    public void loadsPicksAndSavesThenReloads() throws Exception {
        ProfilePart1Steps.qualificationJob(Graduate.class, "graduate");
    }

    @Test
    public void openingAndSavingAgainStartsNoNewRequestThreads() throws Exception {
        ProfilePart1Steps.qualificationJob(Graduate.class, "graduate");
        // Counts the live Volley NetworkDispatcher threads after one full run; a second run must
        // leave the count the same, which fails if each opening or save builds a new request queue
        // with its own dispatchers.
        long dispatchers = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
        ProfilePart1Steps.qualificationJob(Graduate.class, "graduate");
        assertEquals(dispatchers, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
    }

    @Test
    public void thePickerOpenWhileTheScreenTurnsClosesOnOkWithoutACrash() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Graduate.class).putExtra("sno", "99");
        // sno 99 has no stored record, so tv6 starts empty.
        ActivityController<Graduate> c = Robolectric.buildActivity(Graduate.class, intent).setup();
        c.get().findViewById(R.id.tv6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking tv6 and idling opens its picker; recreate() then destroys and rebuilds the
        // activity while that dialog is still held.
        c.recreate();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rebuilt screen's tv6 must stay empty: OK on the dialog left from the old activity
        // must neither crash nor write into the new screen.
        assertEquals("", ProfilePart1Steps.text(c.get(), R.id.tv6));
    }

    @Test
    public void checksFieldsInScreenOrder() {
        // The ids follow the order in which the screen must report missing fields, starting from
        // the empty form of sno 99.
        ProfilePart1Steps.checksInOrder(ProfilePart1Steps.start(Graduate.class, "99"), R.id.button, R.id.ev1, R.id.tv6, R.id.ev3, R.id.ev4, R.id.ev5);
    }

    @Test
    public void saveErrors() throws Exception {
        // The lambda fills the five fields before each error case, and /api/user_qualification is
        // the path whose status key gets dropped.
        ProfilePart1Steps.saveErrors(Graduate.class, "/api/user_qualification", R.id.button, a -> ProfilePart1Steps.fill(a, R.id.ev1, R.id.tv6, R.id.ev3, R.id.ev4, R.id.ev5));
    }
}
