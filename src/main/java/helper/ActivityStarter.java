package helper;

import android.app.Activity;

import app.editor.config.PhotoActionLauncher;

/**
 * Starts the screen behind the picker grid's header tile: the camera, for a result with
 * requestCode; the photo is then at PhotoActionLauncher.getCurrent().
 */
public final class ActivityStarter {

    private ActivityStarter() {
    }

    public static void start(Activity activity, int requestCode) {
        PhotoActionLauncher.capture(activity, requestCode);
    }
}
