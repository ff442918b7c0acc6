/*
 * Shows albums through AlbumGridAdapter.GroupHolder in either list-row or grid-cell layout,
 * sharing the caller's GroupSelector for select mode. When an ItemTouchHelper is given, the
 * constructor attaches it to the RecyclerView, and drag moves arrive through onItemMove. Each
 * accepted move reorders the list, renumbers every album's sort value and writes the whole list to
 * GalleryDatabase. setGroups, or its alias setData, must be called before any drag, since the sort
 * values are rebuilt from the list held at that moment.
 */
package com.prisario.photoeditor.gallery.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.group.GroupSelector;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;
import com.prisario.photoeditor.gallery.view.recyclerview.ItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

/**
 * Albums as a list (or grid cells in grid mode). A tap opens the album or toggles it in select
 * mode; a long press starts select mode. When editable and given a touch helper, a dragged row
 * changes the album order, which is stored as the albums' sort (highest first).
 */
public final class AlbumListAdapter extends RecyclerView.Adapter<AlbumGridAdapter.GroupHolder> implements ItemMoveListener {
    private final BaseActivity activity;
    private final ItemTouchHelper touchHelper;
    private final GroupSelector selector;
    private final List<GroupEntity> groups = new ArrayList<>();
    private boolean gridMode;
    /**
     * Starts true, so drag moves are accepted until setEditable(false) is called.
     */
    private boolean editable = true;

    public AlbumListAdapter(BaseActivity activity, ItemTouchHelper touchHelper, RecyclerView recyclerView, GroupSelector selector) {
        this.activity = activity;
        this.touchHelper = touchHelper;
        this.selector = selector;
        // Without both a helper and a view nothing is attached, and onItemMove then ignores every
        // move because touchHelper is null.
        if (touchHelper != null && recyclerView != null) {
            touchHelper.attachToRecyclerView(recyclerView);
        }
    }

    /**
     * A full rebind follows the mode change; the layout and the count style are chosen only when a
     * holder is created.
     */
    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setGroups(List<GroupEntity> groups) {
        this.groups.clear();
        if (groups != null) {
            this.groups.addAll(groups);
        }
        notifyDataSetChanged();
    }

    public void setData(List<GroupEntity> groups) {
        setGroups(groups);
    }

    public List<GroupEntity> getGroups() {
        return groups;
    }

    public void refresh() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * Stricter than the grid's count: id 7 is excluded as well as the ids isSelectable rejects.
     */
    public int getSelectableCount() {
        int count = 0;
        for (GroupEntity group : groups) {
            if (AlbumGridAdapter.isSelectable(group) && group.getId() != 7) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves are dropped when editing is off, no helper exists, or either index is outside the
        // list.
        if (!editable || touchHelper == null || fromPosition < 0 || toPosition < 0
                || fromPosition >= groups.size() || toPosition >= groups.size()) {
            return;
        }
        // Renumbers from the top down so the first row gets the highest sort: with [A,B,C] and a
        // move from 0 to 2, the swap gives [C,B,A] and the sorts become C=3, B=2, A=1.
        Collections.swap(groups, fromPosition, toPosition);
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).setSort(groups.size() - i);
        }
        // Every move rewrites the full album list in the database, not only the two rows that were
        // swapped.
        GalleryDatabase.getInstance().replaceAlbums(groups);
    }

    @Override
    public AlbumGridAdapter.GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Grid mode uses grid cells with bracketed counts; list mode uses list rows with bare
        // counts.
        int layout = gridMode ? R.layout.layout_album_grid_item : R.layout.layout_album_list_item;
        return new AlbumGridAdapter.GroupHolder(activity.getLayoutInflater().inflate(layout, parent, false),
                activity, selector, groups, !gridMode);
    }

    @Override
    public void onBindViewHolder(AlbumGridAdapter.GroupHolder holder, int position) {
        holder.bind(groups.get(position), true, false);
    }

    @Override
    public void onBindViewHolder(AlbumGridAdapter.GroupHolder holder, int position, List<Object> payloads) {
        holder.bind(groups.get(position), payloads.isEmpty(), false);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
