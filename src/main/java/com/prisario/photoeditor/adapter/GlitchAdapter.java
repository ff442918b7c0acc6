/*
 * Binds a list of AdjustItem filters to cells inflated from a layout, naming each cell with its
 * glitch filter's name. Selection lives with the callback: a full bind marks the cell whose item
 * is the callback's current glitch, and refreshSelection sends a "check" payload so only that mark
 * is redrawn while the names stay as bound. A tap only reports position and item; the adapter does
 * not redraw on a tap, so the mark moves only after refreshSelection or another notify call.
 */
package com.prisario.photoeditor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import filter.AdjustItem;
import glitch.AdjustableGlitchFilter;
import resources.StringIds;

/**
 * The glitch effects as a row of named cells; the callback's current glitch is shown selected.
 */
public class GlitchAdapter extends RecyclerView.Adapter<GlitchAdapter.GlitchHolder> {

    public interface GlitchCallback {
        void onGlitchSelected(int position, AdjustItem filter);

        AdjustItem getCurrentGlitch();
    }

    private final AppCompatActivity activity;
    private final List<? extends AdjustItem> filters;
    private final GlitchCallback callback;

    public GlitchAdapter(AppCompatActivity activity, List<? extends AdjustItem> filters, GlitchCallback callback) {
        this.activity = activity;
        this.filters = filters;
        this.callback = callback;
    }

    /** Rebinds only the selection of every cell. */
    public void refreshSelection() {
        // The payload's value is never inspected; any non-empty payload list sends every cell down
        // the selection-only path of the three-argument onBindViewHolder.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @NonNull
    @Override
    public GlitchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GlitchHolder(activity.getLayoutInflater().inflate(LayoutIds.item_gl_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GlitchHolder holder, int position) {
        AdjustItem filter = filters.get(position);
        // Any item that is not an AdjustableGlitchFilter gets the filterNone string as its label.
        holder.name.setText(filter instanceof AdjustableGlitchFilter
                ? ((AdjustableGlitchFilter) filter).getName() : activity.getString(StringIds.filterNone));
        // Matched by identity, so the callback must return the same instance that is held in
        // filters.
        holder.itemView.setSelected(filter == callback.getCurrentGlitch());
    }

    @Override
    public void onBindViewHolder(@NonNull GlitchHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            // With no payload the base implementation calls the two-argument onBindViewHolder,
            // giving a full bind of name and selection.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // A payload updates only the selected state; the name text keeps whatever the last
            // full bind set.
            holder.itemView.setSelected(filters.get(position) == callback.getCurrentGlitch());
        }
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    class GlitchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView name;

        GlitchHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(ViewIds.tv_filter_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // Nothing is rebound here, so the selected mark stays where it was until
                // refreshSelection or another notify call runs.
                callback.onGlitchSelected(position, filters.get(position));
            }
        }
    }
}
