/*
 * Three seek bars edit the margin, border and gap percentages held in static CollageSettings
 * fields. refreshData copies the settings into the bars; because setProgress reports with fromUser
 * false, that only updates the number labels. A drag by the user writes the new value to
 * CollageSettings and to AppConfig, then asks the collage view to lay itself out again.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.view.collage.CollageSettings;
import com.prisario.photoeditor.view.collage.CollageView;

import app.editor.config.AppConfig;
import res.R;

/**
 * The border tab of the layout menu: outer margin, border between the areas and corner rounding,
 * each in percent. A change lays the collage out again and is kept as the next collage's start.
 */
public class CollageBorderPager extends BasePagerItem implements SeekBar.OnSeekBarChangeListener {
    private final CollageView collageView;
    private final SeekBar marginBar;
    private final SeekBar borderBar;
    private final SeekBar gapBar;
    private final TextView marginValue;
    private final TextView borderValue;
    private final TextView gapValue;

    public CollageBorderPager(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.collageView = collageView;
        mContentView = activity.getLayoutInflater().inflate(R.layout.pager_collage_border, null);
        marginBar = mContentView.findViewById(R.id.border_margin_seek);
        borderBar = mContentView.findViewById(R.id.border_border_seek);
        gapBar = mContentView.findViewById(R.id.border_gap_seek);
        marginValue = mContentView.findViewById(R.id.border_margin_value);
        borderValue = mContentView.findViewById(R.id.border_border_value);
        gapValue = mContentView.findViewById(R.id.border_gap_value);
        // All three bars run from 0 to 100 and share one listener, which tells them apart by
        // identity.
        for (SeekBar bar : new SeekBar[]{marginBar, borderBar, gapBar}) {
            bar.setMax(100);
            bar.setOnSeekBarChangeListener(this);
        }
        refreshData();
    }

    /**
     * Shows the current settings; the border row only where the layout has inner borders.
     */
    @Override
    public void refreshData() {
        // Where the value changes, these calls reach onProgressChanged with fromUser false, so
        // they refresh the labels without saving or laying out.
        marginBar.setProgress(CollageSettings.marginPercent);
        borderBar.setProgress(CollageSettings.borderPercent);
        gapBar.setProgress(CollageSettings.gapPercent);
        // A layout with one area has no inner border to set, so that row is shown only from two
        // areas up.
        boolean inner = collageView.getCollageLayout().getAreas().size() > 1;
        mContentView.findViewById(R.id.border_border_row).setVisibility(inner ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == marginBar) {
            marginValue.setText(String.valueOf(progress));
            // Only the user's own moves are saved, so restoring values in refreshData never writes
            // back to AppConfig.
            if (fromUser) {
                CollageSettings.marginPercent = progress;
                AppConfig.getInstance().setMarginPercent(progress);
            }
        } else if (seekBar == borderBar) {
            borderValue.setText(String.valueOf(progress));
            if (fromUser) {
                CollageSettings.borderPercent = progress;
                AppConfig.getInstance().setBorderPercent(progress);
            }
        } else {
            // Any bar that is neither the margin nor the border bar is taken as the gap bar.
            gapValue.setText(String.valueOf(progress));
            if (fromUser) {
                CollageSettings.gapPercent = progress;
                AppConfig.getInstance().setGapPercent(progress);
            }
        }
        // updateLayout runs once per user change, after CollageSettings already holds the new
        // value.
        if (fromUser) {
            collageView.updateLayout();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
