/*
 * Applies user drags on the space seek bar as the collage layout's space, passing the layout's
 * current width and height, and updates its label.
 */
package com.prisario.photoeditor.ui.collage;

import android.widget.SeekBar;

final class SpaceSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BorderPanel panel;

    SpaceSeekListener(BorderPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic changes, such as BorderPanel's sync, are skipped.
        if (fromUser) {
            this.panel.modelLayout.setSpace(progress, this.panel.modelLayout.getWidth(), this.panel.modelLayout.getHeight());
            this.panel.spaceValue.setText(String.valueOf(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
