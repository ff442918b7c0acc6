/*
 * Preview overflow menu for one media entry: seven items share the caller's listener, and
 * createView hides the ones that do not apply. Encrypted entries lose add-to and rename, and
 * non-images lose rotate and set-up. GIFs also lose set-up, and intent views lose slide, add-to
 * and rename.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.base.BasePopup;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.util.GalleryFiles;

import photo.editor.photofilter.photocollage.R;

public class PhotoPreviewMenu extends BasePopup {
    private View.OnClickListener mClickListener;
    private ImageEntity imageEntity;
    /**
     * This flag is set only by setIsIntentView and is never cleared. createView reads it, so that
     * call must come before the view is built.
     */
    private boolean isIntentView;

    public PhotoPreviewMenu(BaseActivity context, View.OnClickListener onClickListener, ImageEntity imageEntity) {
        super(context);
        this.mClickListener = onClickListener;
        this.imageEntity = imageEntity;
    }

    @Override
    public View createView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.popup_photo_preview_menu, null);

        TextView main_add_to = inflate.findViewById(R.id.main_add_to);
        TextView main_rename = inflate.findViewById(R.id.main_rename);
        TextView main_rotate = inflate.findViewById(R.id.main_rotate);

        TextView main_set_up_photos = inflate.findViewById(R.id.main_set_up_photos);

        View main_slide = inflate.findViewById(R.id.main_slide);
        View main_exif = inflate.findViewById(R.id.main_exif);
        View main_delete_device = inflate.findViewById(R.id.main_delete_device);

        // Hidden items keep their listeners; only their visibility changes.
        main_add_to.setOnClickListener(mClickListener);
        main_rename.setOnClickListener(mClickListener);
        main_rotate.setOnClickListener(mClickListener);

        main_set_up_photos.setOnClickListener(mClickListener);
        main_slide.setOnClickListener(mClickListener);
        main_exif.setOnClickListener(mClickListener);
        main_delete_device.setOnClickListener(mClickListener);

        // The checks add up. For example, an encrypted non-image entry loses add-to, rename,
        // rotate and set-up.
        if (imageEntity.isEncrypted()) {
            main_add_to.setVisibility(View.GONE);
            main_rename.setVisibility(View.GONE);
        }
        if (!imageEntity.isImage()) {
            main_rotate.setVisibility(View.GONE);
            main_set_up_photos.setVisibility(View.GONE);
        }
        // A GIF hides set-up even when isImage is true.
        if (GalleryFiles.isGifFile(imageEntity.getPath())) {
            main_set_up_photos.setVisibility(View.GONE);
        }
        if (isIntentView) {
            main_slide.setVisibility(View.GONE);
            main_add_to.setVisibility(View.GONE);
            main_rename.setVisibility(View.GONE);
        }
        return inflate;
    }

    public void setIsIntentView() {
        this.isIntentView = true;
    }

}
