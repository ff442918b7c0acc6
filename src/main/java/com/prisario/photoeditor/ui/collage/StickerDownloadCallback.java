/*
 * Reacts to a sticker download: on success the sticker view rebuilds its group folders, and on
 * error the error code is passed to ToastUtil.show with the activity.
 */
package com.prisario.photoeditor.ui.collage;

import com.prisario.photoeditor.model.download.DownloadCallback;
import com.lb.library.ToastUtil;

final class StickerDownloadCallback implements DownloadCallback {
    final GridCollageStickerView owner;

    StickerDownloadCallback(GridCollageStickerView gridCollageStickerView) {
        this.owner = gridCollageStickerView;
    }

    @Override
    public final void onSuccess() {
        this.owner.buildGroupFolders();
    }

    @Override
    public final void onError(int errorCode) {
        ToastUtil.show(this.owner.activity, errorCode);
    }
}
