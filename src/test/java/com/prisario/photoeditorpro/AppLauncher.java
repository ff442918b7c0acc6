package com.prisario.photoeditorpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.provider.MediaStore;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import device.media.MediaStoreStandIn;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way Android does: the launcher activity that the manifest names, then every
 * activity it starts in turn, running the main looper (and its delayed messages) between them.
 */
public final class AppLauncher {

    public final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private static Application mediaStoreOf;

    /** Grants what the manifest asks for, as the user would at the system prompt. */
    public static void grantManifestPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
    }

    /**
     * The device's media store: the stand-in provider (stubs/) that lists the images in Pictures.
     * Registered once per test, as the device has it before the app starts.
     */
    public static void installMediaStore() {
        Application app = RuntimeEnvironment.getApplication();
        if (mediaStoreOf != app) {
            Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
            mediaStoreOf = app;
        }
    }

    /**
     * A new process holds no FileProvider roots: the ones an earlier test cached point at that
     * test's folders.
     */
    private static void newProcessFileProvider() throws Exception {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * A new process holds no frame config: one an earlier test loaded carries that test's server
     * address in its frames' download paths.
     */
    private static void newProcessConfigs() {
        app.photo.config.ConfigHelper.frameBean = null;
    }

    /** The activity the launcher would open for this package. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        return new Intent(main).setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Starts the launcher activity and follows started activities until one of {@code target} shows. */
    public <T extends Activity> T launchUntil(Class<T> target, Duration limit) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installMediaStore();
        newProcessFileProvider();
        newProcessConfigs();
        Intent next = launcherIntent();
        long steps = limit.toMillis() / 100;
        for (long i = 0; i <= steps; i++) {
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
                started.add(controller);
                if (target.isInstance(controller.get())) {
                    shadowOf(Looper.getMainLooper()).idle();
                    return target.cast(controller.get());
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
        }
        throw new AssertionError(target.getSimpleName() + " did not show within " + limit);
    }

    /** Draws the activity's window into a PNG file and returns it. */
    public static File shot(Activity activity, File file) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return file.getAbsoluteFile();
    }
}
