/*
 * Sectioned adapter for groups of similar photos, each shown as a header followed by its photos.
 * Its rule is that "select all" selects every photo except the first of each group, and a group
 * counts as selected when at most one photo is left unselected. Both holder types share the
 * ImageSelection created here. After each selection change it rebinds all rows with the "check"
 * payload, and setGroups prunes the selection to photos still present.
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

public final class PictureSimilarPhotoAdapter extends SectionAdapter<RecyclerView.ViewHolder> implements SectionNameProvider {
    GroupEntity group;
    ImageSelection selectionManager;
    BaseActivity activity;
    private List<ImageGroupEntity> groups;
    private LayoutInflater inflater;

    public PictureSimilarPhotoAdapter(BaseActivity baseActivity) {
        this.groups = new ArrayList<ImageGroupEntity>();
        this.activity = baseActivity;
        this.inflater = this.activity.getLayoutInflater();
        // No group is attached here, so holders pass null as the group to the plain preview.
        this.group = null;
        this.selectionManager = new ImageSelection();
    }

    public final void setGroups(List<ImageGroupEntity> list) {
        // The list is kept by reference; in select mode the selection is then cut down to entities
        // still found in it.
        this.groups = list;
        if (this.selectionManager.isSelectMode()) {
            this.selectionManager.retainSelected(getAllImages());
        }
        clearSections();
    }

    @Override
    public final RecyclerView.ViewHolder createHeaderHolder(ViewGroup viewGroup) {
        return new PictureSimilarPhotoAdapter$HeaderHolder(this, this.inflater.inflate(R.layout.layout_image_item_header, viewGroup, false));
    }

    @Override
    public final RecyclerView.ViewHolder createItemHolder(ViewGroup viewGroup) {
        return new PictureSimilarPhotoAdapter$ItemHolder(this, this.inflater.inflate(R.layout.layout_image_item, viewGroup, false));
    }

    @Override
    public final void bindHeader(RecyclerView.ViewHolder viewHolder, int section, List<Object> payloads) {
        PictureSimilarPhotoAdapter$HeaderHolder headerHolder = (PictureSimilarPhotoAdapter$HeaderHolder) viewHolder;
        if (payloads == null || payloads.isEmpty()) {
            // A payload-free bind sets the title and group; the "check" payload only refreshes the
            // box.
            headerHolder.bind(this.groups.get(section), section);
        } else {
            headerHolder.refreshCheckState();
        }
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder viewHolder, int section, int childPosition, List<Object> payloads) {
        PictureSimilarPhotoAdapter$ItemHolder itemHolder = (PictureSimilarPhotoAdapter$ItemHolder) viewHolder;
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
        // An index past the end yields 0 instead of throwing.
        return section < this.groups.size() ? this.groups.get(section).getImages().size() : 0;
    }

    @Override
    public final String getSectionName(int position) {
        // locate(position)[0] is used as a section index, and "" is returned when it is missing or
        // out of range.
        return locate(position).length > 0 && locate(position)[0] < this.groups.size() ? this.groups.get(locate(position)[0]).getName() : "";
    }

    public final void exitSelectMode() {
        this.selectionManager.setSelectMode(false);
        notifyCheckChanged();
    }

    // a group counts as selected when at most one of its images is left unselected
    public final boolean isAllGroupsSelected(){
        // Groups of zero or one photo always count. With no groups at all, 0 >= 0 makes the method
        // return true.
        int selectedGroupCount = 0;
        for(int j = 0 ;j < this.groups.size() ; j ++){
            ArrayList<ImageEntity> mGroupSimilarImages = new ArrayList<ImageEntity>(this.groups.get(j).getImages());
            if(mGroupSimilarImages.size()>1){
                int count = 0;
                for(int k = 0 ;k < mGroupSimilarImages.size() ; k ++){
                    if(selectionManager.isSelected(mGroupSimilarImages.get(k))){
                        count ++;
                    }
                }
                // A group of 4 with 2 selected gives 2+1 < 4 and is skipped; with 3 selected it
                // counts.
                if(count+1<mGroupSimilarImages.size()){
                    continue;
                }
            }
            selectedGroupCount++;
        }
        return selectedGroupCount >=this.groups.size() ? true : false;
    }

    public final void setSelectMode(boolean isSelectMode) {
        if (!this.selectionManager.isSelectMode()) {
            this.selectionManager.setSelectMode(true);
        }
        if (!isSelectMode) {
            this.selectionManager.clearSelection();
        } else {
            // select every image except the first one of each group
            List<ImageEntity> mSimilarImages = new ArrayList<ImageEntity>(countItems() - getSectionCount());
            // Groups of 3, 1 and 2 photos add 2, 0 and 1 photos, so 3 are selected and each group
            // keeps its first photo out.
            for(int j = 0 ;j < this.groups.size(); j ++){
                if(this.groups.get(j).getImages().size()>1){
                    mSimilarImages.addAll(this.groups.get(j).getImages().subList(1,this.groups.get(j).getImages().size()));
                }
            }
            // The previous selection is replaced rather than extended, so photos chosen earlier
            // outside this set are dropped.
            this.selectionManager.replaceSelection(mSimilarImages);
        }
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
        // Every row is rebound with the "check" payload, so headers re-evaluate their
        // at-most-one-unselected rule too.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    final List<ImageEntity> getAllImages() {
        // The list is rebuilt on each call in section order; holders use indices into it for the
        // previews.
        List<ImageEntity> arrayList = new ArrayList(countItems());
        for (int i = 0; i < this.groups.size(); i++) {
            arrayList.addAll(this.groups.get(i).getImages());
        }
        return arrayList;
    }
}
