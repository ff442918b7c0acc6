/*
 * Handles the end of the list file download: on success it stores the downloaded list JSON, the
 * version code it was created with and the request time in AppConfig, then calls the callback's
 * onSuccess. On failure it reports an error only when a callback exists and showErrorOnFail is
 * set, choosing the network message when no connection is available.
 */
package com.prisario.photoeditor.model.download;

import download.DownloadListener;
import com.lb.library.ApplicationHolder;
import app.editor.config.AppConfig;
import com.lb.library.StreamUtils;
import com.lb.library.NetworkUtil;

import java.io.File;

import photo.editor.photofilter.photocollage.R;

/**
 * 列表文件的下载回调
 */
final class ListDownloadListener implements DownloadListener {
	final String remoteCode;
	final DownloadCallback callback;
	final boolean showErrorOnFail;

	ListDownloadListener(String code, DownloadCallback downloadCallback, boolean showError) {
		this.remoteCode = code;
		this.callback = downloadCallback;
		this.showErrorOnFail = showError;
	}

	@Override
	public final void onDownloadStart(String tag) {
	}

	@Override
	public final void onDownloadProgress(String tag, long downloaded, long total) {
	}

	@Override
	public final void onDownloadEnd(String tag, int state) {
		boolean success = state == END_SUCCESS;
		if (success) {
			String dataJson = StreamUtils.readString(new File(DownloadUrls.localListPath));//获取刚刚从服务器下载到APP中的'list(json)'文件内容
			AppConfig.getInstance().setDataJson(dataJson);//保存'list(json)'文件内容到Settings即SharedPreferences中
			// The remote version code is stored only after the list content is saved, so a failed
			// list download leaves the old code and a later check downloads the list again.
			AppConfig.getInstance().setDataVersionCode(remoteCode);//保存当前版本信息到SharedPreferences中
			AppConfig.getInstance().markRequestTime();//将当前时间更新为上次请求时间，到SharedPreferences中
			if (callback != null) {
				callback.onSuccess();//文件已经下载到本地，执行回调onSuccess方法，通知已经完成
			}
			return;
		}
		if (callback != null && showErrorOnFail) {
			if (!NetworkUtil.isConnected(ApplicationHolder.getInstance().getContext())) {
				callback.onError(R.string.network_request_exception);
			} else {
				callback.onError(R.string.resource_synchronization_failed);
			}
		}
	}
}
