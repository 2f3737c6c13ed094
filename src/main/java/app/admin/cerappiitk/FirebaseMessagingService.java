/*
 * Receives Firebase push messages and turns their data payload into a notification that opens
 * ChatActivity for a topic. A refreshed registration token is logged and handed to FcmTokenStore.
 * A message with a non-empty data map has that map converted to text, parsed as JSON and passed to
 * showDataNotification, which reads a nested data object and builds the chat intent. Any failure
 * along this path is logged and the message is dropped without a notification.
 */
package app.admin.cerappiitk;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private SessionManager session;

    @Override
    public void onNewToken(String token) {
        Log.d("services", "Refreshed token: " + token);
        saveToken(token);
    }

    private void saveToken(String token) {
        FcmTokenStore.getInstance(getApplicationContext()).saveToken(token);

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("services", "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.e("services", "Data" + remoteMessage.getData().toString());
            try {
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                showDataNotification(json);

            } catch (Exception e) {
                Log.e("services", "error" + e.getMessage());
            }
        }
    }

    /**
     * Needs a "data" object holding "title", "message" and "id" strings, and a missing key throws
     * and skips the notification. The id becomes topic_id and the title becomes topic_name, with
     * the stored sno from SessionManager added.
     */
    private void showDataNotification(JSONObject json) {

        Log.e("services", "Notifaction" + json.toString());

        try {
            JSONObject data = json.getJSONObject("data");

            String title = data.getString("title");
            String message = data.getString("message");
            final String id = data.getString("id");

            session = new SessionManager(getApplicationContext());

            NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());

            Intent resultIntent = new Intent(getApplicationContext(), ChatActivity.class);
            resultIntent.putExtra("topic_id", id);
            resultIntent.putExtra("topic_name", title);
            resultIntent.putExtra("sno", session.getSno());

            notificationHelper.showNotification(title, message, resultIntent);

        } catch (JSONException e) {
            Log.e("services", "error" + e.getMessage());
        } catch (Exception e) {
            Log.e("services", "error" + e.getMessage());
        }
    }
}
