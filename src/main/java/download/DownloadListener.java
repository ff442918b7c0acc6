package download;

/**
 * 下载监听器
 */
public interface DownloadListener {
	/**
	 * End state of a download whose file is now in place.
	 */
	int END_SUCCESS = 0;
	/**
	 * End state of a download that failed; nothing is left at the destination.
	 */
	int END_FAILED = 2;

	/**
	 * When attached with BaseDownloadTask.setListener, these calls arrive on the main thread
	 * through DownloadHandler.
	 */
	void onDownloadStart(String tag);//开始下载

	void onDownloadEnd(String tag, int state);//下载结束，state 为 END_SUCCESS 或 END_FAILED

	void onDownloadProgress(String tag, long downloaded, long total);//下载中
}
