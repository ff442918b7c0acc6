/*
 * Feeds a list widget with one row per media group, showing the group's cover thumbnail, bucket
 * name and item count. setGroups replaces the whole list and triggers a redraw. getView reuses
 * recycled rows by keeping their looked-up child views in the row's tag. One bucket ID can be
 * marked as selected so that its row is drawn faded.
 */
package com.prisario.photoeditor.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.module.imageloader.ImageLoader;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public final class GroupAdapter extends BaseAdapter {

    /**
     * Bucket ID of the current group; a row whose bucket ID equals it is faded. The default 0
     * fades nothing, because getView never fades bucket ID 0.
     */
    private int selectedId = 0;
    private BaseActivity activity;
    private LayoutInflater inflater;
    private List<GroupEntity> groups;

    public GroupAdapter(BaseActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public GroupEntity getGroup(int index) {
        return groups.get(index);
    }

    public void setGroups(List<GroupEntity> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so rows already drawn keep their old alpha until the
     * list is redrawn.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PickItemHolder itemHolder;
        if (convertView == null) {
            // First use of this row: inflate it and cache its child views in a holder stored as
            // the tag, so later reuses skip the findViewById lookups.
            convertView = inflater.inflate(R.layout.activity_move_item, null);
            itemHolder = new PickItemHolder();
            itemHolder.thumbnail = convertView.findViewById(R.id.move_item_image);
            itemHolder.checkIcon = convertView.findViewById(R.id.move_item_mark);
            itemHolder.nameView = convertView.findViewById(R.id.move_item_name);
            itemHolder.countView = convertView.findViewById(R.id.move_item_size);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (PickItemHolder) convertView.getTag();
        }
        GroupEntity groupEntity = groups.get(position);
        // Alpha 0.3 marks the selected group; a bucket ID of 0 is never faded, even when
        // selectedId is also 0.
        convertView.setAlpha(groupEntity.getBucketId() != 0 && selectedId == groupEntity.getBucketId() ? 0.3f : 1f);
        itemHolder.nameView.setText(groupEntity.getBucketName());
        ImageLoader.loadGroup(activity, groupEntity, itemHolder.thumbnail);
        itemHolder.countView.setText(activity.getString(R.string.selected_count, groupEntity.getCount()));
        return convertView;
    }

}
