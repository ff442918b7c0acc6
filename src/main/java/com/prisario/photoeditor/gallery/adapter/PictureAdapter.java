/*
 * Sectioned grid adapter: each ImageGroupEntity becomes a header followed by its images, and
 * SectionAdapter maps flat positions to a section and child. One ImageSelection, created here and
 * shared with both holder types, records select mode and the chosen entities. Any selection change
 * ends in notifyCheckChanged, which rebinds every row with the "check" payload so holders only
 * refresh their boxes. setGroups swaps the data and, in select mode, drops selected entities that
 * are no longer present.
 */
package com.prisario.photoeditor.gallery.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.entity.ImageGroupEntity;
import com.prisario.photoeditor.gallery.group.ImageSelection;
import com.prisario.photoeditor.gallery.view.recyclerview.SectionNameProvider;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public final class PictureAdapter extends SectionAdapter<RecyclerView.ViewHolder> implements SectionNameProvider {
    /**
     * Passed unchanged to the plain preview screen; it may be null.
     */
    GroupEntity group;
    /**
     * Owned by this adapter and read or written directly by both holder types.
     */
    ImageSelection selectionManager;
    BaseActivity activity;
    /**
     * Read only by ItemHolder's constructor, so a change affects only holders created afterwards.
     */
    boolean longPressEnabled = true;

    private List<ImageGroupEntity> groups;
    private LayoutInflater inflater;

    public PictureAdapter(BaseActivity baseActivity, GroupEntity imageGroupEntity) {
        this.groups = new ArrayList<ImageGroupEntity>();
        this.activity = baseActivity;
        this.inflater = this.activity.getLayoutInflater();
        this.group = imageGroupEntity;
        this.selectionManager = new ImageSelection();
    }

    public final void clearGroups() {
        this.groups.clear();
        clearSections();
    }

    /**
     * setGroups runs first, so the group is still the old one while the selection is pruned.
     */
    public final void setData(List<ImageGroupEntity> list, GroupEntity imageGroupEntity) {
        setGroups(list);
        this.group = imageGroupEntity;
    }

    public final void setGroups(List<ImageGroupEntity> list) {
        // The caller's list is kept as is, not copied, so later changes to it show up here.
        this.groups = list;
        if (this.selectionManager.isSelectMode()) {
            // Keeps only selected entities that still appear in the new groups, so a stale
            // selection cannot outlive a reload.
            this.selectionManager.retainSelected(getAllImages());
        }
        clearSections();
    }

    /**
     * true selects every entity in all groups and false clears the selection; in both cases select
     * mode is switched on.
     */
    public final void setSelectMode(boolean selectAll) {
        if (!this.selectionManager.isSelectMode()) {
            this.selectionManager.setSelectMode(true);
        }
        if (!selectAll) {
            this.selectionManager.clearSelection();
        } else {
            this.selectionManager.replaceSelection(getAllImages());
        }
        notifyCheckChanged();
    }

    public final void disableLongPress() {
        this.longPressEnabled = false;
    }

    @Override
    public final RecyclerView.ViewHolder createHeaderHolder(ViewGroup viewGroup) {
        return new PictureAdapter$HeaderHolder(this, this.inflater.inflate(R.layout.layout_image_item_header, viewGroup, false));
    }

    @Override
    public final RecyclerView.ViewHolder createItemHolder(ViewGroup viewGroup) {
        return new PictureAdapter$ItemHolder(this, this.inflater.inflate(R.layout.layout_image_item, viewGroup, false));
    }

    @Override
    public final void bindHeader(RecyclerView.ViewHolder viewHolder, int section, List<Object> payloads) {
        PictureAdapter$HeaderHolder headerHolder = (PictureAdapter$HeaderHolder) viewHolder;
        // With no payload the row gets a full rebind with title and group. The "check" payload
        // from notifyCheckChanged refreshes only the box.
        if (payloads == null || payloads.isEmpty()) {
            headerHolder.bind(this.groups.get(section), section);
        } else {
            headerHolder.refreshCheckState();
        }
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder viewHolder, int section, int childPosition, List<Object> payloads) {
        PictureAdapter$ItemHolder itemHolder = (PictureAdapter$ItemHolder) viewHolder;
        // With no payload the cell is fully rebound, including its thumbnail; a payload only
        // refreshes the box, so no image is reloaded.
        if (payloads == null || payloads.isEmpty()) {
            itemHolder.bind(this.groups.get(section).getImages().get(childPosition), section, childPosition);
        } else {
            itemHolder.refreshCheckState();
        }
    }

    @Override
    public final int getSectionCount() {
        return this.groups.size();
    }

    @Override
    public final int getSectionSize(int section) {
        return this.groups.get(section).getImages().size();
    }

    @Override
    public final String getSectionName(int position) {
        // locate(position)[0] is used as the section index; an empty result or an index past the
        // end yields "" instead of throwing.
        return locate(position).length > 0 && locate(position)[0] < this.groups.size() ? this.groups.get(locate(position)[0]).getName() : "";
    }

    public final void exitSelectMode() {
        this.selectionManager.setSelectMode(false);
        notifyCheckChanged();
    }

    public final void enterSelectMode() {
        this.selectionManager.setSelectMode(true);
        notifyCheckChanged();
    }

    public final ImageSelection getSelectionManager() {
        return this.selectionManager;
    }

    public final void notifyCheckChanged() {
        // The payload makes every row take the refreshCheckState path in bindHeader or bindItem
        // instead of a full rebind.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }


    public final List<ImageEntity> getAllImages() {
        // Builds a fresh list on each call, in section order and then child order; the holders
        // rely on this order for preview indices.
        List<ImageEntity> arrayList = new ArrayList(countItems());
        for (int i = 0; i < this.groups.size(); i++) {
            arrayList.addAll(this.groups.get(i).getImages());
        }
        return arrayList;
    }

    /**
     * Counts entities whose isImage() is true, selected or not. For example, 3 images and 2 videos
     * give 3.
     */
    public final int getSelectedCount() {
        int count = 0;
        for (ImageEntity next : getAllImages()) {
            if (next.isImage()) {
                count++;
            }
        }
        return count;
    }

    public final int getUnselectedCount() {
        int count = 0;
        for (ImageEntity next : getAllImages()) {
            // Counts the entities for which isImage() is false. With 3 images and 2 videos it
            // returns 2, so the two counts always add up to the total.
            count = next.isImage() ? count : count + 1;
        }
        return count;
    }
}
