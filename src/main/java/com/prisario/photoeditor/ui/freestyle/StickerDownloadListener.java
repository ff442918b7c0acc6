/*
 * Handles the outcome of a sticker data download: success reloads the sticker groups, and an error
 * shows a toast built from the error code.
 */
package com.prisario.photoeditor.ui.freestyle;

import com.prisario.photoeditor.model.download.DownloadCallback;
import com.lb.library.ToastUtil;

final class StickerDownloadListener implements DownloadCallback {
    final FreestyleStickerView view;

    StickerDownloadListener(FreestyleStickerView view) {
        this.view = view;
    }

    @Override
    public final void onSuccess() {
        view.reloadGroups();
    }

    @Override
    public final void onError(int errorCode) {
        ToastUtil.show(view.activity, errorCode);
    }
}
