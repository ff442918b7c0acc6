/*
 * Callbacks for one tagged download: start, byte progress, and end with a success flag.
 */
package com.prisario.photoeditor.model.download;

/**
 * 下载监听器
 */
public interface DownloadListener {
	void onDownloadStart(String tag);//开始下载

	void onDownloadEnd(String tag, boolean success);//下载结束

	void onDownloadProgress(String tag, long downloaded, long total);//下载中
}
