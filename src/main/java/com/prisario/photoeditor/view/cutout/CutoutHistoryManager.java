/*
 * Keeps an undo/redo history of bitmaps as two stacks of snapshot file paths in the "Cutout" cache
 * folder. saveSnapshot copies a bitmap, pushes a new path, drops any redo entries and writes the
 * PNG on a pool thread. undo and redo move the top path between the stacks and report both stack
 * sizes to the listener. clear empties both stacks and deletes the folder.
 */
package com.prisario.photoeditor.view.cutout;

import android.graphics.Bitmap;

import com.lb.library.ApplicationHolder;
import com.lb.library.ToastUtil;
import com.lb.library.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import util.MemoryUtil;

import com.prisario.photoeditor.utils.BitmapSaver;

import app.editor.config.CacheStorage;

import app.resources.ResourceIds;

import com.lb.library.thread.ThreadPool;

public class CutoutHistoryManager {

    public static volatile CutoutHistoryManager instance;
    /**
     * The top entry is the snapshot of the current state, and undo returns the entry below it.
     */
    public Stack<String> undoStack;//文件路径
    /**
     * The most recently undone path is on top; the stack is emptied whenever a new snapshot is
     * saved.
     */
    public Stack<String> redoStack;//文件路径
    public OnStackChangedListener listener;

    public CutoutHistoryManager() {
        undoStack = new Stack<>();
        redoStack = new Stack<>();
    }

    /**
     * Double-checked locking; the field is volatile so other threads see a fully built instance.
     */
    public static CutoutHistoryManager getInstance() {
        if (instance == null) {
            synchronized (CutoutHistoryManager.class) {
                if (instance == null) {
                    instance = new CutoutHistoryManager();
                }
            }
        }
        return instance;
    }

    public void clear() {
        undoStack.clear();
        redoStack.clear();
        // The old listener gets no further size callbacks after a clear.
        setListener(null);
        final File folder = new File(CacheStorage.prependCachePath("Cutout"));
        // The folder is deleted on a pool thread, after both stacks are emptied so no entry still
        // names a file in it.
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.delete(folder);
            }
        });
    }

    /**
     * 丢弃未执行的redo的缓存文件
     */
    public final void discardRedoFiles() {
        if (redoStack.size() == 0) {
            return;
        }
        // Paths are copied before the stack is cleared, so the background task deletes exactly the
        // discarded files.
        List<File> files = new ArrayList<>();
        for (String path : redoStack) {
            files.add(new File(path));
        }
        redoStack.clear();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (File file : files) {
                    if (file.exists()) {
                        FileUtils.delete(file);
                    }
                }
            }
        });
    }

    public final String newTempFilePath() {
        // For example, with two entries on the undo stack this gives "cutout_<current
        // millis>_2.tmp".
        String fileName = "cutout_" + System.currentTimeMillis() + "_" + undoStack.size() + ".tmp";
        String path = CacheStorage.prependCachePath("Cutout").concat(File.separator).concat(fileName);
        return path;
    }

    public synchronized void saveSnapshot(Bitmap bitmap) {
        // At or below the 50000000 threshold from MemoryUtil, a low-memory toast is shown and
        // nothing is saved, so the history is unchanged.
        if (MemoryUtil.getAvailableMemory() <= 50000000) {
            ToastUtil.show(ApplicationHolder.getInstance().getApplication(), ResourceIds.low_memory);
            return;
        }
        // The copy is what the pool thread writes, so later changes to the caller's bitmap do not
        // reach the saved file.
        Bitmap snapshot = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        String path = newTempFilePath();
        // The path is pushed at once, while the file itself is written later on a pool thread.
        undoStack.push(path);
        discardRedoFiles();
        if (listener != null) {
            listener.onStackChanged(undoStack.size(), redoStack.size());
        }
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // mkdirs recreates the Cutout folder on the first save or after clear has deleted
                // it.
                new File(path).getParentFile().mkdirs();
                BitmapSaver.saveBitmap(snapshot, new File(path), Bitmap.CompressFormat.PNG, true);
            }
        });
    }

    /**
     * Precondition: redoStack must be non-empty, or Stack.pop throws EmptyStackException; the
     * returned path becomes the current state.
     */
    public String redo() {
        String path = redoStack.pop();
        undoStack.push(path);
        if (listener != null) {
            listener.onStackChanged(undoStack.size(), redoStack.size());
        }
        return path;
    }

    public void setListener(OnStackChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Precondition: undoStack must be non-empty. The current state moves to redo and the new top
     * is returned; with one entry the pop leaves none, so null is returned.
     */
    public String undo() {
        String path = undoStack.pop();
        redoStack.push(path);
        if (listener != null) {
            listener.onStackChanged(undoStack.size(), redoStack.size());
        }
        if (undoStack.size() == 0) {
            return null;
        } else {
            return undoStack.peek();
        }
    }

    public interface OnStackChangedListener {
        void onStackChanged(int undoCount, int redoCount);
    }
}
