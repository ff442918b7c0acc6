package com.lfj.common.view.seekbar;

/**
 * Told of a SeekBar's changes: each new value (fromUser false when set by code), and the start
 * and end of a drag.
 */
public interface SeekBarListener {
    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(SeekBar seekBar);

    void onStopTrackingTouch(SeekBar seekBar);
}
