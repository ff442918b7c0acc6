/*
 * Presents a palette of ColorEntity values as ColorButton swatches. The swatch whose first color
 * equals the listener's selected color is highlighted with a rounded stroke drawable built once in
 * the constructor. Clicks are forwarded to ColorListener with the position and color. A click does
 * not refresh any rows itself, so the host must call refreshAll or setColors to move the
 * highlight. indexOfColor maps a color back to a position, and only getColor0 of each entity is
 * ever read.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.ColorButton;
import com.lb.library.DensityUtils;

import java.util.List;

import resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class ColorAdapter extends RecyclerView.Adapter
{

    public BaseActivity activity;
    /**
     * The list holds ColorEntity objects and is replaced wholesale by setColors.
     */
    public List colors;
    /**
     * Shape code handed to every ColorButton; the value 1 also selects the larger highlight corner
     * radius.
     */
    public int shape;
    /**
     * A single drawable shared as the foreground of every highlighted row.
     */
    public final GradientDrawable selectedDrawable;
    public final ColorListener listener;

    public ColorAdapter(BaseActivity activity, List colors, ColorListener listener)
    {
        // The short constructor defaults the shape to 1.
        this(activity, 1, colors, listener);
    }

    public ColorAdapter(BaseActivity activity, int shape, List colors, ColorListener listener)
    {
        this.activity = activity;
        this.shape = shape;
        this.colors = colors;
        this.listener = listener;
        selectedDrawable = new GradientDrawable();
        // The corner radius is 20dp for shape 1 and 4dp for any other value, converted to pixels.
        int radius = DensityUtils.dp2px(activity, shape == 1 ? 20.0F : 4.0F);
        // Only a 2dp stroke in the selectedStroke color is set, so the swatch under the foreground
        // stays visible.
        selectedDrawable.setStroke(DensityUtils.dp2px(activity, 2.0F), ContextCompat.getColor(activity, ColorIds.selectedStroke));
        selectedDrawable.setCornerRadius(radius);
    }

    public void setColors(List colors)
    {
        this.colors = colors;
        // A full data-set change is signalled because the item count and every swatch may differ.
        notifyDataSetChanged();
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

    /**
     * Linear scan that returns the first index whose getColor0 equals color, or -1 if none does.
     * With duplicates the earliest wins: for [red, blue, red], indexOfColor(red) returns 0.
     */
    public int indexOfColor(int color)
    {
        for (int i = 0; i < colors.size(); i++)
        {
            if (((ColorEntity)colors.get(i)).getColor0() == color)
            {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount()
    {
        return colors.size();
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
            // The shape is fixed per adapter, so it is applied once when the holder is created
            // rather than on every bind.
            colorButton.setShape(shape);
            itemView.setOnClickListener(this);
        }

        public void bind(int position)
        {
            colorButton.setColor(((ColorEntity) colors.get(position)).getColor0(), false);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view)
        {
            int position = getAdapterPosition();
            // The adapter position can be NO_POSITION while the list is changing, such as right
            // after setColors. colors.get(-1) would throw, so the click is dropped.
            if (position == RecyclerView.NO_POSITION)
            {
                return;
            }
            // No refresh follows here; the highlight moves only when the host refreshes the rows.
            listener.onColorSelected(position, ((ColorEntity) colors.get(position)).getColor0());
        }

        /**
         * Matches by color value, so every entry that shares the selected color is highlighted.
         */
        public void refreshCheckState(int position)
        {
            ((FrameLayout) itemView).setForeground(listener.getSelectedColor() == ((ColorEntity) colors.get(position)).getColor0() ? selectedDrawable : null);
        }
    }

    /**
     * The host owns the selected color as an int and reports clicks through onColorSelected.
     */
    public interface ColorListener
    {
        int getSelectedColor();

        void onColorSelected(int position, int selectedColor);
    }
}
