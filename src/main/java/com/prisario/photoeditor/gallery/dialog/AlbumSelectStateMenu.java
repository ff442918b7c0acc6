/*
 * Popup menu for selected albums that offers details and rename, both wired to one caller-supplied
 * listener. Rename is hidden when the host is the address album screen or when the first selected
 * group is a preset one.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.activity.AddressAlbumActivity;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.base.BasePopup;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.group.GalleryGroups;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class AlbumSelectStateMenu extends BasePopup {
    private View.OnClickListener mOnClickListener;
    private List<GroupEntity> selectList;

    public AlbumSelectStateMenu(BaseActivity context, View.OnClickListener onClickListener, List<GroupEntity> selectList) {
        super(context);
        this.mOnClickListener = onClickListener;
        this.selectList = selectList;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_album_selected_menu, null);
        TextView select_more_details = view.findViewById(R.id.select_more_details);
        TextView select_more_rename = view.findViewById(R.id.select_more_rename);
        // The instanceof test runs first, so selectList is read only when the host is another
        // screen. In that case the list must hold at least one group, and only its first entry
        // decides.
        if ((mContext instanceof AddressAlbumActivity) || GalleryGroups.isPresetGroup(selectList.get(0))) {
            select_more_rename.setVisibility(View.GONE);
        } else {
            select_more_rename.setVisibility(View.VISIBLE);
        }
        // Rename keeps its listener even when hidden; only its visibility changes.
        select_more_rename.setOnClickListener(mOnClickListener);
        select_more_details.setOnClickListener(mOnClickListener);
        return view;
    }
}
