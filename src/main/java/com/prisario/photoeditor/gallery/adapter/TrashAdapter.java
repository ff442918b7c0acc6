/*
 * Shows trashed images and videos in a grid, each labelled with how many days remain before
 * removal. An optional select mode is driven by the adapter's own ImageSelection. Long-pressing a
 * row enters select mode and selects that row, and the check icon toggles single items. A tap
 * opens the trash preview, passing the selection along when in select mode. Changes to select
 * state are pushed with notifyCheckChanged, which rebinds every row.
 */
package com.prisario.photoeditor.gallery.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.activity.PhotoPreviewTrashActivity;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.group.ImageSelection;
import com.prisario.photoeditor.gallery.module.imageloader.ImageLoader;
import com.prisario.photoeditor.gallery.util.GalleryConfig;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public final class TrashAdapter extends RecyclerView.Adapter {

    /**
     * List owned by the adapter: setItems copies into it rather than keeping the caller's list,
     * and getItems returns it directly.
     */
    List<ImageEntity> items = new ArrayList<>();
    BaseActivity activity;
    private LayoutInflater inflater;
    ImageSelection selectManager;

    public TrashAdapter(BaseActivity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        // Each adapter has its own selection, exposed through getSelectManager.
        selectManager = new ImageSelection();
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrashAdapter.ItemHolder(this, inflater.inflate(R.layout.layout_trash_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrashAdapter.ItemHolder itemHolder = (TrashAdapter.ItemHolder) holder;
        ImageEntity image = items.get(position);
        ImageLoader.loadThumb(activity, image, itemHolder.album);
        long deleteTime = image.getDeleteTime();
        // whole days (86400000 ms each) since the item was moved to the trash
        int days = (int) ((System.currentTimeMillis() - deleteTime) / 86400000L);
        int remainingDays;
        if (days >= GalleryConfig.trashTime) {
            remainingDays = 0;
        } else {
            // With a trashTime of 30, days 0 gives |30 - 0 - 1| = 29 and days 29 gives 0; 30 days
            // or more is set to 0 above.
            remainingDays = Math.abs(GalleryConfig.trashTime - days - 1);
        }
        // Counts below 2 use the singular string resource, and all others use the plural one.
        itemHolder.videoTime.setText(activity.getString(remainingDays < 2 ? R.string.setting_trash_time_value : R.string.setting_trash_times_value,
                String.valueOf(remainingDays)));
        if (!image.isImage()) {
            itemHolder.videoMark.setVisibility(View.VISIBLE);
        } else {
            itemHolder.videoMark.setVisibility(View.GONE);
        }
        // This adapter has no payload overload, so "check" updates also redo the full bind,
        // including the thumbnail load.
        itemHolder.refreshCheckState(image);
    }

    public void setItems(List<ImageEntity> items) {
        this.items.clear();
        this.items.addAll(items);
        // While select mode is on, drops selections for entries that are no longer in the new
        // list.
        if (selectManager.isSelectMode()) {
            selectManager.retainSelected(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Always leaves select mode on: true selects every current item, and false clears the
     * selection.
     */
    public void setSelectMode(boolean selectMode) {
        if (!selectManager.isSelectMode()) {
            selectManager.setSelectMode(true);
        }
        if (!selectMode) {
            selectManager.clearSelection();
        } else {
            selectManager.replaceSelection(items);
        }
        notifyCheckChanged();
    }

    public List<ImageEntity> getItems() {
        return items;
    }


    public void exitSelectMode() {
        selectManager.setSelectMode(false);
        notifyCheckChanged();
    }

    public void enterSelectMode() {
        selectManager.setSelectMode(true);
        notifyCheckChanged();
    }

    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public ImageSelection getSelectManager() {
        return selectManager;
    }

    /**
     * Trash row: thumbnail, video mark, remaining-days label, and a check icon shown only in
     * select mode.
     */
    static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final TrashAdapter adapter;
        ImageView album;
        ImageView videoMark;
        TextView videoTime;
        ImageView checked;

        ItemHolder(TrashAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            album = itemView.findViewById(R.id.item_image_view);
            checked = itemView.findViewById(R.id.item_image_select);
            videoMark = itemView.findViewById(R.id.item_image_mark);
            videoTime = itemView.findViewById(R.id.item_image_mark_time);
            checked.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Shows the check icon and gives both the row and the icon the selected state.
         */
        private void selectChange(boolean selected) {
            checked.setVisibility(View.VISIBLE);
            itemView.setSelected(selected);
            checked.setSelected(selected);
        }

        @Override
        public void onClick(View v) {
            if (v == checked) {
                boolean selected = !v.isSelected();
                // Toggles only this item and rebinds just this row.
                adapter.selectManager.updateSelected(adapter.items.get(getAdapterPosition()), selected);
                v.setSelected(selected);
                adapter.notifyItemChanged(getAdapterPosition(), "check");
                return;
            } else if (adapter.selectManager.isSelectMode()) {
                PhotoPreviewTrashActivity
                        .openSelectActivity(
                                adapter.activity,
                                adapter.items,
                                adapter.selectManager,
                                getAdapterPosition());
                return;
            }
            PhotoPreviewTrashActivity
                    .openPreviewActivity(
                            adapter.activity,
                            adapter.items,
                            getAdapterPosition(),
                            null
                    );
        }

        @Override
        public boolean onLongClick(View v) {
            // Only the first long press enters select mode; later ones do nothing but still
            // consume the event by returning true.
            if (!adapter.selectManager.isSelectMode()) {
                adapter.selectManager.setSelectMode(true);
                adapter.selectManager.updateSelected(adapter.items.get(getAdapterPosition()), true);
                adapter.notifyCheckChanged();
            }
            return true;
        }

        void refreshCheckState(ImageEntity entity) {
            if (adapter.selectManager.isSelectMode()) {
                selectChange(adapter.selectManager.isSelected(entity));
            } else {
                // Outside select mode the check icon is hidden.
                checked.setVisibility(View.GONE);
            }
        }

    }
}
