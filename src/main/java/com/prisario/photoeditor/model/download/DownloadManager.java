package com.prisario.photoeditor.model.download;

import com.prisario.photoeditor.utils.GalleryQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class DownloadManager {

    private static TaskRegistry taskManager;
    private static Executor executor;

    /**
     * Downloaded files are stored here under the decimal url.hashCode() as file name; getStatus
     * only looks in this folder.
     */
    public static String downloadDir = GalleryQuery.buildPhotoEditPath("/download");

    // Status: 3 = downloaded, 2 = downloading, 1 = task waiting, 0 = no task
    public static int getFilesStatus(String taskTag, String filePath, List<String> urls) {

        if (MultiDownloadTask.allFilesExist(filePath, urls)) {
            return 3;
        }

        BaseDownloadTask task = null;
        // The field is read directly so that asking for a status never creates the registry.
        if (taskManager != null) {
            task = getTaskManager().findTask(taskTag);
        }

        if (task == null) {
            return 0;
        }

        DownloadMessage message = task.getCurrentMessage();
        if(message == null){
            return 1;
        }

        return message.isFinished() ? 3 : 2;
    }

    public static String getFilePath(String url) {
        // This naming must match SingleDownloadTask.isFileDownloaded and downloadFiles. A negative
        // hash simply gives a name like "-12345".
        return downloadDir + "/" + url.hashCode();
    }

    public static void cancelAll() {

        if (taskManager != null) {
            getTaskManager().cancelAll();
        }

    }

    public static void download(final String url, DownloadListener listener) {
        downloadFile(url, getFilePath(url), false, listener);
    }

    public static void downloadFile(final String url, final String path, boolean force, DownloadListener listener) {

        // Tasks are keyed by url. If one is already registered, only its listener is replaced, so
        // this call's path and force are ignored.
        BaseDownloadTask task = getTaskManager().findTask(url);

        if (task == null) {
            task = new SingleDownloadTask(getExecutor(), url, path, force);
            task.setRegistry(getTaskManager());
            task.setListener(listener);
            task.start();
        } else {
            task.setListener(listener);
        }

    }

    public static void downloadFiles(String taskTag, List<String> urls, long totalSize, String filePath, DownloadListener listener){

        // For a task already registered under taskTag, urls, totalSize and filePath from this call
        // are ignored.
        BaseDownloadTask task = getTaskManager().findTask(taskTag);

        if (task == null) {
            List<String> paths = new ArrayList<>(urls.size());
            for (String url : urls) {
                // These paths must use the same naming as MultiDownloadTask.allFilesExist, or
                // finished files would never report status 3.
                paths.add(filePath + "/" + url.hashCode());
            }

            task = new MultiDownloadTask(getExecutor(), taskTag, urls, paths, totalSize);
            task.setRegistry(getTaskManager());
            task.setListener(listener);
            task.start();
        } else {
            task.setListener(listener);
        }

    }

    // Status: 3 = downloaded, 2 = downloading, 1 = task waiting, 0 = no task
    public static int getStatus(final String url) {

        // Only downloadDir is checked, so a file saved by downloadFile to another path is known
        // only through its live task.
        if (SingleDownloadTask.isFileDownloaded(downloadDir, url)) {
            return 3;
        }

        BaseDownloadTask task = null;
        if (taskManager != null) {
            task = getTaskManager().findTask(url);
        }

        if (task == null) {
            return 0;
        }

        DownloadMessage downloadMessage = task.getCurrentMessage();

        if (downloadMessage == null) {
            return 1;
        }

        return downloadMessage.isFinished() ? 3 : 2;

    }

    /**
     * Created lazily on first use, under the same lock as getExecutor.
     */
    private static TaskRegistry getTaskManager() {
        if (taskManager == null) {
            synchronized (TaskRegistry.class) {
                if (taskManager == null) {
                    taskManager = new TaskRegistry();
                }
            }
        }
        return taskManager;
    }


    public static void addListener(String url, DownloadListener listener) {
        BaseDownloadTask task = getTaskManager().findTask(url);
        if(task != null) {
            task.setListener(listener);
        }
    }

    private static Executor getExecutor() {
        if (executor == null) {
            synchronized (TaskRegistry.class) {
                if (executor == null) {
                    // No more than two downloads run at once; further tasks queue in the pool.
                    executor = Executors.newFixedThreadPool(2);
                }
            }
        }
        return executor;
    }



}
