package common;

import android.app.Activity;

import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.ActivityTracker;
import com.lb.library.UiHandler;

/**
 * Tells the open screens that the app itself changed the media (a picture was saved), so each
 * reloads its photos when it shows again (BaseActivity.onMediaChanged).
 */
public final class MediaChangeNotifier {

    private static final MediaChangeNotifier DEFAULT = new MediaChangeNotifier();

    private MediaChangeNotifier() {
    }

    public static MediaChangeNotifier getDefault() {
        return DEFAULT;
    }

    /**
     * May be called from any thread; the screens are told on the main thread.
     */
    public void notifyChanged() {
        UiHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (Activity activity : ActivityTracker.getInstance().getActivities()) {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).onMediaChanged();
                    }
                }
            }
        });
    }
}
