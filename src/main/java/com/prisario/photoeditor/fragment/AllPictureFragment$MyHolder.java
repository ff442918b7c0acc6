package com.prisario.photoeditor.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.utils.ImageLoader;

import java.io.File;

import photo.editor.photofilter.photocollage.R;

class AllPictureFragment$MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final AllPictureFragment fragment;
    private final ImageView mSelectImage;

    public AllPictureFragment$MyHolder(AllPictureFragment pAllPictureFragment, View itemView) {
        super(itemView);
        fragment = pAllPictureFragment;
        mSelectImage = (ImageView) itemView.findViewById(R.id.select_image);
        // The expand icon and the whole cell share one listener, and onClick tells them apart by
        // id.
        itemView.findViewById(R.id.expand_icon)
                .setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void bind(String filePath) {
        File file = new File(filePath);
        // lastModified() is passed along with the file; it is 0 when the file does not exist.
        ImageLoader.loadImage(fragment.mActivity, file, mSelectImage, file.lastModified());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.expand_icon) {
            // Expand gets the whole list and the position. Any other tap adds only the tapped
            // photo's path.
            fragment.mActivity.notifyExpandImage(fragment.mAdapter.photos, getAdapterPosition());
        } else {
            fragment.mActivity.notifyAddPath(fragment.mAdapter.photos.get(getAdapterPosition()).path);
        }
    }
}
