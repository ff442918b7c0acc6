/*
 * Shows a row for each adjustment item, with an icon and title taken by position from menu lists
 * built once at construction, and a value label formatted from the item's progress. The selection
 * is not stored here; every bind and refresh asks the listener for the selected position. A click
 * updates the tapped row's value, reports the item, then requests a "check" partial rebind of
 * every row, which only recolours rows and updates value labels. setItems must supply the items
 * before any row binds.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.gl.AdjustUtils;
import filter.AdjustItem;
import resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.editor.config.EditorConfigs;

import java.util.List;

public class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.AdjustHolder> {
    /**
     * Raw list of AdjustItem; position N here must line up with position N in icons and names,
     * because binding reads all three at the same index.
     */
    public List items;

    public AppCompatActivity activity;
    public List icons;
    public List names;
    public AdjustListener listener;
    public int selectedColor;
    public int normalColor;

    public AdjustAdapter(AppCompatActivity activity, AdjustListener listener) {
        this.activity = activity;
        this.icons = EditorConfigs.buildMenuIconIds(false);
        this.names = EditorConfigs.buildMenuTitleIds(false);
        this.listener = listener;
        this.selectedColor = ContextCompat.getColor(activity, ColorIds.selected);
        this.normalColor = ContextCompat.getColor(activity, ColorIds.normal);
    }

    public class AdjustHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivAdjustThumb;
        private TextView tvAdjustName;
        private TextView tvAdjustValue;

        public AdjustHolder(View view) {
            super(view);
            this.ivAdjustThumb = view.findViewById(ViewIds.iv_adjust_thumb);
            this.tvAdjustName = view.findViewById(ViewIds.tv_adjust_name);
            this.tvAdjustValue = view.findViewById(ViewIds.tv_adjust_value);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The value label is set directly here, and refreshCheck then redraws every row so the
            // old selection loses its tint and the new one gains it.
            int position = getAdapterPosition();
            AdjustItem item = (AdjustItem) items.get(position);
            int value = AdjustUtils.getProgress(item);
            boolean isReverse = AdjustUtils.isDoubleOri(item);
            tvAdjustValue.setText(AdjustUtils.formatProgress(value, isReverse));
            listener.onItemClick(position, item);
            refreshCheck();
        }

        /**
         * Full bind: icon and title come from the constructor's lists, then onRefresh applies the
         * selection-dependent state.
         */
        private void onBind(int position) {
            ivAdjustThumb.setImageResource((Integer) icons.get(position));
            tvAdjustName.setText((Integer) names.get(position));
            onRefresh(position);
        }

        private void onRefresh(int position) {
            if (listener.getSelectedPosition() == position) {
                this.ivAdjustThumb.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                this.tvAdjustName.setTextColor(selectedColor);
                this.tvAdjustValue.setTextColor(selectedColor);
            } else {
                this.ivAdjustThumb.setColorFilter(normalColor, PorterDuff.Mode.SRC_IN);
                this.tvAdjustName.setTextColor(normalColor);
                this.tvAdjustValue.setTextColor(normalColor);
            }

            AdjustItem item = (AdjustItem) items.get(position);
            boolean enable = AdjustUtils.isDefault(item);
            // The value stays visible for the selected row and for any row whose item isDefault
            // reports false, so only unselected rows at their default hide it; INVISIBLE rather
            // than GONE keeps the label's space in the layout.
            boolean hideValue = listener.getSelectedPosition() != position && enable;
            this.tvAdjustValue.setVisibility(hideValue ? View.INVISIBLE : View.VISIBLE);
            if (!hideValue) {
                int value = AdjustUtils.getProgress(item);
                boolean reverse = AdjustUtils.isDoubleOri(item);
                this.tvAdjustValue.setText(AdjustUtils.formatProgress(value, reverse));
            }
        }

    }

    private void refreshCheck() {
        // The "check" payload sends each visible row through the partial bind, which runs
        // onRefresh only.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public AdjustHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdjustHolder(LayoutInflater.from(this.activity).inflate(LayoutIds
                .item_adjust, parent, false));
    }

    public void bindHolder(AdjustHolder holder, int position) {
        holder.onBind(position);
    }

    public void onBindViewHolder(AdjustHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * An empty payload list makes the base adapter call the two-argument onBindViewHolder, giving
     * a full onBind; any payload only refreshes selection state.
     */
    public void bindHolderPartial(AdjustHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.onRefresh(position);
        }
    }

    public void onBindViewHolder(AdjustHolder holder, int position, List<Object> payloads) {
        bindHolderPartial(holder, position, payloads);
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * onItemClick runs before refreshCheck, so the listener can update the selection there and
     * getSelectedPosition will already report it during the redraw.
     */
    public interface AdjustListener {
        int getSelectedPosition();

        void onItemClick(int index, AdjustItem item);
    }
}
