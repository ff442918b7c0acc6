package com.prisario.photoeditor.model.download;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The older download calls, whose listeners are told the end as success or failure. Everything
 * is handed on to download.DownloadManager, the one downloader (tasks by tag, files named by the
 * url's hash in its download folder); the states are its codes: 3 downloaded, 2 downloading,
 * 1 waiting, 0 no task.
 */
public final class DownloadManager {

    /**
     * The forwarders of listeners added to running downloads; download.DownloadRegistry holds
     * added listeners weakly, so each forwarder lives as long as its listener.
     */
    private static final Map<DownloadListener, download.DownloadListener> added = new WeakHashMap<>();

    public static void downloadFile(String url, String path, boolean force, DownloadListener listener) {
        download.DownloadManager.downloadFile(url, path, force, forward(listener));
    }

    public static void download(String url, DownloadListener listener) {
        download.DownloadManager.download(url, forward(listener));
    }

    /**
     * Same as download(url, listener).
     */
    public static void startDownload(String url, DownloadListener listener) {
        download(url, listener);
    }

    public static void downloadFiles(String taskTag, List<String> urls, long totalSize, String filePath, DownloadListener listener) {
        download.DownloadManager.downloadFiles(taskTag, urls, totalSize, filePath, forward(listener));
    }

    public static int getStatus(String url) {
        return download.DownloadManager.getStatus(url);
    }

    /**
     * Same as getStatus.
     */
    public static int getDownloadState(String url) {
        return getStatus(url);
    }

    public static int getFilesStatus(String taskTag, String filePath, List<String> urls) {
        return download.DownloadManager.getFilesStatus(taskTag, filePath, urls);
    }

    /**
     * Adds listener to the running download tagged with url; nothing when none runs.
     */
    public static void addListener(String url, DownloadListener listener) {
        download.DownloadListener forwarder;
        synchronized (added) {
            forwarder = added.get(listener);
            if (forwarder == null) {
                forwarder = new Forwarder(null, new WeakReference<>(listener));
                added.put(listener, forwarder);
            }
        }
        download.DownloadManager.addListener(url, forwarder);
    }

    /**
     * Same as addListener.
     */
    public static void addDownloadListener(String url, DownloadListener listener) {
        addListener(url, listener);
    }

    public static void cancelAll() {
        download.DownloadManager.cancelAll();
    }

    private static download.DownloadListener forward(DownloadListener listener) {
        return listener == null ? null : new Forwarder(listener, null);
    }

    /**
     * Tells an older listener the events of a download, the end as success or failure. The
     * listener a download was started with is held until it ends, an added one only weakly.
     */
    private static final class Forwarder implements download.DownloadListener {
        private final DownloadListener listener;
        private final WeakReference<DownloadListener> weak;

        Forwarder(DownloadListener listener, WeakReference<DownloadListener> weak) {
            this.listener = listener;
            this.weak = weak;
        }

        private DownloadListener get() {
            return listener != null ? listener : weak.get();
        }

        @Override
        public void onDownloadStart(String tag) {
            DownloadListener l = get();
            if (l != null) {
                l.onDownloadStart(tag);
            }
        }

        @Override
        public void onDownloadEnd(String tag, int state) {
            DownloadListener l = get();
            if (l != null) {
                l.onDownloadEnd(tag, state == END_SUCCESS);
            }
        }

        @Override
        public void onDownloadProgress(String tag, long downloaded, long total) {
            DownloadListener l = get();
            if (l != null) {
                l.onDownloadProgress(tag, downloaded, total);
            }
        }
    }
}
