/*
 * Relays download events to a SingleDownloadDialog. Progress sets the dialog's download control as
 * a percentage, and success goes to the dialog's end listener. Any other end state shows a failure
 * toast and sets the control's state to 0.
 */
package com.prisario.photoeditor.ui.download;

import download.DownloadListener;
import com.lb.library.ToastUtil;

import photo.editor.photofilter.photocollage.R;

final class SingleDownloadListener implements DownloadListener {
    final SingleDownloadDialog dialog;

    SingleDownloadListener(SingleDownloadDialog singleDownloadDialog) {
        this.dialog = singleDownloadDialog;
    }

    @Override
    public void onDownloadProgress(String tag, long downloaded, long total) {
        // Converted to a percentage, e.g. 250 of 1000 bytes gives 0.25 × 100 = 25.0.
        this.dialog.download.setProgress(((float) downloaded) / ((float) total) * 100.0f);
    }

    @Override
    public void onDownloadStart(String tag) {
    }

    @Override
    public void onDownloadEnd(String tag, int state) {
        // Success returns early, so the toast and the state reset below run only for non-success
        // states.
        if (state == END_SUCCESS) {
            this.dialog.downloadEndListener.onDownloadSucceeded();
            return;
        }
        ToastUtil.show(this.dialog.mActivity, R.string.download_failed);
        this.dialog.download.setState(0);
    }
}
