/*
 * Builds the border settings panel from a layout and ties three seek bars to the collage layout:
 * border padding, space and corner radius. Each bar has its own listener that writes to the layout
 * and updates its value label. show adds the panel to a container, and showOnTop brings an already
 * added panel forward; both then sync bars and labels from the layout.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.appcompat.widget.AppCompatSeekBar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;

import photo.editor.photofilter.photocollage.R;

public final class BorderPanel {
    JigsawModelLayout modelLayout;
    private View panelView;
    TextView borderValue;
    private AppCompatSeekBar borderSeekBar;
    TextView spaceValue;
    private AppCompatSeekBar spaceSeekBar;
    TextView radiusValue;
    private AppCompatSeekBar radiusSeekBar;

    public BorderPanel(GridCollageActivity activity, JigsawModelLayout modelLayout) {
        this.modelLayout = modelLayout;
        // Inflated with no parent, so it is attached only when show adds it.
        this.panelView = activity.getLayoutInflater().inflate(R.layout.collage_border_layout, null);
        this.panelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consume touches on the panel.
                return true;
            }
        });
        this.borderValue = this.panelView.findViewById(R.id.border_value);
        this.borderSeekBar = this.panelView.findViewById(R.id.border_seekbar);
        this.borderSeekBar.setOnSeekBarChangeListener(new BorderSeekListener(this));
        this.spaceValue = this.panelView.findViewById(R.id.space_value);
        this.spaceSeekBar = this.panelView.findViewById(R.id.space_seekbar);
        this.spaceSeekBar.setOnSeekBarChangeListener(new SpaceSeekListener(this));
        this.radiusValue = this.panelView.findViewById(R.id.radius_value);
        this.radiusSeekBar = this.panelView.findViewById(R.id.radius_seekbar);
        this.radiusSeekBar.setOnSeekBarChangeListener(new RadiusSeekListener(this));
    }

    /**
     * Reads the current values back from the layout so the panel matches it when reopened; the
     * border uses left padding as its single value.
     */
    private void refreshValues() {
        int paddingLeft = this.modelLayout.getPaddingLeft();
        this.borderValue.setText(String.valueOf(paddingLeft));
        // Programmatic setProgress reports fromUser as false, so the listeners don't write back to
        // the layout.
        this.borderSeekBar.setProgress(paddingLeft);
        int space = this.modelLayout.getSpace();
        this.spaceValue.setText(String.valueOf(space));
        this.spaceSeekBar.setProgress(space);
        int radius = this.modelLayout.getRadius();
        this.radiusValue.setText(String.valueOf(radius));
        this.radiusSeekBar.setProgress(radius);
    }

    public final void show(FrameLayout frameLayout) {
        frameLayout.addView(this.panelView);
        this.refreshValues();
    }

    /**
     * Expects the panel to be a child of frameLayout already, as it is after show.
     */
    public final void showOnTop(FrameLayout frameLayout) {
        frameLayout.bringChildToFront(this.panelView);
        this.refreshValues();
    }
}
