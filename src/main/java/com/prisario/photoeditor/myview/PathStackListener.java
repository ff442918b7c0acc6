/*
 * Callback that receives the new undo and redo stack sizes after a change.
 */
package com.prisario.photoeditor.myview;

public interface PathStackListener {
    void onPathStackChanged(int undoSize, int redoSize);
}
