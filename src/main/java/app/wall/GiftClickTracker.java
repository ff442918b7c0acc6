package app.wall;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.LogUtils;

/**
 * Counts the taps on gifts of the wall by their place in the list, so it can be seen which
 * places are tapped (kept in the app's preferences and written to the debug log).
 */
public final class GiftClickTracker {

    private GiftClickTracker() {
    }

    public static void trackClick(Context context, String title, int index) {
        SharedPreferences prefs = context.getSharedPreferences("gift_click_stats", Context.MODE_PRIVATE);
        int count = prefs.getInt("index_" + index, 0) + 1;
        prefs.edit().putInt("index_" + index, count).apply();
        LogUtils.log("GiftClickTracker", "gift " + title + " at " + index + " tapped, " + count + " taps at this place");
    }
}
