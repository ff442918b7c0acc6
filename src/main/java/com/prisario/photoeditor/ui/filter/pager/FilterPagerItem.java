/*
 * Builds the filter page's view: a horizontal list of the filter manager's filters and a seek bar
 * strip. A tapped filter becomes current, is handed to the fragment through replaceSortFilter, and
 * every row is rebound so only it shows selected. The seek bar reads and writes the current
 * filter's progress, and each user change asks the fragment to refresh; it shows only while
 * showSeekBarLayout was last called with true and the current filter is a ShaderFilter. The inner
 * holder and adapter read the outer filters list and current field directly.
 */
package com.prisario.photoeditor.ui.filter.pager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import com.lfj.common.view.seekbar.FilterSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarListener;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.fragment.GpuFilterFragment;
import com.prisario.photoeditor.manager.PhotoEditorManager;

import java.util.List;

import app.filter.base.ShaderFilter;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import decoration.SpaceItemDecoration;
import filter.AdjustItem;
import resources.StringIds;

/**
 * The filter page: picking a filter puts it in the fragment's filter slot; the page's seek bar
 * sets a named filter's strength.
 */
public class FilterPagerItem extends BasePagerItem implements SeekBarListener {

    private final GpuFilterFragment fragment;
    /**
     * Taken from the shared filter manager; the constructor starts on its first entry, so the list
     * must not be empty.
     */
    private final List<AdjustItem> filters;
    private final FilterAdapter adapter;
    private final View layoutSeekBar;
    private final FilterSeekBar seekBar;
    private final TextView valueText;
    private AdjustItem current;
    /**
     * Last value passed to showSeekBarLayout, reapplied when the selection changes.
     */
    private boolean showSeekBar;

    public FilterPagerItem(AppCompatActivity activity, GpuFilterFragment fragment) {
        super(activity);
        this.fragment = fragment;
        filters = PhotoEditorManager.getInstance().getFilterManager().getFilters();
        current = filters.get(0);
        // Inflated without a parent; BasePagerItem takes the view from mContentView.
        mContentView = activity.getLayoutInflater().inflate(LayoutIds.layout_gl_filter_pager, null);
        layoutSeekBar = mContentView.findViewById(ViewIds.layout_filter_seek_bar);
        seekBar = mContentView.findViewById(ViewIds.filter_seek_bar);
        valueText = mContentView.findViewById(ViewIds.tv_filter_value);
        seekBar.setOnSeekBarChangeListener(this);
        RecyclerView recyclerView = mContentView.findViewById(ViewIds.rv_filter);
        int space = DensityUtils.dp2px(activity, 8f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        adapter = new FilterAdapter();
        recyclerView.setAdapter(adapter);
        // The strip starts hidden until the pager asks for it.
        showSeekBarLayout(false);
    }

    private void select(AdjustItem filter) {
        current = filter;
        fragment.replaceSortFilter(filter);
        // Rebinds every row so both the old and the new selection update.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        // Set before the strip is shown; onProgressChanged ignores this call because it is not
        // from the user.
        seekBar.setProgress(filter.getProgress());
        valueText.setText(String.valueOf(filter.getProgress()));
        // Re-applies the last request for the new filter, so a filter without a strength hides the
        // bar and a ShaderFilter shows it again.
        showSeekBarLayout(showSeekBar);
    }

    /** The seek bar shows while asked for and the filter is a named one with a strength. */
    public void showSeekBarLayout(boolean show) {
        showSeekBar = show;
        // INVISIBLE rather than GONE keeps the strip's space, so the list does not shift.
        layoutSeekBar.setVisibility(show && current instanceof ShaderFilter ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic changes and filters that are not ShaderFilter leave the filter untouched.
        if (fromUser && current instanceof ShaderFilter) {
            current.setProgress(progress);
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

    class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView name;

        FilterHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(ViewIds.tv_filter_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION covers taps while the list is changing; tapping the current filter again
            // does nothing.
            if (position != RecyclerView.NO_POSITION && filters.get(position) != current) {
                select(filters.get(position));
            }
        }
    }

    class FilterAdapter extends RecyclerView.Adapter<FilterHolder> {

        @NonNull
        @Override
        public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FilterHolder(mActivity.getLayoutInflater().inflate(LayoutIds.item_gl_filter, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
            AdjustItem filter = filters.get(position);
            // Entries that are not ShaderFilter get the shared "none" label.
            holder.name.setText(filter instanceof ShaderFilter ? ((ShaderFilter) filter).getName() : mActivity.getString(StringIds.filterNone));
            // The selected state lets the item's drawables mark the current filter.
            holder.itemView.setSelected(filter == current);
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }
    }
}
