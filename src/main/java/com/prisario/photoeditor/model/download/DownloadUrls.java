package com.prisario.photoeditor.model.download;

import download.DownloadManager;

/**
 * 下载url
 */
public final class DownloadUrls {
	/**
	 * DownloadPaths.setBaseUrl and setDownloadPath set these too, from the resource server
	 * setting and the download folder.
	 */
	public static String baseUrl = "https://assets.example/";
	public static String versionUrl = baseUrl + "version.json";
	public static String listUrl = baseUrl + "list.json";
	public static String localVersionPath = DownloadManager.downloadDir + "/version.json";//用于保存本地APP中的version数据的文件版本
	public static String localListPath = DownloadManager.downloadDir + "/list.json";//用于保存本地APP中的list数据的文件内容
	/**
	 * These three are directories under the download directory. The trailing slash lets a file
	 * name be appended directly.
	 */
	public static String backgroundUrl = DownloadManager.downloadDir + "/Background/";
	public static String stickerUrl = DownloadManager.downloadDir + "/Sticker/";
	public static String groupUrl = DownloadManager.downloadDir + "/Group/";
	/**
	 * The array is public and not final, so its contents can be changed by any caller.
	 * DownloadPaths.setBaseUrl puts them under the resource server setting.
	 */
	public static String[] lutUrls = new String[]{
			"https://lut.example/filters/lut_adore",
			"https://lut.example/filters/lut_fairy_tale",
			"https://lut.example/filters/lut_vintage",
			"https://lut.example/filters/lut_washout",
			"https://lut.example/filters/lut_washout_color",
			"https://lut.example/filters/lut_bleach",
			"https://lut.example/filters/lut_blue_crush",
			"https://lut.example/filters/lut_instant",
			"https://lut.example/filters/lut_process",
			"https://lut.example/filters/lut_punch"
	};
}
