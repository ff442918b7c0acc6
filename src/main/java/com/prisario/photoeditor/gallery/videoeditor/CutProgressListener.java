/*
 * Passes cut events to the activity's progress dialog, and progress reaches the dialog only while
 * it is visible. On success it toasts the output path and starts a media scan, whose
 * ScanCompleteListener later dismisses the dialog and closes the activity. On failure it only
 * dismisses the dialog.
 */
package com.prisario.photoeditor.gallery.videoeditor;

import com.prisario.photoeditor.utils.MediaScanClient;
import com.lb.library.ToastUtil;

final class CutProgressListener implements CutCallback {
    final VideoCutActivity activity;
    CutProgressListener(VideoCutActivity videoCutActivity) {
        activity = videoCutActivity;
    }

    @Override
    public final void onProgress(int progress) {
        if (activity.dialogCutProgress != null && activity.dialogCutProgress.isVisible()) {
            activity.dialogCutProgress.setProgress(progress);
        }
    }

    @Override
    public final void onCutFinished(boolean result, String outputPath) {
        if (result) {
            ToastUtil.show(activity, outputPath);
            new MediaScanClient(activity.getApplicationContext(), outputPath, "video/*", new ScanCompleteListener(this));
            return;
        }

        if (activity.dialogCutProgress != null)
            activity.dialogCutProgress.dismiss();
    }
}
