package com.prisario.photoeditor.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Stack;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Undo and redo stacks of PNG-encoded snapshots. The newest entry sits on top, and the oldest is
 * dropped from index 0.
 */
public class EditHistory {
    private static volatile EditHistory instance;
    /** One thread, so the snapshots reach the history in the order the edits were made. */
    private static final ExecutorService PUSHES = Executors.newSingleThreadExecutor();
    Stack<byte[]> undoStack = new Stack<>();
    Stack<byte[]> redoStack = new Stack<>();
    Bitmap currentBitmap;
    int savedHash = 0;
    int position;
    int maxSize;
    StackListener listener;
    private Future<?> lastPush;

    private EditHistory() {
        // One entry per 8 MiB of maximum heap, at least 4. A 256 MiB heap gives 32.
        maxSize = (int) (Runtime.getRuntime().maxMemory() / (8 * 1024 * 1024));
        if (maxSize <= 4) {
            maxSize = 4;
        }
        position = 0;
    }

    public static EditHistory getInstance() {
        if (instance == null) {
            synchronized (EditHistory.class) {
                if (instance == null) {
                    instance = new EditHistory();
                }
            }

        }
        return instance;
    }

    public final void setCurrentBitmap(Bitmap bitmap) {
        currentBitmap = bitmap;
    }


    public final void pushBitmap(Bitmap bitmap, boolean newSave) {
        // Encoding runs on a background thread, so the stacks change after this returns. Undo,
        // redo and reset wait for it first.
        lastPush = PUSHES.submit(new PushBitmapTask(this, bitmap, newSave));
    }

    /**
     * Waits until the snapshots handed to pushBitmap are on the stacks. The pushes run one at a
     * time in order, so the last one finishing means all have.
     */
    private void awaitPushes() {
        if (lastPush == null) {
            return;
        }
        try {
            lastPush.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException ignored) {
            // A push that failed left the stacks as they were.
        }
    }

    public final void setListener(StackListener listener) {
        this.listener = listener;
    }

    public final byte[] undo() {
        awaitPushes();
        // Callers must check the undo size first, because popping an empty Stack throws
        // EmptyStackException. Returns the snapshot moved to redo, not the new top.
        byte[] dataCache = undoStack.pop();
        --position;
        redoStack.push(dataCache);
        if (redoStack.size() > maxSize) {
            redoStack.remove(0);
        }
        if (listener != null) {
            listener.onStackChanged(undoStack.size(), redoStack.size());
        }
        return dataCache;
    }

    /**
     * Returns the snapshot now on top of undo. An edit pushed since the redo button was last
     * updated has emptied the redo stack; the history then stays as it is.
     */
    public final byte[] redo() {
        awaitPushes();
        if (redoStack.isEmpty()) {
            return peek();
        }
        byte[] dataCache = redoStack.pop();
        undoStack.push(dataCache);
        ++position;
        if (undoStack.size() > maxSize) {
            undoStack.remove(0);
        }
        if (listener != null) {
            listener.onStackChanged(undoStack.size(), redoStack.size());
        }
        return dataCache;
    }

    public final byte[] peek() {
        return undoStack.peek();
    }

    public final Bitmap getBitmap() {
        // A recycled bitmap is rebuilt from the newest undo snapshot.
        return currentBitmap.isRecycled() ? BitmapFactory.decodeByteArray(peek(), 0, peek().length) : currentBitmap;
    }

    //回到初始状态
    public final void reset() {
        awaitPushes();
        savedHash = 0;
        undoStack.clear();
        redoStack.clear();
        position = 0;
        listener = null;
    }

    public final int getSavedHash() {
        return savedHash;
    }
}
