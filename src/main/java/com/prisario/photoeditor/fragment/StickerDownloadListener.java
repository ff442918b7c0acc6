/*
 * Callback for the version check started by StickerFragment.upData: on success it rebuilds the
 * group list through setData, and on failure it shows a toast for the error code.
 */
package com.prisario.photoeditor.fragment;

import com.prisario.photoeditor.model.download.DownloadCallback;
import com.lb.library.ToastUtil;

final class StickerDownloadListener implements DownloadCallback {
    final StickerFragment fragment;

    StickerDownloadListener(StickerFragment stickerFragment) {
        this.fragment = stickerFragment;
    }

    @Override
    public final void onSuccess() {
        this.fragment.setData();
    }

    @Override
    public final void onError(int errorCode) {
        ToastUtil.show(this.fragment.mActivity, errorCode);
    }
}
