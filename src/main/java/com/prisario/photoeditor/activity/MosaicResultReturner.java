package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;

import com.lb.library.AndroidUtil;

import java.io.File;

final class MosaicResultReturner implements Runnable {
    final MosaicSaveTask task;
    final File outputFile;

    MosaicResultReturner(MosaicSaveTask mosaicSaveTask, File file) {
        this.task = mosaicSaveTask;
        this.outputFile = file;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        // The caller reads the result under MOSAIC_PATH, the same key used for the input path.
        intent.putExtra("MOSAIC_PATH", outputFile.getAbsolutePath());
        task.activity.setResult(Activity.RESULT_OK, intent);
        AndroidUtil.end(task.activity);
    }
}
