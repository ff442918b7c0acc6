/*
 * Lists DrawPen icons as square cells and marks the pen the listener reports as current; a tap
 * passes the pen to the listener and then rebinds the whole list so the mark follows. Besides its
 * own binding it holds two package-level helpers, createItemView and markSelected, which
 * DrawBitmapAdapter also calls, so both lists share cell size, padding and highlight colour.
 */
package com.prisario.photoeditor.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;

import java.util.List;

import resources.ColorIds;
import v7.DrawPen;

/**
 * The pens of a draw menu as icons; the listener's pen is marked. A tap hands the pen to the
 * listener.
 */
public class DrawPenAdapter extends RecyclerView.Adapter<DrawPenAdapter.PenHolder> {
    private final Context context;
    private final List<DrawPen> pens;
    private final DrawPenListener listener;

    public DrawPenAdapter(Context context, List<DrawPen> pens, DrawPenListener listener) {
        this.context = context;
        this.pens = pens;
        this.listener = listener;
    }

    @Override
    public PenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PenHolder(createItemView(context));
    }

    @Override
    public void onBindViewHolder(PenHolder holder, int position) {
        DrawPen pen = pens.get(position);
        ImageView view = (ImageView) holder.itemView;
        view.setImageResource(pen.getIconRes());
        // Identity comparison: only the exact instance in pens is marked, so getSelectedPen must
        // return an object taken from this list.
        markSelected(view, pen == listener.getSelectedPen());
    }

    @Override
    public int getItemCount() {
        return pens.size();
    }

    /**
     * The item view both draw adapters use: a 40dp square icon.
     */
    static ImageView createItemView(Context context) {
        ImageView view = new ImageView(context);
        // Sizes are converted from dp so cells keep their physical size on any screen density;
        // with 4dp padding on each side the icon area is 40 - 2 × 4 = 32dp square.
        int size = DensityUtils.dp2px(context, 40);
        int padding = DensityUtils.dp2px(context, 4);
        // RecyclerView.LayoutParams is set here because the view is built in code and added
        // straight into the RecyclerView, with no inflated layout to supply params.
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setPadding(padding, padding, padding, padding);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return view;
    }

    static void markSelected(ImageView view, boolean selected) {
        // A colour of 0 is fully transparent, which also clears the highlight a recycled cell may
        // still carry from its previous pen.
        view.setBackgroundColor(selected ? ContextCompat.getColor(view.getContext(), ColorIds.checkedStroke) : 0);
    }

    class PenHolder extends RecyclerView.ViewHolder {
        PenHolder(ImageView view) {
            super(view);
            view.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onPenSelected(pens.get(position));
                    // The listener is told first, so getSelectedPen already returns the new pen
                    // when the full rebind runs.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface DrawPenListener {
        void onPenSelected(DrawPen pen);

        DrawPen getSelectedPen();
    }
}
