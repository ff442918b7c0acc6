/*
 * Shows a list of sticker image path strings as thumbnails and reports the path of a tapped item
 * to the listener. setData replaces the whole list and rebinds all rows. Each bind stores the path
 * on its holder, so a click reports the path last bound there, and ImageLoader loads the thumbnail
 * from that same string.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.editor.config.ImageLoader;
import photo.editor.photofilter.photocollage.R;

/**
 * The stickers of one downloadable group: their remote previews until the group is downloaded,
 * then the local files. A tap reports the sticker's path (or url).
 */
public class DownloadStickerAdapter extends RecyclerView.Adapter<DownloadStickerAdapter.Holder> {
    private final AppCompatActivity activity;
    private final OnStickerClickListener listener;
    private final List<String> paths = new ArrayList<>();

    public DownloadStickerAdapter(AppCompatActivity activity, OnStickerClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * isLocal tells whether paths are files on the device.
     */
    public void setData(List<String> paths, boolean isLocal) {
        // Copying into the adapter's own list means later changes to the caller's list do not show
        // until setData is called again. An empty list shows no items.
        this.paths.clear();
        this.paths.addAll(paths);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_sticker_default_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The holder keeps the path because holders are reused: a click must report the item shown
        // now, not the one the holder was created for.
        holder.path = paths.get(position);
        ImageLoader.load(activity, holder.path, holder.thumb);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView thumb;
        private String path;

        Holder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.sticker_item_thumb);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Path is set on every bind before the row is shown, so a tap reports the bound item.
            listener.onStickerClick(path);
        }
    }

    public interface OnStickerClickListener {
        void onStickerClick(String path);
    }
}
