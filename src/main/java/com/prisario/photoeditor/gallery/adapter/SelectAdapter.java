/*
 * Shows image groups as a sectioned grid: each group is a header with a select-all check, followed
 * by its images, each with its own check. Selection state lives in the shared ImageSelection.
 * Clicks update it and then request a rebind with the "check" payload, which the bind methods
 * treat as a request to refresh only the check marks. Tapping an image opens the preview screen
 * over the images of all groups. setGroups replaces the data and resets the cached section layout.
 */
package com.prisario.photoeditor.gallery.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.activity.PhotoPreviewActivity;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.entity.ImageGroupEntity;
import com.prisario.photoeditor.gallery.group.ImageSelection;
import com.prisario.photoeditor.gallery.module.imageloader.ImageLoader;
import com.prisario.photoeditor.gallery.util.TimeUtils;
import com.prisario.photoeditor.gallery.view.recyclerview.SectionNameProvider;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public final class SelectAdapter extends SectionAdapter<RecyclerView.ViewHolder>
        implements SectionNameProvider {

    BaseActivity activity;
    /**
     * Shared selection store that both holder types read; it is also passed on to the preview
     * screen.
     */
    ImageSelection selectManager;
    private LayoutInflater inflater;
    private List<ImageGroupEntity> groups = new ArrayList<>();

    public SelectAdapter(BaseActivity activity, ImageSelection selectManager) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        this.selectManager = selectManager;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int section, int offset, List<Object> payloads) {
        SelectAdapter.ItemHolder itemHolder = (SelectAdapter.ItemHolder) holder;
        // A non-empty payload list, such as the "check" payload, only refreshes the check mark and
        // leaves the thumbnail as it is.
        if (payloads == null || payloads.isEmpty()) {
            ImageEntity entity = groups.get(section).getImages().get(offset);
            itemHolder.bind(entity, section, offset);
        } else {
            itemHolder.refreshCheckState();
        }
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int section, List<Object> payloads) {
        SelectAdapter.HeaderHolder itemHolder = (SelectAdapter.HeaderHolder) holder;
        if (payloads == null || payloads.isEmpty()) {
            ImageGroupEntity entity = groups.get(section);
            itemHolder.bind(entity, section);
        } else {
            itemHolder.refreshCheckState();
        }
    }

    public void setGroups(List<ImageGroupEntity> groups) {
        this.groups = groups;
        // Must clear the section cache, because the cached positions and count belong to the old
        // groups.
        clearSections();
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return new SelectAdapter.ItemHolder(this, inflater.inflate(R.layout.layout_image_item, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent) {
        return new SelectAdapter.HeaderHolder(this, inflater.inflate(R.layout.layout_image_item_header, parent, false));
    }

    @Override
    public int getSectionCount() {
        return groups.size();
    }

    @Override
    public int getSectionSize(int section) {
        return groups.get(section).getImages().size();
    }

    public void notifyCheckChanged() {
        // Rebinds every row with the "check" payload, so headers and items only re-read their
        // selection state.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * Collects every image of every group in section order, with the list sized up front from
     * countItems. The item click handler uses this as the preview list and looks up the tapped
     * image's index in it.
     */
    public List<ImageEntity> getSelectedImages() {
        List<ImageEntity> selectedImages = new ArrayList<>(countItems());
        for (int i = 0; i < groups.size(); i++) {
            selectedImages.addAll(groups.get(i).getImages());
        }
        return selectedImages;
    }

    @Override
    public String getSectionName(int position) {
        int[] section = locate(position);
        // Falls back to an empty name when the located section is out of range.
        if (section.length > 0 && section[0] < groups.size()) {
            return groups.get(section[0]).getName();
        }
        return "";
    }

    /**
     * Header row: shows the group name and a check that selects or deselects every image in the
     * group.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final SelectAdapter adapter;
        TextView title;
        ImageView checked;
        int groupPosition;
        ImageGroupEntity groupEntity;

        HeaderHolder(SelectAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            title = itemView.findViewById(R.id.item_header_title);
            checked = itemView.findViewById(R.id.item_header_checked);
            checked.setVisibility(View.VISIBLE);
            checked.setOnClickListener(this);
        }

        void bind(ImageGroupEntity entity, int groupPosition) {
            groupEntity = entity;
            this.groupPosition = groupPosition;
            title.setText(entity.getName());
            // Refreshing after each bind makes a recycled header show this group's state rather
            // than the previous group's.
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // Toggles the whole group, then refreshes all rows, because every image of the group
            // may have changed state.
            boolean selected = !v.isSelected();
            adapter.selectManager.updateSelectedList(groupEntity.getImages(), selected);
            v.setSelected(selected);
            adapter.notifyCheckChanged();
        }

        void refreshCheckState() {
            // Checked only when the selection contains every image of this group.
            checked.setSelected(adapter.selectManager.containsAllSelected(groupEntity.getImages()));
        }
    }

    /**
     * Image row: its check toggles one image, and a tap elsewhere on the row opens the preview.
     */
    static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final SelectAdapter adapter;
        ImageView album;
        ImageView checked;
        LinearLayout videoMark;
        TextView videoTime;

        private int childPosition;

        ImageEntity imageEntity;

        ItemHolder(SelectAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            album = itemView.findViewById(R.id.item_image_view);
            checked = itemView.findViewById(R.id.item_image_select);
            checked.setVisibility(View.VISIBLE);
            videoMark = itemView.findViewById(R.id.item_image_mark_view);
            videoTime = itemView.findViewById(R.id.item_image_mark_time);
            checked.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        void bind(ImageEntity entity,  int groupPosition, int childPosition) {
            imageEntity = entity;
            this.childPosition = childPosition;
            ImageLoader.loadThumb(adapter.activity, entity, album);
            // Entries that are not images show a duration overlay.
            if (!entity.isImage()) {
                videoTime.setText(TimeUtils.formatDuration(entity.getDuration()));
                videoMark.setVisibility(View.VISIBLE);
            } else {
                videoMark.setVisibility(View.GONE);
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            if (v == checked) {
                boolean selected = !v.isSelected();
                adapter.selectManager.updateSelected(imageEntity, selected);
                v.setSelected(selected);
                // Position of this section's header: an item at adapter position 8 with offset 2
                // maps to 8 - 2 - 1 = 5. Notifying that row lets the header re-evaluate its
                // select-all state.
                int adapterPosition = getAdapterPosition() - childPosition - 1;
                adapter.notifyItemChanged(adapterPosition, "check");
            } else {
                List<ImageEntity> selectedImages = adapter.getSelectedImages();
                PhotoPreviewActivity
                        .openSelectActivity(
                                adapter.activity,
                                selectedImages,
                                adapter.selectManager,
                                selectedImages.indexOf(imageEntity)
                        );
            }
        }

        void refreshCheckState() {
            checked.setSelected(adapter.selectManager.isSelected(imageEntity));
        }
    }
}
