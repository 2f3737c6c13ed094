/*
 * Shared steps for Robolectric tests of the profile forms. start builds a screen with an sno
 * extra, and post writes a record to the server as a form-encoded POST. fill drives text fields
 * and picker dialogs, and the assert helpers wait on the main looper before they check views.
 * savesAndReloads chains fill, submit, awaitStarted, a fresh start and assertLoaded, so the reload
 * proves what the save stored. errorPaths needs a filled form and runs its three cases in a fixed
 * order, because dropStatus and stop change the server for the steps after them.
 */
package app.admin.cerappiitk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInSupport;

/**
 * What the tests of the profile forms Publication to Contributions share: starting a screen, making data on the
 * stand-in, filling and checking a form.
 */
final class FormSteps {
    private FormSteps() {}

    /**
     * setup() drives the activity through create, start and resume, so its views exist before the
     * test touches them; sno travels as a string extra, the same key awaitStarted compares later.
     */
    static <T extends Activity> T start(Class<T> screen, String sno) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("sno", sno);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The cast to TextView also covers EditText and Button; a view of another type throws
     * ClassCastException, and an unknown id gives a NullPointerException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Saves a record on the stand-in as the app's save call would: key, value, key, value... */
    static void post(String url, String... kv) throws Exception {
        // kv is read in pairs, with index i a key and i + 1 its value, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last key; post(url, "sno", "1", "name", "a b")
        // sends sno=1&name=a+b, since URLEncoder turns a space into '+'.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(URLEncoder.encode(kv[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // With output enabled and no method set, HttpURLConnection sends a POST once
        // getOutputStream is called.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the whole response holds the test until the server has handled the record, and
        // an error status makes getInputStream throw, which fails the test.
        c.getInputStream().readAllBytes();
    }

    /** Waits for the load's answer (the first view shows its value), then checks every view. */
    static void assertLoaded(Activity a, int[] ids, String... values) throws Exception {
        // Only the first view is polled, so values[0] must differ from what that view shows before
        // the load answers; otherwise the wait passes at once and the checks below race the
        // answer.
        StandInSupport.awaitOnMain(() -> values[0].equals(text(a, ids[0])), 10000);
        for (int i = 0; i < ids.length; i++) assertEquals(values[i], text(a, ids[i]));
    }

    static Intent awaitStarted(Activity a, Class<?> screen) throws Exception {
        // The one-slot array keeps the intent the lambda polled, because getNextStartedActivity
        // removes the intent it returns and a second call would not see it again.
        Intent[] next = new Intent[1];
        StandInSupport.awaitOnMain(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 10000);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        // The next screen must be handed the same sno this screen was started with.
        assertEquals(a.getIntent().getStringExtra("sno"), next[0].getStringExtra("sno"));
        return next[0];
    }

    /** Types into the EditTexts; taps the other views and sets the picker they open ("y-m-d" or "m-y"). */
    static void fill(Activity a, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            View v = a.findViewById(ids[i]);
            // EditTexts take the value directly; every other view is expected to open an
            // AlertDialog when clicked.
            if (v instanceof EditText) {
                ((EditText) v).setText(values[i]);
                continue;
            }
            v.performClick();
            // Idling the main looper lets the click show its dialog before getLatestDialog reads
            // it.
            shadowOf(a.getMainLooper()).idle();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            // The value is split on '-': a date y-m-d becomes updateDate(y, m - 1, d), because
            // DatePickerDialog counts months from 0, and a month-year m-y sets picker_month to m
            // and picker_year to y.
            String[] n = values[i].split("-");
            if (d instanceof DatePickerDialog) {
                ((DatePickerDialog) d).updateDate(Integer.parseInt(n[0]), Integer.parseInt(n[1]) - 1, Integer.parseInt(n[2]));
            } else {
                ((NumberPicker) d.findViewById(R.id.picker_month)).setValue(Integer.parseInt(n[0]));
                ((NumberPicker) d.findViewById(R.id.picker_year)).setValue(Integer.parseInt(n[1]));
            }
            // OK goes through the positive button so the screen's own listener writes the view.
            // The assert after it then needs values written exactly as the screen displays them.
            d.getButton(Dialog.BUTTON_POSITIVE).performClick();
            shadowOf(a.getMainLooper()).idle();
            assertEquals(values[i], text(a, ids[i]));
        }
    }

    /** Fills the form, saves, expects `next` with the same sno, and the screen opened again loads it all back. */
    static void savesAndReloads(Activity a, int submit, Class<?> next, int[] ids, String... values) throws Exception {
        fill(a, ids, values);
        // The submit must start next with the same sno; a fresh activity of the same class with
        // that sno then has to load every saved value.
        a.findViewById(submit).performClick();
        awaitStarted(a, next);
        assertLoaded(start(a.getClass(), a.getIntent().getStringExtra("sno")), ids, values);
    }

    /** Submits with each view in turn left empty (those before it filled): the error is on that view and nothing opens. */
    static void checksInTurn(Activity a, int submit, int[] ids, String... values) {
        // Each pass submits with view i still empty and the earlier ones filled, so the error must
        // land on view i; a form that checked its fields in another order would fail the
        // assertNotNull.
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(submit).performClick();
            assertNotNull(((TextView) a.findViewById(ids[i])).getError());
            fill(a, new int[] {ids[i]}, values[i]);
        }
        // The loop never submits the finished form, so this only checks that none of the
        // incomplete submits opened a screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * On a filled form of a user the stand-in doesn't know: its "false" leaves the screen as it is; an
     * answer without the status key shows the error toast and the submit button; no server, the connection message.
     */
    static void errorPaths(Activity a, int submit, String path) throws Exception {
        a.findViewById(submit).performClick();
        long end = System.currentTimeMillis() + 1500; // the "false" answer changes nothing to wait for
        // awaitOnMain is used here as a timed pause: it polls until 1500 ms have passed, which is
        // below its 10000 cap.
        StandInSupport.awaitOnMain(() -> System.currentTimeMillis() > end, 10000);
        assertNull(shadowOf(a).getNextStartedActivity());
        // No dialog may be left showing after the refused save.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // From here on the answer at this path lacks the status key.
        StandInSupport.dropStatus(path);
        a.findViewById(submit).performClick();
        // String.valueOf turns a missing toast into "null", so the poll cannot throw before any
        // toast appears.
        StandInSupport.awaitOnMain(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("register error"), 10000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("register error"));
        // The submit button must be visible again after the failed save.
        assertTrue(a.findViewById(submit).isShown());

        // ensureStarted in finally restarts the server even if the wait fails, so later tests
        // still have one.
        StandInSupport.stop();
        try {
            a.findViewById(submit).performClick();
            StandInSupport.awaitOnMain(() -> ShadowToast.getTextOfLatestToast().startsWith("Cannot connect"), 10000);
        } finally {
            StandInSupport.ensureStarted();
        }
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
