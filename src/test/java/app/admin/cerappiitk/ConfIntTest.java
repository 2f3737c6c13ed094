/*
 * Checks the ConfInt form for international conferences against the server: stored values load
 * into the form, edited values save and come back, each field is required in turn, and error
 * answers are handled. The steps come from FormSteps, and FORM and VALUES are parallel arrays, so
 * the i-th value goes into the i-th field.
 */
package app.admin.cerappiitk;

import static app.admin.cerappiitk.FormSteps.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInSupport;

@RunWith(RobolectricTestRunner.class)
public class ConfIntTest {
    // event, city, from, to, organising body, participation
    static final int[] FORM = {R.id.ev1, R.id.ev2, R.id.tv5, R.id.tv6, R.id.ev4, R.id.ev5};
    /**
     * Dates are year-month-day without zero padding, the same shape as the loaded data.
     */
    static final String[] VALUES = {"Power Summit", "Vienna", "2023-3-5", "2023-3-7", "IEA", "Delegate"};

    @Before
    public void server() throws Exception {
        StandInSupport.ensureStarted();
        StandInSupport.reset();
    }

    @Test
    public void loadsEditsSavesBackToConferenceAndReloads() throws Exception {
        // Stores a record for sno 1 through the same endpoint the form saves to, using its
        // array-style field names.
        post("https://portal.example/api/international_conferences",
                "international_name_event[]", "Grid Forum", "international_city[]", "Delhi", "from_date", "2019-1-2",
                "to_date", "2019-1-3", "international_organising_body[]", "FOR",
                "international_participation[]", "Speaker", "sno", "1");
        ConfInt a = start(ConfInt.class, "1");
        assertLoaded(a, FORM, "Grid Forum", "Delhi", "2019-1-2", "2019-1-3", "FOR", "Speaker");
        // After saving, the screen is expected to go to Conference, and reopening must show
        // VALUES.
        savesAndReloads(a, R.id.button1, Conference.class, FORM, VALUES);
    }

    @Test
    public void checksEachFieldInTurn() {
        checksInTurn(start(ConfInt.class, "77"), R.id.button1, FORM, VALUES);
    }

    @Test
    public void errorPaths() throws Exception {
        ConfInt a = start(ConfInt.class, "77");
        // Every field is filled first, so only the server's answer can make the save fail.
        fill(a, FORM, VALUES);
        FormSteps.errorPaths(a, R.id.button1, "/api/international_conferences");
    }
}
