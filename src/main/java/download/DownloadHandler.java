/*
 * Runs on the main looper and delivers each DownloadMessage to its listener by message type: 1
 * start, 2 progress, 3 end.
 */
package download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在主线程中将下载消息分发给监听器
 */
final class DownloadHandler extends Handler {
	DownloadHandler() {
		super(Looper.getMainLooper());//设置为主线程（UI线程）
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1://下载开始
			DownloadMessage message1 = (DownloadMessage) msg.obj;
			// The listener is read from the message when it is handled, not when it was sent, so
			// setListener on the dispatcher can redirect or drop a message already queued.
			if (message1.listener != null) {
				message1.listener.onDownloadStart(message1.tag);//在UI线程中通知"下载开始"
			}
			break;
		case 2://下载中
			DownloadMessage message2 = (DownloadMessage) msg.obj;
			if (message2.listener != null) {
				message2.listener.onDownloadProgress(message2.tag, message2.bytesDone, message2.totalBytes);//在UI线程中通知"下载中..."
			}
			break;
		case 3://下载结束（总有两种可能：成功(END_SUCCESS)和失败(END_FAILED)）
			DownloadMessage message3 = (DownloadMessage) msg.obj;
			if (message3.listener != null) {
				message3.listener.onDownloadEnd(message3.tag, message3.state);//在UI线程中通知"下载结束"
			}
			break;
		}
	}
}
