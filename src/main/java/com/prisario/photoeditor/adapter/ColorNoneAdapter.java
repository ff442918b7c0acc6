/*
 * Shows the palette from ColorManager with an extra leading "none" swatch, so each list position
 * is one ahead of its index in colors. Position 0 is styled as the none entry and every later
 * position as a color swatch. Clicks report Color.TRANSPARENT for none and the entity's first
 * color otherwise. Highlighting asks the listener twice over: isNoneSelected for the first row and
 * getSelectedColor for the rest. A click refreshes nothing itself; the host calls refreshAll to
 * move the highlight.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.ColorButton;
import com.lb.library.DensityUtils;

import java.util.List;

import colors.ColorManager;
import resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class ColorNoneAdapter extends RecyclerView.Adapter
{

    public AppCompatActivity activity;
    public List colors;
    /**
     * Theme value applied to every ColorButton; the short constructor takes it from
     * ColorButton.getDefaultTheme.
     */
    public int theme;
    public int shape;
    public final GradientDrawable selectedDrawable;
    public ColorNoneListener listener;

    public ColorNoneAdapter(AppCompatActivity activity, ColorNoneListener listener)
    {
        // The short constructor uses the activity's default button theme and shape 1.
        this(activity, ColorButton.getDefaultTheme(activity), 1, listener);
    }

    public ColorNoneAdapter(AppCompatActivity activity, int theme, int shape, ColorNoneListener listener)
    {
        this.activity = activity;
        this.theme = theme;
        this.shape = shape;
        this.listener = listener;
        // The palette is taken from ColorManager rather than passed in by the caller.
        this.colors = ColorManager.getInstance(activity).getColors();
        selectedDrawable = new GradientDrawable();
        // The highlight is rounded by 20dp for shape 1 and by 4dp for any other shape.
        int radius = DensityUtils.dp2px(activity, shape == 1 ? 20.0F : 4.0F);
        selectedDrawable.setStroke(DensityUtils.dp2px(activity, 2.0F), ContextCompat.getColor(activity, ColorIds.selectedStroke));
        selectedDrawable.setCornerRadius(radius);
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ColorHolder(LayoutInflater.from(activity).inflate(LayoutIds.itemColor, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads)
    {
        bindHolderWithPayloads((ColorHolder) holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((ColorHolder) holder, position);
    }

    @Override
    public int getItemCount()
    {
        // One extra slot holds the none entry, so an empty palette still yields one item.
        return colors.size() + 1;
    }

    public void refreshAll()
    {
        // The "check" payload limits each rebind to refreshCheckState.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindHolderWithPayloads(ColorHolder holder, int position, List payloads)
    {
        if (payloads.isEmpty())
        {
            // An empty payload makes the base method fall back to the full bind.
            super.onBindViewHolder(holder, position, payloads);
        }
        else
        {
            holder.refreshCheckState(position);
        }
    }

    public void bindHolder(ColorHolder holder, int position)
    {
        holder.bind(position);
    }

    public class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        private final ColorButton colorButton;

        public ColorHolder(View itemView)
        {
            super(itemView);
            colorButton = itemView.findViewById(ViewIds.colorButton);
            // Theme and shape are fixed per adapter, so they are applied once per holder.
            colorButton.setTheme(theme);
            colorButton.setShape(shape);
            itemView.setOnClickListener(this);
        }

        public void bind(int position)
        {
            // Position 0 is the "no color" entry; the colors list starts at position 1
            if (position == 0)
            {
                // Style 0 marks the none entry; no color is assigned to it here.
                colorButton.setStyle(0);
            }
            else
            {
                colorButton.setStyle(3);
                // Offset by one: position 1 shows colors[0] and position 5 shows colors[4].
                colorButton.setColor(((ColorEntity) colors.get(position - 1)).getColor0(), false);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view)
        {
            int position = getAdapterPosition();
            // Uses the same offset as bind, so a tap on row 3 sends colors[2].getColor0(); row 0
            // sends Color.TRANSPARENT without touching the list.
            listener.onColorSelected(position, position == 0 ? Color.TRANSPARENT : ((ColorEntity) colors.get(position - 1)).getColor0());
        }

        /**
         * Row 0 depends only on isNoneSelected. Other rows compare the selected color with the
         * color bind just set on colorButton, instead of reading the list again.
         */
        public void refreshCheckState(int position)
        {

            ((FrameLayout) itemView).setForeground(position == 0 ? (listener.isNoneSelected() ? selectedDrawable : null) : (listener.getSelectedColor() == colorButton.getColor() ? selectedDrawable : null));
        }
    }

    /**
     * The listener answers for the none state and the selected color separately; refreshCheckState
     * checks each on its own rows.
     */
    public interface ColorNoneListener
    {
        int getSelectedColor();

        void onColorSelected(int position, int selectedColor);

        boolean isNoneSelected();
    }
}
