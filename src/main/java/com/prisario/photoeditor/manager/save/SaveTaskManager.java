/*
 * Keeps one process-wide manager for the most recent save task and runs it on the ThreadPool
 * executor. start replaces the held task without cancelling the earlier one, and every query then
 * reports only on the newest task.
 */
package com.prisario.photoeditor.manager.save;

import java.util.List;

import com.lb.library.thread.ThreadPool;

public class SaveTaskManager {
    public static volatile SaveTaskManager instance;
    public SaveTask task;

    public static SaveTaskManager getInstance() {
        // Double-checked locking; the volatile instance makes the second check see a fully built
        // object.
        if (instance == null) {
            synchronized (SaveTaskManager.class) {
                if (instance == null) {
                    instance = new SaveTaskManager();
                }
            }
        }
        return instance;
    }

    public void cancel() {
        if (task != null) task.cancel();
    }

    public void start(SaveTask task) {
        this.task = task;
        ThreadPool.getExecutor().execute(task);
    }

    public int getProgress() {
        return task == null ? 0 : task.getProgress();
    }


    public List getSavedPaths() {
        // Null, not empty, when no task has been started.
        return task == null ? null : task.getSavedPaths();
    }


    public boolean isFinished() {
        // True with no task yet; otherwise true once the task has reported progress 100.
        return task == null || task.getProgress() == 100;
    }

    public void setListener(SaveTaskListener listener) {
        if (task != null) task.setListener(listener);
    }
}
