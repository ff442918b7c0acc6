/*
 * Shows a list of PatternItem previews as square image cells and lets a tap choose one. The
 * listener owns the current choice: each bind asks it which item is selected, and each tap hands
 * it the item and then rebinds every cell so the mark moves from the old cell to the new one. Cell
 * views and the highlight come from DrawPenAdapter's static helpers, so both draw lists look
 * alike.
 */
package com.prisario.photoeditor.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import v7.PatternItem;

/**
 * The pattern pen's patterns as previews; the listener's pattern is marked. A tap hands the
 * pattern to the listener.
 */
public class DrawBitmapAdapter extends RecyclerView.Adapter<DrawBitmapAdapter.PatternHolder> {
    private final Context context;
    private final List<PatternItem> items;
    private final DrawBitmapListener listener;

    public DrawBitmapAdapter(Context context, List<PatternItem> items, DrawBitmapListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public PatternHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PatternHolder(DrawPenAdapter.createItemView(context));
    }

    @Override
    public void onBindViewHolder(PatternHolder holder, int position) {
        PatternItem item = items.get(position);
        ImageView view = (ImageView) holder.itemView;
        view.setImageBitmap(item.loadBitmap(context, true));
        // Matched by identity (==), so the listener must return the very instance held in items,
        // not an equal copy, or no cell is marked.
        DrawPenAdapter.markSelected(view, item == listener.getSelectedItem());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class PatternHolder extends RecyclerView.ViewHolder {
        PatternHolder(ImageView view) {
            super(view);
            view.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // getAdapterPosition gives NO_POSITION when the holder's position is not known,
                // for example after its item was removed; the tap is then ignored.
                if (position != RecyclerView.NO_POSITION) {
                    listener.onBitmapSelected(items.get(position));
                    // Rebinds all cells because the adapter does not remember which cell held the
                    // previous selection, so that cell's mark could not be cleared on its own.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface DrawBitmapListener {
        void onBitmapSelected(PatternItem item);

        PatternItem getSelectedItem();
    }
}
