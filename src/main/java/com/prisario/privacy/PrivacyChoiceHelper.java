package com.prisario.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Keeps the user's privacy policy choice in preferences and acts on it: agreeing is remembered,
 * declining closes the activity the dialog was shown over.
 */
public final class PrivacyChoiceHelper {
    private static final String PREFS_NAME = "privacy_policy";
    private static final String KEY_AGREED = "agreed";

    public static boolean isAgreed(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_AGREED, false);
    }

    /**
     * The context is the dialog's, which wraps the activity; a context without an activity
     * behind it only stores the choice.
     */
    public static void applyChoice(Context context, boolean agreed) {
        context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_AGREED, agreed).apply();
        if (!agreed) {
            Activity activity = findActivity(context);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
