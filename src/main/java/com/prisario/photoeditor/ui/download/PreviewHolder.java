/*
 * Holds one square preview cell: the item view is sized pxSize by pxSize, and its image view is
 * kept here for the adapter to bind.
 */
package com.prisario.photoeditor.ui.download;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import photo.editor.photofilter.photocollage.R;

final class PreviewHolder
        extends RecyclerView.ViewHolder {
    final SingleDownloadDialog dialog;
    ImageView image;

    public PreviewHolder(SingleDownloadDialog singleDownloadDialog, View view, int pxSize) {
        super(view);
        this.dialog = singleDownloadDialog;
        // Both dimensions are pxSize, so each cell is a square whose side the adapter computes.
        view.setLayoutParams(new LinearLayout.LayoutParams(pxSize, pxSize));
        this.image = view.findViewById(R.id.perview_image);
    }
}
