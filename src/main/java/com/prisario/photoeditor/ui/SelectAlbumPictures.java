/*
 * Shows one album's photos as a grid. Setting an album or refreshing starts a background load, and
 * UpdateListTask puts the result into the adapter on the UI thread before revealing the list. Each
 * cell loads its thumbnail from the photo file, passing the file's modification time to the image
 * loader. Taps go to the activity: the expand icon opens the preview at that position, and any
 * other tap on the cell adds the photo's path.
 */
package com.prisario.photoeditor.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.prisario.photoeditor.activity.PictureSelectActivity;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.lb.library.thread.ThreadPool;
import com.lb.library.DensityUtils;

import photo.editor.photofilter.photocollage.R;
import android.widget.ImageView;
import com.prisario.photoeditor.utils.ImageLoader;
import java.io.File;

public final class SelectAlbumPictures {
    Album album;
    PictureSelectActivity activity;
    AlbumPictureAdapter adapter;
    RecyclerView recyclerView;

    public SelectAlbumPictures(PictureSelectActivity activity) {
        this.activity = activity;
        recyclerView = activity.findViewById(R.id.album_photo_list);
        int spanCount = activity.getResources().getInteger(R.integer.grid_span_count);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
        // The span count comes from an integer resource, so it can differ between resource
        // configurations.
        recyclerView.addItemDecoration(new SpacingDecoration(DensityUtils.dp2px(activity, 2f), true));
        adapter = new AlbumPictureAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadAlbumPictures() {
        ThreadPool.execute(new LoadAlbumTask(this));
    }

    public final void refresh() {
        loadAlbumPictures();
    }

    /**
     * The album is stored before the load starts because the background task reads owner.album
     * when it runs; refresh and getAlbumName also need an album set here.
     */
    public final void setAlbum(Album album) {
        this.album = album;
        loadAlbumPictures();
    }

    public final void hide(){
        recyclerView.setVisibility(View.GONE);
    }

    public final boolean isListShown(){
        return recyclerView.isShown();
    }

    public final String getAlbumName(){
        return album.getBucketDisplayName();
    }

    static class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mSelectImage;
        final SelectAlbumPictures owner;

        public MyHolder(SelectAlbumPictures owner, View itemView) {
            super(itemView);
            this.owner = owner;
            mSelectImage = itemView.findViewById(R.id.select_image);
            itemView.findViewById(R.id.expand_icon).setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public void bind(String path) {
            File file = new File(path);
            ImageLoader.loadFileImage(owner.activity, file, mSelectImage, file.lastModified());
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.expand_icon) {
                // The expand icon has its own listener, so its taps land in this branch instead of
                // adding the photo; the whole list and the tapped index go to the preview.
                owner.activity.notifyExpandImage(owner.adapter.photos, getAdapterPosition());
            } else {
                owner.activity.notifyAddPath(owner.adapter.photos.get(getAdapterPosition()).path);
            }
        }
    }
}
