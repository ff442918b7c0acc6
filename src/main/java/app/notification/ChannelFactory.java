/*
 * Builds an Android NotificationChannel from the given id, name and importance by passing all
 * three straight to its constructor.
 */
package app.notification;

import android.app.NotificationChannel;

/**
 * Makes the notification channels NotificationChannelHelper registers.
 */
public final class ChannelFactory {

    public static NotificationChannel createChannel(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
