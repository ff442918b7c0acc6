/*
 * Download callback for the background panel: on success it refreshes the panel through setData,
 * and on error it shows a toast for the error code using the panel's activity.
 */
package com.prisario.photoeditor.ui.collage;

import com.prisario.photoeditor.model.download.DownloadCallback;
import com.lb.library.ToastUtil;

final class BackgroundDownloadCallback implements DownloadCallback {
    final BackgroundView backgroundView;

    BackgroundDownloadCallback(BackgroundView backgroundView) {
        this.backgroundView = backgroundView;
    }

    @Override
    public final void onSuccess() {
        this.backgroundView.setData();
    }

    @Override
    public final void onError(int errorCode) {
        ToastUtil.show(this.backgroundView.mActivity, errorCode);
    }
}
