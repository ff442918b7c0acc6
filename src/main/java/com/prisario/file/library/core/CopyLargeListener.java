package com.prisario.file.library.core;

import android.util.SparseArray;

/**
 * A file task that waits on the SD-card access and warning dialogs (DialogCommon): the dialog
 * finds it by id and resumes, confirms or cancels it.
 */
public class CopyLargeListener {
    private static final SparseArray<CopyLargeListener> TASKS = new SparseArray<>();
    private Boolean answer;

    public static synchronized CopyLargeListener getTask(int id) {
        return TASKS.get(id);
    }

    public synchronized void resume() {
        answer = Boolean.TRUE;
        notifyAll();
    }

    public synchronized void confirm() {
        answer = Boolean.TRUE;
        notifyAll();
    }

    public synchronized void cancel() {
        answer = Boolean.FALSE;
        notifyAll();
    }

    /**
     * Blocks the task's thread until a dialog answers; true to go on.
     */
    public synchronized boolean await() throws InterruptedException {
        while (answer == null) {
            wait();
        }
        return answer;
    }
}
