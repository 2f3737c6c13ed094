/*
 * Tests the push-messaging service. A token given to onNewToken is later sent by Login along with
 * the signed-in account and by Home as an install token; both are read back from the tokens
 * endpoint. onMessageReceived turns a JSON object under the data key into a notification whose
 * immutable tap intent opens ChatActivity for that topic, including when SDK_INT is forced to API
 * 26. An empty payload shows nothing.
 */
package app.admin.cerappiitk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.EditText;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInSupport;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {

    @Before
    public void server() throws Exception {
        StandInSupport.ensureStarted();
        StandInSupport.reset();
    }

    @After
    public void glide() {
        com.bumptech.glide.Glide.tearDown();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The push tokens the stand-in has received: per account from Login, and from Home. */
    private static JSONObject tokens() throws Exception {
        // Posts an empty body; the reply is a JSON object that maps each account's email to its
        // token and holds an install_tokens array.
        return new JSONObject(ChatActivityTest.post("https://portal.example/standin/tokens", ""));
    }

    @Test
    public void aNewTokenIsWhatLoginAndHomeSend() throws Exception {
        // Only the service is called here; Login and Home must later send this same value.
        Robolectric.setupService(FirebaseMessagingService.class).onNewToken("push-token-7");

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.input_email1)).setText("asha@users.example");
        ((EditText) login.findViewById(R.id.input_password)).setText("asha123");
        login.findViewById(R.id.btn_login).performClick();
        // Login starting its next activity marks the end of its sign-in request.
        StandInSupport.awaitOnMain(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        Robolectric.buildActivity(Home.class).setup();
        // Polls until Home has posted the token; matching the quoted value avoids a hit on a
        // longer token that merely contains it.
        StandInSupport.awaitOnMain(() -> ChatActivityTest.call(
                () -> tokens().getJSONArray("install_tokens").toString().contains("\"push-token-7\"")), 10000);
        assertEquals("push-token-7", tokens().getString("asha@users.example"));
    }

    @Test
    public void aDataMessageNotifiesAndItsTapOpensTheTopicsChat() throws Exception {
        // The tap intent is expected to carry this session sno.
        new SessionManager(RuntimeEnvironment.getApplication()).setSno("1");
        // The payload is a JSON string under the data key, holding a title, a message and a topic
        // id.
        Robolectric.setupService(FirebaseMessagingService.class).onMessageReceived(new RemoteMessage("server",
                Map.of("data", "{\"title\":\"Tariff Design\",\"message\":\"Bharat replied\",\"id\":\"1\"}")));

        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Tariff Design", shadowOf(shown).getContentTitle().toString());
        assertEquals("Bharat replied", shadowOf(shown).getContentText().toString());

        // PendingIntents must declare mutability on recent Android versions; here the tap intent
        // is required to be immutable.
        assertTrue(shadowOf(shown.contentIntent).isImmutable());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("1", tap.getStringExtra("topic_id"));
        assertEquals("1", tap.getStringExtra("sno"));
        // Opening ChatActivity with the saved intent confirms that the intent alone is enough to
        // load the topic's title.
        ChatActivity chat = ChatActivityTest.open(tap, 4);
        assertEquals("Tariff Design", ((android.widget.TextView) chat.findViewById(R.id.topic)).getText().toString());
    }

    @Test
    public void aDataMessageNotifiesOnApi26() {
        int sdk = Build.VERSION.SDK_INT;
        // Forces SDK_INT to Oreo so code that branches on that level runs; the finally block
        // restores it so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O);
        try {
            Robolectric.setupService(FirebaseMessagingService.class).onMessageReceived(new RemoteMessage("server",
                    Map.of("data", "{\"title\":\"Tariff Design\",\"message\":\"Bharat replied\",\"id\":\"1\"}")));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void anEmptyPayloadShowsNothing() {
        // A message with no data entries must not notify.
        Robolectric.setupService(FirebaseMessagingService.class).onMessageReceived(new RemoteMessage("server", Map.of()));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
