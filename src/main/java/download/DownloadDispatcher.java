/*
 * Turns each download event into a new DownloadMessage, keeps it as the current message and posts
 * it to the shared main-thread handler. setListener attaches the new listener to the last message
 * and resends it, so a listener attached mid-download first receives the latest start, progress or
 * end event.
 */
package download;

/**
 * 分配器
 */
public final class DownloadDispatcher implements DownloadListener {

	/**
	 * One handler on the main looper serves every dispatcher.
	 */
	static final DownloadHandler handler = new DownloadHandler();

	private DownloadListener listener;

	private DownloadMessage message;

	public final DownloadMessage getCurrentMessage() {
		return this.message;
	}

	@Override
	public final void onDownloadEnd(String tag, int state) {
		message = DownloadMessage.createEnd(listener, tag, state);
		message.send();//将消息发送到主线程
	}

	@Override
	public final void onDownloadProgress(String tag, long downloaded, long total) {
		message = DownloadMessage.createProgress(listener, tag, downloaded, total);
		message.send();//将消息发送到主线程
	}

	@Override
	public final void onDownloadStart(String tag) {
		message = DownloadMessage.createStart(listener, tag);
		message.send();//将消息发送到主线程
	}

	public final void setListener(DownloadListener downloadListener) {
		listener = downloadListener;
		if (message != null) {
			message.listener = listener;
			message.send();
		}
	}
}
