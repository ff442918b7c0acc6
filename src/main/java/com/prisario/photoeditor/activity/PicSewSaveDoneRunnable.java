/*
 * Runs on the UI thread after a sewn image has been written: clears needPopSaveDialog, ends
 * processing and opens sharing for the saved file's absolute path.
 */
package com.prisario.photoeditor.activity;

import com.prisario.photoeditor.utils.IntentLauncher;

import java.io.File;

final class PicSewSaveDoneRunnable implements Runnable {
    final File file;
    final PicSewSaveRunnable owner;

    PicSewSaveDoneRunnable(PicSewSaveRunnable picSewSaveRunnable, File file) {
        this.owner = picSewSaveRunnable;
        this.file = file;
    }

    @Override
    public final void run() {
        this.owner.activity.needPopSaveDialog = false;
        this.owner.activity.processing(false);
        IntentLauncher.shareImage(this.owner.activity, this.file.getAbsolutePath());
    }
}
