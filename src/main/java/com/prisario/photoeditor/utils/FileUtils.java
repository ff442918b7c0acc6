package com.prisario.photoeditor.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Small file helpers for downloaded resources.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * True when a file or folder is at path; false for null.
     */
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * The last segment of a path or URL, with its extension when withExtension is true and
     * without it otherwise: "a/b/frame_1.zip" gives "frame_1.zip" or "frame_1".
     */
    public static String getFileName(String path, boolean withExtension) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!withExtension) {
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                name = name.substring(0, dot);
            }
        }
        return name;
    }

    /**
     * The display name of a picked document, or the last segment of its path when the provider
     * gives none.
     */
    public static String getFileName(Context context, Uri uri) {
        String name = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME},
                null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        return name;
    }

    /**
     * The files in dir (and, when recursive, in its sub-folders); an empty list for no folder.
     */
    public static List<File> listFiles(File dir, boolean recursive) {
        List<File> result = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile()) {
                    result.add(child);
                } else if (recursive && child.isDirectory()) {
                    result.addAll(listFiles(child, true));
                }
            }
        }
        return result;
    }
}
