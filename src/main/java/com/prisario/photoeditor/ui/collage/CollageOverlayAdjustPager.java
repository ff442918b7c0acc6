/*
 * Edits the tone adjustments of the currently selected bitmap sticker. A horizontal list of
 * adjustment items chooses which one a shared seek bar controls, and the bar writes its progress
 * into that item. refreshData takes the sticker's existing AdjustFilter and its items, or builds a
 * fresh item list wrapped in a new AdjustFilter when the sticker has none. Dragging changes only
 * the item values and the label. The filter is pushed to the sticker through
 * StickerView.setAdjustFilter when a drag stops or the reset control is tapped. refreshData must
 * run before the bar or list is used, because filters stays null until then.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.utils.CommonClass$ConsumeEventTouchListener;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.lfj.common.view.seekbar.FilterSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarListener;

import adjust.ColorTemperatureAdjustItem;
import adjust.HueAdjustItem;
import app.gl.AdjustUtils;
import filter.AdjustFilter;
import filter.AdjustItem;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.prisario.photoeditor.view.sticker.BitmapSticker;
import app.editor.config.EditorConfigs;

import java.util.ArrayList;
import java.util.List;

public class CollageOverlayAdjustPager extends BasePagerItem implements SeekBarListener {

    public CollageActivity activity;
    public StickerView stickerView;
    public RecyclerView recyclerView;
    public CenterLayoutManager layoutManager;
    public AdjustAdapter adjustAdapter;
    /**
     * Starts at 0 and is kept across refreshData, so opening the page for another sticker shows
     * the same adjustment type, provided the new list is at least that long.
     */
    public int selectedIndex;
    public List<AdjustItem> filters;
    public LinearLayout seekBarLayout;
    public FilterSeekBar filterSeekBar;
    /**
     * Holds the items being edited; this is the object handed to the sticker whenever changes are
     * applied.
     */
    public AdjustFilter filterSet;
    public TextView valueText;

    public CollageOverlayAdjustPager(CollageActivity activity, StickerView stickerView) {
        super(activity);
        this.activity = activity;
        this.stickerView = stickerView;
        initView();
    }

    @Override
    public void refreshData() {
        // Requires a current bitmap sticker; the page edits whichever sticker the StickerView
        // reports now.
        BitmapSticker sticker = stickerView.getCurrentBitmapSticker();
        // Reuse the sticker's own filter if it has one, otherwise start from defaults
        if (sticker.getAdjustFilter() == null) {
            filters = EditorConfigs.createEditTools(activity);
            // The list from createEditTools must be an ArrayList at runtime for this raw cast to
            // succeed.
            filterSet = new AdjustFilter((ArrayList) filters);
        } else {
            filterSet = (AdjustFilter) sticker.getAdjustFilter();
            filters = filterSet.getItems();
        }
        adjustAdapter.setItems(filters);
        AdjustItem settingItem = filters.get(selectedIndex);
        int value = AdjustUtils.getProgress(settingItem);
        boolean isDoubleOri = AdjustUtils.isDoubleOri(settingItem);
        // The bar's mode is set for the selected item before its stored value is shown.
        filterSeekBar.setDoubleOri(isDoubleOri);
        filterSeekBar.setProgress(value);
    }


    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(LayoutIds.pager_collage_overlay_adjust, null);
        // The seek bar row is looked up in the activity, not in this page's view. Its children are
        // used by position: 0 reset, 1 seek bar, 2 value label.
        seekBarLayout = activity.findViewById(ViewIds.seek_bar_layout);
        // Touches on the row are consumed so they do not fall through to views beneath it.
        seekBarLayout.setOnTouchListener(new CommonClass$ConsumeEventTouchListener());
        // First child resets the current item to its default value
        seekBarLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdjustItem item = filters.get(selectedIndex);
                // Reset only acts when the bar is off the default, which avoids pushing an
                // unchanged filter to the sticker.
                if (filterSeekBar.getProgress() != AdjustUtils.getDefaultProgress(item)) {
                    filterSeekBar.setProgress(AdjustUtils.getDefaultProgress(item));
                    stickerView.setAdjustFilter(activity, stickerView.getCurrentBitmapSticker(), filterSet);
                }
            }
        });

        valueText = (TextView) seekBarLayout.getChildAt(2);
        filterSeekBar = (FilterSeekBar) seekBarLayout.getChildAt(1);
        filterSeekBar.setOnSeekBarChangeListener(this);
        recyclerView = mContentView.findViewById(ViewIds.adjust_recycler_view);
        // Item changes never resize the list, so a fixed size is declared.
        recyclerView.setHasFixedSize(true);
        layoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adjustAdapter = new AdjustAdapter(activity, new AdjustAdapter.AdjustListener() {
            @Override
            public int getSelectedPosition() {
                return selectedIndex;
            }

            @Override
            public void onItemClick(int position, AdjustItem item) {
                selectedIndex = position;
                int value = AdjustUtils.getProgress(item);
                boolean isDoubleOri = AdjustUtils.isDoubleOri(item);
                filterSeekBar.setDoubleOri(isDoubleOri);
                filterSeekBar.setProgress(value);
                // Hue and color temperature get a gradient track (type 1); every other item uses
                // the plain track (type 0).
                if (item instanceof HueAdjustItem) {
                    filterSeekBar.setGradientColor(filterSeekBar.getHueColors());
                    filterSeekBar.setType(1);
                } else if (item instanceof ColorTemperatureAdjustItem) {
                    filterSeekBar.setGradientColor(filterSeekBar.getColorTemperatureColors());
                    filterSeekBar.setType(1);
                } else {
                    filterSeekBar.setType(0);
                }
                // The scroll is posted so it runs after the current layout pass; it uses a fresh
                // RecyclerView.State and the index just stored.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), selectedIndex);
                    }
                });
            }
        });
        recyclerView.setAdapter(adjustAdapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Locking on the page serializes writes to the selected item.
        synchronized (this) {
            AdjustItem filter = filters.get(selectedIndex);
            // The value is written straight into the item inside filterSet, but the sticker only
            // receives it on release or reset.
            AdjustUtils.setProgress(filter, progress);
            // Rebinds just the selected list item so its displayed state follows the new value.
            adjustAdapter.notifyItemChanged(selectedIndex);
            boolean isDoubleOri = AdjustUtils.isDoubleOri(filter);
            valueText.setText(AdjustUtils.formatProgress(progress, isDoubleOri));
            boolean isDefault = AdjustUtils.isDefault(filter);
            // The reset control is hidden, not removed, when the item sits at its default, so the
            // row keeps its layout.
            seekBarLayout.getChildAt(0).setVisibility(isDefault ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Applying the filter on release updates the sticker once per drag instead of on every
        // progress step.
        stickerView.setAdjustFilter(activity, stickerView.getCurrentBitmapSticker(), filterSet);
    }

    /**
     * Hides or shows the shared seek bar row; when showing, refreshData must already have run so
     * the selected item can be read.
     */
    public void showSeekBarLayout(boolean show) {
        seekBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            AdjustItem settingItem = filters.get(selectedIndex);
            boolean isDefault = AdjustUtils.isDefault(settingItem);
            // The reset control is brought in line with the selected item, since its value may
            // have changed while the row was hidden.
            seekBarLayout.getChildAt(0).setVisibility(isDefault ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
