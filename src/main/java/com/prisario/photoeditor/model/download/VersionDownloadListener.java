/*
 * Handles the end of the version file download: it reads the saved file, takes its "code" string
 * and, when that differs from the code in AppConfig, starts the list download with a
 * ListDownloadListener carrying the new code and the same callback. A failed download or an
 * unparsable file produces an error through the callback only when one is given and
 * showErrorOnFail is set.
 */
package com.prisario.photoeditor.model.download;

import download.DownloadManager;
import download.DownloadListener;
import com.lb.library.ApplicationHolder;
import app.editor.config.AppConfig;
import com.lb.library.StreamUtils;
import com.lb.library.NetworkUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import photo.editor.photofilter.photocollage.R;

/**
 * 版本文件的下载回调
 */
final class VersionDownloadListener implements DownloadListener {
	final DownloadCallback callback;
	final boolean showErrorOnFail;

	VersionDownloadListener(DownloadCallback downloadCallback, boolean showError) {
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
            //获取刚刚从服务器上下载到APP本地的version的Json文件内容
            String json = StreamUtils.readString(new File(DownloadUrls.localVersionPath));
			try {
				// A parse error or a missing "code" is printed and reported to the callback as a sync failure.
				JSONObject jsonObject = new JSONObject(json);
				// When this code equals the stored one nothing more happens, and the callback gets
				// neither onSuccess nor onError.
				String remoteCode = jsonObject.getString("code");//获取远程服务器存放的版本信息（code）

				//比较一下它们是否相同（是否是最新的版本）
				if (!remoteCode.equals(AppConfig.getInstance().getDataVersionCode())) {
					//更新到最新版本
					DownloadManager.downloadFile(DownloadUrls.listUrl, DownloadUrls.localListPath, true,
							new ListDownloadListener(remoteCode, callback, showErrorOnFail));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (callback != null && showErrorOnFail) {
					callback.onError(R.string.resource_synchronization_failed);//资源同步失败
				}
			}
		} else {
			if (callback != null && showErrorOnFail) {
				// Without a connection the network message is reported, otherwise the generic sync
				// failure.
				if (!NetworkUtil.isConnected(ApplicationHolder.getInstance().getContext())) {
					callback.onError(R.string.network_request_exception);//网络请求异常
				} else {
					callback.onError(R.string.resource_synchronization_failed);//资源同步失败
				}
			}
		}
	}
}
