/*
 * Supplies a color list with three kinds of rows: position 0 is a "no color" tile, position 1 is a
 * color-picker tile, and each later position is one entry of the colors array passed in. A
 * ColorProListener receives the choices and holds the state every row draws from, through
 * isPickerActive and getPickerColor. Taps on the no-color tile and on color tiles report the
 * choice and then redraw all rows through the "check" payload. A picker tap only notifies the
 * listener, so any redraw after it is left to the caller.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.DensityUtils;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class ColorProAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private BaseActivity activity;
    private int[] colors;
    private ColorProListener listener;

    public ColorProAdapter(BaseActivity baseActivity, int[] colors, ColorProListener colorProListener) {
        this.activity = baseActivity;
        this.colors = colors;
        this.listener = colorProListener;
    }

    public void refreshCheckStates() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public int getItemCount() {
        // Two fixed tiles come before the colors, so 4 colors give 6 rows.
        return colors.length + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the no-color tile, 1 the picker tile, and 2 every color tile.
        return position == 0 ? 0 : position == 1 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            ((ColorNullHolder) holder).bind(position);
        } else if (getItemViewType(position) == 1) {
            ((ColorPickerHolder) holder).bind(position);
        } else {
            ((ColorHolder) holder).bind(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Empty payloads run the full bind; the "check" payload only redraws the selection.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (getItemViewType(position) == 0) {
                ((ColorNullHolder) holder).refreshCheckState();
            } else if (getItemViewType(position) == 1) {
                ((ColorPickerHolder) holder).refreshCheckState();
            } else {
                ((ColorHolder) holder).refreshCheckState(position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ColorNullHolder(LayoutInflater.from(activity).inflate(R.layout.item_color_null, parent, false));
        } else if (viewType == 1) {
            return new ColorPickerHolder(LayoutInflater.from(activity).inflate(R.layout.item_color_picker, parent, false));
        } else {
            return new ColorHolder(LayoutInflater.from(activity).inflate(R.layout.item_color, parent, false));
        }
    }

    public interface ColorProListener {
        void onColorSelected(int color);

        void onPickerClicked();

        boolean isPickerActive();

        int getPickerColor();
    }

    private class ColorNullHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private FrameLayout frameNull;
        private ImageView ivNull;
        /**
         * A dark rounded background, plus a 2dp outline in the primary color that is drawn as the
         * foreground when the tile is selected.
         */
        private GradientDrawable bgDrawable, selectDrawable;


        public ColorNullHolder(View itemView) {
            super(itemView);
            frameNull = itemView.findViewById(R.id.frame_null);
            ivNull = itemView.findViewById(R.id.iv_null);
            itemView.setOnClickListener(this);
            bgDrawable = new GradientDrawable();
            bgDrawable.setCornerRadius(DensityUtils.dp2px(activity, 5));
            bgDrawable.setColor(0xFF3b3b3b);
            selectDrawable = new GradientDrawable();
            selectDrawable.setCornerRadius(DensityUtils.dp2px(activity, 4));
            selectDrawable.setStroke(DensityUtils.dp2px(activity, 2), androidx.core.content.ContextCompat.getColor(activity, R.color.colorPrimary));
        }

        public void bind(int position) {
            frameNull.setBackground(bgDrawable);
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // Choosing no color is reported as color 0, then every row's selection is redrawn at
            // once.
            listener.onColorSelected(0);
            refreshCheckStates();
        }

        public void refreshCheckState() {
            // Selected whenever the listener's color is 0, whether or not the picker is active.
            frameNull.setForeground(listener.getPickerColor() == 0 ? selectDrawable : null);
        }
    }

    private class ColorPickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private FrameLayout framePicker;
        private ImageView ivColorPicker;
        private GradientDrawable bgDrawable, selectDrawable;

        public ColorPickerHolder(View itemView) {
            super(itemView);
            framePicker = itemView.findViewById(R.id.frame_picker);
            ivColorPicker = itemView.findViewById(R.id.iv_color_picker);
            // Only the inner frame takes clicks here, while the other tiles listen on the whole
            // item view.
            framePicker.setOnClickListener(this);
            bgDrawable = new GradientDrawable();
            bgDrawable.setCornerRadius(DensityUtils.dp2px(activity, 5));
            bgDrawable.setColor(0xFF3b3b3b);
            selectDrawable = new GradientDrawable();
            selectDrawable.setCornerRadius(DensityUtils.dp2px(activity, 4));
            selectDrawable.setStroke(DensityUtils.dp2px(activity, 2), androidx.core.content.ContextCompat.getColor(activity, R.color.colorPrimary));
        }

        public void bind(int position) {
            refreshCheckState();
        }

        /**
         * Only notifies the listener; no rows are redrawn here.
         */
        @Override
        public void onClick(View v) {
            // 选择取色器
            listener.onPickerClicked();
        }

        public void refreshCheckState() {
            // While the picker is active, the tile is outlined and filled with the picked color.
            if (listener.isPickerActive()) {
                framePicker.setForeground(selectDrawable);

                int color = listener.getPickerColor();
                bgDrawable.setColor(color);
                framePicker.setBackground(bgDrawable);
                // The picker icon is tinted for contrast: luminance of 0.5 or more gives black,
                // lower gives white. Pure yellow 0xFFFFFF00 has a luminance of about 0.93, so its
                // icon turns black. A multiplier of 1 nearly zeroes the icon's own channels, so
                // the added color decides the result.
                double rgb = androidx.core.graphics.ColorUtils.calculateLuminance(color);
                ivColorPicker.setColorFilter(new LightingColorFilter(1, rgb >= 0.5d ? 0xFF000000 : 0xFFffffff));

            } else {
                // When inactive: no outline, the neutral dark fill, and an untinted icon.
                framePicker.setForeground(null);
                bgDrawable.setColor(0xFF3b3b3b);
                framePicker.setBackground(bgDrawable);
                ivColorPicker.setColorFilter(null);
            }
        }
    }

    private class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivSelect;

        public ColorHolder(View itemView) {
            super(itemView);
            ivSelect = itemView.findViewById(R.id.iv_select);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // The position is shifted by two to skip the fixed tiles, and the color fills the
            // whole item.
            itemView.setBackgroundColor(colors[position - 2]);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // The color is reported and all rows are redrawn, so the previous check mark is
            // cleared.
            listener.onColorSelected(colors[position - 2]);
            refreshCheckStates();
        }

        public void refreshCheckState(int position) {
            // The check mark shows only when the picker is inactive and the listener's color
            // equals this tile's color.
            boolean selected = !listener.isPickerActive() && listener.getPickerColor() == colors[position - 2];
            ivSelect.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
