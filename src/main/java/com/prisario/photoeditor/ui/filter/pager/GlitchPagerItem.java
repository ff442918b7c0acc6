/*
 * Builds the glitch page's view the same way as the filter page: a horizontal list of the filter
 * manager's glitch filters and a seek bar strip. Selection comes in through GlitchAdapter's
 * callback, which sets current, passes it to the fragment's glitch slot and asks the adapter to
 * refresh; getCurrentGlitch lets the adapter read back which effect is current. The seek bar reads
 * and writes the intensity of an AdjustableGlitchFilter and refreshes the fragment after each user
 * change, and shows only while showSeekBarLayout was last called with true and the current effect
 * is adjustable.
 */
package com.prisario.photoeditor.ui.filter.pager;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import com.lfj.common.view.seekbar.FilterSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarListener;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.fragment.GpuFilterFragment;
import com.prisario.photoeditor.manager.PhotoEditorManager;

import java.util.List;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import decoration.SpaceItemDecoration;
import filter.AdjustItem;
import glitch.AdjustableGlitchFilter;

/**
 * The glitch page: picking an effect puts it in the fragment's glitch slot; the page's seek bar
 * sets an adjustable effect's intensity.
 */
public class GlitchPagerItem extends BasePagerItem implements GlitchAdapter.GlitchCallback, SeekBarListener {

    private final GpuFilterFragment fragment;
    private final List<AdjustItem> filters;
    private final GlitchAdapter adapter;
    private final View layoutSeekBar;
    private final FilterSeekBar seekBar;
    private final TextView valueText;
    private AdjustItem current;
    private boolean showSeekBar;

    public GlitchPagerItem(AppCompatActivity activity, GpuFilterFragment fragment) {
        super(activity);
        this.fragment = fragment;
        filters = PhotoEditorManager.getInstance().getFilterManager().getGlitchFilters();
        // Starts on the first glitch filter, so the list must not be empty.
        current = filters.get(0);
        mContentView = activity.getLayoutInflater().inflate(LayoutIds.layout_gl_filter_pager, null);
        layoutSeekBar = mContentView.findViewById(ViewIds.layout_filter_seek_bar);
        seekBar = mContentView.findViewById(ViewIds.filter_seek_bar);
        valueText = mContentView.findViewById(ViewIds.tv_filter_value);
        seekBar.setOnSeekBarChangeListener(this);
        RecyclerView recyclerView = mContentView.findViewById(ViewIds.rv_filter);
        int space = DensityUtils.dp2px(activity, 8f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // This object is the adapter's callback for both selection and reading the current effect.
        adapter = new GlitchAdapter(activity, filters, this);
        recyclerView.setAdapter(adapter);
        showSeekBarLayout(false);
    }

    @Override
    public void onGlitchSelected(int position, AdjustItem filter) {
        // position is not used; the item itself is kept.
        current = filter;
        fragment.replaceGlitchFilter(filter);
        adapter.refreshSelection();
        // Only adjustable effects carry an intensity; for others the bar keeps its old value and
        // the next line hides it.
        if (filter instanceof AdjustableGlitchFilter) {
            seekBar.setProgress(((AdjustableGlitchFilter) filter).getIntensity());
            valueText.setText(String.valueOf(((AdjustableGlitchFilter) filter).getIntensity()));
        }
        // Re-applies the last request so the bar follows the new effect.
        showSeekBarLayout(showSeekBar);
    }

    @Override
    public AdjustItem getCurrentGlitch() {
        return current;
    }

    /** The seek bar shows while the page is current and its effect is adjustable. */
    public void showSeekBarLayout(boolean show) {
        showSeekBar = show;
        layoutSeekBar.setVisibility(show && current instanceof AdjustableGlitchFilter ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic changes and effects that are not adjustable are ignored.
        if (fromUser && current instanceof AdjustableGlitchFilter) {
            ((AdjustableGlitchFilter) current).setIntensity(progress);
            valueText.setText(String.valueOf(progress));
            fragment.refreshFilter();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
