/*
 * Grid adapter for an album's photos. It inflates one select_image_item cell per photo, wraps it
 * in the owner's holder and binds the photo's path. The whole list is replaced through setPhotos,
 * and the holder reads the same photos field to resolve taps.
 */
package com.prisario.photoeditor.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.entity.OriginalPhoto;

import java.util.ArrayList;

import photo.editor.photofilter.photocollage.R;

final class AlbumPictureAdapter extends RecyclerView.Adapter {
    ArrayList<OriginalPhoto> photos;
    private LayoutInflater inflater;
    final SelectAlbumPictures owner;

    public AlbumPictureAdapter(SelectAlbumPictures owner) {
        this.owner = owner;
        inflater = LayoutInflater.from(owner.activity);
    }

    @Override
    public final int getItemCount() {
        // A null list, which holds until setPhotos is first called, counts as empty.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectAlbumPictures.MyHolder(owner, inflater.inflate(R.layout.select_image_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SelectAlbumPictures.MyHolder) holder).bind(photos.get(position).path);
    }

    public final void setPhotos(ArrayList<OriginalPhoto> photos) {
        this.photos = photos;
        // Full refresh with no per-item diffing, so every visible cell binds again.
        notifyDataSetChanged();
    }
}
