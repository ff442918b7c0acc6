package com.prisario.appwall;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.lb.library.ActivityTracker;
import com.lb.library.ApplicationHolder;
import com.lb.library.ResourceColors;
import com.lb.library.thread.ThreadPool;
import com.prisario.appwall.model.GiftDataset;
import com.prisario.appwall.model.switcher.GiftModel;
import com.prisario.photoeditorpro.R;

import java.util.List;

import app.ad.settings.AdSettings;
import app.wall.AppInstalledListener;
import app.wall.AppWallDataSource;
import gift.ListenerDispatcher;
import giftfilter.GiftListFilter;
import giftrepo.GiftRepository;

/**
 * Entry point of the app wall, the list of other apps ("gifts") that the app promotes. It holds
 * the gift data (fetched from the gift config hosts of the setting gift_config_url, kept on this
 * device), the listeners of that data, the gift list the rotating wall views follow, and opens the
 * gift screen or a gift's store page.
 */
public class AppWallManager {
    private static final AppWallManager sInstance = new AppWallManager();

    private Context mContext;
    private AppWallConfig mConfig = new AppWallConfig();
    private final GiftModel mGiftModel = new GiftModel();
    private final ListenerDispatcher mDispatcher = new ListenerDispatcher();
    private final AppWallDataSource mDataSource = new AppWallDataSource(mDispatcher);
    private AdSettings mAdSettings;

    private AppWallManager() {
        // The rotating views follow the gifts the wall shows.
        mDispatcher.addDataChangeListener(() -> mGiftModel.setGifts(getEntities()));
    }

    public static AppWallManager getInstance() {
        return sInstance;
    }

    /**
     * Starts the wall as the config says: with gifts on, the saved list is loaded, and the
     * install listener follows the app's screens, fetching a fresh list when they come to the
     * front.
     */
    public void init(Context context, AppWallConfig config) {
        mContext = context.getApplicationContext();
        mConfig = config;
        mDataSource.setEnabled(config.isEnabled());
        ActivityTracker.getInstance().addListener(AppInstalledListener.instance);
    }

    public AppWallConfig getGiftConfig() {
        return mConfig;
    }

    /**
     * Where the gift config is fetched from: the hosts of the setting gift_config_url until
     * changed here.
     */
    public AdSettings getAdSettings() {
        if (mAdSettings == null) {
            mAdSettings = new AdSettings(ApplicationHolder.getInstance().getContext().getString(R.string.gift_config_url), true);
        }
        return mAdSettings;
    }

    public AppWallDataSource getDataSource() {
        return mDataSource;
    }

    /**
     * The gift list, which also answers gift queries.
     */
    public GiftModel getGiftProvider() {
        return mGiftModel;
    }

    /**
     * The gift list the rotating wall views follow.
     */
    public GiftModel getSwitchModel() {
        return mGiftModel;
    }

    /**
     * True once started with gifts on.
     */
    public boolean isEnabled() {
        return mDataSource.enabled;
    }

    public boolean isLoading() {
        return mDataSource.isLoading();
    }

    /**
     * True while the gift list is being fetched, so an empty list is not the last word yet.
     */
    public boolean hasCache() {
        return mDataSource.isLoading();
    }

    /**
     * How many apps the wall shows.
     */
    public int getAppCount() {
        return mDataSource.getGiftCount();
    }

    /**
     * The gifts the wall shows, in list order.
     */
    public List<GiftEntity> getEntities() {
        return mDataSource.runQuery(new GiftListFilter());
    }

    public GiftDataset getDataset() {
        return new GiftDataset(mDataSource);
    }

    public void addDataListener(AppWallDataSource.DataChangeListener listener) {
        mDispatcher.addDataChangeListener(listener);
    }

    public void removeDataListener(AppWallDataSource.DataChangeListener listener) {
        mDispatcher.removeDataChangeListener(listener);
    }

    public void addLoadListener(AppWallDataSource.LoadListener listener) {
        mDispatcher.addLoadListener(listener);
    }

    public void removeLoadListener(AppWallDataSource.LoadListener listener) {
        mDispatcher.removeLoadListener(listener);
    }

    /**
     * Opens the gift screen.
     */
    public void openAppWall(Context context) {
        ResourceColors.startActivity(context, new Intent(context, GiftActivity.class));
    }

    /**
     * Counts the click (kept on this device) and opens the gift's page in the store app, or on
     * the web when no store app is installed.
     */
    public void openGift(final GiftEntity gift) {
        gift.setClickCount(gift.getClickCount() + 1);
        ThreadPool.getExecutor().execute(() -> GiftRepository.getInstance().updateGift(gift, null));
        Context context = mContext != null ? mContext : ApplicationHolder.getInstance().getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + gift.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + gift.getPackageName()));
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("AppWallManager", "no app can open " + gift.getPackageName(), e);
        }
        mDispatcher.notifyDataChanged();
    }
}
