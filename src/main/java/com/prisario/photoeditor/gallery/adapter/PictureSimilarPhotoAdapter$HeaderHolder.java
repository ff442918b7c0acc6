/*
 * Header row for a group of similar photos, where "select all" means every photo but the first. In
 * select mode the box is ticked once at most one photo of the group is unselected; a group of one
 * needs its single photo selected. Tapping a clear box selects the whole group and then deselects
 * its first photo. Tapping a ticked box clears the whole group, and every row is then repainted
 * with the "check" payload.
 */
package com.prisario.photoeditor.gallery.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.entity.ImageGroupEntity;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

class PictureSimilarPhotoAdapter$HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    int groupPosition;
    ImageView checked;
    ImageGroupEntity groupEntity;
    final PictureSimilarPhotoAdapter adapter;
    TextView title;

    PictureSimilarPhotoAdapter$HeaderHolder(PictureSimilarPhotoAdapter imageAdapter, View view) {
        super(view);
        this.adapter = imageAdapter;
        this.title = (TextView) view.findViewById(R.id.item_header_title);
        this.checked = (ImageView) view.findViewById(R.id.item_header_checked);
        this.checked.setOnClickListener(this);
    }

    void bind(ImageGroupEntity imageGroupEntity, int i) {
        this.groupEntity = imageGroupEntity;
        this.groupPosition = i;
        this.title.setText(imageGroupEntity.getName());
        refreshCheckState();
    }

    void refreshCheckState() {
        if (this.adapter.selectionManager.isSelectMode()) {
            this.checked.setVisibility(0);
            // 全选后应该留下首张
            if(this.groupEntity.getImages().size()>1){
                List<ImageEntity> subImages = new ArrayList<ImageEntity>(this.groupEntity.getImages());
                int i = 0 ;
                for (ImageEntity imageEntity : subImages) {
                    if(this.adapter.selectionManager.isSelected(imageEntity)){
                        i++;
                    }
                }
                // With 4 photos and 3 selected, 3+1 >= 4, so the box is ticked; with 2 selected,
                // 2+1 < 4 and it stays clear. The count does not check which photo is the
                // unselected one.
                boolean isCheck = (i+1) >= subImages.size() ? true : false;
                this.checked.setSelected(isCheck);
            }else{
                this.checked.setSelected(this.adapter.selectionManager.containsAllSelected(this.groupEntity.getImages()));
            }
        } else {
            this.checked.setVisibility(8);
        }
    }

    @Override
    public void onClick(View view) {
        boolean selected = !view.isSelected();
        if(selected){
            // Selecting a group of 3 marks all 3, then unmarks the first, leaving photos 2 and 3
            // selected. A group of one is simply selected.
            if(this.groupEntity.getImages().size()>1){
                this.adapter.selectionManager.updateSelectedList(this.groupEntity.getImages().subList(0,this.groupEntity.getImages().size()), selected);
                this.adapter.selectionManager.updateSelectedList(this.groupEntity.getImages().subList(0,1), false);
            }else{
                this.adapter.selectionManager.updateSelectedList(this.groupEntity.getImages(), selected);
            }
        }else{
            // Unticking clears every photo of the group, including the first.
            this.adapter.selectionManager.updateSelectedList(this.groupEntity.getImages(), selected);
        }
        view.setSelected(selected);
        this.adapter.notifyCheckChanged();
    }
}
