package com.prisario.photoeditor.gallery.videoeditor.rangeview;

/**
 * Told when the user starts dragging a thumb, so playback can pause.
 */
public interface RangeStartListener {
    void onPauseRequested();
}
