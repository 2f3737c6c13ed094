/*
 * Exercises the Contributions profile screen under Robolectric against the backend that
 * StandInSupport starts and resets before each test. A seeded record loads into four fields,
 * edited values save and reload, each required field is checked in turn, and save failures go
 * through the shared FormSteps.errorPaths.
 */
package app.admin.cerappiitk;

import static app.admin.cerappiitk.FormSteps.*;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInSupport;

@RunWith(RobolectricTestRunner.class)
public class ContributionsTest {
    /**
     * Field order matters: fill and assertLoaded pair these ids with VALUES, and with the seeded
     * values, by index.
     */
    static final int[] FORM = {R.id.ev1, R.id.ev2, R.id.tv6, R.id.ev4}; // name, role, month-year, area
    static final String[] VALUES = {"Tariff order", "Author", "5-2018", "Tariff"};

    @Before
    public void server() throws Exception {
        StandInSupport.ensureStarted();
        StandInSupport.reset();
    }

    @Test
    public void loadsEditsSavesAndTheDialogsOkOpensMainActivity() throws Exception {
        // Seeds sno 1 with one contribution through the endpoint the screen saves to, using
        // array-style field names, so there is a record to load.
        post("https://portal.example/api/user_top_five", "contributers_name[]", "Open access rules",
                "contributers_role[]", "Reviewer", "contributers_year[]", "1-2016", "contributers_area[]", "Legal", "sno", "1");
        Contributions a = start(Contributions.class, "1");
        assertLoaded(a, FORM, "Open access rules", "Reviewer", "1-2016", "Legal");
        fill(a, FORM, VALUES);
        a.findViewById(R.id.but_save).performClick();
        // Saving is asynchronous, so the test polls the main looper for up to ten seconds until
        // the success dialog appears.
        StandInSupport.awaitOnMain(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = done.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Your profile update successfully!!", title.getText().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitStarted(a, MainActivity.class);
        // A fresh start for the same sno shows the save reached the backend, not just the open
        // screen's fields.
        assertLoaded(start(Contributions.class, "1"), FORM, VALUES);
    }

    @Test
    public void checksNameRoleAndAreaInTurn() {
        // sno 77 has no seeded record, so the form starts empty and each press of save should flag
        // the next blank field.
        checksInTurn(start(Contributions.class, "77"), R.id.but_save, new int[] {R.id.ev1, R.id.ev2, R.id.ev4}, "a", "b", "c");
    }

    @Test
    public void errorPaths() throws Exception {
        Contributions a = start(Contributions.class, "77");
        fill(a, FORM, VALUES);
        FormSteps.errorPaths(a, R.id.but_save, "/api/user_top_five");
    }
}
