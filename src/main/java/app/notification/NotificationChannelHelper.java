/*
 * Helpers that move a notification onto a named channel, and that test whether a channel's
 * importance has been set to none.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public abstract class NotificationChannelHelper {

    public static Notification rebindNotificationChannel(Context context, NotificationManager notificationManager, Notification notification, String channelId, String channelName) {
        // The channel is registered with default importance, but Android keeps the current
        // importance of a channel that already exists, so the check below still sees a channel
        // that was blocked earlier.
        notificationManager.createNotificationChannel(ChannelFactory.createChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
        if (notificationManager.getNotificationChannel(channelId).getImportance() == NotificationManager.IMPORTANCE_NONE) {
            // A blocked channel yields null instead of a rebuilt notification.
            return null;
        }
        Notification.Builder recoverBuilder = Notification.Builder.recoverBuilder(context, notification);
        recoverBuilder.setChannelId(channelId);
        return recoverBuilder.build();
    }

    public static boolean isChannelEnabled(NotificationManager notificationManager, String channelId) {
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
        // A channel that does not exist yet counts as enabled.
        return notificationChannel == null || notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }
}
