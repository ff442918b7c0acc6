/*
 * Popup offering three grid sizes for the gallery. createView records the stored column count.
 * onClick closes the popup and maps the tapped view to a GalleryConfig column constant. Only if
 * that differs from the recorded count does it save the new count and post a PositionHolder event
 * carrying it. onClick relies on createView having run first.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.base.BasePopup;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionHolder;
import com.prisario.photoeditor.gallery.util.GalleryConfig;
import com.prisario.photoeditor.gallery.util.GallerySettings;

import photo.editor.photofilter.photocollage.R;

public class PictureViewSizePopup extends BasePopup {
    /**
     * Column count read in createView, used as the baseline for change detection.
     */
    private int viewSize;

    public PictureViewSizePopup(BaseActivity context) {
        super(context);
    }

    @Override
    public View createView() {
        viewSize = GallerySettings.getInstance().getColumnsSize();
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_view_size, null);
        view.findViewById(R.id.large_view).setOnClickListener(this);
        view.findViewById(R.id.medium_view).setOnClickListener(this);
        view.findViewById(R.id.small_view).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        closePop();
        // Unmatched ids keep the recorded count, so nothing is saved or posted.
        int spanCount = viewSize;
        switch (view.getId()) {
            case R.id.large_view:
                spanCount = GalleryConfig.VIEW_MODE_LARGE;
                break;
            case R.id.medium_view:
                // Medium uses the default column count.
                spanCount = GalleryConfig.DEFAULT_COLUMNS_SIZE;
                break;
            case R.id.small_view:
                spanCount = GalleryConfig.VIEW_MODE_SMALL;
                break;
        }
        if (spanCount != viewSize) {
            GallerySettings.getInstance().setColumnsSize(spanCount);
            // The event carries the new column count to whoever listens.
            MainThreadDispatcher.getInstance().post(PositionHolder.of(spanCount));
        }
    }
}
