/*
 * Runs Publication against the server with title, month-year and publication fields. A posted sno
 * 1 record must load and be saved again with new values, with Conference given as the next screen.
 * Empty fields are checked in turn and the failing saves run for sno 77. Skip and Add More are
 * also tried. Server state is reset before each test.
 */
package app.admin.cerappiitk;

import static app.admin.cerappiitk.FormSteps.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInSupport;

@RunWith(RobolectricTestRunner.class)
public class PublicationTest {
    /**
     * FORM and VALUES are parallel. "3-2021" uses the same month-year form as the loaded
     * "11-2019", which tv6 shows as posted.
     */
    static final int[] FORM = {R.id.ev1, R.id.tv6, R.id.ev2}; // title, month-year, publication
    static final String[] VALUES = {"Tariff design", "3-2021", "Energy Policy"};

    @Before
    public void server() throws Exception {
        StandInSupport.ensureStarted();
        StandInSupport.reset();
    }

    @Test
    public void loadsEditsSavesOnToConferenceAndReloads() throws Exception {
        // Keys end in [] as array fields, and year carries the month-year text. assertLoaded
        // expects the values in FORM order, so the year, posted last, is second there.
        post("https://research-portal.example/api/user_publication", "title[]", "Open access", "publication[]", "CER notes",
                "year[]", "11-2019", "sno", "1");
        Publication a = start(Publication.class, "1");
        assertLoaded(a, FORM, "Open access", "11-2019", "CER notes");
        savesAndReloads(a, R.id.but_save, Conference.class, FORM, VALUES);
    }

    @Test
    public void checksTitleMonthAndPublicationInTurn() {
        checksInTurn(start(Publication.class, "77"), R.id.but_save, FORM, VALUES);
    }

    @Test
    public void skipOpensConferenceAndAddMoreShowsTheLink() throws Exception {
        Publication a = start(Publication.class, "1");
        a.findViewById(R.id.but_skip).performClick();
        awaitStarted(a, Conference.class);
        // Add More shows an alert whose message must contain the publications page link. The
        // message is read through the shadow of the latest alert dialog.
        a.findViewById(R.id.but_add).performClick();
        CharSequence message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
        assertTrue(message.toString().contains("https://research-portal.example/Skillmapping/publications"));
    }

    @Test
    public void errorPaths() throws Exception {
        Publication a = start(Publication.class, "77");
        fill(a, FORM, VALUES);
        FormSteps.errorPaths(a, R.id.but_save, "/api/user_publication");
    }
}
