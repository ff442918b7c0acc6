/*
 * A RecyclerView adapter for a color row with a custom color item at position 0, followed by the
 * presets from ColorManager. The listener holds the selection: each holder reads hasColor and
 * getColor to decide whether the custom item shows a color and which row carries the shared
 * checked outline. Clicks report the position and its color back to the listener.
 * notifyCheckChanged rebinds every row with a "check" payload so that only the outline and the
 * custom swatch are redrawn.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.ColorButton;
import com.lb.library.DensityUtils;

import java.util.List;

import colors.ColorManager;

public class ColorPickerAdapter extends RecyclerView.Adapter {
    public AppCompatActivity activity;
    public List colorList;
    /**
     * Every checked row gets this same drawable as its foreground.
     */
    public final GradientDrawable checkedDrawable;
    public OnColorSelectListener listener;
    public int theme;
    public int shape;

    public ColorPickerAdapter(AppCompatActivity appCompatActivity, OnColorSelectListener listener) {
        // The default shape is 1, which gives the outline 20dp corners.
        this(appCompatActivity, ColorButton.getDefaultTheme(appCompatActivity), 1, listener);
    }

    /**
     * Uses the default theme from ColorButton with the shape the caller gives.
     */
    public ColorPickerAdapter(AppCompatActivity appCompatActivity, int shape, OnColorSelectListener listener) {
        this(appCompatActivity, ColorButton.getDefaultTheme(appCompatActivity), shape, listener);
    }

    public ColorPickerAdapter(AppCompatActivity appCompatActivity, int theme, int shape, OnColorSelectListener listener) {
        this.activity = appCompatActivity;
        this.theme = theme;
        this.shape = shape;
        this.listener = listener;
        this.colorList = ColorManager.getInstance(appCompatActivity).getColors();
        checkedDrawable = new GradientDrawable();
        // Shape 1 gives 20dp corners and any other shape 4dp, so the outline follows the button
        // shape.
        int r = DensityUtils.dp2px(appCompatActivity, shape == 1 ? 20.0f : 4.0f);
        this.checkedDrawable.setStroke(DensityUtils.dp2px(appCompatActivity, 2.0f), ContextCompat.getColor(appCompatActivity, ColorIds.checkedStroke));
        this.checkedDrawable.setCornerRadius(r);
    }

    public void notifyCheckChanged() {
        // The "check" payload makes bindColorHolderWithPayloads refresh only the check state.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindColorHolder((ColorHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindColorHolderWithPayloads((ColorHolder) holder, position, payloads);
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ColorHolder(LayoutInflater.from(this.activity).inflate(LayoutIds.colorPickerItem, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // One extra slot for the custom item, so 12 presets give 13 rows.
        return this.colorList.size() + 1;
    }

    public void bindColorHolder(ColorHolder holder, int position) {
        holder.bind(position);
    }

    public void bindColorHolderWithPayloads(ColorHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            // An empty payload lets the base class call the two-argument onBindViewHolder for a
            // full bind.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    public class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ColorButton colorButton;

        public ColorHolder(View view) {
            super(view);
            this.colorButton = view.findViewById(ViewIds.colorButton);
            // Holders are reused, so theme and shape are set once here rather than on each bind.
            this.colorButton.setTheme(theme);
            this.colorButton.setShape(shape);
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            if (position == 0) {
                colorButton.setStyle(1);
            } else {
                colorButton.setStyle(3);
                // Presets start at position 1, so position 1 shows colorList[0].
                colorButton.setColor(((ColorEntity) colorList.get(position - 1)).getColor0(), false);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            // The custom item reports color 0, and a preset reports its own color.
            listener.onColorSelected(adapterPosition, adapterPosition == 0 ? 0 : ((ColorEntity) colorList.get(adapterPosition - 1)).getColor0());
        }

        // Position 0 is the custom color item, the rest are preset colors.
        public void refreshCheckState(int position) {
            if (position == 0) {
                // With no custom color, the custom item is reset to color 0 and not outlined.
                if (!listener.hasColor()) {
                    this.colorButton.setColor(0, false);
                    ((FrameLayout) this.itemView).setForeground(null);
                    return;
                }
                // When a custom color is set, the custom item shows it and is the only outlined
                // row. Preset rows are outlined only when hasColor is false and their color equals
                // getColor.
                this.colorButton.setColor(listener.getColor(), true);
                ((FrameLayout) this.itemView).setForeground(checkedDrawable);
                return;
            }
            ((FrameLayout) this.itemView).setForeground((!listener.hasColor() && listener.getColor() == colorButton.getColor()) ? checkedDrawable : null);
        }
    }

    /**
     * The adapter keeps no selection of its own, so these answers decide every outline.
     */
    public interface OnColorSelectListener {
        int getColor();

        boolean hasColor();

        void onColorSelected(int position, int color);
    }
}
