/*
 * Lets the user pick a glitch filter from a horizontal GlitchAdapter list and tune its strength
 * with a seek bar in the activity's bottom container. The chosen filter lives in glitchFilter,
 * which the adapter reads back through getCurrentGlitch. Selecting an entry resets an adjustable
 * filter to its default progress, pushes the filter to the FilterHost and shows the seek bar.
 * Dragging changes the filter's progress and label live, but the host receives the filter again
 * only when tracking stops.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.utils.CommonClass$ConsumeEventTouchListener;
import com.lb.library.DensityUtils;
import com.lfj.common.view.seekbar.FilterSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarListener;

import decoration.SpaceItemDecoration;
import filter.AdjustItem;
import filter.FilterHost;
import filter.FilterState;
import glitch.AdjustableGlitchFilter;

import java.util.List;

public class FreestyleGlitchPanel extends BasePagerItem {

    private List glitchFilters;
    private AppCompatActivity activity;
    private FilterHost freeStyleView;
    private RecyclerView recyclerView;
    private GlitchAdapter adapter;
    private AdjustItem glitchFilter;
    private TextView valueText;
    private FilterSeekBar seekBar;
    private LinearLayout container;

    public FreestyleGlitchPanel(AppCompatActivity activity, FilterHost freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        // Fetched once; index 0 is the fallback filter in refreshData.
        this.glitchFilters = PhotoEditorManager.getInstance().getFilterManager().getGlitchFilters();
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(R.layout.panel_glitch, null);
        // Looked up in the activity rather than this panel's layout, so it must already exist in
        // the activity's view tree when the panel is built.
        container = activity.findViewById(R.id.bottom_container);
        container.setOnTouchListener(new CommonClass$ConsumeEventTouchListener());
        // Relies on child order: child 0 is the seek bar and child 1 the value label, and
        // reordering the layout breaks these casts.
        valueText = (TextView) container.getChildAt(1);
        seekBar = (FilterSeekBar) container.getChildAt(0);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (glitchFilter instanceof AdjustableGlitchFilter) {
                    ((AdjustableGlitchFilter) glitchFilter).setProgress(progress);
                    valueText.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The host is updated once per drag, not on every progress step.
                freeStyleView.setGlitchFilter(glitchFilter);
            }
        });
        int itemPadding = DensityUtils.dp2px(activity, 2.0f);
        recyclerView = mContentView.findViewById(R.id.glitch_recycler_view);
        recyclerView.addItemDecoration(new SpaceItemDecoration(itemPadding, true, false, itemPadding, itemPadding));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        adapter = new GlitchAdapter(activity, glitchFilters, new GlitchAdapter.GlitchCallback() {
            @Override
            public void onGlitchSelected(int position, AdjustItem adjustItem) {
                glitchFilter = adjustItem;
                // Every entry past position 0 is cast to AdjustableGlitchFilter, so the list must
                // hold adjustable filters there; position 0 skips the reset.
                if (position != 0) {
                    ((AdjustableGlitchFilter) glitchFilter).setProgress(((AdjustableGlitchFilter) glitchFilter).getDefaultProgress());
                    seekBar.setProgress(((AdjustableGlitchFilter) glitchFilter).getDefaultProgress());
                    valueText.setText(String.valueOf(((AdjustableGlitchFilter) glitchFilter).getDefaultProgress()));
                }
                freeStyleView.setGlitchFilter(glitchFilter);
                showSeekBarLayout(true);
            }

            @Override
            public AdjustItem getCurrentGlitch() {
                return glitchFilter;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void showSeekBarLayout(boolean show) {
        // Hidden unless show is true and the current filter is adjustable.
        container.setVisibility(show && glitchFilter instanceof AdjustableGlitchFilter ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshData() {
        // Priority: the glitch of the current FilterState; with no state, the host's own glitch
        // filter; otherwise the first list entry. A state that exists but has no glitch falls back
        // to the first entry, not to the host's filter.
        FilterState photo = freeStyleView.getCurrentFilters();
        if (photo == null) {
            if (freeStyleView.getGlitchFilter() != null) {
                glitchFilter = freeStyleView.getGlitchFilter();
            } else {
                glitchFilter = (AdjustItem) glitchFilters.get(0);
            }
        } else {
            if (photo.getGlitchFilter() != null) {
                glitchFilter = photo.getGlitchFilter();
            } else {
                glitchFilter = (AdjustItem) glitchFilters.get(0);
            }
        }

        // Refreshed after glitchFilter is set because the adapter reads it through
        // getCurrentGlitch.
        adapter.refreshSelection();
        // For a non-adjustable filter, the seek bar and label keep their previous values.
        if (glitchFilter instanceof AdjustableGlitchFilter) {
            valueText.setText(String.valueOf(((AdjustableGlitchFilter) glitchFilter).getProgress()));
            seekBar.setProgress(((AdjustableGlitchFilter) glitchFilter).getProgress());
        }
    }
}
