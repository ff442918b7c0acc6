/*
 * Lists albums, each row showing a thumbnail, name and count, with three negative bucket ids drawn
 * specially. The -100 row takes its count and thumbnail from the listener's current selection
 * instead of from the album, while ordinary albums use their own bucket path and count. Each
 * holder keeps the album it last bound and passes it with the adapter position to the listener on
 * click. Partial rebinds carrying a payload skip the full bind and call refreshCheck only.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.editor.config.ImageLoader;

import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {
    public List items;

    public AppCompatActivity activity;

    public AlbumListener listener;

    public AlbumAdapter(AppCompatActivity activity, AlbumListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView albumThumb;
        private TextView albumName;
        private TextView albumCount;
        private View viewSelect;
        /**
         * Set by bind and passed unchanged to onAlbumClick, so a click reports the album this row
         * was last bound to.
         */
        private Album album;

        public AlbumHolder(View view) {
            super(view);
            this.albumThumb = view.findViewById(ViewIds.viewAlbumThumb);
            this.albumName = view.findViewById(ViewIds.viewAlbumName);
            this.albumCount = view.findViewById(ViewIds.viewAlbumCount);
            this.viewSelect = view.findViewById(ViewIds.viewSelect);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onAlbumClick(getAdapterPosition(), album);
        }

        public void bind(Album album) {
            this.album = album;
            // bucket -100 is the album of the selected photos
            if (album.getBucketId() == -100L) {
                // With nothing selected a fixed placeholder is shown; otherwise the thumbnail
                // loads from the data path of the photo getSelectedPhoto returns.
                if (listener.getSelectedCount() == 0) {
                    ImageLoader.displayResource(activity, DrawableIds.albumEmptyThumb, this
                            .albumThumb);
                } else {
                    ImageLoader.displayPath(activity, listener.getSelectedPhoto().getData(), this
                            .albumThumb);
                }
                this.albumName.setText(album.getBucketDisplayName());
                this.albumCount.setText(String.valueOf(listener.getSelectedCount()));
            } else if (album.getBucketId() == -101L) {
                ImageLoader.displayResource(activity, DrawableIds.albumCameraThumb, this
                        .albumThumb);
                this.albumName.setText(album.getBucketDisplayName());
                this.albumCount.setText("");
            } else if (album.getBucketId() == -102L) {
                ImageLoader.displayEmpty(activity, albumThumb);
                // The drawable is assigned directly after displayEmpty, so it is the last image
                // set on the view in this branch.
                this.albumThumb.setImageResource(DrawableIds.albumSpecialThumb);
                this.albumName.setText(album.getBucketDisplayName());
                this.albumCount.setText("");
            } else {
                // Ordinary albums load their thumbnail from the bucket path and show the album's
                // own count.
                ImageLoader.displayPath(activity, album.getBucketPath(), this.albumThumb);
                this.albumName.setText(album.getBucketDisplayName());
                this.albumCount.setText(String.valueOf(album.getCount()));
            }
            refreshCheck();
        }

        public void refreshCheck() {
        }
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(this.activity).inflate(LayoutIds.layoutAlbum,
                parent, false));
    }

    public void bindHolder(AlbumHolder holder, int position) {
        holder.bind((Album) items.get(position));
    }

    public void onBindViewHolder(AlbumHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * An empty payload list makes the base adapter call the two-argument onBindViewHolder, which
     * rebinds the album; any payload only calls refreshCheck and leaves the album field as it was.
     */
    public void bindHolderPartial(AlbumHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheck();
        }
    }

    public void onBindViewHolder(AlbumHolder holder, int position, List<Object> payloads) {
        bindHolderPartial(holder, position, payloads);
    }

    public int getItemCount() {
        // Zero until setItems gives a list, so no row binds while items is null.
        return items == null ? 0 : items.size();
    }

    /**
     * getSelectedCount and getSelectedPhoto are read only while binding the -100 row, so its count
     * and thumbnail change only when that row is rebound.
     */
    public interface AlbumListener {
        int getSelectedCount();

        Photo getSelectedPhoto();

        void onAlbumClick(int position, Album album);
    }
}
