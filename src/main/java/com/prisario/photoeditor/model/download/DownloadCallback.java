/*
 * Reports the outcome of a resource sync: success, or an error message resource.
 */
package com.prisario.photoeditor.model.download;

/**
 * 下载回调
 */

public interface DownloadCallback {

	void onSuccess();//成功下载到本地的回调

	void onError(int err);//下载失败的回调，参数err为错误提示的字符串资源id
}
