/*
 * Tests the Experties screen, whose five fields ev1 to ev5 are filled from saved data or from four
 * spinners. Each spinner choice goes into the first empty field, and the iv buttons clear their
 * field. Saving opens Qualification, and a reload shows the stored values.
 */
package app.admin.cerappiitk;

import static app.admin.cerappiitk.ProfilePart1Steps.await;
import static app.admin.cerappiitk.ProfilePart1Steps.awaitOpens;
import static app.admin.cerappiitk.ProfilePart1Steps.start;
import static app.admin.cerappiitk.ProfilePart1Steps.text;
import static app.admin.cerappiitk.ProfilePart1Steps.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInSupport;

@RunWith(RobolectricTestRunner.class)
public class ExpertiesTest {

    @Before
    public void seed() throws Exception {
        StandInSupport.ensureStarted();
        StandInSupport.reset();
    }

    /** Picks the item at position in a spinner (the two-argument form: Robolectric's one-argument form reports twice). */
    private static void pick(Experties a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position, false);
        // Selection callbacks are posted to the main looper; idling delivers them before the field
        // is read.
        shadowOf(a.getMainLooper()).idle();
    }

    @Test
    public void loadsClearsPicksAndSavesThenReloads() throws Exception {
        Experties a = start(Experties.class, "1");
        await(() -> text(a, R.id.ev2).equals("Open access"));
        assertEquals("Tariff regulation", text(a, R.id.ev1));

        // iv1 clears ev1, making it the first empty field for the next spinner pick.
        a.findViewById(R.id.iv1).performClick();
        assertEquals("", text(a, R.id.ev1));
        // The pick lands in ev1, the first empty field, which is why ev1 reads Grid Code after the
        // reload.
        pick(a, R.id.spinner3, 5); // Grid Code
        type(a, R.id.ev4, "Power markets");
        a.findViewById(R.id.button).performClick();
        awaitOpens(a, Qualification.class, "1");

        Experties again = start(Experties.class, "1");
        await(() -> text(again, R.id.ev1).equals("Grid Code"));
        assertEquals("Open access", text(again, R.id.ev2));
        assertEquals("", text(again, R.id.ev3).trim()); // a spinner's first " " item may land here
        assertEquals("Power markets", text(again, R.id.ev4));
    }

    @Test
    public void eachSpinnerFillsTheFirstEmptyField() throws Exception {
        Experties a = start(Experties.class, "99"); // nothing loads
        // The four picks fill ev1 to ev4 in order, whichever spinner made them.
        pick(a, R.id.spinner1, 3);
        pick(a, R.id.spinner2, 1);
        pick(a, R.id.spinner3, 7);
        pick(a, R.id.spinner4, 9);
        assertEquals("Renewable Energy", text(a, R.id.ev1));
        assertEquals("Engineering (Distribution)", text(a, R.id.ev2));
        assertEquals("Open Access", text(a, R.id.ev3));
        assertEquals("Smart Grid", text(a, R.id.ev4));
        // Clearing ev2 makes it the first empty field again, so the next pick fills it and ev5
        // stays blank.
        a.findViewById(R.id.iv2).performClick();
        pick(a, R.id.spinner1, 4);
        assertEquals("Cross Border Electricity Trade", text(a, R.id.ev2));
        assertEquals("", text(a, R.id.ev5).trim());
    }

    @Test
    public void saveErrors() throws Exception {
        ProfilePart1Steps.saveErrors(Experties.class, "/api/user_areas", R.id.button, a -> type(a, R.id.ev1, "Grid Code"));
    }
}
