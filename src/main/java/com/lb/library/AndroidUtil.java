package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Entry points of the library: process set-up and the plain start and end of activities.
 */
public final class AndroidUtil {

    private AndroidUtil() {
    }

    /**
     * Called once from Application.onCreate. It makes the application reachable through
     * {@link ApplicationHolder}. The numbers are the app's identifiers as the caller passes them;
     * nothing in this library reads them.
     */
    public static void init(Application application, int... appIds) {
        ApplicationHolder.getInstance().init(application);
    }

    /**
     * Opens the given activity of this app on top of the current one.
     */
    public static void start(Context context, Class<? extends Activity> target) {
        context.startActivity(new Intent(context, target));
    }

    /**
     * Closes the activity. When it is the last one of the task, this ends the app's screen.
     */
    public static void end(Activity activity) {
        activity.finish();
    }
}
