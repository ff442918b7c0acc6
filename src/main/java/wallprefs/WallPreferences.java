package wallprefs;

import android.content.Context;

import com.lb.library.ApplicationHolder;

/**
 * Per wall page, the place in the gift list its first grid starts at (0 until a page moved it),
 * kept in the app's preferences.
 */
public final class WallPreferences {

    private WallPreferences() {
    }

    public static int getStartIndex(String page) {
        return ApplicationHolder.getInstance().getContext()
                .getSharedPreferences("wall_preferences", Context.MODE_PRIVATE)
                .getInt("start_index_" + page, 0);
    }
}
