package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public abstract class NotificationChannelHelper {

    public static Notification rebindNotificationChannel(Context context, NotificationManager notificationManager, Notification notification, String str, String str2) {
        // Creating an existing channel keeps the importance the user chose, so the check below
        // reads the real setting.
        notificationManager.createNotificationChannel(ChannelFactory.createChannel(str, str2, NotificationManager.IMPORTANCE_DEFAULT));
        if (notificationManager.getNotificationChannel(str).getImportance() == NotificationManager.IMPORTANCE_NONE) {
            // Null means the user turned the channel off, and the notification should not be
            // posted.
            return null;
        }
        // The copy keeps the notification's content; only the channel id is changed.
        Notification.Builder recoverBuilder = Notification.Builder.recoverBuilder(context, notification);
        recoverBuilder.setChannelId(str);
        return recoverBuilder.build();
    }

    public static boolean isChannelEnabled(NotificationManager notificationManager, String str) {
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(str);
        // A channel that does not exist yet counts as enabled.
        return notificationChannel == null || notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }
}
