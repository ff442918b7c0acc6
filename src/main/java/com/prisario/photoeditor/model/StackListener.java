/*
 * Callback given the undo and redo stack sizes each time a push, undo or redo changes them.
 */
package com.prisario.photoeditor.model;

public interface StackListener {
    void onStackChanged(int undoSize, int redoSize);
}
