/*
 * Pairs a horizontal list of adjustment names with a seek bar that edits the AdjustItem chosen in
 * that list. Items come from filterHost.getAdjustFilters() and labels from EditorConfigs' title
 * ids, and the list shows only as many rows as both have. A drag writes each step into the item
 * and the value text at once, while filterHost.applyFilters runs once on release. Tapping a row
 * stores its index in currentIndex and calls refreshData, which reloads the bar, the text and the
 * highlight from that item.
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

import java.util.List;

import app.editor.config.EditorConfigs;
import app.gl.AdjustUtils;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import decoration.SpaceItemDecoration;
import filter.AdjustItem;
import filter.FilterHost;

/**
 * The freestyle adjust page: brightness to overlay for the selected photo (or, with none
 * selected, for every photo without its own); the seek bar sets the chosen one.
 */
public class FreestyleAdjustPager extends BasePagerItem implements SeekBarListener {
    private final FilterHost filterHost;
    /**
     * A raw List whose entries are cast to Integer string resource ids when rows are bound.
     */
    private final List names;
    private final AdjustAdapter adapter = new AdjustAdapter();
    private final View layoutSeekBar;
    private final FilterSeekBar seekBar;
    private final TextView valueText;
    /**
     * Indexes both names and the host's adjust list. It starts at 0, so the host needs at least
     * one item before construction, because the constructor's refreshData reads it.
     */
    private int currentIndex;
    /**
     * Kept so that refreshData can reapply the bar's visibility. It starts false, so the bar stays
     * invisible until showSeekBarLayout(true).
     */
    private boolean showSeekBar;

    public FreestyleAdjustPager(AppCompatActivity activity, FilterHost filterHost) {
        super(activity);
        this.filterHost = filterHost;
        names = EditorConfigs.buildMenuTitleIds(false);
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
        // Fills the bar and text from item 0.
        refreshData();
    }

    private AdjustItem current() {
        // Fetches the host's list on every call, so a list the host replaces is picked up on the
        // next read.
        return filterHost.getAdjustFilters().get(currentIndex);
    }

    /**
     * The seek bar shows the chosen adjustment of the selected photo (or the view's).
     */
    @Override
    public void refreshData() {
        AdjustItem item = current();
        seekBar.setProgress(AdjustUtils.getProgress(item));
        valueText.setText(AdjustUtils.formatProgress(AdjustUtils.getProgress(item), AdjustUtils.isDoubleOri(item)));
        // Rebinding every row moves the highlight from the old current row to the new one.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        // Reapplies the saved visibility.
        showSeekBarLayout(showSeekBar);
    }

    public void showSeekBarLayout(boolean show) {
        showSeekBar = show;
        // INVISIBLE rather than GONE keeps the bar's space, so the layout around it does not move.
        layoutSeekBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            AdjustItem item = current();
            // The item changes on every step, but filters are applied only when the touch ends.
            AdjustUtils.setProgress(item, progress);
            valueText.setText(AdjustUtils.formatProgress(progress, AdjustUtils.isDoubleOri(item)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Applies the filters once per drag.
        filterHost.applyFilters();
    }

    private class AdjustAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(mActivity.getLayoutInflater().inflate(LayoutIds.item_gl_filter, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(ViewIds.tv_filter_name)).setText((Integer) names.get(position));
            // Marks only the row at currentIndex as selected.
            holder.itemView.setSelected(position == currentIndex);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read when the tap happens, so the row's current position is used.
                    // NO_POSITION is ignored.
                    int index = holder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION) {
                        currentIndex = index;
                        refreshData();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Keeps every position valid in both lists: for example, 12 names and 10 items give 10
            // rows.
            return Math.min(names.size(), filterHost.getAdjustFilters().size());
        }
    }
}
