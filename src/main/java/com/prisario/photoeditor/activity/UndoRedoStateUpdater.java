/*
 * UI-thread step that sets PhotoEditorActivity's undo, redo and toolbar buttons from history
 * counts. Disabled buttons are dimmed to 0.4 alpha.
 */
package com.prisario.photoeditor.activity;

import android.view.View;

final class UndoRedoStateUpdater implements Runnable {
    final int redoCount;
    final int undoCount;
    final PhotoEditorActivity activity;

    UndoRedoStateUpdater(PhotoEditorActivity activity, int undoCount, int redoCount) {
        this.activity = activity;
        this.undoCount = undoCount;
        this.redoCount = redoCount;
    }

    @Override
    public final void run() {
        // Undo needs more than one entry: undoCount 1 leaves it off, 2 turns it on. Redo needs at
        // least one.
        activity.mUndoBtn.setEnabled(undoCount > 1);
        activity.mUndoBtn.setAlpha(undoCount > 1 ? 1.0f : 0.4f);
        activity.mRedoBtn.setEnabled(redoCount > 0);
        activity.mRedoBtn.setAlpha(redoCount > 0 ? 1.0f : 0.4f);
        if (undoCount > 1 || redoCount > 0) {
            activity.mToolbarBtns.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the toolbar keeps its space in the layout.
            activity.mToolbarBtns.setVisibility(View.INVISIBLE);
        }
    }
}
