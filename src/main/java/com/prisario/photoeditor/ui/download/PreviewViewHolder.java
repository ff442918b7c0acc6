/*
 * Holds one preview cell: forces the inflated item view to an itemSize square using LinearLayout
 * params, and keeps its preview ImageView for binding.
 */
package com.prisario.photoeditor.ui.download;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import photo.editor.photofilter.photocollage.R;

final class PreviewViewHolder extends RecyclerView.ViewHolder {
    final DownLoadDialog dialog;
    ImageView image;

    public PreviewViewHolder(DownLoadDialog dialog, View itemView, int itemSize) {
        super(itemView);
        this.dialog = dialog;
        itemView.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
        image = itemView.findViewById(R.id.perview_image);
    }
}
