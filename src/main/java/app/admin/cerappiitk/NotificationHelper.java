package app.admin.cerappiitk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

public class NotificationHelper {
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void showNotification(String title, String text, Intent intent) {
        // Below API 26, which has no notification channels, nothing is shown at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            final String id = "id_product";

            // Creating a channel whose id already exists does no harm, so this runs on every call.
            NotificationChannel channel = new NotificationChannel(id, "Product", NotificationManager.IMPORTANCE_MAX);
            channel.setDescription("Notifications regarding our products");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(channel);

            int requestId = 235;
            // The request code is fixed and FLAG_UPDATE_CURRENT is set, so each call replaces the
            // extras of the earlier pending intent. From API 31 a pending intent must say whether
            // it is mutable, or getActivity throws.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Icons, channel, title, text and tap action of the notification
            androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.cer_logo);
            builder.setBadgeIconType(R.drawable.cer_logo);
            builder.setChannelId(id);
            builder.setContentTitle(title);
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
            builder.setPriority(androidx.core.app.NotificationCompat.PRIORITY_MAX);
            builder.setContentText(text);
            builder.setWhen(System.currentTimeMillis());
            Notification notification = builder.build();
            // The notification id is fixed at 1, so each new notification replaces the one before
            // it.
            notificationManager.notify(1, notification);
        }

    }

}
