package download;

import android.content.Context;
import android.widget.Toast;

import com.lb.library.NetworkUtil;
import com.prisario.photoeditorpro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class DownloadManager {

    private static volatile TaskRegistry taskManager;
    private static volatile Executor executor;

    /**
     * Downloaded files are stored here under the decimal url.hashCode() as file name; getStatus
     * only looks in this folder. Set by DownloadPaths.setDownloadPath.
     */
    public static String downloadDir;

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

        DownloadRegistry.clearEnded();
        if (taskManager != null) {
            getTaskManager().cancelAll();
        }

    }

    public static void download(final String url, DownloadListener listener) {
        downloadFile(url, getFilePath(url), false, listener);
    }

    public static void downloadFile(final String url, final String path, boolean force, DownloadListener listener) {

        // Tasks are keyed by url. If one is already registered, listener is only added to it, so
        // this call's path and force are ignored.
        BaseDownloadTask task = getTaskManager().findTask(url);

        if (task == null) {
            task = new SingleDownloadTask(getExecutor(), url, path, force);
            task.setRegistry(getTaskManager());
            task.setListener(DownloadRegistry.attach(url, listener));
            task.start();
        } else {
            DownloadRegistry.attach(url, listener);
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
            task.setListener(DownloadRegistry.attach(taskTag, listener));
            task.start();
        } else {
            DownloadRegistry.attach(taskTag, listener);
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
     * True while a task tagged with tag is registered (waiting or running), and once it ended
     * with its listeners attached, until cancelAll detaches the downloads.
     */
    public static boolean isTaskActive(String tag) {
        return DownloadRegistry.hasEnded(tag) || (taskManager != null && getTaskManager().findTask(tag) != null);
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
            DownloadRegistry.addListener(url, listener);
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




    // Status: 3 = a non-empty file is at path, 2 = downloading, 1 = task waiting, 0 = no task
    public static int getState(String url, String path) {
        File file = new File(path);
        if (file.isFile() && file.length() > 0) {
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
     * Same as getState.
     */
    public static int checkState(String url, String path) {
        return getState(url, path);
    }

    /**
     * Same as getState.
     */
    public static int getDownloadState(String url, String path) {
        return getState(url, path);
    }

    /**
     * The state of the group download started by downloadGroup, by the same codes as getState: 3
     * once every file of urls is in folder.
     */
    public static int getGroupState(String groupName, String folder, List<String> urls) {
        return getFilesStatus(groupName, folder, urls);
    }

    /**
     * Downloads url to path, the download tagged with url. force fetches the file again even
     * when it is already there.
     */
    public static void download(String url, String path, boolean force, DownloadListener listener) {
        downloadFile(url, path, force, listener);
    }

    /**
     * Same as download(url, path, force, listener).
     */
    public static void startDownload(String url, String path, boolean force, DownloadListener listener) {
        downloadFile(url, path, force, listener);
    }

    /**
     * Downloads every file of urls into folder, each named getFileName(url), as one download
     * tagged with groupName. Progress counts files, as the total size is not known.
     */
    public static void downloadGroup(String groupName, List<String> urls, String folder, DownloadListener listener) {
        downloadFiles(groupName, urls, 0, folder, listener);
    }

    /**
     * The name a file downloaded from url gets in its folder: the decimal url.hashCode().
     */
    public static String getFileName(String url) {
        return String.valueOf(url.hashCode());
    }

    /**
     * Adds listener to the group download tagged with groupName; see DownloadRegistry.
     */
    public static void addGroupListener(String groupName, DownloadListener listener) {
        DownloadRegistry.addListener(groupName, listener);
    }

    /**
     * Tells the user a download failed: that there is no network when the device is offline,
     * otherwise that the download failed.
     */
    public static void showDownloadFailed(Context context) {
        Toast.makeText(context, NetworkUtil.isConnected(context) ? R.string.download_failed : R.string.no_network,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as showDownloadFailed.
     */
    public static void handleFailure(Context context) {
        showDownloadFailed(context);
    }

    /**
     * Same as showDownloadFailed.
     */
    public static void handleDownloadFailure(Context context) {
        showDownloadFailed(context);
    }

    /**
     * Same as showDownloadFailed.
     */
    public static void showDownloadTip(Context context) {
        showDownloadFailed(context);
    }
}
