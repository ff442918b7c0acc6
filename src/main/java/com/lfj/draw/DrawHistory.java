package com.lfj.draw;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The undo/redo stack of the drawing tools, one for the app. Each entry is the cache file of the
 * stroke layer after a stroke (written by DrawView.saveCacheBitmap); the top of the undo stack is
 * the layer shown. Listeners hear the two stack sizes after every change.
 */
public class DrawHistory {
    private static volatile DrawHistory instance;
    private final Stack<String> undoStack = new Stack<>();
    private final Stack<String> redoStack = new Stack<>();
    private final List<OnStackChangedListener> listeners = new ArrayList<>();

    public static DrawHistory getInstance() {
        if (instance == null) {
            synchronized (DrawHistory.class) {
                if (instance == null) {
                    instance = new DrawHistory();
                }
            }
        }
        return instance;
    }

    public synchronized void addListener(OnStackChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void clearListeners() {
        listeners.clear();
    }

    /**
     * A new layer state: it becomes the top of the undo stack and the undone states are dropped
     * with their files.
     */
    public void push(String path) {
        synchronized (this) {
            undoStack.push(path);
            deleteAll(redoStack);
        }
        notifyListeners();
    }

    /**
     * Steps back one state and returns the cache file to show, or null when no stroke is left.
     * The undo stack must not be empty.
     */
    public String undo() {
        String path;
        synchronized (this) {
            redoStack.push(undoStack.pop());
            path = undoStack.isEmpty() ? null : undoStack.peek();
        }
        notifyListeners();
        return path;
    }

    /**
     * Re-applies the last undone state and returns its cache file. The redo stack must not be
     * empty.
     */
    public String redo() {
        String path;
        synchronized (this) {
            path = undoStack.push(redoStack.pop());
        }
        notifyListeners();
        return path;
    }

    /**
     * Forgets every state and deletes their files; the listeners stay registered.
     */
    public void clear() {
        synchronized (this) {
            deleteAll(undoStack);
            deleteAll(redoStack);
        }
        notifyListeners();
    }

    private static void deleteAll(Stack<String> stack) {
        for (String path : stack) {
            new File(path).delete();
        }
        stack.clear();
    }

    private void notifyListeners() {
        List<OnStackChangedListener> copy;
        int undoCount, redoCount;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
            undoCount = undoStack.size();
            redoCount = redoStack.size();
        }
        for (OnStackChangedListener listener : copy) {
            listener.onStackChanged(undoCount, redoCount);
        }
    }

    public interface OnStackChangedListener {
        void onStackChanged(int undoCount, int redoCount);
    }
}
