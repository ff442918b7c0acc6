/*
 * A RecyclerView adapter for a row of color choices: a "none" item at position 0, a custom color
 * item at position 1, and the presets from ColorManager after them. The adapter keeps no selection
 * of its own; each holder asks the listener through isNoneSelected, hasColor and getColor whether
 * to draw the shared checked outline, and clicks go back to the listener as a position and a
 * color. After the listener's state changes, the caller runs notifyCheckChanged, which rebinds
 * every row with a "check" payload so that only outlines and the custom swatch are refreshed.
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

public class ColorNonePickerAdapter extends RecyclerView.Adapter {
    public AppCompatActivity activity;
    public List colorList;
    /**
     * One instance serves as the foreground of every checked row, so its stroke and radius are set
     * once in the constructor.
     */
    public final GradientDrawable checkedDrawable;
    public OnColorNoneSelectListener listener;
    public int theme;
    public int shape;

    public ColorNonePickerAdapter(AppCompatActivity appCompatActivity, OnColorNoneSelectListener listener) {
        // Shape 1 gives the outline 20dp corners.
        this(appCompatActivity, ColorButton.getDefaultTheme(appCompatActivity), 1, listener);
    }

    public ColorNonePickerAdapter(AppCompatActivity appCompatActivity, int theme, int shape, OnColorNoneSelectListener listener) {
        this.activity = appCompatActivity;
        this.theme = theme;
        this.shape = shape;
        this.listener = listener;
        // The preset list is read once here, and positions 2 and up index into it.
        this.colorList = ColorManager.getInstance(appCompatActivity).getColors();
        checkedDrawable = new GradientDrawable();
        // The corner radius follows the shape: shape 1 gives 20dp and any other shape gives 4dp.
        int r = DensityUtils.dp2px(appCompatActivity, this.shape == 1 ? 20.0f : 4.0f);
        this.checkedDrawable.setStroke(DensityUtils.dp2px(appCompatActivity, 2.0f), ContextCompat.getColor(appCompatActivity, ColorIds.checkedStroke));
        this.checkedDrawable.setCornerRadius(r);
    }

    public void notifyCheckChanged() {
        // The non-empty "check" payload sends every row down the refreshCheckState branch of
        // bindColorHolderWithPayloads and skips the full bind.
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
        // The two extra slots are the none and custom items, so 8 presets give a count of 10.
        return this.colorList.size() + 2;
    }

    public void bindColorHolder(ColorHolder holder, int position) {
        holder.bind(position);
    }

    public void bindColorHolderWithPayloads(ColorHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            // With no payload, the base implementation falls through to the two-argument
            // onBindViewHolder, which does a full bind.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Any non-empty payload only refreshes the outline and the custom swatch.
            holder.refreshCheckState(position);
        }
    }

    /**
     * Maps isNone to 0, preset index i to i + 2, and a color that matches no preset to 1. With
     * presets [red, blue], blue gives 3.
     */
    public int getColorPosition(int color, boolean isNone) {
        if (isNone) return 0;
        // If two presets share a color, the first match wins.
        for (int i = 0; i < colorList.size(); i++) {
            if (((ColorEntity) colorList.get(i)).getColor0() == color) return i + 2;
        }
        return 1;
    }

    public class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ColorButton colorButton;

        public ColorHolder(View view) {
            super(view);
            this.colorButton = view.findViewById(ViewIds.colorButton);
            // Theme and shape are set once per holder, because holders are reused across
            // positions.
            this.colorButton.setTheme(theme);
            this.colorButton.setShape(shape);
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            if (position == 0) {
                colorButton.setStyle(0);
            } else if (position == 1) {
                colorButton.setStyle(1);
            } else {
                colorButton.setStyle(3);
                // Preset swatches are offset by 2 for the none and custom items, so position 2
                // shows colorList[0].
                colorButton.setColor(((ColorEntity) colorList.get(position - 2)).getColor0(), false);
            }
            // Each full bind also resets the outline, so a recycled view does not keep the outline
            // of its previous position.
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            // A holder that is being removed or is waiting for layout has no position, and a click
            // on it is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            if (adapterPosition == 0 || adapterPosition == 1) {
                // Both special items report color 0, so the listener has to tell them apart by
                // position.
                listener.onColorSelected(adapterPosition, 0);
            } else {
                listener.onColorSelected(adapterPosition, ((ColorEntity) colorList.get(adapterPosition - 2)).getColor0());
            }
        }

        // Position 0 is the "none" item, position 1 the custom color item, the rest are preset colors.
        public void refreshCheckState(int position) {
            if (position == 0) {
                ((FrameLayout) this.itemView).setForeground(listener.isNoneSelected() ? checkedDrawable : null);
            } else if (position == 1) {
                // With no custom color, this item is cleared to color 0 and not outlined.
                if (!listener.hasColor()) {
                    this.colorButton.setColor(0, false);
                    ((FrameLayout) this.itemView).setForeground(null);
                    return;
                }
                // When a custom color is set, this item shows it and is outlined. The presets stay
                // unoutlined then, because their branch needs hasColor to be false and getColor to
                // equal the swatch color.
                this.colorButton.setColor(listener.getColor(), true);
                ((FrameLayout) this.itemView).setForeground(checkedDrawable);
            } else {
                ((FrameLayout) this.itemView).setForeground((!listener.hasColor() && listener.getColor() == colorButton.getColor()) ? checkedDrawable : null);
            }
        }
    }

    /**
     * The adapter reads its selection state only through this interface, and the implementer must
     * keep it current before calling notifyCheckChanged.
     */
    public interface OnColorNoneSelectListener {
        void onColorSelected(int position, int color);

        boolean hasColor();

        int getColor();

        boolean isNoneSelected();
    }
}
