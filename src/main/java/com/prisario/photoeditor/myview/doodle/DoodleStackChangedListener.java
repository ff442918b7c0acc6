package com.prisario.photoeditor.myview.doodle;

/**
 * Told how many strokes can be undone (paintSteps) and redone (undoSteps) after each change.
 */
public interface DoodleStackChangedListener {
    void onStackChanged(int paintSteps, int undoSteps);
}
