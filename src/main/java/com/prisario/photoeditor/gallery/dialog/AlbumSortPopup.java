/*
 * Sort popup for the album list. Each tap closes the popup, updates the shared sort state, then
 * posts a Placeholder event on the main-thread dispatcher for its subscribers. The four sort
 * choices write the static GalleryConfig sortMode and raise needResort. Reset instead writes
 * persistent GallerySettings values.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.base.BasePopup;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.Placeholder;
import com.prisario.photoeditor.gallery.util.GalleryConfig;
import com.prisario.photoeditor.gallery.util.GallerySettings;

import photo.editor.photofilter.photocollage.R;

public class AlbumSortPopup extends BasePopup {
    public AlbumSortPopup(BaseActivity activity) {
        super(activity);
    }

    @Override
    public View createView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.popup_album_sort, null);
        inflate.findViewById(R.id.popup_sort_by_name).setOnClickListener(this);
        inflate.findViewById(R.id.popup_sort_by_count).setOnClickListener(this);
        inflate.findViewById(R.id.popup_sort_by_date).setOnClickListener(this);
        inflate.findViewById(R.id.popup_sort_reverse).setOnClickListener(this);
        inflate.findViewById(R.id.popup_sort_reset).setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onClick(View view) {
        closePop();
        switch (view.getId()) {
            case R.id.popup_sort_by_name:
                // sortMode and needResort are static, so the change is seen by any reader of
                // GalleryConfig, not just this popup.
                GalleryConfig.sortMode = GalleryConfig.SORT_BY_NAME;
                GalleryConfig.needResort = true;
                break;
            case R.id.popup_sort_by_count:
                GalleryConfig.sortMode = GalleryConfig.SORT_COUNT;
                GalleryConfig.needResort = true;
                break;
            case R.id.popup_sort_by_date:
                GalleryConfig.sortMode = GalleryConfig.SORT_TIME;
                GalleryConfig.needResort = true;
                break;
            case R.id.popup_sort_reverse:
                GalleryConfig.sortMode = GalleryConfig.SORT_REVERSE;
                GalleryConfig.needResort = true;
                break;
            // Reset changes the first-sort default and the album list divide value but leaves
            // needResort untouched.
            case R.id.popup_sort_reset:
                GallerySettings.getInstance().setSortFirstDef(true);
                GallerySettings.getInstance().setAlbumListDivide(5);
                break;
            // Any other id only raises needResort and keeps the current sortMode.
            default:
                GalleryConfig.needResort = true;
                break;
        }
        // The event is posted after every branch, reset and default included.
        MainThreadDispatcher.getInstance().post(Placeholder.create());
    }
}
