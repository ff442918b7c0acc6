/*
 * Lists albums beneath the optional header inherited from HeaderAdapter, as list rows or as grid
 * cells depending on the view-as-list setting read when the adapter is created. setGroups stores
 * the albums, asks the gallery database for all images in them and redraws. Tapping an album hands
 * it to the hosting SelectActivity.
 */
package com.prisario.photoeditor.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.activity.SelectActivity;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.module.imageloader.ImageLoader;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;
import com.prisario.photoeditor.gallery.util.GallerySettings;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public final class SelectAlbumAdapter extends HeaderAdapter {

    /**
     * Fixed at construction, so a change to the setting only takes effect in a new adapter.
     */
    boolean listMode;
    BaseActivity activity;

    private List<ImageEntity> allImages;
    private LayoutInflater inflater;
    List<GroupEntity> groups;

    public SelectAlbumAdapter(BaseActivity activity) {
        this.activity = activity;
        inflater = this.activity.getLayoutInflater();
        listMode = GallerySettings.getInstance().isViewAsList();
    }


    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public void bindDataItem(BasicHolder holder, int position, List<Object> payloads) {
        // Header rows carry no album data, so nothing is bound for view type 0.
        if (holder.getItemViewType() == 0) {
            return;
        }
        AlbumHolder albumHolder = (AlbumHolder) holder;
        // Only a full bind loads data; a non-empty payload leaves the row as it is.
        if (payloads == null || payloads.isEmpty()) {
            albumHolder.bind(groups.get(position));
        }
    }

    public void setGroups(List<GroupEntity> groups) {
        this.groups = groups;
        // Images of all the given groups, kept for getAllImages and recomputed on every setGroups
        // call.
        allImages = GalleryDatabase.getInstance().queryImagesInGroups(this.groups);
        notifyDataSetChanged();
    }


    @Override
    protected int getDataCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public BasicHolder createDataHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so RecyclerView gives the row default layout params from its
        // LayoutManager.
        View view = inflater.inflate(listMode ? R.layout.layout_album_list_item : R.layout.layout_album_grid_item, null);
        return new SelectAlbumAdapter.AlbumHolder(this, view);
    }

    public List<ImageEntity> getAllImages() {
        return allImages;
    }

    static class AlbumHolder extends BasicHolder implements View.OnClickListener {
        final SelectAlbumAdapter adapter;
        ImageView album;
        ImageView checked;
        TextView title;
        TextView count;
        GroupEntity groupEntity;

        AlbumHolder(SelectAlbumAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            album = itemView.findViewById(R.id.album_item_image);
            checked = itemView.findViewById(R.id.album_item_checked);
            // The selection check is never shown in this adapter.
            checked.setVisibility(View.GONE);
            title = itemView.findViewById(R.id.album_item_title);
            count = itemView.findViewById(R.id.album_item_extra);
            itemView.setOnClickListener(this);
        }

        public void bind(GroupEntity entity) {
            ImageLoader.loadGroup(adapter.activity, entity, album);
            // List rows show the bare count; grid cells format it through the brackets string.
            if (adapter.listMode) {
                count.setText(String.valueOf(entity.getCount()));
            } else {
                count.setText(adapter.activity.getString(R.string.brackets, entity.getCount()));
            }
            title.setText(entity.getBucketName());
            this.groupEntity = entity;
        }

        @Override
        public void onClick(View v) {
            // Requires the hosting activity to be a SelectActivity; otherwise the cast throws.
            GroupEntity entity = adapter.groups.get(getAdapterPosition());
            ((SelectActivity)adapter.activity).openAlbum(entity);
        }
    }
}
