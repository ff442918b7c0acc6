package com.prisario.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.pm.PackageInfoCompat;

import com.lb.library.ApplicationHolder;
import com.prisario.photoeditorpro.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Checks whether a newer version of the app is out and prompts the user to update. The version
 * file is fetched from the address set in the string resource update_url (setUpdateUrl replaces
 * it), a JSON object such as {"versionCode": 340, "versionName": "3.4.0", "description": "..."}.
 * Without an address, or when the file cannot be fetched or read, a check ends silently.
 */
public class UpdateManager {
    private static final String TAG = "UpdateManager";
    private static final String PREFS_NAME = "update";
    private static final String KEY_REMINDER_HIDDEN = "reminder_hidden";
    private static final int TIMEOUT_MILLIS = 10000;

    private static final UpdateManager sInstance = new UpdateManager();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private String mUpdateUrl;

    public static UpdateManager getInstance() {
        return sInstance;
    }

    /**
     * The automatic check of the home screen: runs on a fresh start only (not when the activity is
     * recreated from saved state) and not while the user has hidden update reminders.
     */
    public void checkUpdate(Activity activity, Bundle savedInstanceState) {
        mContext = activity.getApplicationContext();
        if (savedInstanceState != null || isUpdateReminderHidden()) {
            return;
        }
        fetch(activity, updateInfo -> {
            if (updateInfo.hasNewVersion()) {
                showUpdatePrompt(activity, updateInfo);
            }
        });
    }

    /**
     * The check the user asks for: prompts when a newer version exists, else says the app is up
     * to date.
     */
    public void checkForUpdate(Activity activity) {
        mContext = activity.getApplicationContext();
        fetch(activity, updateInfo -> {
            if (updateInfo.hasNewVersion()) {
                showUpdatePrompt(activity, updateInfo);
            } else {
                Toast.makeText(activity, R.string.update_latest_version, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only reports the result; the listener is not called when the check fails.
     */
    public void checkNewVersion(Activity activity, UpdateListener listener) {
        mContext = activity.getApplicationContext();
        fetch(activity, listener);
    }

    /**
     * The version file's address; null goes back to the update_url setting.
     */
    public void setUpdateUrl(String updateUrl) {
        mUpdateUrl = updateUrl;
    }

    public boolean isUpdateReminderHidden() {
        return prefs().getBoolean(KEY_REMINDER_HIDDEN, false);
    }

    public void setUpdateReminderHidden(boolean hidden) {
        prefs().edit().putBoolean(KEY_REMINDER_HIDDEN, hidden).apply();
    }

    /**
     * The application's context is used until an activity has been seen.
     */
    private SharedPreferences prefs() {
        Context context = mContext != null ? mContext : ApplicationHolder.getInstance().getContext();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Fetches and reads the version file on a background thread and answers on the main thread,
     * as long as the activity is still alive.
     */
    private void fetch(Activity activity, UpdateListener listener) {
        String address = mUpdateUrl != null ? mUpdateUrl : activity.getString(R.string.update_url);
        if (TextUtils.isEmpty(address)) {
            return;
        }
        long installedVersionCode = getInstalledVersionCode(activity);
        new Thread(() -> {
            try {
                JSONObject json = new JSONObject(download(address));
                UpdateInfo info = new UpdateInfo(json.getLong("versionCode"), json.optString("versionName"),
                        json.optString("description"), installedVersionCode);
                mMainHandler.post(() -> {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        listener.onUpdateResult(info);
                    }
                });
            } catch (IOException | JSONException e) {
                Log.w(TAG, "version check failed", e);
            }
        }, "update-check").start();
    }

    private static String download(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static long getInstalledVersionCode(Context context) {
        try {
            return PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void showUpdatePrompt(Activity activity, UpdateInfo info) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.update_new_version, info.getVersionName()))
                .setMessage(info.getDescription())
                .setPositiveButton(R.string.update_now, (dialog, which) -> openStorePage(activity))
                .setNegativeButton(R.string.update_later, null)
                .show();
    }

    private static void openStorePage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no app can open the store page", e);
        }
    }
}
