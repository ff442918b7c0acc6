package com.lb.library;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * File and storage helpers. Directory paths are returned with a trailing separator, so a child
 * name can be appended directly.
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes a file, or a directory with everything in it. True when nothing is left.
     */
    public static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * Creates the file and its missing parent directories. With recreate, an existing file is
     * deleted first, so the result is an empty file; otherwise an existing file is kept.
     */
    public static boolean createFile(String path, boolean recreate) {
        File file = new File(path);
        if (file.exists()) {
            if (!recreate) {
                return true;
            }
            delete(file);
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            LogUtils.error(TAG, e);
            return false;
        }
    }

    /**
     * Makes a path ready to be written: its missing parent directories are created and, with
     * deleteExisting, a file already there is removed. The file itself is not created.
     */
    public static void prepareFile(String path, boolean deleteExisting) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (deleteExisting && file.exists()) {
            delete(file);
        }
    }

    /**
     * The app's own directory on the primary shared storage (Android/data/&lt;package&gt;/files/),
     * which needs no storage permission.
     */
    public static String getStoragePath() {
        return ApplicationHolder.getInstance().getApplication().getExternalFilesDir(null).getAbsolutePath() + File.separator;
    }

    /**
     * The root folder of each mounted shared storage volume, the primary one first, for example
     * "/storage/emulated/0" and "/storage/1234-5678" (no trailing separator).
     */
    public static List<String> getStoragePaths(Context context) {
        List<String> paths = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int end = path.indexOf("/Android/data/");
            paths.add(end > 0 ? path.substring(0, end) : path);
        }
        return paths;
    }

    /**
     * The app's private directory in internal storage.
     */
    public static String getAppDir() {
        return ApplicationHolder.getInstance().getApplication().getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * Total bytes of the shared storage volume that holds the app's external files.
     */
    public static long getSecondaryStorageSize(Context context) {
        return new StatFs(context.getExternalFilesDir(null).getAbsolutePath()).getTotalBytes();
    }

    /**
     * Bytes still available to the app on that volume.
     */
    public static long getAvailableSecondaryStorageSize(Context context) {
        return new StatFs(context.getExternalFilesDir(null).getAbsolutePath()).getAvailableBytes();
    }

    /**
     * Creates the folder and its missing parents; true when it exists afterwards.
     */
    public static boolean createDirs(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * The name after the last separator: "/a/b.jpg" gives "b.jpg".
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }

    /**
     * The extension with its dot, or "" when the name has none: "/a/b.jpg" gives ".jpg".
     */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /**
     * The path without its extension: "/a/b.jpg" gives "/a/b".
     */
    public static String getNameWithoutExtension(String path) {
        return path.substring(0, path.length() - getExtension(path).length());
    }

    /**
     * The volume at path with its available bytes.
     */
    public static StorageInfo getStorageInfo(String path) {
        StorageInfo info = new StorageInfo();
        info.size = new StatFs(path).getAvailableBytes();
        return info;
    }

    /**
     * The file's whole text as UTF-8, or null when it cannot be read.
     */
    public static String readString(File file) {
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
