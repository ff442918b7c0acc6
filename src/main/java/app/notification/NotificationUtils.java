/*
 * Returns the notifications the manager reports as currently shown, typed as a Parcelable array.
 */
package app.notification;

import android.app.NotificationManager;
import android.os.Parcelable;

public abstract class NotificationUtils {

    public static Parcelable[] getActiveNotifications(NotificationManager notificationManager) {
        return notificationManager.getActiveNotifications();
    }
}
