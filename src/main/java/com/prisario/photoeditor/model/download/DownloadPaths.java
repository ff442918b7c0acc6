package com.prisario.photoeditor.model.download;

import android.os.Environment;

import download.DownloadManager;

/**
 * 下载url
 * Where resources come from and where downloads go. The server address is a setting: setBaseUrl
 * gets it from ResourceConfig, which reads it from the app's resources; every relative path of
 * the resource configs is appended to it. The download folder follows the cache folder that
 * CacheStorage.initCachePath picks. The fields are null until those two calls have run.
 */
public final class DownloadPaths {
	/**
	 * Root of the resource server, ending with "/". urlPrefix, BASE_PATH, BASE_URL,
	 * PREVIEW_PREFIX and serverUrl always hold the same value, under the names their callers use.
	 */
	public static String baseUrl;
	public static String urlPrefix;
	public static String BASE_PATH;
	public static String BASE_URL;
	public static String PREVIEW_PREFIX;
	public static String serverUrl;
	public static String versionUrl;
	public static String listUrl;
	/**
	 * The download folder, without a trailing "/"; the same as DownloadManager.downloadDir.
	 * Resource packs go to rootDir + "/Background/" or rootDir + "/Sticker/", then the group
	 * name. RESOURCE_DIR holds the same value.
	 */
	public static String rootDir;
	public static String RESOURCE_DIR;
	/**
	 * The external storage folder, where the save-folder picker starts.
	 */
	public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Folders for frame, poster template, cutout image and font archives and their unpacked
	 * files, each ending with "/".
	 */
	public static String frameDir;
	public static String templateDir;
	public static String imageDir;
	public static String fontDir;
	/** Where the pattern pen's online styles are downloaded and unpacked. */
	public static String styleDir;
	/** Where background (primary) and sticker (secondary) resource groups are downloaded. */
	public static String primaryResourcePath;
	public static String secondaryResourcePath;
	/** Where the covers of the background groups are kept, each named by its url's hash. */
	public static String bgCacheDir;
	/** Where the covers of the sticker groups (the sticker panel's tab icons) are kept. */
	public static String stickerCacheDir;
	/**
	 * Local paths follow DownloadManager.downloadDir.
	 */
	public static String localVersionPath;//用于保存本地APP中的version数据的文件版本
	public static String localListPath;//用于保存本地APP中的list数据的文件内容
	/**
	 * These three are directories under the download directory. The trailing slash lets a file
	 * name be appended directly.
	 */
	public static String backgroundUrl;
	public static String stickerUrl;
	public static String groupUrl;
	/**
	 * The lookup maps of the downloadable filters: DownloadUrls.lutUrls, under the server that
	 * setBaseUrl sets.
	 */
	public static String[] lutUrls = DownloadUrls.lutUrls;

	/**
	 * Sets the resource server; url must end with "/".
	 */
	public static void setBaseUrl(String url) {
		baseUrl = url;
		urlPrefix = url;
		BASE_PATH = url;
		BASE_URL = url;
		PREVIEW_PREFIX = url;
		serverUrl = url;
		versionUrl = url + "version.json";
		listUrl = url + "list.json";
		DownloadUrls.baseUrl = url;
		DownloadUrls.versionUrl = versionUrl;
		DownloadUrls.listUrl = listUrl;
		for (int i = 0; i < lutUrls.length; i++) {
			lutUrls[i] = url + lutUrls[i].substring(lutUrls[i].indexOf("filters/"));
		}
	}

	/**
	 * Sets the download folder, given without a trailing "/".
	 */
	public static void setDownloadPath(String path) {
		DownloadManager.downloadDir = path;
		rootDir = path;
		RESOURCE_DIR = path;
		frameDir = path + "/Frame/";
		templateDir = path + "/Template/";
		imageDir = path + "/Image/";
		fontDir = path + "/Font/";
		styleDir = path + "/Style/";
		primaryResourcePath = path + "/Background/";
		secondaryResourcePath = path + "/Sticker/";
		bgCacheDir = path + "/BgCover/";
		stickerCacheDir = path + "/StickerCover/";
		localVersionPath = path + "/version.json";
		localListPath = path + "/list.json";
		backgroundUrl = path + "/Background/";
		stickerUrl = path + "/Sticker/";
		groupUrl = path + "/Group/";
		DownloadUrls.localVersionPath = localVersionPath;
		DownloadUrls.localListPath = localListPath;
		DownloadUrls.backgroundUrl = backgroundUrl;
		DownloadUrls.stickerUrl = stickerUrl;
		DownloadUrls.groupUrl = groupUrl;
	}
}
