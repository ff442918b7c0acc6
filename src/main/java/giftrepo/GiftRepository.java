package giftrepo;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.ApplicationHolder;
import com.lb.library.UiHandler;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;

import java.util.List;

import giftcallback.GiftUpdateCallback;

/**
 * What the app keeps of each gift on this device: how often it was opened from the wall, by
 * package name. Reads and writes go to the app's preferences, so callers use a background thread.
 */
public class GiftRepository {
    private static final GiftRepository INSTANCE = new GiftRepository();

    private GiftRepository() {
    }

    public static GiftRepository getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("gift_clicks", Context.MODE_PRIVATE);
    }

    /**
     * The wall's gifts (all, hidden ones included) with the stored click counts.
     */
    public List<GiftEntity> loadGifts(Context context) {
        List<GiftEntity> gifts = AppWallManager.getInstance().getDataSource().cache.getGifts();
        SharedPreferences prefs = prefs(context);
        for (GiftEntity gift : gifts) {
            gift.setClickCount(Math.max(gift.getClickCount(), prefs.getInt(gift.getPackageName(), 0)));
        }
        return gifts;
    }

    public int getClickCount(GiftEntity gift) {
        return prefs(ApplicationHolder.getInstance().getContext()).getInt(gift.getPackageName(), 0);
    }

    /**
     * Stores the gift's click count; the callback, when given, hears of it on the main thread.
     */
    public void updateGift(final GiftEntity gift, final GiftUpdateCallback callback) {
        prefs(ApplicationHolder.getInstance().getContext()).edit()
                .putInt(gift.getPackageName(), gift.getClickCount()).commit();
        if (callback != null) {
            UiHandler.get().post(() -> callback.onGiftUpdated(gift));
        }
    }
}
