/*
 * Sets the collage's background colour from a row of ColorPickerAdapter swatches, working on the
 * CollageBgView found in the activity's layout. Position 0 starts the activity's colour picker,
 * and setPickerColor applies a picked colour. Other positions end picking and set the colour
 * directly. getColor and hasColor report the background view's state, so the adapter's check can
 * be refreshed after each change.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.view.collage.CollageBgView;
import com.prisario.photoeditor.view.collage.CollageView;

import res.R;

/**
 * The colour tab of the layout menu: the colour of the collage's background, which shows in its
 * margin and borders. The first swatch takes a colour from the collage with the colour picker.
 */
public class CollageColorPager extends BasePagerItem implements ColorPickerAdapter.OnColorSelectListener {
    private final CollageActivity activity;
    private final CollageBgView bgView;
    private final ColorPickerAdapter adapter;

    public CollageColorPager(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.bgView = activity.findViewById(R.id.collage_bg);
        mContentView = activity.getLayoutInflater().inflate(R.layout.pager_collage_color, null);
        RecyclerView recyclerView = mContentView.findViewById(R.id.color_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        adapter = new ColorPickerAdapter(activity, this);
        recyclerView.setAdapter(adapter);
    }

    public void setPickerColor(int pickerColor) {
        // true marks the colour as picked, which hasColor then reports; the check is refreshed to
        // match.
        bgView.setColorBg(pickerColor, true);
        adapter.notifyCheckChanged();
    }

    @Override
    public void refreshData() {
        adapter.notifyCheckChanged();
    }

    @Override
    public int getColor() {
        return bgView.getColor();
    }

    @Override
    public boolean hasColor() {
        return bgView.isPickerColor();
    }

    @Override
    public void onColorSelected(int position, int color) {
        if (position == 0) {
            activity.onColorPickerStart();
        } else {
            activity.onColorPickerEnd();
            // Unlike the background menu's colour page, no menu selection is recorded here; only
            // the adapter's check is refreshed.
            bgView.setColorBg(color, false);
            adapter.notifyCheckChanged();
        }
    }
}
