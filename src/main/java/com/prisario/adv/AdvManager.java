package com.prisario.adv;

import android.view.View;

import com.lb.library.ApplicationHolder;

import ads.admob.cache.AdManager;

/**
 * The ad library's entry point: its ad cache and settings, and the native ads it lays out.
 */
public class AdvManager {
    private static volatile AdvManager instance;

    private final AdManager adCache = new AdManager();
    private final Settings settings = new Settings();

    public static AdvManager getInstance() {
        if (instance == null) {
            synchronized (AdvManager.class) {
                if (instance == null) {
                    instance = new AdvManager();
                }
            }
        }
        return instance;
    }

    public AdManager getAdCache() {
        return adCache;
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * Loads the ads the configuration asks for again, after it changed.
     */
    public void applyConfig() {
        adCache.clear();
        adCache.preloadAll(false);
    }

    /**
     * The group's next ready native ad laid out with layoutId, or null when none is ready.
     */
    public View getNativeAd(String groupName, String placement, int layoutId) {
        if (!adCache.isAdReady(groupName)) {
            return null;
        }
        NativeAdsContainer container = new NativeAdsContainer(ApplicationHolder.getInstance().getContext(), groupName, placement, layoutId);
        container.loadNextAd();
        return container.getChildCount() > 0 ? container : null;
    }

    /**
     * How the ads look: bannerSizeType 1 is the fixed 320x50 banner, any other value the
     * adaptive one.
     */
    public static class Settings {
        public int bannerSizeType;

        public int getBannerSizeType() {
            return bannerSizeType;
        }
    }
}
