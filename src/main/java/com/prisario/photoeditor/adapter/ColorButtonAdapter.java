/*
 * Supplies a list of color buttons: the first row is a color-picker button, and each following row
 * is one color from the photoeditor_color_picker_colors array. Taps are reported to a
 * ColorListener, which also owns the selection state. Holders read isPickerActive and
 * getPickerColor to draw that state, and refreshCheckStates redraws it through a "check" payload
 * without rebinding the colors.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.ColorButton;
import com.prisario.photoeditor.view.ColorPickerButton;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class ColorButtonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Loaded once in the constructor; row n, for n of 1 or more, shows colors[n - 1].
     */
    private int[] colors;
    private BaseActivity activity;
    private ColorListener listener;

    public ColorButtonAdapter(BaseActivity baseActivity, ColorListener colorListener) {
        activity = baseActivity;
        listener = colorListener;
        colors = activity.getResources().getIntArray(R.array.photoeditor_color_picker_colors);
    }

    public void refreshCheckStates() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public int getItemCount() {
        // One extra row holds the picker button, so 3 colors give 4 rows.
        return colors.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the picker at position 0, and type 1 is every color row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            ((ColorPickerButtonHolder) holder).bind(position);
        } else {
            ((ColorButtonHolder) holder).bind(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list falls through to the full bind; a non-empty one only redraws the
        // selection.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (getItemViewType(position) == 0) {
                ((ColorPickerButtonHolder) holder).refreshCheckState();
            } else {
                ((ColorButtonHolder) holder).refreshCheckState();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ColorPickerButtonHolder(LayoutInflater.from(activity).inflate(R.layout.item_color_picker_button, parent, false));
        } else {
            return new ColorButtonHolder(LayoutInflater.from(activity).inflate(R.layout.item_color_button, parent, false));
        }
    }

    public interface ColorListener {
        void onColorSelected(int position, int color);

        boolean isPickerActive();

        int getPickerColor();
    }

    class ColorPickerButtonHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ColorPickerButton colorPickerButton;

        public ColorPickerButtonHolder(View itemView) {
            super(itemView);
            colorPickerButton = itemView.findViewById(R.id.colorPickerButton);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {

            refreshCheckState();
        }


        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // The picker row reports color 0 together with its position.
            listener.onColorSelected(position, 0);
        }

        public void refreshCheckState() {
            // Shows the listener's picked color only while the picker is active, otherwise 0.
            colorPickerButton.setPickerColor(listener.isPickerActive() ? listener.getPickerColor() : 0);
        }
    }

    class ColorButtonHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ColorButton colorButton;

        public ColorButtonHolder(View itemView) {
            super(itemView);
            colorButton = itemView.findViewById(R.id.colorButton);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // The position is shifted by one to skip the picker row; for example, position 2 shows
            // colors[1].
            colorButton.setColor(colors[position - 1], false);
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            listener.onColorSelected(position, colors[position - 1]);
        }

        public void refreshCheckState() {
            // A color row is selected only when the picker is inactive and the listener's color
            // equals this button's color, so an active picker deselects every color row.
            colorButton.setSelected(!listener.isPickerActive() && listener.getPickerColor() == colorButton.getColor());
        }
    }
}
