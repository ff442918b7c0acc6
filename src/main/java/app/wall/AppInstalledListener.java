/*
 * Keeps a package add/remove receiver registered only while the app has resumed or paused
 * activities. ActivityTracker reports activity counts to the shared instance, which stores the
 * last count. When the count rises from zero, it asks the app-wall data source to check for
 * updates and registers the receiver on the application context. When the count falls back to
 * zero, it unregisters the receiver. Each broadcast is passed to the data source as a package name
 * with an installed or removed flag.
 */
package app.wall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.lb.library.ActivityTracker;
import com.lb.library.ResourceColors;

import com.prisario.appwall.AppWallManager;

import debug.DebugConfig;

public class AppInstalledListener implements ActivityTracker.Listener {
    public static final AppInstalledListener instance = new AppInstalledListener();

    public Context context;
    public boolean firstCheck = true;
    /**
     * The last resumed-plus-paused count seen; it is compared with each new count to detect the
     * 0-to-positive and positive-to-0 transitions.
     */
    public int installedCount;
    public PackageChangeReceiver receiver;

    public static class PackageChangeReceiver extends BroadcastReceiver {

        public PackageChangeReceiver() {
        }

        @Override public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String packageName = intent.getDataString();
                if (packageName != null) {
                    // Strips the 8-character "package:" scheme prefix, so
                    // "package:com.example.app" becomes "com.example.app".
                    if (packageName.startsWith("package:")) {
                        packageName = packageName.substring(8);
                    }
                    // Any action other than PACKAGE_ADDED, which here means PACKAGE_REMOVED, is
                    // reported as not installed.
                    boolean installState = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
                    AppWallManager.getInstance().getDataSource().onInstallStateChanged(packageName, installState);
                }
            }
        }
    }

    // Registers the package receiver when the count becomes non-zero and unregisters it when it drops to zero
    @Override public void onActivityCountChanged(ActivityTracker.State message) {
        int count = message.getResumedCount() + message.getPausedCount();
        if (installedCount != count) {
            if (installedCount == 0 && count > 0) {
                if(DebugConfig.isDebug()) {
                    Log.e("AppInstalledListener", "checkUpdate");
                }
                AppWallDataSource dataSource = AppWallManager.getInstance().getDataSource();
                dataSource.checkUpdate();
                if (receiver == null) {
                    receiver = new PackageChangeReceiver();
                }
                if (context == null) {
                    // The application context is used so the receiver is not tied to one activity,
                    // and the same context is used later to unregister it.
                    context = message.getContext().getApplicationContext();
                }

                IntentFilter filter = new IntentFilter();
                filter.addDataScheme("package");
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                ResourceColors.registerReceiver(context, receiver, filter, true);
                // The install-state check is skipped on the first registration and runs on every
                // later return from zero activities.
                if (firstCheck) {
                    firstCheck = false;
                } else {
                    dataSource.checkInstallState();
                }
                if(DebugConfig.isDebug()) {
                    Log.e("AppInstalledListener", "registerReceiver");
                }
            } else if (installedCount > 0 && count == 0) {
                // Both fields are set on the first 0-to-positive transition, so this guard only
                // matters if the count drops before that has happened.
                if (receiver != null && context != null) {
                    context.unregisterReceiver(receiver);
                    if(DebugConfig.isDebug()) {
                        Log.e("AppInstalledListener", "unregisterReceiver");
                    }
                }
            }
            installedCount = count;
        }
    }
}
