/*
 * Save callback for PhotoEditorActivity. It always clears the processing state, and only when a
 * Uri came back does it turn off the pending save dialog and share the saved path.
 */
package com.prisario.photoeditor.activity;

import android.net.Uri;

import com.prisario.photoeditor.utils.IntentLauncher;
import com.prisario.photoeditor.utils.saver.SaveListener;

final class PhotoEditorSaveCallback implements SaveListener {
    final PhotoEditorActivity activity;

    PhotoEditorSaveCallback(PhotoEditorActivity photoEditorActivity) {
        activity = photoEditorActivity;
    }

    @Override
    public final void onSaveComplete(Uri uri, String path) {
        this.activity.processing(false);
        // A null uri counts as no result, so needPopSaveDialog keeps its value and nothing is
        // shared.
        if (uri != null) {
            this.activity.needPopSaveDialog = false;
            IntentLauncher.shareImage(this.activity, path);
        }
    }
}
