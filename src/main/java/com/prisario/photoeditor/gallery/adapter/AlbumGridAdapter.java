/*
 * Shows album groups as grid cells below a header view supplied by HeaderAdapter, and defines
 * GroupHolder, the cell holder that the address, header-strip and list adapters also use. Every
 * holder reads and writes the GroupSelector handed in by the caller, so select mode and selected
 * albums are shared with any other adapter given the same selector. A tap goes through openGroup,
 * which chooses the screen from the group id and whether the app is picking. Check-mark refreshes
 * use the "check" payload so that thumbnails are not reloaded.
 */
package com.prisario.photoeditor.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.activity.AddressAlbumActivity;
import com.prisario.photoeditor.gallery.activity.AlbumImageActivity;
import com.prisario.photoeditor.gallery.activity.PickAddressAlbumActivity;
import com.prisario.photoeditor.gallery.activity.PickImageActivity;
import com.prisario.photoeditor.gallery.activity.PickPhotoActivity;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.group.GroupSelector;
import com.prisario.photoeditor.gallery.module.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

/**
 * The album page's folder grid (under the header strip, which is this adapter's header view). A
 * tap opens the album, or in select mode toggles it; a long press starts select mode. The address
 * (5) and video (2) groups are never selected.
 */
public final class AlbumGridAdapter extends HeaderAdapter {
    final BaseActivity activity;
    final GroupSelector selector;
    final List<GroupEntity> groups = new ArrayList<>();
    boolean editable;

    public AlbumGridAdapter(BaseActivity activity, GroupSelector selector) {
        this.activity = activity;
        this.selector = selector;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Copies the list, with null treated as empty, then rebinds fully; holders keep a reference to
     * this same list object.
     */
    public void setGroups(List<GroupEntity> groups) {
        this.groups.clear();
        if (groups != null) {
            this.groups.addAll(groups);
        }
        notifyDataSetChanged();
    }

    public List<GroupEntity> getGroups() {
        return groups;
    }

    /** Rebinds the check marks of every row (payload update, the thumbnails stay). */
    public void notifyItemsChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * Counts the groups that isSelectable accepts, so a selected count can be compared with it;
     * for example 6 groups that include ids 5 and 2 give 4.
     */
    public int getSelectableCount() {
        int count = 0;
        for (GroupEntity group : groups) {
            if (isSelectable(group)) {
                count++;
            }
        }
        return count;
    }

    static boolean isSelectable(GroupEntity group) {
        // Static so the header-strip and list adapters apply the same exclusion rule to their own
        // items.
        return group.getId() != 5 && group.getId() != 2;
    }

    /**
     * Opens a group: the address group lists places, any other its images; inside the picker the
     * pick variants of both.
     */
    static void openGroup(BaseActivity activity, GroupEntity group, boolean pickMode) {
        // Being inside PickPhotoActivity forces the pick variants even when pickMode is false, so
        // grid cells, which always bind with pickMode false, still pick there.
        boolean pick = pickMode || activity instanceof PickPhotoActivity;
        // Id 5 opens the place list instead of an image list, in either mode.
        if (group.getId() == 5) {
            if (pick) {
                PickAddressAlbumActivity.openAddressForPick(activity);
            } else {
                AddressAlbumActivity.openAddress(activity);
            }
        } else if (pick) {
            PickImageActivity.openAlbumForPick(activity, group);
        } else {
            AlbumImageActivity.openAlbum(activity, group);
        }
    }

    @Override
    protected int getDataCount() {
        // Counts only the group cells; the header row is not included here.
        return groups.size();
    }

    @Override
    public BasicHolder createDataHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(activity.getLayoutInflater().inflate(R.layout.layout_album_grid_item, parent, false),
                activity, selector, groups, false);
    }

    /**
     * A null payload list is treated like an empty one, so the cell gets a full bind.
     */
    @Override
    public void bindDataItem(BasicHolder holder, int position, List<Object> payloads) {
        ((GroupHolder) holder).bind(groups.get(position), payloads == null || payloads.isEmpty(), false);
    }

    /**
     * One album cell or row: cover, name, count and check mark, shared by the album adapters.
     */
    static class GroupHolder extends BasicHolder implements View.OnClickListener, View.OnLongClickListener {
        final BaseActivity activity;
        final GroupSelector selector;
        final List<GroupEntity> groups;
        /**
         * True gives the plain number as the count text, false formats it with the brackets
         * string; the list rows and place rows pass true, grid cells pass false.
         */
        final boolean bareCount;
        final ImageView album;
        final ImageView checked;
        final TextView title;
        final TextView count;
        /**
         * Null until the first bind, which is why the click handlers return early when it is
         * unset.
         */
        GroupEntity group;
        boolean pickMode;

        GroupHolder(View itemView, BaseActivity activity, GroupSelector selector, List<GroupEntity> groups, boolean bareCount) {
            super(itemView);
            this.activity = activity;
            this.selector = selector;
            this.groups = groups;
            this.bareCount = bareCount;
            album = itemView.findViewById(R.id.album_item_image);
            checked = itemView.findViewById(R.id.album_item_checked);
            title = itemView.findViewById(R.id.album_item_title);
            count = itemView.findViewById(R.id.album_item_extra);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * The full flag separates a complete bind, which loads the cover and sets title and count,
         * from a payload bind that only updates the check mark.
         */
        void bind(GroupEntity group, boolean full, boolean pickMode) {
            this.group = group;
            this.pickMode = pickMode;
            if (full) {
                ImageLoader.loadGroup(activity, group, album);
                title.setText(group.getBucketName());
                count.setText(bareCount ? String.valueOf(group.getCount())
                        : activity.getString(R.string.brackets, group.getCount()));
            }
            // The check mark shows only when select mode is on, the group is selectable and the
            // holder is not in pick mode; so ids 5 and 2 never show one.
            boolean showCheck = selector.isSelectMode() && isSelectable(group) && !pickMode;
            checked.setVisibility(showCheck ? View.VISIBLE : View.GONE);
            // The selected state is set even while the mark is hidden, so it is already right when
            // select mode later makes it visible.
            checked.setSelected(selector.isSelected(group));
        }

        @Override
        public void onClick(View v) {
            if (group == null) {
                return;
            }
            if (selector.isSelectMode()) {
                if (isSelectable(group)) {
                    // Toggles this one group and updates only this cell's mark, without going back
                    // through the adapter.
                    selector.updateSelection(group, !selector.isSelected(group));
                    checked.setSelected(selector.isSelected(group));
                }
            } else {
                openGroup(activity, group, pickMode);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the press unconsumed when there is no bound group, select
            // mode is already on, or the group cannot be selected.
            if (group == null || selector.isSelectMode() || !isSelectable(group)) {
                return false;
            }
            // Select mode is switched on before the pressed group is marked, so the press both
            // starts the mode and selects that album.
            selector.setSelectMode(true);
            selector.updateSelection(group, true);
            return true;
        }
    }
}
