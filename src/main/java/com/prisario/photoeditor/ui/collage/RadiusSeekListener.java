/*
 * Turns user drags on the radius seek bar into the collage layout's corner radius, and shows the
 * value in its label.
 */
package com.prisario.photoeditor.ui.collage;

import android.widget.SeekBar;

final class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BorderPanel panel;

    RadiusSeekListener(BorderPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignores programmatic progress, such as BorderPanel syncing the bar.
        if (fromUser) {
            this.panel.modelLayout.setRadius(progress);
            this.panel.radiusValue.setText(String.valueOf(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
