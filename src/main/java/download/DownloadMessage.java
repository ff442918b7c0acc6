/*
 * Carries one download event, start, progress or end, with the listener that should receive it;
 * the package-private fields are read by DownloadHandler. The static factories set the type code,
 * and send posts the message to the main-thread handler only when a listener is set.
 */
package download;

/**
 * 下载消息
 */
public final class DownloadMessage {
	private int messageType;
	String tag;
	DownloadListener listener;
	int state;
	long bytesDone;
	long totalBytes;

	public DownloadMessage() {
	}

	public final void send() {
		// With no listener the message is not posted; DownloadDispatcher.setListener can post it
		// later.
		if (listener != null) {
			DownloadDispatcher.handler.obtainMessage(messageType, this).sendToTarget();//发送messageType类型，这里messageType类型可以有：开始(1所代表下载开始),结束(3所代表下载结束),中间(2所代表下载过程中)
		}
	}

	public final boolean isFinished() {
		// Type 3 is the end event, whether the download succeeded or failed.
		return messageType == 3;//如果类型为"下载结束"，返回true，否则为false
	}

	static DownloadMessage createStart(DownloadListener downloadListener, String tag) {//定义'下载开始'的新消息处理实例
		DownloadMessage message = new DownloadMessage();
		message.listener = downloadListener;
		message.tag = tag;
		message.messageType = 1;//代表'下载开始的消息类型'
		return message;
	}

	static DownloadMessage createProgress(DownloadListener downloadListener, String tag, long downloaded, long total) {//定义'下载进行中'的新消息处理实例
		DownloadMessage message = new DownloadMessage();
		message.listener = downloadListener;
		message.tag = tag;
		message.bytesDone = downloaded;
		message.totalBytes = total;
		message.messageType = 2;//代表'下载中的消息类型'
		return message;
	}

	static DownloadMessage createEnd(DownloadListener downloadListener, String tag, int state) {//定义'下载结束'的新消息处理实例
		DownloadMessage message = new DownloadMessage();
		message.listener = downloadListener;
		message.tag = tag;
		message.state = state;
		message.messageType = 3;//代表'下载结束的消息类型'
		return message;
	}
}
