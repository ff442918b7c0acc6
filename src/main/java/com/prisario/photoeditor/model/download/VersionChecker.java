/*
 * Starts the version download when no request time is stored or the last one is more than a day
 * old; otherwise it returns without calling the callback.
 */
package com.prisario.photoeditor.model.download;

import download.DownloadManager;
import app.editor.config.AppConfig;

/**
 *版本检查器
 */

public final class VersionChecker {

	//检查版本

	public static void checkVersion(DownloadCallback callback, boolean notifyUserOnError) {
		//获取上一次的请求时间，如果超过一天，则判定为需要请求服务器获取数据
		long lastRequestTime = AppConfig.getInstance().getLastRequestTime();
		// 24 * 60 * 60 * 1000 is 86,400,000 ms, one day; a stored time of 0 means no request has
		// been recorded.
		if (lastRequestTime == 0 || System.currentTimeMillis() - lastRequestTime > 24 * 60 * 60 * 1000) {
			// 下载（获取）version.json文件
			DownloadManager.downloadFile(DownloadUrls.versionUrl, DownloadUrls.localVersionPath, true,
					new VersionDownloadListener(callback, notifyUserOnError));
		}
	}
}
