/*
 * Puts a plain colour behind the collage, using a horizontal row of swatches from
 * ColorPickerAdapter. The adapter calls back onColorSelected and asks getColor and hasColor for
 * the background view's current state. Position 0 hands control to the activity's colour picker.
 * Any other position ends picking, sets the colour on the background view and records that
 * position as the menu's selection.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.view.collage.CollageBgView;

import res.R;

/**
 * The colour page of the background menu: a plain colour as the collage's background. The first
 * swatch takes a colour from the collage with the colour picker.
 */
public class CollageBgColorPager extends BasePagerItem implements ColorPickerAdapter.OnColorSelectListener {
    private final CollageActivity activity;
    private final CollageBgView bgView;
    private final CollageBgMenu menu;
    private final CollageBgTabHolder tabHolder;
    private final ColorPickerAdapter adapter;

    public CollageBgColorPager(CollageActivity activity, CollageBgView bgView, CollageBgMenu menu, CollageBgTabHolder tabHolder) {
        super(activity);
        this.activity = activity;
        this.bgView = bgView;
        this.menu = menu;
        this.tabHolder = tabHolder;
        mContentView = activity.getLayoutInflater().inflate(R.layout.pager_collage_color, null);
        RecyclerView recyclerView = mContentView.findViewById(R.id.color_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        adapter = new ColorPickerAdapter(activity, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void attachToParent(android.view.ViewGroup parent) {
        super.attachToParent(parent);
        // The tab bar is shared with the picture page and may still name that page's open group;
        // hiding it keeps it off this page, which opens no groups.
        tabHolder.hide();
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
        // True only when the background's colour was set with the picker flag (setColorBg with
        // true). Both overrides read the background view, so the adapter's check follows changes
        // made on other pages too.
        return bgView.isPickerColor();
    }

    @Override
    public void onColorSelected(int position, int color) {
        if (position == 0) {
            activity.onColorPickerStart();
        } else {
            activity.onColorPickerEnd();
            // false marks this as a swatch colour rather than a picked one, which is what hasColor
            // later reports.
            bgView.setColorBg(color, false);
            menu.setSelectedIndex(position);
        }
    }
}
