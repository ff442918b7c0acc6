/*
 * Shows the filter manager's list as a horizontal row and keeps the row highlight and the strength
 * bar in step with the filter the FilterHost reports. A tap hands the chosen filter to the host,
 * then reads it back through refreshData, which rebinds every row and resets the bar. Dragging the
 * bar changes the current filter's progress in place, and the host applies filters only when the
 * drag ends. The bar is shown only when it was asked for and the current filter is a ShaderFilter.
 */
package com.prisario.photoeditor.ui.freestyle;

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
import com.prisario.photoeditor.manager.PhotoEditorManager;

import java.util.List;

import app.filter.base.ShaderFilter;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import decoration.SpaceItemDecoration;
import filter.AdjustItem;
import filter.FilterHost;
import resources.StringIds;

/**
 * The freestyle filter page: a filter for the selected photo (or, with none selected, for every
 * photo without its own); the seek bar sets a named filter's strength.
 */
public class FreestyleFilterPager extends BasePagerItem implements SeekBarListener {
    private final FilterHost filterHost;
    private final List<AdjustItem> filters;
    private final FilterAdapter adapter = new FilterAdapter();
    private final View layoutSeekBar;
    private final FilterSeekBar seekBar;
    private final TextView valueText;
    private AdjustItem current;
    private boolean showSeekBar;

    public FreestyleFilterPager(AppCompatActivity activity, FilterHost filterHost) {
        super(activity);
        this.filterHost = filterHost;
        filters = PhotoEditorManager.getInstance().getFilterManager().getFilters();
        // Index 0 is the fallback selection here and in refreshData, so the list must not be
        // empty.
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
        recyclerView.setAdapter(adapter);
        showSeekBarLayout(false);
    }

    /**
     * The selection follows the selected photo's filter (or the view's).
     */
    @Override
    public void refreshData() {
        AdjustItem filter = filterHost.getSortFilter();
        // A null filter, or one the list does not hold, falls back to the first entry.
        current = filter != null && filters.contains(filter) ? filter : filters.get(0);
        // Every row is rebound because both the old and the new selected rows change their
        // highlight.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        seekBar.setProgress(current.getProgress());
        valueText.setText(String.valueOf(current.getProgress()));
        // Visibility is worked out again because the current filter may have stopped or started
        // being a ShaderFilter.
        showSeekBarLayout(showSeekBar);
    }

    private void select(AdjustItem filter) {
        current = filter;
        // The host is told first, and refreshData then reads the selection back from it, so
        // current ends as whatever the host reports.
        filterHost.setSortFilter(filter);
        refreshData();
    }

    public void showSeekBarLayout(boolean show) {
        showSeekBar = show;
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so the list does not
        // shift when the bar appears.
        layoutSeekBar.setVisibility(show && current instanceof ShaderFilter ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set in code, as in refreshData, is ignored here, and so are filters that are
        // not a ShaderFilter.
        if (fromUser && current instanceof ShaderFilter) {
            current.setProgress(progress);
            valueText.setText(String.valueOf(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The filter is applied once per drag, at its end, not on every progress step.
        filterHost.applyFilters();
    }

    private class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(mActivity.getLayoutInflater().inflate(LayoutIds.item_gl_filter, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            AdjustItem filter = filters.get(position);
            ((TextView) holder.itemView.findViewById(ViewIds.tv_filter_name)).setText(filter instanceof ShaderFilter
                    ? ((ShaderFilter) filter).getName() : mActivity.getString(StringIds.filterNone));
            holder.itemView.setSelected(filter == current);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because the position bound earlier can be
                    // stale. NO_POSITION, which occurs during an adapter change, is ignored, and
                    // so is a tap on the filter that is already current.
                    int index = holder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION && filters.get(index) != current) {
                        select(filters.get(index));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }
    }
}
