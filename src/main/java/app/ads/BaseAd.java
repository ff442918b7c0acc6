/*
 * Common base for every ad agent. It holds a state machine, a listener list and the shared
 * adListener that subclasses connect to the Mobile Ads callbacks. Subclasses supply getType,
 * requestAd, doShow and destroyAd. load calls requestAd once from the none state; SDK callbacks
 * then feed notifyLoaded, notifyOpened and notifyClosed, and showAd calls doShow followed by
 * notifyUsed. States only move forward, because each notify method acts only when the current
 * state is below its target. The static factories build the subclass that matches a configured
 * type and can adopt an already loaded ad object.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;
import com.lb.library.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 广告代理 (代理类，通过实现getType()等特定方法代理各种广告类型)
 */
public abstract class BaseAd {
    /**
     * Counter shared by all instances and incremented on each construction to give uniqueId.
     */
    public static int sId; // 唯一id
    /**
     * The states are ordered, and the notify methods compare with less-than, so the numeric order
     * is the lifecycle order.
     */
    public static int STATE_NONE = 0;
    public static int STATE_LOADING = 1;
    public static int STATE_LOADED = 2;
    public static int STATE_FAILED = 3;
    public static int STATE_USED = 4;
    public static int STATE_OPENED = 5;
    public static int STATE_CLOSED = 6;
    public static int STATE_RELEASED = 7;
    public long loadStartTime;
    public long loadedTime;
    public final Context context;
    public final String groupName; // 组名
    public final String admobId;
    public int state;
    /**
     * Raw list of AdStateListener entries; it may hold null, which the notify loops skip.
     */
    public final List listeners;
    public int order;
    public final int uniqueId;

    public BaseAd(Context context, String groupName, String admobId) {
        this.context = context;
        this.groupName = groupName;
        this.admobId = admobId;
        this.listeners = new ArrayList();
        this.uniqueId = sId++;
    }



    /**
     * Returns null when no group is registered under that name.
     */
    public static BaseAd createAdById(Context applicationContext, String admobId, Object object) {
        final AdmobIdGroup idGroup = RequestBuilder.findGroupByName(admobId);
        if (idGroup == null) {
            if (LogUtils.debug)
                Log.e("AdvManager", "没有找到" + admobId +"对应的id");
            return null;
        }
        return createAd(applicationContext, idGroup, object);
    }

    public static BaseAd createAd(Context applicationContext, AdmobIdGroup admobIdGroup, Object object) {
        final String admobId = admobIdGroup.getId();
        int adType = admobIdGroup.getType();
        BaseAd baseAd = null;
        // Type codes: 1 banner, 2 interstitial, 3 medium rectangle, 4 and 8 native (the code is
        // kept in NativeAdAgent.type), 5 rewarded, 6 app open, 7 app exit; any other value returns
        // null.
        switch (adType) {
            case 1:
                baseAd = new BannerAdAgent(applicationContext, admobIdGroup.getName(), admobId);
                break;
            case 2:
                baseAd = new InterstitialAdAgent(applicationContext, admobIdGroup.getName(), admobId);
                break;
            case 3:
                baseAd = new MediumRectangleAdAgent(applicationContext, admobIdGroup.getName(), admobId);
                break;
            case 4:
            case 8:
                baseAd = new NativeAdAgent(applicationContext, admobIdGroup.getName(), adType, admobId);
                break;
            case 5:
                baseAd = new RewardAdAgent(applicationContext, admobIdGroup.getName(), admobId);
                break;
            case 6:
                baseAd = new AppOpenAdAgent(applicationContext, admobIdGroup.getName(), admobId);
                break;
            case 7:
                baseAd = new AppExitAdAgent(applicationContext, admobIdGroup.getName(), admobId);
                break;
        }
        // A non-null object goes to restoreAd, which subclasses use to adopt a loaded ad and
        // report it loaded.
        if (baseAd != null && object != null) {
            baseAd.restoreAd(object);
        }
        return baseAd;
    }

    public void addListener(AdStateListener adStateListener) {
        boolean succeed;
        // Duplicates are ignored, and a listener that is already present is not replayed.
        if (!listeners.contains(adStateListener)) {
            listeners.add(adStateListener);
        } else {
            return;
        }
        // A null listener is still added to the list, but nothing is replayed to it.
        if (adStateListener == null) {
            return;
        }
        // A new listener is caught up on the current state: loaded or failed replay onLoadResult,
        // while used, opened and closed each replay their one callback. None, loading and released
        // replay nothing.
        if (getState() == STATE_LOADED) {
            succeed = true;
        } else if (getState() == STATE_FAILED) {
            succeed = false;
        } else if (getState() == STATE_USED) {
            adStateListener.onAdUsed();
            return;
        } else if (getState() == STATE_OPENED) {
            adStateListener.onAdOpened();
            return;
        } else {
            if (getState() == STATE_CLOSED) {
                adStateListener.onAdClosed();
            }
            return;
        }
        adStateListener.onLoadResult(succeed);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public abstract boolean doShow(Activity activity);

    public abstract void destroyAd();

    public Context getContext() {
        return context;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public int getOrder() {
        return order;
    }

    public int getState() {
        return state;
    }

    public abstract int getType();

    public final void load() {
        if (LogUtils.debug) {
            Log.v("AdvManager", "load:" + this);
        }
        // Only a fresh agent in STATE_NONE sends a request; calls in any later state are ignored,
        // so an agent loads at most once.
        if (getState() == STATE_NONE) {
            loadStartTime = SystemClock.elapsedRealtime();
            setState(STATE_LOADING);
            requestAd(admobId);
        }
    }

    public abstract void requestAd(String admobId);

    public void notifyClosed() {
        if (LogUtils.debug) {
            Log.v("AdvManager", toString() + " notifyClosed");
        }
        int state = getState();
        // Runs once. Closing from any state below closed notifies listeners and then calls
        // onRelease, which by default releases the agent; repeat calls and calls after release do
        // nothing.
        if (state < STATE_CLOSED) {
            setState(STATE_CLOSED);
            for (Iterator<AdStateListener> it = listeners.iterator(); it.hasNext(); ) {
                AdStateListener adStateListener = it.next();
                if (adStateListener != null) {
                    adStateListener.onAdClosed();
                }
            }
            onRelease();
        }
    }

    public void notifyLoaded(boolean succeed) {
        // loadedTime is stamped on every call, even late ones, and isExpired measures the one-hour
        // limit from it.
        loadedTime = SystemClock.elapsedRealtime();
        int state = getState();
        // Only a first result from none or loading changes the state. Any later call reports false
        // whatever the argument, so a success that arrives after STATE_USED reaches listeners as
        // false.
        if (state < STATE_LOADED) {
            setState(succeed ? STATE_LOADED : STATE_FAILED);
            if (LogUtils.debug) {
                Log.v("AdvManager", toString() + " notifyLoaded succeed:" + succeed);
            }
        } else {
            succeed = false;
        }
        // Listeners are notified even when the state did not change.
        for (Iterator<AdStateListener> it = listeners.iterator(); it.hasNext(); ) {
            AdStateListener adStateListener = it.next();
            if (adStateListener != null) {
                adStateListener.onLoadResult(succeed);
            }

        }
    }

    public void notifyOpened() {
        if (LogUtils.debug) {
            Log.v("AdvManager", toString() + " notifyOpened");
        }
        int state = getState();
        // Opening is accepted once, from any earlier state, including loaded or used.
        if (state < STATE_OPENED) {
            setState(STATE_OPENED);
            for (Iterator<AdStateListener> it = listeners.iterator(); it.hasNext(); ) {
                AdStateListener adStateListener = it.next();
                if (adStateListener != null) {
                    adStateListener.onAdOpened();
                }
            }
        }
    }

    public void notifyUsed() {
        if (LogUtils.debug) {
            Log.v("AdvManager", toString() + " notifyUsed");
        }
        int state = getState();
        // From loaded, the only state in which showAd calls this, the state moves to used and
        // listeners hear onAdUsed once.
        if (state < STATE_USED) {
            setState(STATE_USED);
            Iterator<AdStateListener> it = listeners.iterator();
            while (it.hasNext()) {
                AdStateListener adStateListener = it.next();
                if (adStateListener != null) {
                    adStateListener.onAdUsed();
                }
            }
        }
    }

    public boolean isExpired() {
        // Loaded ads expire after one hour and loading attempts after one minute; none never
        // expires, and every other state counts as expired. Example: loaded at 1000 ms and checked
        // at 3601001 ms gives a gap of 3600001, which is over 3600000, so the ad is expired.
        if (state == STATE_LOADED) {
            return SystemClock.elapsedRealtime() - loadedTime > 3600000;
        } else if (state == STATE_LOADING) {
            return SystemClock.elapsedRealtime() - loadStartTime > 60000;
        } else {
            return state != STATE_NONE;
        }
    }

    /**
     * Hook called by notifyClosed; a subclass can override it to skip release.
     */
    public void onRelease() {
        release();
    }

    public final void release() {
        if (LogUtils.debug) {
            Log.v("AdvManager", toString() + " release");
        }
        int state = getState();
        // Runs once; listeners are cleared before destroyAd, so none of them hears anything the
        // teardown triggers.
        if (state < STATE_RELEASED) {
            setState(STATE_RELEASED);
            clearListeners();
            destroyAd();
        }
    }

    public void removeListener(AdStateListener adStateListener) {
        listeners.remove(adStateListener);
    }

    public void restoreAd(Object object) {
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setState(int state) {
        this.state = state;
    }

    public final void show() {
        // Passes a null Activity, which only the container-based agents can use; the full-screen
        // agents return false from doShow.
        showAd(null);
    }

    public final void showAd(Activity activity) {
        if (LogUtils.debug) {
            Log.v("AdvManager", this + " show");
        }
        // Showing needs STATE_LOADED and a successful doShow, and only then is the ad marked used,
        // so a second show after use does nothing.
        if (getState() == STATE_LOADED && doShow(activity)) {
            notifyUsed();
        }
    }

    @Override
    public String toString() {
        return "BaseAd{" +
                "mGroupName='" + groupName + '\'' +
                ", mAdmobId='" + admobId + '\'' +
                ", mState=" + state +
                ", mId=" + uniqueId +
                '}';
    }

    /**
     * Shared SDK listener. Banner and native agents attach it directly, and the full-screen agents
     * call it from their own callbacks, so every result passes through the notify methods.
     */
    public final AdListener adListener = new AdListener() {

        @Override
        public void onAdClosed() {
            notifyClosed();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            if (LogUtils.debug) {
                Log.v("AdvManager", BaseAd.this + "加载失败: " + loadAdError);
            }
            notifyLoaded(false);
        }

        @Override
        public void onAdLoaded() {
            notifyLoaded(true);
        }

        @Override
        public void onAdOpened() {
            notifyOpened();
        }
    };
}
