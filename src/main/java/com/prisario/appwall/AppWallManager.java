package com.prisario.appwall;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.lb.library.ApplicationHolder;
import com.prisario.appwall.model.switcher.GiftModel;

/**
 * Entry point of the app wall, the list of the maker's other apps ("gifts") that the app
 * promotes. It holds the gift list that the wall views rotate through and opens a gift's store
 * page when one is tapped. The list starts empty; the feed that fills it is a server of the
 * maker's that this build does not talk to.
 */
public class AppWallManager {
    private static final AppWallManager sInstance = new AppWallManager();

    private Context mContext;
    private AppWallConfig mConfig = new AppWallConfig();
    private final GiftModel mGiftModel = new GiftModel();

    public static AppWallManager getInstance() {
        return sInstance;
    }

    public void init(Context context, AppWallConfig config) {
        mContext = context.getApplicationContext();
        mConfig = config;
    }

    public AppWallConfig getGiftConfig() {
        return mConfig;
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
     * Counts the click and opens the gift's page in the store app, or on the web when no store app
     * is installed.
     */
    public void openGift(GiftEntity gift) {
        gift.setClickCount(gift.getClickCount() + 1);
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
    }
}
