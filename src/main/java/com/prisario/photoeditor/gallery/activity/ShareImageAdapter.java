/*
 * Supplies the data side of HeaderAdapter for ShareActivity: the item count, holders inflated from
 * share_image_item, and the binding of each ImageEntity, all read live from the activity's list.
 */
package com.prisario.photoeditor.gallery.activity;

import android.view.ViewGroup;

import com.prisario.photoeditor.gallery.adapter.BasicHolder;
import com.prisario.photoeditor.gallery.adapter.HeaderAdapter;
import com.prisario.photoeditor.gallery.entity.ImageEntity;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

/**
 * Shows ShareActivity.mAllImages through HeaderAdapter. Data positions index mAllImages directly.
 */
final class ShareImageAdapter extends HeaderAdapter {
    final ShareActivity activity;

    ShareImageAdapter(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void bindDataItem(BasicHolder holder, int position, List<Object> payloads) {
        ShareActivity$ImageHolder imageHolder = (ShareActivity$ImageHolder) holder;
        // The cast assumes every element of mAllImages is an ImageEntity.
        ImageEntity entity = (ImageEntity) activity.mAllImages.get(position);
        imageHolder.bind(entity);
    }

    @Override
    protected final int getDataCount() {
        // A null mAllImages counts as empty, so no data rows are bound until the activity sets the
        // list.
        return activity.mAllImages == null ? 0 : activity.mAllImages.size();
    }

    @Override
    public final BasicHolder createDataHolder(ViewGroup parent, int viewType) {
        return new ShareActivity$ImageHolder(this.activity, activity.getLayoutInflater().inflate(R.layout.share_image_item, parent, false));
    }
}
