/*
 * Applies user drags on the border seek bar as the collage layout's padding, and mirrors the value
 * in its label.
 */
package com.prisario.photoeditor.ui.collage;

import android.widget.SeekBar;

final class BorderSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BorderPanel panel;

    BorderSeekListener(BorderPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips programmatic changes, such as BorderPanel syncing the bar, which would otherwise
        // reapply the same padding.
        if (fromUser) {
            this.panel.modelLayout.setPadding(progress, this.panel.modelLayout.getWidth(), this.panel.modelLayout.getHeight());
            this.panel.borderValue.setText(String.valueOf(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
