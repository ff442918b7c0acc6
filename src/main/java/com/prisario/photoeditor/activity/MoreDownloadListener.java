/*
 * Download callback for MoreActivity. On a successful end it reads the list file at
 * DownloadUrls.localListPath, caches that text, the version string and the request time in
 * AppConfig, then parses the text into the activity's downloadBean and calls setData. On failure
 * it shows a network-error toast and the activity's error state. Start and progress events are
 * ignored.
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

import photo.editor.photofilter.photocollage.R;

final class MoreDownloadListener implements DownloadListener {
    final MoreActivity activity;
    final String savePath;

    MoreDownloadListener(MoreActivity moreActivity, String savePath) {
        activity = moreActivity;
        this.savePath = savePath;
    }

    @Override
    public final void onDownloadEnd(String url, boolean success) {
        if (success) {
            String localData = FileUtils.readString(new File(DownloadUrls.localListPath));
            AppConfig.getInstance().setDataJson(localData);
            // The string passed in as savePath is what AppConfig keeps as the data version code;
            // it is not used as a file path here.
            AppConfig.getInstance().setDataVersionCode(savePath);
            AppConfig.getInstance().markRequestTime();
            // The bean is replaced before setData runs, so the refreshed screen reads the newly
            // parsed list.
            activity.downloadBean = new Gson().fromJson(localData, DownloadBean.class);
            activity.setData();
            return;
        }
        ToastUtil.show(activity, R.string.network_request_exception);
        activity.showNetworkWrong();
    }

    @Override
    public final void onDownloadProgress(String url, long current, long total) {
    }

    @Override
    public final void onDownloadStart(String url) {
    }
}
