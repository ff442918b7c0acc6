/*
 * Listens to ActivityTracker events to decide when to show an app open ad. For each Activity,
 * keyed by hash code, it records whether a type 5 event has arrived, and it stamps the time of
 * recent events. On a type 3 event it measures the gap since the previous event. It schedules a
 * show if preloading is not paused, no gift dialog is showing, the configured interval has elapsed
 * and the filter allows it. The pending show task is stored as a tag on the Activity's decor view,
 * so it can be replaced or cancelled later.
 */
package app.ads;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;

import app.ads.config.AdManager;
import com.prisario.adv.AdConstants;
import com.prisario.adv.AdvManager;
import com.prisario.adv.dialog.CustomProgressDialog;
import com.prisario.adv.dialog.RateDialog;
import com.prisario.appwall.display.GiftDisplayDialog;
import com.lb.library.ActivityTracker;
import com.lb.library.LogUtils;

public class AppOpenManager implements ActivityTracker.EventListener {
    /**
     * An entry exists from a type 1 event until a type 6 event; it starts false and becomes true
     * on a type 5 event.
     */
    public final SparseBooleanArray mActivityShown = new SparseBooleanArray();
    /**
     * Elapsed-realtime stamp of the last handled event, used to measure the gap on a type 3 event.
     */
    public long lastEventTime;

    @Override
    public void onEvent(ActivityTracker.Event event) {
        switch (event.getType()) {
            case 1:
                lastEventTime = SystemClock.elapsedRealtime();
                mActivityShown.put(event.getTarget().hashCode(), false);
                break;
            case 6:
                // On type 6 the Activity's entry is dropped and any progress or rate dialog tied
                // to it is dismissed.
                Activity activity = (Activity) event.getTarget();
                mActivityShown.delete(activity.hashCode());
                CustomProgressDialog.dismissDialogInActivity(activity);
                RateDialog.dismissDialogInActivity(activity);
                break;
            case 4:
                // Type 4 removes any queued show task for that Activity.
                cancelPendingShow((Activity) event.getTarget());
                lastEventTime = SystemClock.elapsedRealtime();
                break;
            case 5:
                mActivityShown.put(event.getTarget().hashCode(), true);
                lastEventTime = SystemClock.elapsedRealtime();
                break;
            case 3:
                // cancelOpenAd runs on every type 3 event, whether or not a show follows.
                AdManager.cancelOpenAd();
                long currentEventTime = SystemClock.elapsedRealtime();
                // The default of false means an Activity with no type 5 event recorded gets no ad.
                if (mActivityShown.get(event.getTarget().hashCode(), false)) {
                    activity = (Activity) event.getTarget();
                    // Example: a previous event at 10000 ms and this one at 70000 ms give a gap of
                    // 60000 ms for isIntervalElapsed.
                    long time = currentEventTime - lastEventTime;
                    if (!AdManager.isPreloadPaused() && !GiftDisplayDialog.isShown()) {
                        if (AdManager.getAppOpenConfig().isIntervalElapsed(time)) {
                            AdShowable adShow = AdManager.getAppOpenConfig().getFilter();
                            if (adShow.canShow(activity)) {
                                showWhenVisible(activity);
                            }
                        }
                    }
                }
                // Updated even when no ad is shown, so the next gap is measured from this event.
                lastEventTime = currentEventTime;
                break;
        }
    }

    public final void showWhenVisible(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Object object = decor.getTag(AdConstants.KEY_APP_OPEN_TASK);
        // Any earlier pending task is removed first, so at most one show task is queued per decor
        // view.
        if (object != null) {
            decor.removeCallbacks((Runnable) object);
            decor.setTag(AdConstants.KEY_APP_OPEN_TASK, null);
        }
        BaseAd ad = AdvManager.getInstance().getAdCache().getAd("ADMOB_APP_OPEN", "normal_app_open_ad");
        // With nothing cached, a preload is started and this call returns; a later event can show
        // the ad once it is ready.
        if (ad == null) {
            AdvManager.getInstance().getAdCache().preload("ADMOB_APP_OPEN");
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Removing itself first drops any duplicate queued copy before it shows or
                // reschedules.
                decor.removeCallbacks(this);
                if (AppOpenAdAgent.isWindowVisible(activity)) {
                    // 窗口可见了才显示
                    decor.setTag(AdConstants.KEY_APP_OPEN_TASK, null);
                    // showAd acts only if the ad is in the loaded state, and then marks it used.
                    ad.showAd(activity);
                } else {
                    if (LogUtils.debug) {
                        Log.e("AdvManager", "AppOpenAd open failed because of window not visible, try again 500 ms later.");
                    }
                    // 窗口不可见，延迟重试
                    decor.setTag(AdConstants.KEY_APP_OPEN_TASK, this);
                    // Retries every 300 ms until the window is visible or cancelPendingShow
                    // removes the task through the tag.
                    decor.postDelayed(this, 300L);
                }
            }
        };
        // The tag is set before posting, so cancelPendingShow can remove the task even before its
        // first run.
        decor.setTag(AdConstants.KEY_APP_OPEN_TASK, task);
        decor.post(task);
    }

    public final void cancelPendingShow(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Object pendingTask = decor.getTag(AdConstants.KEY_APP_OPEN_TASK);
        if (pendingTask != null) {
            decor.removeCallbacks((Runnable) pendingTask);
            decor.setTag(AdConstants.KEY_APP_OPEN_TASK, null);
        }
    }
}
