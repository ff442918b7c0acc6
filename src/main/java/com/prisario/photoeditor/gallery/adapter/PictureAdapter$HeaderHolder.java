/*
 * Header row for one section of the grid: shows the group's name and, in select mode, a check box
 * that is ticked when every image of the group is selected. Tapping the box selects or clears the
 * whole group in the adapter's shared ImageSelection, then repaints every row with the "check"
 * payload so that item boxes and the header agree.
 */
package com.prisario.photoeditor.gallery.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.entity.ImageGroupEntity;

import photo.editor.photofilter.photocollage.R;

class PictureAdapter$HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    int groupPosition;
    ImageView checked;
    ImageGroupEntity groupEntity;
    final PictureAdapter adapter;
    TextView title;

    PictureAdapter$HeaderHolder(PictureAdapter imageAdapter, View view) {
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
        // Visibility 0 is View.VISIBLE and 8 is View.GONE, so the box exists only in select mode.
        if (this.adapter.selectionManager.isSelectMode()) {
            this.checked.setVisibility(0);
            this.checked.setSelected(this.adapter.selectionManager.containsAllSelected(this.groupEntity.getImages()));
            return;
        }
        this.checked.setVisibility(8);
    }

    @Override
    public void onClick(View view) {
        // The new state is the inverse of what the box shows, so a partly selected group, shown
        // with a clear box, becomes fully selected on tap.
        boolean selected = !view.isSelected();
        this.adapter.selectionManager.updateSelectedList(this.groupEntity.getImages(), selected);
        view.setSelected(selected);
        this.adapter.notifyCheckChanged();
    }
}
