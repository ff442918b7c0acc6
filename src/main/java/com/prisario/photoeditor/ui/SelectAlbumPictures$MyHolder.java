package com.prisario.photoeditor.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.utils.ImageLoader;

import java.io.File;

import photo.editor.photofilter.photocollage.R;

/**
 * Grid cell. Tapping the expand icon opens the preview at this position, and tapping anywhere else
 * adds the photo's path.
 */
class SelectAlbumPictures$MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final ImageView mSelectImage;
    final SelectAlbumPictures owner;

    public SelectAlbumPictures$MyHolder(SelectAlbumPictures owner, View itemView) {
        super(itemView);
        this.owner = owner;
        mSelectImage = (ImageView) itemView.findViewById(R.id.select_image);
        itemView.findViewById(R.id.expand_icon).setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void bind(String path) {
        File file = new File(path);
        // The file's modification time is passed along with it. For a missing file this value is
        // 0.
        ImageLoader.loadFileImage(owner.activity, file, mSelectImage, file.lastModified());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.expand_icon) {
            // getAdapterPosition is -1 while the holder has no position, and the list lookups
            // would then fail.
            owner.activity.notifyExpandImage(owner.adapter.photos, getAdapterPosition());
        } else {
            owner.activity.notifyAddPath(owner.adapter.photos.get(getAdapterPosition()).path);
        }
    }
}
