/*
 * Shows RatioEntity entries, each with its icon and name, in cells inflated from a layout. Each
 * RatioHolder keeps the entry it was last bound to, so both its selection refresh and its tap
 * handler work from that entry rather than looking up the position again. refreshSelection sends a
 * payload that makes a bind only re-ask the listener whether each holder's entry is selected; a
 * full bind also ends with the same check. A tap reports the entry and redraws nothing itself.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.RatioEntity;

import java.util.List;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * The ratio choices, each its icon over its name. The listener owns the current ratio: it says
 * which entry is selected and is told which one was tapped.
 */
public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioHolder> {

    public interface RatioListener {
        boolean isSelected(RatioEntity ratioEntity);

        void onRatioSelected(RatioEntity ratioEntity);
    }

    private final AppCompatActivity activity;
    /**
     * Untyped list: each element is cast to RatioEntity when bound, so any other element type
     * throws ClassCastException at bind time.
     */
    private final List ratios;
    private final RatioListener listener;

    public RatioAdapter(AppCompatActivity activity, List ratios, RatioListener listener) {
        this.activity = activity;
        this.ratios = ratios;
        this.listener = listener;
    }

    /**
     * Redraws only the selected state of every entry.
     */
    public void refreshSelection() {
        // The payload's content is ignored; any non-empty payload list routes to the holder's
        // selection-only refresh.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public RatioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RatioHolder(LayoutInflater.from(activity).inflate(LayoutIds.itemRatio, parent, false));
    }

    @Override
    public void onBindViewHolder(RatioHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            // An empty payload list means a full bind, which is delegated to the two-argument
            // overload.
            onBindViewHolder(holder, position);
        } else {
            holder.refreshSelection();
        }
    }

    @Override
    public void onBindViewHolder(RatioHolder holder, int position) {
        holder.bind((RatioEntity) ratios.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any ratios are
        // supplied.
        return ratios == null ? 0 : ratios.size();
    }

    public class RatioHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView ivIcon;
        private final TextView tvName;
        /**
         * Entry from the last full bind; a payload refresh and a tap both rely on it having been
         * set by that earlier bind.
         */
        private RatioEntity ratio;

        public RatioHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(ViewIds.ratioIcon);
            tvName = itemView.findViewById(ViewIds.ratioName);
            itemView.setOnClickListener(this);
        }

        void bind(RatioEntity ratio) {
            this.ratio = ratio;
            ivIcon.setImageResource(ratio.getIconId());
            tvName.setText(ratio.getName());
            // Selection is set on every full bind so a recycled cell does not keep the previous
            // entry's selected state.
            refreshSelection();
        }

        void refreshSelection() {
            itemView.setSelected(listener.isSelected(ratio));
        }

        @Override
        public void onClick(View v) {
            // Uses the stored entry rather than getAdapterPosition, so the tap reports exactly
            // what this cell shows.
            listener.onRatioSelected(ratio);
        }
    }
}
