/*
 * Lists background image paths as thumbnails loaded through ImageLoader and shows a marker on the
 * row whose index matches the listener's selected position. Clicking a different row notifies the
 * ImageListener and then calls refreshAll. Its "check" payload makes each row only toggle marker
 * visibility, so images are not reloaded. Because selection is tracked by index in the host,
 * reordering imageList without updating that index would leave the marker on a different image.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.editor.config.ImageLoader;

public class BgImageAdapter extends RecyclerView.Adapter
{

    /**
     * Each element is cast to String and passed both to ImageLoader and to onImageSelected.
     */
    public List imageList;
    public AppCompatActivity activity;
    public ImageListener listener;


    public BgImageAdapter(AppCompatActivity activity, List imageList, ImageListener listener)
    {
        this.activity = activity;
        this.imageList = imageList;
        this.listener = listener;
    }

    @Override
    public BgImageHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new BgImageHolder(LayoutInflater.from(activity).inflate(LayoutIds.itemBgImage, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads)
    {
        bindHolderWithPayloads((BgImageHolder) holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((BgImageHolder) holder, position);
    }

    @Override
    public int getItemCount()
    {
        return imageList.size();
    }

    public void refreshAll()
    {
        // Rows rebound with this payload call only refreshCheckState, so ImageLoader is not called
        // again for them.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindHolderWithPayloads(BgImageHolder holder, int position, List payloads)
    {
        if (payloads.isEmpty())
        {
            // With an empty payload, the base method delegates to the two-argument
            // onBindViewHolder, which loads the image.
            super.onBindViewHolder(holder, position, payloads);
        }
        else
        {
            holder.refreshCheckState(position);
        }
    }

    public void bindHolder(BgImageHolder holder, int position)
    {
        holder.bind(position);
    }

    public class BgImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        private ImageView imageIcon;
        /**
         * Marker overlay that is visible only on the selected row; it is GONE elsewhere, so it
         * takes no layout space.
         */
        private ImageView imageSelect;

        public BgImageHolder(View itemView)
        {
            super(itemView);
            imageIcon = itemView.findViewById(ViewIds.imageIcon);
            imageSelect = itemView.findViewById(ViewIds.imageSelect);
            itemView.setOnClickListener(this);
        }

        public void bind(int position)
        {
            ImageLoader.load(activity, (String) imageList.get(position), imageIcon);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view)
        {
            int position = getAdapterPosition();
            // A click on the already-selected row does nothing. With position 2 selected, a click
            // on row 2 is ignored, while row 4 triggers onImageSelected(4, path) and a refresh.
            if (listener.getSelectedPosition() != position)
            {
                listener.onImageSelected(position, (String) imageList.get(position));
                refreshAll();
            }
        }

        public void refreshCheckState(int position)
        {
            // Compares indices only, so a selected position such as -1 hides every marker.
            imageSelect.setVisibility(listener.getSelectedPosition() == position ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The host keeps the selected index and must return the new one from getSelectedPosition once
     * onImageSelected returns, since refreshAll follows immediately.
     */
    public interface ImageListener
    {
        int getSelectedPosition();

        void onImageSelected(int position, String selectedImage);
    }
}
