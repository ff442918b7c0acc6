/*
 * Popup for choosing between two slideshow directions, which stores the choice and announces it.
 * Each click closes the popup and maps the tapped view to a direction flag. Only when that flag
 * differs from GalleryConfig.bottomToTopSlide is it written to GallerySettings and copied into
 * GalleryConfig. A RefreshState event is then posted through MainThreadDispatcher.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.base.BasePopup;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.RefreshState;
import com.prisario.photoeditor.gallery.util.GalleryConfig;
import com.prisario.photoeditor.gallery.util.GallerySettings;

import photo.editor.photofilter.photocollage.R;

// 轮播幻灯片对话框
public class PictureSlideModePopup extends BasePopup {
    public PictureSlideModePopup(BaseActivity mContext) {
        super(mContext);
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_slide_mode, null);
        view.findViewById(R.id.popup_sort_time).setOnClickListener(this);
        view.findViewById(R.id.popup_sort_reverse).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        closePop();
        // The stored setting is the default, so a view id not matched below leaves state as it is.
        boolean flag = GallerySettings.getInstance().isBottomToTopSlide();
        boolean state = flag;
        switch (view.getId()) {
            case R.id.popup_sort_time: {
                // The time option means top-to-bottom, the reverse option bottom-to-top.
                state = false;
                break;
            }
            case R.id.popup_sort_reverse: {
                state = true;
            }
        }
        // Compared against the copy in GalleryConfig, not the stored value; no change means no
        // save and no event.
        if (state != GalleryConfig.bottomToTopSlide) {
            GallerySettings.getInstance().setBottomToTopSlide(state);
            GalleryConfig.bottomToTopSlide = state;
            MainThreadDispatcher.getInstance().post(RefreshState.create());
        }
    }
}
