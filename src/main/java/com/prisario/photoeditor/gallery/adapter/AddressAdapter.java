/*
 * Lists place groups by reusing AlbumGridAdapter.GroupHolder with the list-row layout and bare
 * counts, so taps, long presses and check marks follow that holder's rules. The adapter owns one
 * GroupSelector that every holder shares. The select-mode methods change that selector and then
 * request a "check" payload rebind, which redraws only the check marks and leaves covers and
 * titles alone.
 */
package com.prisario.photoeditor.gallery.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.group.GroupSelector;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

/**
 * The places (address groups) as album cells. A tap opens the place's images (its pick variant in
 * pick mode); when selectable, a long press or openEditor starts select mode.
 */
public final class AddressAdapter extends RecyclerView.Adapter<AlbumGridAdapter.GroupHolder> {
    private final BaseActivity activity;
    private final GroupSelector selector = new GroupSelector();
    private final List<GroupEntity> groups = new ArrayList<>();
    /**
     * When false, holders lose their long-press listener and openEditor does nothing, so select
     * mode cannot start from this screen.
     */
    private boolean selectable;
    /**
     * Passed to every bind; while true the holder hides check marks and a tap opens the pick
     * variant of the place.
     */
    private boolean pickMode;

    public AddressAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setPickMode(boolean pickMode) {
        this.pickMode = pickMode;
    }

    public GroupSelector getSelector() {
        return selector;
    }

    /**
     * A null list just empties the adapter; the list is copied, so later changes to the caller's
     * list do not reach it.
     */
    public void setData(List<GroupEntity> groups) {
        this.groups.clear();
        if (groups != null) {
            this.groups.addAll(groups);
        }
        // Runs after the list is rebuilt, so the selector is checked against the new groups rather
        // than the old ones.
        selector.retainSelected(this.groups);
        notifyDataSetChanged();
    }

    public int getGroupCount() {
        return groups.size();
    }

    /** The images of every place listed. */
    public List<ImageEntity> getImageList() {
        // Queries with the groups held at call time, so calling this before setData gives the
        // images of an empty list.
        return GalleryDatabase.getInstance().queryImagesInGroups(groups);
    }

    public void openEditor() {
        if (selectable) {
            selector.setSelectMode(true);
            // A payload rebind over every row makes each holder recompute whether its check mark
            // is visible.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    public void selectAll(boolean selected) {
        if (selected) {
            // Select all hands the selector the full group list; deselect clears it, and either
            // way only check marks are redrawn.
            selector.replaceSelection(groups);
        } else {
            selector.clearSelection();
        }
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void exitSelectState() {
        selector.setSelectMode(false);
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void exitSelectMode() {
        exitSelectState();
    }

    @Override
    public AlbumGridAdapter.GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AlbumGridAdapter.GroupHolder holder = new AlbumGridAdapter.GroupHolder(
                activity.getLayoutInflater().inflate(R.layout.layout_album_list_item, parent, false),
                activity, selector, groups, true);
        // The holder constructor always installs a long-press listener, so it must be removed
        // after construction; otherwise a long press would still start select mode.
        if (!selectable || pickMode) {
            holder.itemView.setOnLongClickListener(null);
            holder.itemView.setLongClickable(false);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(AlbumGridAdapter.GroupHolder holder, int position) {
        // A plain bind is a full bind: cover, title and count are reloaded as well as the check
        // mark.
        holder.bind(groups.get(position), true, pickMode);
    }

    @Override
    public void onBindViewHolder(AlbumGridAdapter.GroupHolder holder, int position, List<Object> payloads) {
        // With the "check" payload, full is false and only the check mark changes; an empty
        // payload list redraws the whole row.
        holder.bind(groups.get(position), payloads.isEmpty(), pickMode);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
