/*
 * Shows one swatch per color in the array and marks the swatch whose color equals the listener's
 * selected color. The listener owns the selection: a click reports the swatch's color, then every
 * row is rebound with a "check" payload. That payload path only updates the check icon and leaves
 * the tinted background alone. The check test reads the color cached by the last full bind, so
 * each holder must be fully bound before a payload refresh.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class DrawColorAdapter extends RecyclerView.Adapter<DrawColorAdapter.ColorHolder> {

    private int[] colors;
    private BaseActivity activity;
    private ColorSelectListener listener;

    public DrawColorAdapter(BaseActivity activity, int[] colors, ColorSelectListener listener) {
        this.activity = activity;
        this.colors = colors;
        this.listener = listener;
    }

    /**
     * The non-empty payload routes each row to refreshCheckState instead of bind, so the
     * backgrounds are not rebuilt.
     */
    public void notifyCheckStateChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int pos) {
        holder.bind(pos);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, the super call falls back to the two-argument onBindViewHolder and so
        // to a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorHolder(LayoutInflater.from(activity).inflate(R.layout.item_draw_color, parent, false));
    }

    class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView mColorImg;
        /**
         * Cached by bind; onClick and refreshCheckState use this value, not the position they are
         * given.
         */
        private int color;

        public ColorHolder(View itemView) {
            super(itemView);
            mColorImg = itemView.findViewById(R.id.color_item);
            itemView.setOnClickListener(this);
        }

        public void bind(int pos) {
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.shape_color_item_background);
            color = colors[pos];
            // LightingColorFilter multiplies each channel by the matching channel of color and
            // adds 0. A white shape therefore takes exactly the swatch color; with 0xFFFF0000, for
            // example, white becomes pure red.
            drawable.setColorFilter(new LightingColorFilter(color, 0));
            mColorImg.setBackground(drawable);
            // Run last, after the color field is set, because the check test compares that field.
            refreshCheckState(pos);
        }

        @Override
        public void onClick(View v) {
            // The listener must update its selection before the refresh, so that getSelectedColor
            // returns the new color while every row is redrawn.
            listener.onColorSelected(color);
            notifyCheckStateChanged();
        }

        public void refreshCheckState(int pos) {
            if (color == listener.getSelectedColor()) {
                mColorImg.setImageResource(R.drawable.vector_p_check);
            } else {
                mColorImg.setImageDrawable(null);
            }
        }
    }

    public interface ColorSelectListener {
        void onColorSelected(int color);

        int getSelectedColor();
    }
}
