package com.prisario.photoeditor.model.download;

/**
 * The registry of running downloads: download.DownloadManager's task registry, under the name
 * the older screens use.
 */
public final class DownloadTaskManager {

    private static final DownloadTaskManager instance = new DownloadTaskManager();

    private DownloadTaskManager() {
    }

    public static DownloadTaskManager getInstance() {
        return instance;
    }

    /**
     * True while a download tagged with tag is registered (waiting or running), and after it
     * ended, until release.
     */
    public boolean isTaskActive(String tag) {
        return download.DownloadManager.isTaskActive(tag);
    }

    /**
     * Detaches every running download from its listeners (a closing screen).
     */
    public static void release() {
        download.DownloadManager.cancelAll();
    }
}
