/*
 * Same scenarios as PresIntTest, but for PresNat. Posted keys use the national_ prefix. FORM puts
 * the two dates before the organising body, so the expected loaded values and VALUES follow that
 * order. Server state is reset before each test.
 */
package app.admin.cerappiitk;

import static app.admin.cerappiitk.FormSteps.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInSupport;

@RunWith(RobolectricTestRunner.class)
public class PresNatTest {
    // event, city, from, to, organising body, topic, participation
    static final int[] FORM = {R.id.ev1, R.id.ev2, R.id.tv5, R.id.tv6, R.id.ev4, R.id.ev5, R.id.ev6};
    static final String[] VALUES = {"Power Summit", "Vienna", "2023-3-5", "2023-3-7", "IEA", "Storage tariffs", "Delegate"};

    @Before
    public void server() throws Exception {
        StandInSupport.ensureStarted();
        StandInSupport.reset();
    }

    @Test
    public void loadsEditsSavesBackToPresentationsAndReloads() throws Exception {
        // The record is posted under national_ keys in the order event, city, dates, organising
        // body. This matches FORM, so assertLoaded below lists the values in the same order as
        // they are posted.
        post("https://research-portal.example/api/national_papers",
                "national_name_event[]", "Grid Forum", "national_city[]", "Delhi", "from_date", "2019-1-2",
                "to_date", "2019-1-3", "national_organising_body[]", "FOR", "national_topic[]", "Open access",
                "national_participation[]", "Speaker", "sno", "1");
        PresNat a = start(PresNat.class, "1");
        assertLoaded(a, FORM, "Grid Forum", "Delhi", "2019-1-2", "2019-1-3", "FOR", "Open access", "Speaker");
        // Presentations is given as the screen a successful save opens, the same as for PresInt.
        savesAndReloads(a, R.id.button1, Presentations.class, FORM, VALUES);
    }

    @Test
    public void checksEachFieldInTurn() {
        checksInTurn(start(PresNat.class, "77"), R.id.button1, FORM, VALUES);
    }

    @Test
    public void errorPaths() throws Exception {
        PresNat a = start(PresNat.class, "77");
        fill(a, FORM, VALUES);
        FormSteps.errorPaths(a, R.id.button1, "/api/national_papers");
    }
}
