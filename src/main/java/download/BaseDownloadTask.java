/*
 * A download task run on a supplied executor: start adds it to the registry if one is set and
 * submits it, and run reports start, calls the subclass's doDownload, removes itself from the
 * registry and reports end as END_SUCCESS or END_FAILED. Subclasses use downloadFile to stream a
 * URL into a .tmp file, optionally resuming it, and rename it to the target on completion. Every
 * event goes through the dispatcher so listeners receive it on the main thread, and a cancelled
 * token suppresses the start and end events.
 */
package download;

import com.lb.library.CancelToken;
import com.lb.library.FileUtils;
import com.lb.library.LogUtils;
import com.lb.library.StreamUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Executor;

/**
 * 下载任务
 */
public abstract class BaseDownloadTask implements Runnable {

    private final Executor executor;//executor用于执行任务，将Runnable对象直接交给Executor执行
    private final CancelToken cancelToken;//cancelToken用于取消操作

    protected final DownloadDispatcher dispatcher;//dispatcher用于消息传递,将信息从后台线程传到UI线程

    private String tag;//标签
    private TaskRegistry registry;//注册表
    private long downloadedBytes;//已下载字节数

    public BaseDownloadTask(Executor executor) {
        this.executor = executor;
        this.dispatcher = new DownloadDispatcher();
        this.cancelToken = new CancelToken();
    }

    /**
     * 执行下载
     */
	protected abstract boolean doDownload();

	/**
	 * 下载文件
	 * @param url 文件下载路径
	 * @param destPath 存放本地的路径
	 * @param deleteTemp 如果存在临时下载文件，是否删除并重新下载
	 */
	protected final boolean downloadFile(String url, String destPath, boolean deleteTemp) {
		InputStream is = null;//用于从连接中读取输入流
		RandomAccessFile raf = null;//存放随机文件
		try {
			// Data goes to a .tmp file beside the target, which becomes the target only after the
			// final rename, so an interrupted or cancelled download keeps a partial file that a
			// later call with deleteTemp false can resume from.
			File tmpFile = new File(destPath + ".tmp");//下载中
			URL mURL = new URL(url);
			URLConnection conn = mURL.openConnection();//打开连接
			conn.setConnectTimeout(10 * 1000);//设置连接超时时间
			conn.setReadTimeout(10 * 1000);//设置读取超时间

			long max;//临时文件已有长度（断点位置）
			if (deleteTemp) {
				max = 0;
			} else {
				max = tmpFile.length();
				// The range header asks for the rest of the file from the current .tmp length
				// onward.
				conn.setRequestProperty("range", "bytes=" + max + "-");
			}

			conn.connect();//连接
			if (cancelToken.isCancelled()) {
				return false;
			}
			// A server that did not honour the range sends the whole body, so start again from 0.
			if (max > 0 && conn instanceof HttpURLConnection
					&& ((HttpURLConnection) conn).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				max = 0;
			}

			FileUtils.prepareFile(tmpFile.getAbsolutePath(), deleteTemp);//准备临时文件路径
			is = conn.getInputStream();//从连接中读取输入流
			long total = conn.getContentLength();//获取总长
			if (total >= 0) {
				// For a partial reply the content length covers only the remaining bytes, so the
				// existing part is added; 4000 bytes on disk plus 6000 sent gives a total of
				// 10000. An unknown length of -1 is left as is.
				total += max;
			}
			raf = new RandomAccessFile(tmpFile, "rw");//打开文件
			// setLength drops any bytes past the offset, so a reset to 0 starts from an empty
			// file.
			raf.setLength(max);
			raf.seek(max);//定位到上次下载位置

			byte[] buf = new byte[8192];
			int read;//读取字节数
			// downloadedBytes is a field that is never reset, so if doDownload calls downloadFile
			// more than once the progress reports a running sum over all files.
			downloadedBytes += max;//加上上次下载的数据长度
			while ((read = is.read(buf)) != -1) {
				raf.write(buf, 0, read);//写入本地文件
				downloadedBytes += read;
				// Cancellation is checked after each chunk of up to 8192 bytes is written and
				// returns false with the partial .tmp file kept.
				if (cancelToken.isCancelled()) {
					return false;
				}
				onProgress(downloadedBytes, total);
			}

			if (cancelToken.isCancelled()) {
				return false;
			}
			File destFile = new File(destPath);
			FileUtils.prepareFile(destPath, true);
			// The rename's result decides the outcome, so a failed rename reports the download as
			// failed.
			return tmpFile.renameTo(destFile);//重命名操作，为使其变为下载完成的文件名字
		} catch (Exception e) {
			// Any exception, including a connect or read timeout after 10 s, is logged and counted
			// as a failure; the finally block closes both streams.
			LogUtils.error("BaseDownloadTask", e);
			return false;
		} finally {
			StreamUtils.closeQuietly(is);
			StreamUtils.closeQuietly(raf);
		}
	}

	protected void onProgress(long downloaded, long total) {
		dispatcher.onDownloadProgress(tag, downloaded, total);
	}

    public final void setListener(DownloadListener downloadListener) {
        dispatcher.setListener(downloadListener);
    }

    public final void setRegistry(TaskRegistry registry) {
        this.registry = registry;
    }

    public final DownloadMessage getCurrentMessage() {
        return dispatcher.getCurrentMessage();
    }

    public final void start() {
        if (registry != null) {
            registry.addTask(this);
        }
        executor.execute(this);//将该Runnable交给executor执行
    }

    public final String getTag() {
        return tag;
    }

    protected final void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void run() {//当执行execute(Runnable command)时，会自动调用run方法
        if (!cancelToken.isCancelled()) {
            dispatcher.onDownloadStart(tag);//通知下载开始
        }

        boolean success = doDownload();//执行下载操作

        // The task leaves the registry before the end event, so a findTask from a listener's end
        // callback no longer returns it.
        if (registry != null) {
            registry.removeTask(this);
        }

        if (!cancelToken.isCancelled()) {
            dispatcher.onDownloadEnd(tag, success ? DownloadListener.END_SUCCESS : DownloadListener.END_FAILED);//通知下载结束
        }
    }
}
