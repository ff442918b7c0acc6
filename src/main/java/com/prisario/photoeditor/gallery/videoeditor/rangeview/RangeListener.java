package com.prisario.photoeditor.gallery.videoeditor.rangeview;

/**
 * Told the tick indices of the left, right and center (play position) thumbs whenever one moves.
 */
public interface RangeListener {
    void onRangeChanged(int leftIndex, int rightIndex, int centerIndex);
}
