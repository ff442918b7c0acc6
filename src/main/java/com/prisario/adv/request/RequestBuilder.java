/*
 * Keeps the list of ad id groups, loaded once per process in the static initializer, and answers
 * name and id lookups and show-permission checks against it. Whether the test set or the real set
 * is loaded depends on AdConfig.isTestDeviceNoticed at class load, so
 * AdConfig.setTestDeviceNoticed must run before this class is first used; later changes do not
 * reload the list. canShowInterstitial and canShowAd apply the same checks in the same order: ads
 * enabled and not blocked, type enabled, type available when a configuration is loaded, then the
 * per-launch cap.
 */
package com.prisario.adv.request;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.lb.library.ApplicationHolder;
import com.lb.library.LogUtils;
import com.lb.library.StringUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RequestBuilder {
    /**
     * Filled only by the static initializer; getGroups returns this live list.
     */
    private static final List<AdmobIdGroup> admobGroups = new ArrayList<>();

    // The ad unit ids come from the native library; the process exits if it cannot be loaded.
    static {
        try {
            System.loadLibrary("admob-google");
            Application application = ApplicationHolder.getInstance().getApplication();
            if (AdConfig.isTestDeviceNoticed()) {
                admobGroups.addAll(generateAdmobTestGroups(application));
            } else {
                admobGroups.addAll(generateAdmobGroups(application));
            }
        } catch (Throwable e) {
            System.exit(0);
        }
    }

    private static native List<AdmobIdGroup> generateAdmobGroups(Context context);

    private static native List<AdmobIdGroup> generateAdmobTestGroups(Context context);

    /**
     * A linear scan returning the first group with an equal name; while test ids are in use each
     * call shows a toast, and an unknown name returns null after a log line in debug builds.
     */
    public static AdmobIdGroup findGroupByName(String name) {
        if (AdConfig.isTestDeviceNoticed()) {
            Application application = ApplicationHolder.getInstance().getApplication();
            ToastUtil.show(application, name + "正在使用Google官方测试id");
        }

        for (AdmobIdGroup group : admobGroups) {
            if (StringUtil.isEqual(name, group.getName())) {
                return group;
            }
        }

        if (LogUtils.debug) {
            Log.e("AdmobAdCache", "没有找到" + name + "对应的id");
        }
        return null;
    }

    /**
     * The group whose ad unit id is the given one, or null.
     */
    public static AdmobIdGroup getIdGroupByAdUnitId(String adUnitId) {
        for (AdmobIdGroup group : admobGroups) {
            if (StringUtil.isEqual(adUnitId, group.getId())) {
                return group;
            }
        }
        return null;
    }

    public static List<AdmobIdGroup> getGroups() {
        return admobGroups;
    }

    public static boolean canShowInterstitial() {
        if (!AdConfig.isEnabled() || AdConfig.isBlocked()) return false;
        if (!AdConfig.isTypeEnabled(AdmobIdGroup.TYPE_INTERSTITIAL)) return false;
        if (AdConfig.isConfigLoaded() && !AdConfig.isTypeAvailable(AdmobIdGroup.TYPE_INTERSTITIAL))
            return false;
        int limit = AdConfig.getTypeLimit(AdmobIdGroup.TYPE_INTERSTITIAL);
        // With a limit of 3, a shown count of 3 returns false; the default -1 skips the cap
        // entirely.
        if (limit >= 0) {
            return AdConfig.getTypeShownCount(AdmobIdGroup.TYPE_INTERSTITIAL) < limit;
        }
        return true;
    }

    /**
     * Same checks as canShowInterstitial, but the type comes from the named group, so an unknown
     * name returns false; the lookup may also show the test-id toast.
     */
    public static boolean canShowAd(String name) {
        if (!AdConfig.isEnabled() || AdConfig.isBlocked()) return false;
        AdmobIdGroup group = findGroupByName(name);
        if (group == null) return false;
        int type = group.getType();
        if (!AdConfig.isTypeEnabled(type)) return false;
        if (AdConfig.isConfigLoaded() && !AdConfig.isTypeAvailable(type)) return false;
        int limit = AdConfig.getTypeLimit(type);
        if (limit >= 0) {
            return AdConfig.getTypeShownCount(type) < limit;
        }
        return true;
    }
}
