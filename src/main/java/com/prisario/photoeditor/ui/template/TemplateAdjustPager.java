/*
 * Runs the adjustments page of the template editor. It shows a horizontal list of adjustment items
 * and one shared seek bar row that edits whichever item is selected. The constructor builds the
 * views first and then loads data, because refreshData writes into the adapter, the seek bar and
 * the value label. Picking an item moves selectedIndex and reloads the seek bar's mode and
 * progress from that item. Dragging the bar writes progress back into the item and updates the
 * label and the reset button. Releasing the bar or pressing reset hands the AdjustFilter to the
 * TemplateViewGroup.
 */
package com.prisario.photoeditor.ui.template;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adjust.ColorTemperatureAdjustItem;
import adjust.HueAdjustItem;
import app.editor.config.EditorConfigs;
import filter.AdjustFilter;
import filter.AdjustItem;
import app.gl.AdjustUtils;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.utils.CommonClass$ConsumeEventTouchListener;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.lfj.common.view.seekbar.FilterSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarListener;

import java.util.ArrayList;
import java.util.List;

public class TemplateAdjustPager extends BasePagerItem implements SeekBarListener {
    public AdjustAdapter adapter;
    public AdjustFilter adjustFilter;
    /**
     * Items the list shows and the seek bar edits. This is a raw List, so every read casts to
     * AdjustItem, and refreshData replaces it as a whole.
     */
    public List adjustItems;
    public TemplateActivity activity;
    public CenterLayoutManager layoutManager;
    public RecyclerView recyclerView;
    /**
     * Index into adjustItems of the item under edit. It starts at 0 and is kept across
     * refreshData, so each new item list must have more than selectedIndex entries.
     */
    public int selectedIndex;
    public FilterSeekBar seekBar;
    /**
     * This row comes from the activity's layout, not from this page's inflated view. As initView
     * reads them, child 0 is the reset button, child 1 the seek bar and child 2 the value label.
     */
    public LinearLayout seekBarLayout;
    public TextView valueText;
    public TemplateViewGroup viewGroup;

    /**
     * Returns the value it stores, so a caller can use the assignment inline.
     */
    public static int setSelectedIndex(TemplateAdjustPager templateAdjustPager, int selectedIndex) {
        templateAdjustPager.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    public static int getSelectedIndex(TemplateAdjustPager templateAdjustPager) {
        return templateAdjustPager.selectedIndex;
    }

    public static List getAdjustItems(TemplateAdjustPager templateAdjustPager) {
        return templateAdjustPager.adjustItems;
    }

    public static FilterSeekBar getSeekBar(TemplateAdjustPager templateAdjustPager) {
        return templateAdjustPager.seekBar;
    }

    public static AdjustFilter getAdjustFilter(TemplateAdjustPager templateAdjustPager) {
        return templateAdjustPager.adjustFilter;
    }

    public static TemplateViewGroup getViewGroup(TemplateAdjustPager templateAdjustPager) {
        return templateAdjustPager.viewGroup;
    }

    public static RecyclerView getRecyclerView(TemplateAdjustPager templateAdjustPager) {
        return templateAdjustPager.recyclerView;
    }

    public static CenterLayoutManager getLayoutManager(TemplateAdjustPager templateAdjustPager) {
        return templateAdjustPager.layoutManager;
    }

    public TemplateAdjustPager(TemplateActivity templateActivity, TemplateViewGroup templateViewGroup) {
        super(templateActivity);
        this.activity = templateActivity;
        this.viewGroup = templateViewGroup;
        initView();
        refreshData();
    }

    private void initView() {
        // The page's own inflated view holds only the item list; the seek bar row is looked up in
        // the activity below.
        this.mContentView = this.mActivity.getLayoutInflater().inflate(LayoutIds.adjustPager, null);
        this.seekBarLayout = this.mActivity.findViewById(ViewIds.adjustSeekBarLayout);
        this.seekBarLayout.setOnTouchListener(new CommonClass$ConsumeEventTouchListener());
        this.seekBarLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset acts only when the bar is away from the item's default. It moves the bar
                // back and resends the filter, so a reset that is already at the default causes no
                // redraw.
                AdjustItem adjustItem = (AdjustItem) TemplateAdjustPager.getAdjustItems(TemplateAdjustPager.this).get(TemplateAdjustPager.getSelectedIndex(TemplateAdjustPager.this));
                if (TemplateAdjustPager.getSeekBar(TemplateAdjustPager.this).getProgress() != AdjustUtils.getDefaultProgress(adjustItem)) {
                    TemplateAdjustPager.getSeekBar(TemplateAdjustPager.this).setProgress(AdjustUtils.getDefaultProgress(adjustItem));
                    TemplateAdjustPager.getViewGroup(TemplateAdjustPager.this).setAdjustFilter(TemplateAdjustPager.getAdjustFilter(TemplateAdjustPager.this));
                }
            }
        });
        this.valueText = (TextView) this.seekBarLayout.getChildAt(2);
        this.seekBar = (FilterSeekBar) this.seekBarLayout.getChildAt(1);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.recyclerView = this.mContentView.findViewById(ViewIds.adjustRecyclerView);
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new CenterLayoutManager(this.mActivity, RecyclerView.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new AdjustAdapter(this.mActivity, new AdjustAdapter.AdjustListener() {
            @Override
            public int getSelectedPosition() {
                return TemplateAdjustPager.getSelectedIndex(TemplateAdjustPager.this);
            }

            @Override
            public void onItemClick(int index, AdjustItem adjustItem) {
                TemplateAdjustPager.setSelectedIndex(TemplateAdjustPager.this, index);
                // Loads the seek bar from the clicked item. The bar's isDoubleOri mode is set
                // before its progress, the same order refreshData uses.
                int progress = AdjustUtils.getProgress(adjustItem);
                boolean isDoubleOri = AdjustUtils.isDoubleOri(adjustItem);
                TemplateAdjustPager.getSeekBar(TemplateAdjustPager.this).setDoubleOri(isDoubleOri);
                TemplateAdjustPager.getSeekBar(TemplateAdjustPager.this).setProgress(progress);
                // Hue and colour temperature items get type 1 together with a matching gradient,
                // and any other item gets type 0. For example, clicking a HueAdjustItem sets
                // getHueColors() as the gradient.
                if (adjustItem instanceof HueAdjustItem) {
                    TemplateAdjustPager.getSeekBar(TemplateAdjustPager.this).setGradientColor(TemplateAdjustPager.getSeekBar(TemplateAdjustPager.this).getHueColors());
                    TemplateAdjustPager.getSeekBar(TemplateAdjustPager.this).setType(1);
                } else if (!(adjustItem instanceof ColorTemperatureAdjustItem)) {
                    TemplateAdjustPager.getSeekBar(TemplateAdjustPager.this).setType(0);
                } else {
                    TemplateAdjustPager.getSeekBar(TemplateAdjustPager.this).setGradientColor(TemplateAdjustPager.getSeekBar(TemplateAdjustPager.this).getColorTemperatureColors());
                    TemplateAdjustPager.getSeekBar(TemplateAdjustPager.this).setType(1);
                }
                // Posted so the scroll starts after the click handling returns; it targets the
                // index just stored in selectedIndex.
                TemplateAdjustPager.getRecyclerView(TemplateAdjustPager.this).post(new Runnable() {
                    @Override
                    public void run() {
                        TemplateAdjustPager.getLayoutManager(TemplateAdjustPager.this).smoothScrollToPosition(TemplateAdjustPager.getRecyclerView(TemplateAdjustPager.this), new RecyclerView.State(), TemplateAdjustPager.getSelectedIndex(TemplateAdjustPager.this));
                    }
                });
            }
        });
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar2, int progress, boolean fromUser) {
        synchronized (this) {
            // Progress is written into the selected item and only that row is redrawn. The view
            // group is not given the filter here; that happens when tracking stops or on reset.
            AdjustItem adjustItem = (AdjustItem) this.adjustItems.get(this.selectedIndex);
            AdjustUtils.setProgress(adjustItem, progress);
            this.adapter.notifyItemChanged(this.selectedIndex);
            boolean isDoubleOri = AdjustUtils.isDoubleOri(adjustItem);
            this.valueText.setText(AdjustUtils.formatProgress(progress, isDoubleOri));
            boolean isDefault = AdjustUtils.isDefault(adjustItem);
            // INVISIBLE rather than GONE keeps the reset button's space, so the row does not
            // shift as the value crosses its default.
            this.seekBarLayout.getChildAt(0).setVisibility(isDefault ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar2) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar2) {
        // When the drag is released, the view group receives the filter once per gesture rather
        // than on every progress step.
        this.viewGroup.setAdjustFilter(this.adjustFilter);
    }

    @Override
    public void refreshData() {
        // Items come from the first source that applies: the selected photo's own adjustments;
        // otherwise, with no photo selected, the view group's filter; otherwise a fresh default
        // list from EditorConfigs wrapped in a new AdjustFilter. For example, a selected photo
        // whose getAdjustments() is null gets the defaults.
        TemplatePhoto currentPhoto = this.viewGroup.getCurrentPhoto();
        if (currentPhoto == null) {
            if (this.viewGroup.getAdjustFilter() != null) {
                AdjustFilter filter = this.viewGroup.getAdjustFilter();
                this.adjustFilter = filter;
                this.adjustItems = filter.getItems();
            } else {
                // The defaults are cast to ArrayList, so createEditTools must return one.
                ArrayList defaultItems = (ArrayList) EditorConfigs.createEditTools(this.mActivity);
                this.adjustItems = defaultItems;
                this.adjustFilter = new AdjustFilter(defaultItems);
            }
        } else if (currentPhoto.getAdjustments() != null) {
            AdjustFilter filter = currentPhoto.getAdjustments();
            this.adjustFilter = filter;
            this.adjustItems = filter.getItems();
        } else {
            ArrayList defaultItems = (ArrayList) EditorConfigs.createEditTools(this.mActivity);
            this.adjustItems = defaultItems;
            this.adjustFilter = new AdjustFilter(defaultItems);
        }
        this.adapter.setItems(this.adjustItems);
        // Re-reads the item at the kept selectedIndex and syncs the label, the bar's mode and its
        // progress. The reset button's visibility is not set here; onProgressChanged and
        // showSeekBarLayout set it.
        AdjustItem adjustItem = (AdjustItem) this.adjustItems.get(this.selectedIndex);
        int progress = AdjustUtils.getProgress(adjustItem);
        boolean isDoubleOri = AdjustUtils.isDoubleOri(adjustItem);
        this.valueText.setText(AdjustUtils.formatProgress(progress, isDoubleOri));
        this.seekBar.setDoubleOri(isDoubleOri);
        this.seekBar.setProgress(progress);
    }

    public void showSeekBarLayout(boolean show) {
        // GONE when hidden, so the row takes no space.
        this.seekBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // The reset button is recomputed from the selected item each time the row is shown,
            // not only on progress changes.
            boolean isDefault = AdjustUtils.isDefault((AdjustItem) this.adjustItems.get(this.selectedIndex));
            this.seekBarLayout.getChildAt(0).setVisibility(isDefault ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
