/*
 * Grid cell for one image or video: loads its thumbnail, shows a duration badge for anything that
 * is not an image, and mirrors the adapter's selection in a check box during select mode. Tapping
 * the box toggles only this entity and refreshes its group header. Tapping the cell opens a
 * preview over the flattened list of all groups' images, in select form or plain form depending on
 * the mode. A long press, when enabled, starts select mode with this entity chosen. All selection
 * state lives in the adapter's ImageSelection, which the holder reads and writes directly.
 */
package com.prisario.photoeditor.gallery.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.activity.PhotoPreviewActivity;
import com.prisario.photoeditor.gallery.activity.SearchActivity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.SelectAllState;
import com.prisario.photoeditor.gallery.module.imageloader.ImageLoader;
import com.prisario.photoeditor.gallery.util.TimeUtils;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

class PictureAdapter$ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    ImageView album;
    private int childPosition;
    ImageView checked;
    ImageEntity imageEntity;
    final PictureAdapter adapter;
    LinearLayout videoMark;
    TextView videoTime;

    PictureAdapter$ItemHolder(PictureAdapter imageAdapter, View view) {
        super(view);
        this.adapter = imageAdapter;
        this.album = (ImageView) view.findViewById(R.id.item_image_view);
        this.checked = (ImageView) view.findViewById(R.id.item_image_select);
        this.videoMark = (LinearLayout) view.findViewById(R.id.item_image_mark_view);
        this.videoTime = (TextView) view.findViewById(R.id.item_image_mark_time);
        this.checked.setOnClickListener(this);
        this.itemView.setOnClickListener(this);
        // The flag is read once here, so disableLongPress only affects holders the adapter creates
        // after that call.
        if (imageAdapter.longPressEnabled) {
            this.itemView.setOnLongClickListener(this);
        }
    }

    void bind(ImageEntity imageEntity, int groupPosition, int childPosition) {
        this.imageEntity = imageEntity;
        this.childPosition = childPosition;
        // The thumbnail is reloaded on every full bind because the holder may be recycled from
        // another entity; check-only updates go through refreshCheckState instead.
        ImageLoader.loadThumb(this.adapter.activity, imageEntity, this.album);
        if (imageEntity.isImage()) {
            this.videoMark.setVisibility(8);
        } else {
            this.videoTime.setText(TimeUtils.formatDuration(imageEntity.getDuration()));
            this.videoMark.setVisibility(0);
        }
        refreshCheckState();
    }

    void refreshCheckState() {
        if (this.adapter.selectionManager.isSelectMode()) {
            this.checked.setVisibility(0);
            this.checked.setSelected(this.adapter.selectionManager.isSelected(this.imageEntity));
            return;
        }
        this.checked.setVisibility(8);
    }

    @Override
    public void onClick(View view) {
        // The header sits just before its group's first child, so adapter position minus
        // childPosition minus 1 lands on it. For example, an item at adapter position 7 with
        // childPosition 2 refreshes position 4.
        if (view == this.checked) {
            boolean selected = !view.isSelected();
            this.adapter.selectionManager.updateSelected(this.imageEntity, selected);
            view.setSelected(selected);
            // refresh the header of this item's group
            this.adapter.notifyItemChanged((getAdapterPosition() - this.childPosition) - 1, "check");
            return;
        }
        // Both preview paths take an index into the flattened list of every group's images, which
        // indexOf supplies. It is -1 if the entity is not in that list.
        List allImages = this.adapter.getAllImages();
        if (this.adapter.selectionManager.isSelectMode()) {
            PhotoPreviewActivity.openSelectActivity(this.adapter.activity, allImages, this.adapter.selectionManager, allImages.indexOf(this.imageEntity));
            return;
        }
        // Only when hosted by SearchActivity is a SelectAllState event posted through
        // MainThreadDispatcher before the plain preview opens.
        if(this.adapter.activity instanceof SearchActivity) {
            MainThreadDispatcher.getInstance().post(SelectAllState.create());
        }
        PhotoPreviewActivity.openPreviewActivity(this.adapter.activity, allImages, allImages.indexOf(this.imageEntity), this.adapter.group);
    }

    @Override
    public boolean onLongClick(View view) {
        // In select mode a long press does nothing. Returning true consumes the press, so the
        // plain click handler does not also fire.
        if (!this.adapter.selectionManager.isSelectMode()) {
            this.adapter.selectionManager.setSelectMode(true);
            this.adapter.selectionManager.updateSelected(this.imageEntity, true);
            this.adapter.notifyCheckChanged();
        }
        return true;
    }
}
