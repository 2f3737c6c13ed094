/*
 * Robolectric tests of the Login screen against accounts the server knows: a verified account
 * signs in, an unverified one and a wrong password are refused, a first sign-in asks for the
 * terms, and a stopped server gives the connection message. signIn builds a fresh Login, types
 * both fields and taps login. The session is read back from the "userinfo" preferences, and
 * awaitStarted waits for the screen the sign-in started.
 */
package app.admin.cerappiitk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInSupport;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        StandInSupport.ensureStarted();
        StandInSupport.reset();
        // the push host hands the app its token before anyone signs in
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onNewToken("token-login-test");
    }

    static Login signIn(String email, String password) {
        // Each call builds a new activity, so a test that signs in twice holds two screens and
        // reads each one's intents separately.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.input_email1)).setText(email);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    static SharedPreferences session() {
        // Mode 0 is MODE_PRIVATE, and the file name has to match the one the app writes its
        // session to.
        return RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0);
    }

    /** The last screen the sign-in started (after the RM route: the browser, then Home below it). */
    static Intent awaitStarted(Login login) throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes what it returns, so the array keeps the polled intent
        // for the return.
        StandInSupport.awaitOnMain(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    @Test
    public void verifiedAccountSignsInToTheForum() throws Exception {
        Login login = signIn("asha@users.example", "asha123");
        Intent next = awaitStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("sno"));
        // The sno and username from the server must land both in the session and in the started
        // screen's extra, and Login finishes itself so it leaves the back stack.
        assertEquals("1", session().getString("sno", ""));
        assertEquals("asha@users.example", session().getString("username", ""));
        assertTrue(login.isFinishing());

        // The same intent starts the forum, which has to load the three categories for this user.
        MainActivity forum = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView categories = forum.findViewById(R.id.recycle);
        StandInSupport.awaitOnMain(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 3, 10000);
    }

    @Test
    public void refusedSignIns() throws Exception {
        Login login = signIn("chitra@users.example", "chitra123");
        // Each refusal comes only as a toast; after it the loading bar is hidden and the login
        // button is shown again so the user can retry.
        StandInSupport.awaitOnMain(() -> "please verify your email".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(View.GONE, login.findViewById(R.id.loading).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());

        login = signIn("asha@users.example", "wrong");
        StandInSupport.awaitOnMain(() -> "invalid email or password".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(View.GONE, login.findViewById(R.id.loading).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());

        // an empty field: its error, and no request (the loading bar never shows)
        login = signIn("asha@users.example", "  ");
        // A password of two spaces is treated as empty, so the field shows an error.
        assertNotNull(((EditText) login.findViewById(R.id.input_password)).getError());
        assertEquals(View.GONE, login.findViewById(R.id.loading).getVisibility());

        // None of the three attempts may start a screen or write an sno to the session.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", session().getString("sno", ""));
    }

    @Test
    public void noServerReachableShowsTheConnectionMessage() throws Exception {
        StandInSupport.stop();
        try {
            Login login = signIn("asha@users.example", "asha123");
            // The wait is longer than elsewhere because the failure arrives only after the
            // connection attempt gives up; finally restarts the server for later tests.
            StandInSupport.awaitOnMain(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
            assertEquals("Cannot connect to Internet...Please check your connection1", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, login.findViewById(R.id.loading).getVisibility());
        } finally {
            StandInSupport.ensureStarted();
        }
    }

    @Test
    public void firstSignInAsksForTheTermsThenGoesStraightIn() throws Exception {
        Login login = signIn("bharat@users.example", "bharat123");
        // The terms dialog appears only once the server answers this account's first sign-in.
        StandInSupport.awaitOnMain(() -> ShadowDialog.getLatestDialog() != null, 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_btn).performClick();
        // This intent is read without waiting, so clicking Agree must start MainActivity right
        // away.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("sno"));
        assertEquals("2", session().getString("sno", ""));
        assertEquals("bharat@users.example", session().getString("username", ""));
        // Agree repeats the login, which now goes in
        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());

        // A second sign-in for the same account must go straight in; getShownDialogs still holds
        // only the first terms dialog.
        Login again = signIn("bharat@users.example", "bharat123");
        assertEquals(MainActivity.class.getName(), awaitStarted(again).getComponent().getClassName());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void forgotPasswordOpensThePortalAndRegisterOpensSignup() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Both links start their screens on the click itself, so no wait is needed; forgot
        // password sends a view intent to the portal page.
        login.findViewById(R.id.forgot_password).performClick();
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://portal.example/Skillmapping/forget_password", web.getDataString());
        login.findViewById(R.id.register).performClick();
        assertEquals(Signup.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
