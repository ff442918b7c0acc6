package store;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.model.download.DownloadPaths;

import java.util.HashSet;
import java.util.Set;

/**
 * The stickers put on a picture lately (their paths, kept in the app's preferences); a sticker
 * group with one of them comes first in the sticker panel.
 */
public final class RecentStickerStore {
    private static final String PREFS = "recent_stickers";
    private static final String KEY = "paths";

    private RecentStickerStore() {
    }

    private static SharedPreferences prefs() {
        return PhotoEditorManager.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void add(String path) {
        if (path == null) {
            return;
        }
        Set<String> paths = new HashSet<>(prefs().getStringSet(KEY, new HashSet<String>()));
        paths.add(path);
        prefs().edit().putStringSet(KEY, paths).apply();
    }

    /**
     * Whether a sticker of the group (under its download folder) was used lately.
     */
    public static boolean isRecent(ResourceBean.GroupBean group) {
        String folder = DownloadPaths.secondaryResourcePath + group.getGroup_name() + "/";
        for (String path : prefs().getStringSet(KEY, new HashSet<String>())) {
            if (path.startsWith(folder)) {
                return true;
            }
        }
        return false;
    }
}
