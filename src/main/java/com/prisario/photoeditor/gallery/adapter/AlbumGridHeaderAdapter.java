/*
 * Feeds the strip of albums shown above the folder grid, reusing AlbumGridAdapter.GroupHolder with
 * grid-cell layout and bracketed counts. It holds its own copy of the items but shares the
 * GroupSelector passed in by the caller. As a result, selecting or toggling here changes the same
 * selection state the grid reads.
 */
package com.prisario.photoeditor.gallery.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.group.GroupSelector;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

/**
 * The strip of albums above the folder grid (the groups kept in the set); it shares the grid's
 * selector, so one select mode covers both.
 */
public final class AlbumGridHeaderAdapter extends RecyclerView.Adapter<AlbumGridAdapter.GroupHolder> {
    private final BaseActivity activity;
    private final GroupSelector selector;
    private final List<GroupEntity> items = new ArrayList<>();
    private boolean editEnabled;

    public AlbumGridHeaderAdapter(BaseActivity activity, GroupSelector selector) {
        this.activity = activity;
        this.selector = selector;
    }

    public void setEditEnabled(boolean editEnabled) {
        this.editEnabled = editEnabled;
    }

    public void setItems(List<GroupEntity> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<GroupEntity> getItems() {
        return items;
    }

    /**
     * A "check" payload rebind: each cell redraws its check mark from the shared selector without
     * reloading covers.
     */
    public void refreshItems() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * Uses the grid's isSelectable, so a strip holding ids 5 and 2 plus three others reports 3.
     */
    public int getSelectableItemCount() {
        int count = 0;
        for (GroupEntity group : items) {
            if (AlbumGridAdapter.isSelectable(group)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public AlbumGridAdapter.GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumGridAdapter.GroupHolder(activity.getLayoutInflater().inflate(R.layout.layout_album_grid_item, parent, false),
                activity, selector, items, false);
    }

    @Override
    public void onBindViewHolder(AlbumGridAdapter.GroupHolder holder, int position) {
        // Pick mode is always false here, so check marks can show in select mode and taps open the
        // normal album screens, unless the activity is a PickPhotoActivity.
        holder.bind(items.get(position), true, false);
    }

    @Override
    public void onBindViewHolder(AlbumGridAdapter.GroupHolder holder, int position, List<Object> payloads) {
        // An empty payload list gets a full bind; a "check" payload updates only the check mark.
        holder.bind(items.get(position), payloads.isEmpty(), false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
