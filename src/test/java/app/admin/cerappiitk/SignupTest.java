/*
 * Robolectric tests of account creation through the Signup screen. A new account is sent back to
 * Login and refused sign-in until verify marks it, after which the terms dialog appears. An empty
 * field is flagged on the form before any answer arrives. An email already in use gets the
 * server's message while the form stays open.
 */
package app.admin.cerappiitk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInSupport;

@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    @Before
    public void setUp() throws Exception {
        StandInSupport.ensureStarted();
        StandInSupport.reset();
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onNewToken("token-signuptest");
    }

    /**
     * Package-visible so other test classes can create accounts the same way; it returns right
     * after the click, before the register call has answered.
     */
    static Signup signUp(String name, String email, String password) {
        Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
        ((EditText) signup.findViewById(R.id.input_name)).setText(name);
        ((EditText) signup.findViewById(R.id.input_email)).setText(email);
        ((EditText) signup.findViewById(R.id.input_password)).setText(password);
        signup.findViewById(R.id.btn_signup).performClick();
        return signup;
    }

    @Test
    public void newAccountMustVerifyBeforeSigningIn() throws Exception {
        Signup signup = signUp("Dev Mehta", "dev@users.example", "dev12345");
        // Finishing shows the register answer came back, so the toast and the started Login intent
        // are only checked after it, within 10 s.
        StandInSupport.awaitOnMain(signup::isFinishing, 10000);
        assertEquals("Registered. Please verify your email before logging in", ShadowToast.getTextOfLatestToast());
        assertEquals(Login.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());

        LoginTest.signIn("dev@users.example", "dev12345");
        // StandInServer.login gives this message for a correct email and password whose account is
        // not verified, so it shows the new account exists.
        StandInSupport.awaitOnMain(() -> "please verify your email".equals(ShadowToast.getTextOfLatestToast()), 10000);

        assertTrue(StandInSupport.verify("dev@users.example"));
        LoginTest.signIn("dev@users.example", "dev12345");
        // a new account has not accepted the terms yet
        StandInSupport.awaitOnMain(() -> ShadowDialog.getLatestDialog() != null, 10000);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.agree_btn));
    }

    @Test
    public void emptyFieldOrUsedEmailIsRefused() throws Exception {
        Signup signup = signUp("Dev Mehta", "", "dev12345");
        EditText email = signup.findViewById(R.id.input_email);
        assertNotNull(email.getError());
        assertEquals(View.GONE, signup.findViewById(R.id.loading).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With the main looper idle and still no toast, no server answer came back, so the empty
        // email stopped the form locally.
        assertNull(ShadowToast.getTextOfLatestToast());

        // register checks for a used email, ignoring case, before storing anything, so the short
        // password x1 plays no part here.
        signup = signUp("Asha again", "asha@users.example", "x1");
        StandInSupport.awaitOnMain(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("an account with this email already exists", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, signup.findViewById(R.id.btn_signup).getVisibility());
        assertFalse(signup.isFinishing());
    }
}
