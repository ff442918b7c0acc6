package com.lb.library;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Dealing with installed apps and with this app's store page.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * True when a package of that name is installed (and visible to this app).
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the installed app of that package. False when it is not installed or has no screen
     * to start.
     */
    public static boolean openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        try {
            ResourceColors.startActivity(context, intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Lets the user pick an app to send a recommendation of this app: its name and store link.
     */
    public static void shareApp(Activity activity) {
        String text = activity.getApplicationInfo().loadLabel(activity.getPackageManager())
                + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Opens this app's page in the store app, so the user can rate it; without a store app the
     * page opens in the browser.
     */
    public static void rate(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * The store page of a package.
     */
    public static String getStoreLink(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    /**
     * Opens a link in the app that handles it; nothing happens when none does.
     */
    public static void openLink(Context context, String link) {
        try {
            ResourceColors.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            // no browser or store app
        }
    }
}
