/*
 * Once the media scan of the saved clip finishes, dismisses the progress dialog if there is one,
 * sets result code 4 and finishes the activity.
 */
package com.prisario.photoeditor.gallery.videoeditor;

import android.net.Uri;

import com.prisario.photoeditor.utils.ScanResultListener;

final class ScanCompleteListener implements ScanResultListener {
    final CutProgressListener parent;
    ScanCompleteListener(CutProgressListener cutProgressListener) {
        parent = cutProgressListener;
    }

    @Override
    public final void onScanFinished(Uri uri) {
        if (parent.activity.dialogCutProgress != null) {
            parent.activity.dialogCutProgress.dismiss();
        }
        parent.activity.setResult(4);
        parent.activity.finish();
    }
}
