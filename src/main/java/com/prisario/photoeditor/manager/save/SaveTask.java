/*
 * Base for a save job run as a Runnable. It holds the cancel token, the list of saved paths, the
 * progress value that other threads poll, and the two listeners.
 */
package com.prisario.photoeditor.manager.save;

import com.prisario.photoeditor.manager.IPhotoSaveListener;
import com.lb.library.CancelToken;

import java.util.ArrayList;
import java.util.List;

public abstract class SaveTask implements Runnable {
    public CancelToken canceller;
    public List savedPaths = new ArrayList<>();
    /**
     * Volatile because the worker thread writes it while other threads read it through
     * getProgress.
     */
    public volatile int progress;
    public IPhotoSaveListener saveListener;
    public SaveTaskListener listener;

    public SaveTask() {
        canceller = new CancelToken();
    }

    public void cancel() {
        // Only flags the token; the running task notices it at its own check points.
        canceller.cancel();
    }

    public int getProgress() {
        return progress;
    }

    public List getSavedPaths() {
        return savedPaths;
    }

    public void setListener(SaveTaskListener listener) {
        this.listener = listener;
    }

    public void setSaveListener(IPhotoSaveListener saveListener) {
        this.saveListener = saveListener;
    }
}
