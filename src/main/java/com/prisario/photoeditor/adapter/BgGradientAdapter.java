/*
 * Shows gradient swatches in a RecyclerView and marks the one the listener reports as selected. A
 * full bind copies gradient type, orientation and colors from a ColorEntity into a
 * ColorGradientButton. A click hands that holder's entity to the GradientListener and then calls
 * refreshAll. refreshAll sends a "check" payload, so every row redraws only its selection border
 * and not its swatch. The adapter keeps no selection state; it asks the listener on each refresh.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.ColorGradientButton;

import java.util.List;

import resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class BgGradientAdapter extends RecyclerView.Adapter
{

    /**
     * Each element is cast to ColorEntity when bound, so the list must hold only ColorEntity
     * objects.
     */
    public List colorList;
    public AppCompatActivity activity;
    public GradientListener listener;



    public BgGradientAdapter(AppCompatActivity activity, List colorList, GradientListener listener)
    {
        this.activity = activity;
        this.colorList = colorList;
        this.listener = listener;
    }

    @Override
    public BgGradientHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new BgGradientHolder(LayoutInflater.from(activity).inflate(LayoutIds.itemBgGradient, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads)
    {
        bindHolderWithPayloads((BgGradientHolder) holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((BgGradientHolder) holder, position);
    }

    @Override
    public int getItemCount()
    {
        return colorList.size();
    }

    public void refreshAll()
    {
        // The "check" payload sends every row through bindHolderWithPayloads, which updates only
        // the border; with 12 gradients this covers positions 0 to 11.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindHolderWithPayloads(BgGradientHolder holder, int position, List payloads)
    {
        if (payloads.isEmpty())
        {
            // With no payload, the base implementation falls back to onBindViewHolder(holder,
            // position), so a full bind runs through bindHolder.
            super.onBindViewHolder(holder, position, payloads);
        }
        else
        {
            // Any non-empty payload is treated as a selection-only refresh.
            holder.refreshCheckState(position);
        }
    }

    public void bindHolder(BgGradientHolder holder, int position)
    {
        holder.bind(position);
    }

    public class BgGradientHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        private ColorGradientButton colorGradientButton;
        /**
         * Holds the entity from the last bind; onClick and refreshCheckState both read it, so bind
         * must run before either.
         */
        private ColorEntity colorEntity;

        public BgGradientHolder(View itemView)
        {
            super(itemView);
            colorGradientButton = itemView.findViewById(ViewIds.colorGradientButton);
            // A radius of 0 keeps each gradient swatch square-cornered.
            colorGradientButton.setRadius(0);
            itemView.setOnClickListener(this);
        }

        public void bind(int position)
        {
            colorEntity = (ColorEntity) colorList.get(position);
            colorGradientButton.setGradientType(colorEntity.getGradientType());
            colorGradientButton.setOrientation(colorEntity.getOrientation());
            colorGradientButton.setColors(colorEntity.getColors());
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view)
        {
            int position = getAdapterPosition();
            // Reports the cached entity rather than re-reading colorList, then refreshes every row
            // so the border follows the listener's updated choice.
            listener.onColorSelected(position, colorEntity);
            refreshAll();
        }

        /**
         * Matches by ColorEntity.equals against the listener's current choice rather than by
         * position. The item root must be a FrameLayout, whose foreground draws selectedBorder
         * over the swatch or nothing.
         */
        public void refreshCheckState(int position)
        {

            ((FrameLayout) itemView).setForeground(colorEntity.equals(listener.getSelectedColor()) ? ContextCompat.getDrawable(activity, DrawableIds.selectedBorder) : null);
        }
    }

    /**
     * The host owns the selected entity and must update it inside onColorSelected, because
     * refreshAll runs right after that call returns.
     */
    public interface GradientListener
    {
        ColorEntity getSelectedColor();

        void onColorSelected(int position, ColorEntity selectedColor);
    }
}
