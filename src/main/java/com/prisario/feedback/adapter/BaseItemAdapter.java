/*
 * Base RecyclerView adapter and view holder that keep a raw item list, bind each item to its
 * holder by position and forward clicks to a single ItemClickListener. Holders store the item last
 * bound and report it on click, so subclasses only implement updateViews and onStateChanged. A
 * bind that carries the "state" payload refreshes state without binding the item again.
 */
package com.prisario.feedback.adapter;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.CollectionUtils;

import listener.ItemClickListener;

import java.util.List;

public abstract class BaseItemAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    public final Point defaultSize;

    /**
     * Raw list read by position; a subclass may pass its own list through setItems.
     */
    public List items;
    public ItemClickListener itemClickListener;

    /**
     * Replaces the list without diffing, refreshes every row and then calls the onDataChanged
     * hook.
     */
    public void setItems(List list) {
        this.items = list;
        notifyDataSetChanged();
        onDataChanged();
    }

    public BaseItemAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        this.defaultSize = new Point(-1, -1);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Clicks are dropped while no listener is set.
     */
    public void dispatchItemClick(Object item, View view, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(item, view, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseItemHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderWithPayloads((BaseItemHolder) holder, position, payloads);
    }

    public void bindHolderWithPayloads(BaseItemHolder holder, int position, List payloads) {
        // A bind carrying the "state" payload only refreshes state; otherwise the base
        // RecyclerView method falls back to a full bind through bindHolder.
        if (payloads.contains(BaseItemHolder.PAYLOAD)) {
            holder.onStateChanged();
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public void bindHolder(BaseItemHolder holder, int position) {
        holder.bindItem(items.get(position));
    }

    public void onDataChanged() {
    }

    public abstract static class BaseItemHolder<E> extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final BaseItemAdapter adapter;
        public E item;
        public static final String PAYLOAD = "state";

        public abstract void updateViews(E item);

        /**
         * Final, so every bind stores the item that onClick later reports, then updates the views
         * and the state in that order.
         */
        public final void bindItem(E item) {
            this.item = item;
            updateViews(item);
            onStateChanged();
        }

        public BaseItemHolder(BaseItemAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            // The holder registers as the root view's click listener; a subclass can move it to
            // child views.
            view.setOnClickListener(this);
        }

        public abstract void onStateChanged();

        public <M extends BaseItemAdapter> M getAdapter() {
            return (M) adapter;
        }

        @Override
        public void onClick(View v) {
            // Reports the last bound item with getAdapterPosition(), which RecyclerView returns as
            // NO_POSITION (-1) while a layout update is pending.
            adapter.dispatchItemClick(item, v, getAdapterPosition());
        }
    }

}
