/*
 * Tests the Employment profile screen. Seeded data for sno 1 fills the position, the organisation
 * spinner, the start date and the functional-area checkboxes. Ticks, unticks, the ck12 box that
 * reveals ev5, and picked dates are saved; the screen then opens Experties, and a reload shows the
 * saved values. Other tests cover the order of required-field errors, the end picker's minimum
 * date, saving when the area list fails to load, and the shared save-error handling.
 */
package app.admin.cerappiitk;

import static app.admin.cerappiitk.ProfilePart1Steps.await;
import static app.admin.cerappiitk.ProfilePart1Steps.awaitOpens;
import static app.admin.cerappiitk.ProfilePart1Steps.start;
import static app.admin.cerappiitk.ProfilePart1Steps.text;
import static app.admin.cerappiitk.ProfilePart1Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInSupport;

@RunWith(RobolectricTestRunner.class)
public class EmploymentTest {

    @Before
    public void seed() throws Exception {
        StandInSupport.ensureStarted();
        StandInSupport.reset();
    }

    private static CheckBox box(Employment a, int id) {
        return a.findViewById(id);
    }

    private static DatePickerDialog open(Employment a, int field) {
        a.findViewById(field).performClick();
        // The click must show a DatePickerDialog as the latest dialog; any other dialog type fails
        // the cast.
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a date field, sets the picker and presses OK. */
    private static void pick(Employment a, int field, int year, int month, int day) {
        DatePickerDialog d = open(a, field);
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-looper work so the field shows the picked date before the caller reads
        // it.
        shadowOf(a.getMainLooper()).idle();
    }

    @Test
    public void loadsTicksPicksAndSavesThenReloads() throws Exception {
        Employment a = start(Employment.class, "1");
        // Waits for both the position text and an area checkbox, so the checks below do not run on
        // a half-loaded screen.
        await(() -> text(a, R.id.ev1).equals("Deputy Director") && box(a, R.id.ck7).isChecked());
        assertEquals("State Electricity Regulatory Commission", ((Spinner) a.findViewById(R.id.sp)).getSelectedItem());
        assertEquals("2019-6-1", text(a, R.id.tv1));
        assertTrue(box(a, R.id.ck2).isChecked());
        assertFalse(box(a, R.id.ck1).isChecked());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ev5).getVisibility());

        box(a, R.id.ck1).performClick(); // tick
        box(a, R.id.ck2).performClick(); // untick
        box(a, R.id.ck12).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ev5).getVisibility());
        type(a, R.id.ev5, "Smart metering");
        // The picker's month is zero-based and the field shows it plus one, so month 0 reads back
        // as 1 and month 4 as 5 on reload.
        pick(a, R.id.tv1, 2020, 0, 15);
        pick(a, R.id.tv2, 2023, 4, 1);
        a.findViewById(R.id.button1).performClick();
        // A successful save moves on to Experties with the same sno.
        awaitOpens(a, Experties.class, "1");

        Employment again = start(Employment.class, "1");
        await(() -> text(again, R.id.tv1).equals("2020-1-15") && box(again, R.id.ck1).isChecked());
        assertEquals("2023-5-1", text(again, R.id.tv2));
        assertFalse(box(again, R.id.ck2).isChecked());
        assertTrue("untouched: the loaded value was sent", box(again, R.id.ck7).isChecked());
        assertTrue(box(again, R.id.ck12).isChecked());
        assertEquals("Smart metering", text(again, R.id.ev5));
        assertEquals("State Electricity Regulatory Commission", ((Spinner) again.findViewById(R.id.sp)).getSelectedItem());
    }

    @Test
    public void checksPositionStartAndEndInOrderAndEndPickerStartsAtStart() throws Exception {
        Employment a = start(Employment.class, "2");
        // sno 2 has no organisation, so the spinner rests on its select item.
        await(() -> "select".equals(((Spinner) a.findViewById(R.id.sp)).getSelectedItem()));
        a.findViewById(R.id.button1).performClick();
        assertEquals("Please enter your position", ((TextView) a.findViewById(R.id.ev1)).getError().toString());
        type(a, R.id.ev1, "Analyst");
        a.findViewById(R.id.button1).performClick();
        assertEquals("Please select starting date", ((TextView) a.findViewById(R.id.tv1)).getError().toString());
        // Month 2 is picked here. The minimum-date check below reads Calendar.MONTH directly, so
        // it shows 2, not the 3 the field displays.
        pick(a, R.id.tv1, 2021, 2, 5);
        a.findViewById(R.id.button1).performClick();
        assertEquals("Please select ending date", ((TextView) a.findViewById(R.id.tv2)).getError().toString());
        assertNull(shadowOf(a).getNextStartedActivity());

        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(open(a, R.id.tv2).getDatePicker().getMinDate()); // no day before the start is offered
        assertEquals("2021-2-5", min.get(Calendar.YEAR) + "-" + min.get(Calendar.MONTH) + "-" + min.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void aSaveWithNoAreasLoadedGoesThrough() throws Exception {
        // Areas fail to load, so no checkbox is set; the dates are typed into tv1 and tv2 rather
        // than picked.
        StandInSupport.dropStatus("/api/get_userdesign_functional_area"); // no area loads, no box is touched
        Employment a = start(Employment.class, "2");
        type(a, R.id.ev1, "Analyst");
        type(a, R.id.tv1, "2021-3-5");
        type(a, R.id.tv2, "2022-3-5");
        a.findViewById(R.id.button1).performClick();
        awaitOpens(a, Experties.class, "2");
    }

    @Test
    public void saveErrors() throws Exception {
        // The lambda fills a valid form before each error case; the ck1 to ck12 ids are looked up
        // by name at runtime.
        ProfilePart1Steps.saveErrors(Employment.class, "/api/user_designation", R.id.button1, a -> {
            type(a, R.id.ev1, "Analyst");
            pick(a, R.id.tv1, 2021, 2, 5);
            pick(a, R.id.tv2, 2022, 2, 5);
            // sno 99 loads no areas: every box is ticked
            for (int i = 1; i <= 12; i++) box(a, a.getResources().getIdentifier("ck" + i, "id", a.getPackageName())).performClick();
        });
    }
}
