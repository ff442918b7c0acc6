/*
 * Popup that chooses grid or list layout for albums. createView snapshots the saved list setting,
 * and onClick compares the tapped choice against that snapshot. Only when they differ does it save
 * the new value and post a Flag event carrying it.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.base.BasePopup;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.Flag;
import com.prisario.photoeditor.gallery.util.GallerySettings;

import photo.editor.photofilter.photocollage.R;

public class AlbumViewAsPopup extends BasePopup {
    /**
     * This value is read from settings when the view is built and is not re-read on click.
     */
    private boolean isViewAsList;

    public AlbumViewAsPopup(BaseActivity activity) {
        super(activity);
    }

    @Override
    public View createView() {
        this.isViewAsList = GallerySettings.getInstance().isViewAsList();
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.popup_album_view_as, null);
        inflate.findViewById(R.id.popup_view_as_grid).setOnClickListener(this);
        inflate.findViewById(R.id.popup_view_as_list).setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onClick(View view) {
        closePop();
        boolean viewAsList = this.isViewAsList;
        switch (view.getId()) {
            case R.id.popup_view_as_grid:
                viewAsList = false;
                break;
            case R.id.popup_view_as_list:
                viewAsList = true;
                break;
            default:
                break;
        }
        // For example, if the saved value is list (true) and grid is tapped, false differs, so
        // false is saved and Flag.of(false) is posted. Tapping list instead posts nothing.
        if (viewAsList != this.isViewAsList) {
            GallerySettings.getInstance().setViewAsList(viewAsList);
            MainThreadDispatcher.getInstance().post(Flag.of(viewAsList));
        }
    }
}
