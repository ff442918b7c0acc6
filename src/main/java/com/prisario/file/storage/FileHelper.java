/*
 * Groups small static helpers: a cached list of storage paths, a debug-gated log call, a
 * rename-result report, a null-to-empty string helper, an API level check and an encode or decode
 * switch for names.
 */
package com.prisario.file.storage;

import android.content.Context;
import android.os.Build;

import com.prisario.file.DebugConfig;
import com.lb.library.FileUtils;
import com.lb.library.AdvConfig;
import com.lb.library.ApplicationHolder;
import com.lb.library.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FileHelper {
    private static List<String> cachedPaths;

    public static String emptyIfNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * API level 21 is Lollipop.
     */
    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= 21;
    }

    /**
     * The list is built from FileUtils and reused; an empty result is not kept, so the next call
     * queries again. Every caller gets the same list object.
     */
    public static List<String> getPaths(Context context) {
        if (cachedPaths == null || cachedPaths.isEmpty()) {
            cachedPaths = new ArrayList();
            cachedPaths.addAll(FileUtils.getStoragePaths(context));
        }
        return cachedPaths;
    }

    public static void logDebug(String tag, String msg) {
        // Logs only when DebugConfig.DEBUG is set.
        if (DebugConfig.DEBUG) {
            LogUtils.log(tag, msg);
        }
    }

    /**
     * Sends the outcome as the string true or false under renameResult, with the event name
     * SDOperateresult, to com.b.a.b.a.
     */
    public static void reportRenameResult(boolean success) {
        HashMap hashMap = new HashMap();
        hashMap.put("renameResult", String.valueOf(success));
        com.b.a.b.a(ApplicationHolder.getInstance().getContext(), "SDOperateresult", hashMap);
    }

    /**
     * true encodes the name with AdvConfig, and false decodes it.
     */
    public static String formatName(String name, boolean isFileInfoType) {
        if (isFileInfoType) {
            return AdvConfig.encode(name);
        }
        return AdvConfig.decode(name);
    }
}
