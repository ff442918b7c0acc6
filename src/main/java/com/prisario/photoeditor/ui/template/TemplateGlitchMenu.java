/*
 * Builds the glitch-effect picker for the template editor: a horizontal list of glitch filters and
 * a slider panel that sets the chosen filter's intensity. Picking a list item, or letting go of
 * the slider, hands the current filter to the template view group. refreshData reads the filter
 * back from the view group so the list and the slider match it. The glitchFilter field is the
 * shared state that the adapter callback, the slider listener and refreshData all read and write.
 * initView must run before refreshData, because refreshData uses the adapter and the slider.
 */
package com.prisario.photoeditor.ui.template;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.utils.CommonClass$ConsumeEventTouchListener;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.lb.library.DensityUtils;
import com.lfj.common.view.seekbar.FilterSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarListener;

import filter.AdjustItem;
import filter.FilterState;
import glitch.AdjustableGlitchFilter;

import decoration.SpaceItemDecoration;

import java.util.List;

import res.R;

public class TemplateGlitchMenu extends BasePagerItem {
    public RecyclerView glitchRecyclerView;
    public LinearLayout filterLayout;
    public TextView valueText;
    public FilterSeekBar seekBar;
    public AdjustItem glitchFilter;
    public GlitchAdapter glitchAdapter;
    public TemplateViewGroup templateViewGroup;
    /**
     * Glitch filters from the shared filter manager. Entry 0 is the fallback when nothing is set,
     * and it is the one entry that is not treated as adjustable.
     */
    public List filterList;

    public TemplateGlitchMenu(TemplateActivity activity, TemplateViewGroup templateViewGroup) {
        super(activity);
        this.mActivity = activity;
        this.templateViewGroup = templateViewGroup;
        filterList = PhotoEditorManager.getInstance().getFilterManager().getGlitchFilters();
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.bottom_menu_glitch, null);
        // The slider panel is looked up in the activity's own layout, not in the inflated menu
        // view, so it sits outside mContentView.
        filterLayout = mActivity.findViewById(R.id.layout_filter);
        filterLayout.setOnTouchListener(new CommonClass$ConsumeEventTouchListener());
        // Child order in the panel matters: index 0 must be the seek bar and index 1 the value
        // label, or these casts fail.
        valueText = (TextView) filterLayout.getChildAt(1);
        seekBar = (FilterSeekBar) filterLayout.getChildAt(0);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only adjustable filters have an intensity, so slider moves are ignored for entry
                // 0. The intensity changes live while dragging, but the view group only gets the
                // filter on release.
                if (glitchFilter instanceof AdjustableGlitchFilter) {
                    ((AdjustableGlitchFilter) glitchFilter).setIntensity(progress);
                    valueText.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Passing the same filter object again on release lets the view group pick up the
                // intensity that was changed during the drag.
                templateViewGroup.setGlitchFilter(glitchFilter);
            }
        });
        // A 2 dp gap between list items, converted to pixels for the screen density.
        int space = DensityUtils.dp2px(mActivity, 2);
        glitchRecyclerView = mContentView.findViewById(R.id.recycle_view);
        glitchRecyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));
        glitchRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        glitchAdapter = new GlitchAdapter(mActivity, filterList, new GlitchAdapter.GlitchCallback() {
            @Override
            public void onGlitchSelected(int position, AdjustItem filter) {
                // The selection is stored first, so getCurrentGlitch already reports it when the
                // adapter redraws.
                glitchFilter = filter;
                // Position 0 is the "none" entry, which has no intensity
                if (position != 0) {
                    ((AdjustableGlitchFilter) glitchFilter).setIntensity(((AdjustableGlitchFilter) glitchFilter).getDefaultIntensity());
                    // Every new selection resets the intensity to the filter's default and moves
                    // the slider and label to that value. Any position other than 0 is cast to
                    // AdjustableGlitchFilter, so only adjustable filters may follow the first
                    // entry.
                    seekBar.setProgress(((AdjustableGlitchFilter) glitchFilter).getDefaultIntensity());
                    valueText.setText(String.valueOf(((AdjustableGlitchFilter) glitchFilter).getDefaultIntensity()));
                }
                templateViewGroup.setGlitchFilter(glitchFilter);
                // The panel shows only when the new selection is adjustable, so picking entry 0
                // hides it.
                showSeekBarLayout(true);
            }

            @Override
            public AdjustItem getCurrentGlitch() {
                return glitchFilter;
            }
        });
        glitchRecyclerView.setAdapter(glitchAdapter);
    }

    @Override
    public void refreshData() {
        // A non-null filter state from the view group takes precedence over the group's own glitch
        // filter. Either way, a missing glitch falls back to filterList entry 0, which fails if
        // the list is empty.
        FilterState photo = templateViewGroup.getCurrentFilters();
        if (photo == null) {
            glitchFilter = templateViewGroup.getGlitchFilter() != null ?
                    templateViewGroup.getGlitchFilter() : (AdjustItem) filterList.get(0);

        } else {
            glitchFilter = photo.getGlitchFilter() != null ?
                    photo.getGlitchFilter() : (AdjustItem) filterList.get(0);
        }
        // Redraws the highlight, which the adapter reads through getCurrentGlitch.
        glitchAdapter.refreshSelection();
        // For entry 0, the slider and label keep the last values they showed.
        if (glitchFilter instanceof AdjustableGlitchFilter) {
            valueText.setText(String.valueOf(((AdjustableGlitchFilter) glitchFilter).getIntensity()));
            seekBar.setProgress(((AdjustableGlitchFilter) glitchFilter).getIntensity());
        }
    }

    public void showSeekBarLayout(boolean show) {
        // INVISIBLE rather than GONE keeps the panel's space in the layout when it is hidden.
        filterLayout.setVisibility(show && glitchFilter instanceof AdjustableGlitchFilter ? View.VISIBLE : View.INVISIBLE);
    }

}
