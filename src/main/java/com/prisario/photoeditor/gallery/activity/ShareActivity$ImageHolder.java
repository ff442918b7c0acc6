/*
 * Square thumbnail cell in the share screen's horizontal strip; a tap toggles its picture in the
 * activity's shared selection. bind sizes the cell from the activity's aspect ratio, mirrors the
 * selection state on the check mark and shows a video badge for non-images. onClick flips the
 * mark, updates the selection and asks the activity to refresh its count and, when needed, its app
 * lists.
 */
package com.prisario.photoeditor.gallery.activity;

import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.gallery.adapter.BasicHolder;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.module.imageloader.ImageLoader;
import com.prisario.photoeditor.gallery.view.square.SquareFrameLayout;
import com.prisario.photoeditor.gallery.view.square.SquareMeasurerFactory;

import photo.editor.photofilter.photocollage.R;

class ShareActivity$ImageHolder extends BasicHolder implements
        View.OnClickListener {

    private ImageView album;
    private ImageView check;
    private SquareFrameLayout mSquareLayout;
    private ImageEntity imageEntity;
    private ImageView videoIcon;

    final ShareActivity activity;

    ShareActivity$ImageHolder(ShareActivity shareActivity, View itemView) {
        super(itemView);
        this.activity = shareActivity;
        this.mSquareLayout = (SquareFrameLayout) itemView.findViewById(R.id.square_layout);
        this.album = (ImageView) itemView.findViewById(R.id.item_image_view);
        this.check = (ImageView) itemView.findViewById(R.id.item_image_select);
        this.videoIcon = (ImageView) itemView.findViewById(R.id.video_icon);
        this.itemView.setOnClickListener(this);
    }

    void bind(ImageEntity entity) {
        this.imageEntity = entity;
        // getRatio returns width over height capped at 1, or 0.75 when a dimension is unknown.
        this.mSquareLayout.setSquare(SquareMeasurerFactory.create(1, this.activity.getRatio(this.imageEntity)));
        this.check.setSelected(this.activity.mPictureSelector.isSelected(this.imageEntity));
        // The video badge is hidden for images and shown for everything else.
        this.videoIcon.setVisibility(this.imageEntity.isImage() ? 8 : View.VISIBLE);
        ImageLoader.loadThumb(this.activity, this.imageEntity, this.album);
    }

    @Override
    public void onClick(View v) {
        // The new state is the inverse of the check mark, which bind keeps equal to the selection.
        boolean isSelected = !this.check.isSelected();
        this.activity.mPictureSelector.setItemSelected(this.imageEntity, isSelected);
        this.check.setSelected(isSelected);
        // Must follow the selection update, because changeTitleSize reads the new selected count
        // to decide whether the app lists need reloading.
        this.activity.changeTitleSize();
    }
}
