/*
 * Picks the root folder for the editor's working files and builds each tool path by appending a
 * subfolder name to it. initCachePath sets the shared cachePath, choosing a legacy external folder
 * only when that folder still holds tool data and can be reached, and otherwise the internal path;
 * it then points the download path at the chosen root. Until it runs, cachePath is empty and
 * getPath returns the bare child name.
 */
package app.editor.config;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.lb.library.ApplicationHolder;
import com.lb.library.FileUtils;

import java.io.File;

import com.prisario.photoeditor.model.download.DownloadPaths;
import util.LayoutUtil;

public abstract class CacheStorage {
    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String assetPathPrefix = "file:///android_asset/";
    /**
     * Used as a plain string prefix, so it has to end with a separator for child names to land
     * inside it rather than being glued onto the last folder name.
     */
    public static String cachePath = "";
    public static boolean useExternalPath;

    public static File getEditorCacheDir() {
        // App-specific external files folder, separate from cachePath and unaffected by
        // initCachePath.
        return ApplicationHolder.getInstance().getApplication().getExternalFilesDir("EditorCache");
    }

    public static String getPath(String child) {
        return cachePath.concat(child);
    }

    /**
     * Same as getPath.
     */
    public static String prependCachePath(String child) {
        return getPath(child);
    }

    /**
     * Whenever it falls back to the internal path, either because internal storage was chosen or
     * because the external folder failed a check, it clears the external-storage preference, so
     * later launches go straight to the internal path.
     */
    public static void initCachePath(Context context, String baseFolderName) {
        String internalPath = FileUtils.getStoragePath();
        String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath().concat("/").concat(baseFolderName).concat("/");
        boolean hasInternal = LayoutUtil.useInternalStorage(context);
        if (!hasInternal) {
            if (EditorPreferences.getInstance().isUseExternalStorage()) {
                // keep the legacy external folder only while it still holds data and is accessible
                if (!hasExistingFolders(internalPath) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageLegacy()) && hasExistingFolders(externalPath)) {
                    useExternalPath = true;
                    cachePath = externalPath;
                } else {
                    EditorPreferences.getInstance().setUseExternalStorage(false);
                    cachePath = internalPath;
                }
            } else {
                cachePath = internalPath;
            }
        } else {
            EditorPreferences.getInstance().setUseExternalStorage(false);
            cachePath = internalPath;
        }
        DownloadPaths.setDownloadPath(getPath("Download"));
    }

    /**
     * True as soon as any one of the eight tool subfolders exists under root; root must end with a
     * separator for the concatenated names to resolve.
     */
    public static boolean hasExistingFolders(String root) {
        return FileUtils.exists(root.concat("CustomSticker")) ||
                FileUtils.exists(root.concat("Mosaic")) ||
                FileUtils.exists(root.concat("Crop")) ||
                FileUtils.exists(root.concat("Cutout")) ||
                FileUtils.exists(root.concat("Segment")) ||
                FileUtils.exists(root.concat("Download")) ||
                FileUtils.exists(root.concat("Draft")) ||
                FileUtils.exists(root.concat("CustomFont"));
    }
}
