/*
 * Handles the end of the version-file download for MoreActivity; start and progress callbacks do
 * nothing. On success it reads the downloaded JSON's "code" and compares it with the data version
 * code kept in AppConfig. A match rebuilds the activity's DownloadBean from the cached data JSON
 * and shows it, while a different code makes the activity request data for that code. A failed
 * download or a parse failure shows a network-error toast and the activity's network-failure
 * state.
 */
package com.prisario.photoeditor.activity;

import com.google.gson.Gson;
import com.prisario.photoeditor.entity.DownloadBean;
import com.prisario.photoeditor.model.download.DownloadListener;
import com.prisario.photoeditor.model.download.DownloadUrls;
import app.editor.config.AppConfig;
import com.lb.library.FileUtils;
import com.lb.library.ToastUtil;

import java.io.File;

import org.json.JSONObject;

import photo.editor.photofilter.photocollage.R;

final class MoreVersionDownloadListener implements DownloadListener {

	final MoreActivity activity;

	MoreVersionDownloadListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url) {
	}

	@Override
	public void onDownloadProgress(String url, long transferredBytes, long totalSize) {
	}

	@Override
	public void onDownloadEnd(String url, boolean successful) {
		if (successful) {
			// The local version file is read only after a successful download.
			String content = FileUtils.readString(new File(DownloadUrls.localVersionPath));
			try {
				JSONObject jsonObject = new JSONObject(content);
				// getString throws a JSONException when "code" is absent, which lands in the catch
				// below like a malformed file.
				String newVersionCode = jsonObject.getString("code");
				String versionCode = AppConfig.getInstance().getDataVersionCode();
				// With the same code the cached JSON is reused; otherwise data is requested for
				// the new code.
				if (newVersionCode.equals(versionCode)) {
					String dataJson = AppConfig.getInstance().getDataJson();
					// A Gson parse failure of the cached JSON is caught below too, so the error
					// state also covers a corrupt cache.
					activity.downloadBean = new Gson().fromJson(dataJson, DownloadBean.class);
					activity.setData();
				} else {
					activity.requestData(newVersionCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(activity, R.string.network_request_exception);
				activity.showNetworkWrong();
			}
		} else {
			ToastUtil.show(activity, R.string.network_request_exception);
			activity.showNetworkWrong();
		}
	}
}
