/*
 * Runs one picture save on a worker thread, from getting the bitmap to telling the listeners. It
 * takes the bitmap from the BitmapProvider and builds a SaveInfo with SaveUtils. It picks the
 * scoped or the legacy SaveTarget and compresses into that target's stream. target.finish then
 * keeps or removes the result. Progress moves 0, 60, 95 and 100, and each step is posted to the
 * SaveTaskListener on the UI thread. The IPhotoSaveListener is called on the worker thread at most
 * once, then dropped.
 */
package com.prisario.photoeditor.manager.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.IPhotoSaveListener;
import com.lb.library.ApplicationHolder;
import com.lb.library.UiHandler;
import common.MediaChangeNotifier;
import util.ImageUtil;

import java.io.IOException;
import java.io.OutputStream;

public class PhotoSaveTask extends SaveTask {
    public String directory;
    public String extension;
    /**
     * Put after the time in the file's name ("<time>_<fileName>"), so pictures of one save get
     * names of their own; null: the time only.
     */
    public String fileName;
    public BitmapProvider bitmapSource;
    public Context context;

    public PhotoSaveTask(BitmapProvider bitmapSource, String directory, String extension) {
        super();
        this.bitmapSource = bitmapSource;
        this.directory = directory;
        this.extension = extension;
        context = ApplicationHolder.getInstance().getContext();
    }

    @Override
    public void run() {
        // With no mounted external storage nothing is written, and the task jumps straight to 100
        // and ends.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            updateProgress(0);
            Bitmap bitmap = bitmapSource.getBitmap();
            // Cancel is checked after the bitmap is fetched, which may be the slow step, and again
            // after compressing.
            if (canceller.isCancelled()) {
                finishTask();
            } else {
                updateProgress(60);
                SaveInfo info = SaveUtils.createSaveInfo(context, bitmap, directory, extension, fileName);
                boolean result = false;
                SaveTarget target;
                // This is the same test SaveUtils uses to fill relativePath, so SaveInfo has a
                // relative path exactly when the scoped target will use it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !SaveUtils.hasFullStorageAccess()) {
                    target = new ScopedStorageSaveTarget(info);
                } else {
                    target = new LegacyFileSaveTarget(info);
                }
                OutputStream outputStream = null;
                try {
                    outputStream = target.openOutputStream();
                    // A null stream means the scoped media store insert failed, and result stays
                    // false.
                    if (outputStream != null) {
                        // Only the two JPEG extensions give JPEG, and any other extension is
                        // written as PNG at quality 100, matching the MIME type chosen in
                        // SaveUtils.
                        Bitmap.CompressFormat format = extension.equals(ImageUtil.JPEG_EXTENSIONS[0]) || extension.equals(ImageUtil.JPEG_EXTENSIONS[1])
                                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
                        boolean compressed = bitmap.compress(format, 100, outputStream);
                        result = compressed && !canceller.isCancelled();
                    }
                    updateProgress(95);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    target.finish(outputStream, result);
                }
                if (result) {
                    savedPaths.add(info.getPath());
                    MediaChangeNotifier.getDefault().notifyChanged();
                    if (saveListener != null) {
                        saveListener.onSaveFinished(savedPaths);
                        // Nulled so a later run of the same task cannot report twice.
                        saveListener = null;
                    }
                }
                finishTask();
            }
        } else {
            finishTask();
        }
    }

    /**
     * The field is written at once for polling readers. The callback is posted and reads listener
     * only when it runs on the UI thread.
     */
    private void updateProgress(final int progress) {
        this.progress = progress;
        if (listener != null) {
            UiHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgressChanged(progress);
                }
            });
        }
    }

    /**
     * Called on every exit path of run, so progress always ends at 100, which
     * SaveTaskManager.isFinished relies on.
     */
    private void finishTask() {
        updateProgress(100);
        if (listener != null) {
            UiHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    listener.onSaveTaskEnd();
                    // Cleared after the end callback, so the listener is told of the end once.
                    listener = null;
                }
            });
        }
    }

}
