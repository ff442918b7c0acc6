/*
 * Relays download events into a DownLoadDialog's progress button. Progress becomes a percentage,
 * and a failed end shows a toast and puts the button back in state 0, where a tap starts a new
 * download.
 */
package com.prisario.photoeditor.ui.download;

import com.prisario.photoeditor.model.download.DownloadListener;
import com.lb.library.ToastUtil;

import photo.editor.photofilter.photocollage.R;

final class DialogDownloadCallback implements DownloadListener {
    final DownLoadDialog dialog;

    DialogDownloadCallback(DownLoadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDownloadStart(String name) {
    }

    @Override
    public final void onDownloadEnd(String name, boolean success) {
        if (!success) {
            ToastUtil.show(dialog.mActivity, R.string.download_failed);
            dialog.download.setState(0);
        }
    }

    @Override
    public final void onDownloadProgress(String name, long finish, long total) {
        // The float cast avoids long division; 250 of 1000 bytes gives 25.
        dialog.download.setProgress((float) finish / total * 100);
    }
}
