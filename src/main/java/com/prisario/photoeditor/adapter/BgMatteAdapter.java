/*
 * Shows matte backgrounds as ImageViews whose background is a drawable resource, and draws a
 * border image on top of the one the listener reports as selected. A click passes the position and
 * its resource id to MatteListener. refreshAll then sends a "check" payload, so each row just
 * swaps its foreground image. The item layout's root view is itself the ImageView.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import resources.DrawableIds;
import app.resources.LayoutIds;
import app.editor.config.EditorConfigs;

/**
 * The item count and the images both come from EditorConfigs.menuTitleIds, so this adapter keeps no
 * list of its own.
 */
public class BgMatteAdapter extends RecyclerView.Adapter
{
    public AppCompatActivity activity;
    /**
     * The listener holds the selected index; the adapter stores no selection state of its own.
     */
    public MatteListener listener;




    public BgMatteAdapter(AppCompatActivity activity, MatteListener listener)
    {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public BgMatteHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new BgMatteHolder(LayoutInflater.from(activity).inflate(LayoutIds.itemBgMatte, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads)
    {
        bindHolderWithPayloads((BgMatteHolder) holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((BgMatteHolder) holder, position);
    }

    @Override
    public int getItemCount()
    {
        return EditorConfigs.menuTitleIds.length;
    }

    public void refreshAll()
    {
        // The range covers every entry; rows bound with this payload only update their border.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindHolderWithPayloads(BgMatteHolder holder, int position, List payloads)
    {
        if (payloads.isEmpty())
        {
            // An empty payload falls through to the base method, which performs the full bind via
            // bindHolder.
            super.onBindViewHolder(holder, position, payloads);
        }
        else
        {
            holder.refreshCheckState(position);
        }
    }

    public void bindHolder(BgMatteHolder holder, int position)
    {
        holder.bind(position);
    }

    public class BgMatteHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        private ImageView imageView;

        public BgMatteHolder(View itemView)
        {
            super(itemView);
            // The cast requires the itemBgMatte layout root to be an ImageView, since no child
            // lookup is done.
            imageView = (ImageView) itemView;
            itemView.setOnClickListener(this);
        }

        public void bind(int position)
        {
            // The matte goes into the background so the image slot stays free for the selection
            // border.
            imageView.setBackgroundResource(EditorConfigs.menuTitleIds[position]);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view)
        {
            int position = getAdapterPosition();
            // Sends both the index and the resource it maps to, e.g. position 3 sends
            // menuTitleIds[3]. Unlike the image adapter, clicking the already-selected matte still
            // calls the listener.
            listener.onMatteSelected(position, EditorConfigs.menuTitleIds[position]);
            refreshAll();
        }

        public void refreshCheckState(int position)
        {
            // A selected row gets the border as its image; other rows have the image cleared, so a
            // recycled view does not keep an old border.
            if (listener.getSelectedMatte() == position)
            {
                imageView.setImageResource(DrawableIds.selectedBorder);
            }
            else
            {
                imageView.setImageDrawable(null);
            }
        }
    }

    public interface MatteListener
    {
        int getSelectedMatte();

        void onMatteSelected(int position, int selectedMatteRes);
    }
}
