package download;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;

public final class MultiDownloadTask extends BaseDownloadTask {

    private List<String> urls;
    private List<String> localPaths;
    private long totalSize;

    /**
     * An empty url list counts as all present. A zero-length file counts as missing.
     */
    public static boolean allFilesExist(String filePath, List<String> urls) {

        for(String url: urls) {
            File download = new File(filePath, String.valueOf(url.hashCode()));
            if (!download.exists() || download.length() <= 0) {
                return false;
            }
        }

        return true;
    }

    private boolean forceDownload;

    public MultiDownloadTask(Executor executor, String taskTag, List<String> urls, List<String> localPaths, long totalSize) {
        super(executor);
        this.urls = urls;
        this.localPaths = localPaths;
        this.totalSize = totalSize;
        forceDownload = false;
        setTag(taskTag);
    }

    /**
     * Files already in place, skipped or downloaded, while doDownload runs.
     */
    private int filesDone;

    @Override
    protected final void onProgress(long currentBytes, long totalBytes) {
        // The per-file totalBytes is ignored. Progress is reported against the totalSize given for
        // the whole set; without one (0) it is counted in files.
        if (totalSize > 0) {
            dispatcher.onDownloadProgress(getTag(), currentBytes, totalSize);
        } else {
            dispatcher.onDownloadProgress(getTag(), filesDone, urls.size());
        }
    }

    @Override
    protected final boolean doDownload() {

        File download;

        // urls and localPaths are paired by index, so localPaths must be at least as long as urls.
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            String localPath = localPaths.get(i);

            // Files that already exist with content are skipped, so a rerun fetches only what is
            // missing. forceDownload is always false here.
            if(!forceDownload && (download = new File(localPath)).exists() && download.length() > 0) {
                filesDone++;
                continue;
            }

            // The task stops at the first failed file and reports failure; files fetched before it
            // stay on disk.
            if(!downloadFile(url, localPath, forceDownload)) {
                return false;
            }
            filesDone++;
        }
        return true;
    }

}
