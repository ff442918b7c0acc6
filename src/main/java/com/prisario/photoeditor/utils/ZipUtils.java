package com.prisario.photoeditor.utils;

import com.lb.library.LogUtils;
import com.lb.library.thread.ThreadPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks downloaded archives (frames, templates, fonts) into their folders. A folder appears
 * only complete: the archive is unpacked into a side folder that is renamed at the end, so an
 * existing folder always means a finished unzip.
 */
public final class ZipUtils {

    private static final Object LOCK = new Object();

    private ZipUtils() {
    }

    /**
     * Unpacks zipPath into the folder dir, replacing what is there. Returns false when the
     * archive is missing or broken.
     */
    public static boolean unzip(String zipPath, String dir) {
        // One unzip at a time, so two calls for the same archive cannot share the side folder.
        synchronized (LOCK) {
            File target = new File(dir);
            File temp = new File(dir + ".unzip");
            deleteRecursively(temp);
            try {
                extract(zipPath, temp);
                deleteRecursively(target);
                return temp.renameTo(target);
            } catch (IOException e) {
                LogUtils.error("ZipUtils", e);
                deleteRecursively(temp);
                return false;
            }
        }
    }

    /**
     * True when the folder dir is there; zipPath, the archive it comes from, is not read.
     */
    public static boolean isUnzipped(String zipPath, String dir) {
        return new File(dir).isDirectory();
    }

    /**
     * True when the folder dir is there or zipPath could be unpacked into it now.
     */
    public static boolean ensureUnzipped(String zipPath, String dir) {
        return isUnzipped(zipPath, dir) || unzip(zipPath, dir);
    }

    /**
     * Unpacks zipPath into dir on a background thread.
     */
    public static void startUnzip(final String zipPath, final String dir) {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                unzip(zipPath, dir);
            }
        });
    }

    /**
     * Told, on the unzip thread, that unzip(zipPath, dir, callback) has unpacked the archive.
     */
    public interface UnzipCallback {
        void onFinish();
    }

    /**
     * Unpacks zipPath into dir on a worker thread, then tells callback if it worked.
     */
    public static void unzip(final String zipPath, final String dir, final UnzipCallback callback) {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (unzip(zipPath, dir)) {
                    callback.onFinish();
                }
            }
        });
    }

    private static void extract(String zipPath, File dir) throws IOException {
        String root = dir.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                // An entry naming a place outside the folder ("../x") is refused.
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    copy(in, out, buffer);
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
