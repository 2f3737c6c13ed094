/*
 * Steps shared by the profile-form tests. start builds a screen with an sno extra; type,
 * pickMonthYear and fill enter data; checksInOrder, qualificationJob and saveErrors combine them
 * into whole scenarios. Server records are created over HTTP by post. Every wait goes through
 * await, which passes a 10000 ms limit to StandInSupport.awaitOnMain. Started screens come from
 * the shadow activity's queue, and getNextStartedActivity removes what it returns, so later checks
 * see only intents not yet taken.
 */
package app.admin.cerappiitk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInSupport;

/** What a user does on the profile forms (Employment to KeySkills), as steps the tests share. */
final class ProfilePart1Steps {
    /**
     * saveErrors compares this with the latest toast using equals, so the wording shown on screen
     * must match it exactly.
     */
    static final String NO_SERVER = "Cannot connect to Internet...Please check your connection!";

    /**
     * setup() takes the activity through create, start, resume and visible, so its views can be
     * looked up as soon as it returns. Server answers can arrive later, which is why callers wait
     * with await.
     */
    static <T extends Activity> T start(Class<T> screen, String sno) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("sno", sno);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void await(BooleanSupplier cond) throws InterruptedException {
        StandInSupport.awaitOnMain(cond, 10000);
    }

    /**
     * The cast to TextView covers both input fields and tv6. An id missing from the layout gives
     * null here and a NullPointerException on getText.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Waits for the next screen the answer opens and checks it and its sno. */
    static void awaitOpens(Activity a, Class<?> next, String sno) throws InterruptedException {
        // peek leaves the intent queued so the next line can take it. The wait ends when any
        // screen starts, and the class and sno checks then decide whether it was the right one.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(next.getName(), i.getComponent().getClassName());
        assertEquals(sno, i.getStringExtra("sno"));
    }

    /** Taps the year field (tv6), turns the month-year picker and presses OK. */
    static void pickMonthYear(Activity a, int month, int year) {
        // Clicking tv6 opens the picker. idle() runs the pending main-thread work so that the
        // picker is the latest dialog when it is read.
        a.findViewById(R.id.tv6).performClick();
        shadowOf(a.getMainLooper()).idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.picker_month)).setValue(month);
        ((NumberPicker) d.findViewById(R.id.picker_year)).setValue(year);
        // OK writes the chosen values into tv6 as month-year text: month 3, year 2020 gives
        // "3-2020", as qualificationJob asserts. The second idle lets that update run before the
        // caller reads the field.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(a.getMainLooper()).idle();
    }

    /** Fills each field: types into an input, picks a month and year for the year field (tv6). */
    static void fill(Activity a, int... fields) {
        for (int f : fields) {
            // tv6 always gets month 1 and year 2010, and every other id gets "x". The values are
            // only meant to be non-empty.
            if (f == R.id.tv6) pickMonthYear(a, 1, 2010);
            else type(a, f, "x");
        }
    }

    /** Submits with the fields empty and fills them one by one: each submit marks the next field in screen order. */
    static void checksInOrder(Activity a, int button, int... fields) {
        // Round i clicks with fields[0..i-1] filled. fields[i] must show an error and every later
        // field none, so the screen reports only the first empty field. For Others, round 0 marks
        // ev; once "x" is typed there, round 1 marks ev1.
        for (int i = 0; i < fields.length; i++) {
            a.findViewById(button).performClick();
            assertTrue(((TextView) a.findViewById(fields[i])).getError() != null);
            for (int j = i + 1; j < fields.length; j++) assertNull(((TextView) a.findViewById(fields[j])).getError());
            fill(a, fields[i]);
        }
        // Each click had at least one field empty, because the last field is filled after the last
        // click, so no screen may have been started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * A qualification form's job for sno 1, on a record saved beforehand: it loads, the month-year
     * picker writes "M-YYYY", save returns to Qualification, and a fresh form shows what was saved.
     */
    static <T extends Activity> void qualificationJob(Class<T> screen, String prefix) throws Exception {
        // Creates the sno 1 record with keys built from prefix, e.g. "other_course" for Others.
        // The year is stored as "6-2012", the month-year form the picker writes. other_degree is
        // posted whatever the prefix.
        post("https://portal.example/api/user_qualification", "sno", "1", prefix + "_course", "Course " + prefix,
                prefix + "_year_completion", "6-2012", prefix + "_branch", "Electrical", prefix + "_institute", "IIT Kanpur",
                prefix + "_univercity", "IIT Kanpur", "other_degree", "Diploma");
        T a = start(screen, "1");
        // The loaded course is awaited because the screen's answer arrives after start returns;
        // once it has come, the year is asserted directly.
        await(() -> text(a, R.id.ev1).equals("Course " + prefix));
        assertEquals("6-2012", text(a, R.id.tv6));
        // Picking month 3 and year 2020 must replace the loaded "6-2012" with "3-2020".
        pickMonthYear(a, 3, 2020);
        assertEquals("3-2020", text(a, R.id.tv6));
        type(a, R.id.ev3, "Power Systems");
        a.findViewById(R.id.button).performClick();
        // A save the server accepts starts Qualification with the same sno.
        awaitOpens(a, Qualification.class, "1");

        // A second, fresh activity shows the edit reached the server: ev3 and tv6 hold the new
        // values, and ev5 still holds a value posted at the start.
        T again = start(screen, "1");
        await(() -> text(again, R.id.ev3).equals("Power Systems"));
        assertEquals("3-2020", text(again, R.id.tv6));
        assertEquals("IIT Kanpur", text(again, R.id.ev5));
    }

    /** Saves a record through the server's HTTP API, as the user's other device would. */
    static void post(String url, String... keysAndValues) throws Exception {
        // Builds a form-encoded body: keys go in as they are, values are URL-encoded as UTF-8, and
        // pairs are joined by '&'. For example ("sno","1","x","a b") gives "sno=1&x=a+b". An odd
        // number of arguments throws ArrayIndexOutOfBoundsException at the last key.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8));
        }
        // With setDoOutput true, writing to the output stream turns the default GET into a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the reply sends the request. The reply must contain the quoted "true" status,
        // otherwise the seeding failed and the test stops here; an HTTP error status throws an
        // IOException instead.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"true\""));
    }

    /**
     * The three ways a save can fail, on a screen started for a user the server does not know
     * (sno 99) and filled by fill: a status other than "true" stays on the screen; an answer
     * without its status key shows the error toast and the submit button; no server gives the
     * connection message.
     */
    static <T extends Activity> void saveErrors(Class<T> screen, String savePath, int button, Consumer<T> fill)
            throws Exception {
        // sno 99 is a user the server does not know, so the first save gets a status other than
        // "true".
        T a = start(screen, "99");
        fill.accept(a);
        a.findViewById(button).performClick();
        // A screen that stays put gives nothing to wait for, so the check waits a fixed second
        // before asserting that nothing started.
        long t0 = System.nanoTime();
        await(() -> System.nanoTime() - t0 > 1_000_000_000L); // the "false" answer has long arrived
        assertNull(shadowOf(a).getNextStartedActivity());

        // After dropStatus, the next answer for savePath lacks its status key. The screen must
        // then toast a "register error" text and keep the button visible.
        StandInSupport.dropStatus(savePath);
        a.findViewById(button).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("register error"));
        assertTrue(a.findViewById(button).isShown());
        assertNull(shadowOf(a).getNextStartedActivity());

        // stop() leaves no server to answer. The finally block starts it again, so a failed
        // assertion cannot leave later tests without one.
        StandInSupport.stop();
        try {
            a.findViewById(button).performClick();
            await(() -> NO_SERVER.equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            StandInSupport.ensureStarted();
        }
    }
}
