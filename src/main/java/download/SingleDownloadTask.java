package download;

import java.io.File;
import java.util.concurrent.Executor;

public final class SingleDownloadTask extends BaseDownloadTask {

    private String url;
    private String localPath;
    private boolean forceDownload;

    /**
     * Same naming as DownloadManager.getFilePath. An empty file counts as not downloaded.
     */
    public static boolean isFileDownloaded(String filePath, String url) {
        File download = new File(filePath, String.valueOf(url.hashCode()));
        return (download.exists() && download.length() > 0);
    }

    public SingleDownloadTask(Executor executor, String url, String localPath, boolean forceDownload) {
        super(executor);
        this.url = url;
        this.localPath = localPath;
        this.forceDownload = forceDownload;
        setTag(url);
    }

    @Override
    protected final boolean doDownload() {

        if(!forceDownload) {
            File file = new File(localPath);
            // Unless forced, a non-empty regular file at the path counts as done. A directory
            // there does not.
            if(file.exists() && file.isFile() && file.length() > 0) {
                return true;
            }
        }

        return downloadFile(url, localPath, forceDownload);
    }

}
