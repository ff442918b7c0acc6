/*
 * Download callback for a background view: on success it reloads that view's data through setData,
 * and on failure it shows a toast with the error code, using the view's activity as context.
 */
package com.prisario.photoeditor.ui.freestyle;

import com.prisario.photoeditor.model.download.DownloadCallback;
import com.lb.library.ToastUtil;

final class BackgroundDownloadListener implements DownloadCallback {
    final BackgroundView view;

    BackgroundDownloadListener(BackgroundView backgroundView) {
        this.view = backgroundView;
    }

    @Override
    public final void onSuccess() {
        BackgroundView backgroundView = view;
        backgroundView.setData();
    }

    @Override
    public final void onError(int errorCode) {
        ToastUtil.show(view.mActivity, errorCode);
    }
}
