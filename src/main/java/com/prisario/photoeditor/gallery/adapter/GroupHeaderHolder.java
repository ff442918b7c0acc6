/*
 * Row holder for a group header in the pick list: it keeps the owning PickAdapter and the title
 * view, and hides the header's checked indicator.
 */
package com.prisario.photoeditor.gallery.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.entity.ImageGroupEntity;

import photo.editor.photofilter.photocollage.R;

final class GroupHeaderHolder extends RecyclerView.ViewHolder {
    final PickAdapter owner;
    TextView titleView;
    /**
     * The constructor leaves headerPosition at 0 and group at null.
     */
    int headerPosition;
    ImageGroupEntity group;

    GroupHeaderHolder(PickAdapter adapter, View item) {
        super(item);
        this.owner = adapter;
        titleView = item.findViewById(R.id.item_header_title);
        item.findViewById(R.id.item_header_checked).setVisibility(View.GONE);
    }
}
