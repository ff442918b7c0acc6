/*
 * RecyclerView adapter that lists the text sticker's background choices, with one row per entry in
 * bgColors. Rows are built as PicsewTextStickerView.BgHolder instances from the sticker view's
 * activity, and binding passes only the row position to BgHolder.bind.
 */
package com.prisario.photoeditor.ui.picsew;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.utils.ResourceLists;

import photo.editor.photofilter.photocollage.R;

final class BackgroundAdapter extends RecyclerView.Adapter {
    final int[] bgColors = ResourceLists.getStickerBackgrounds();
    final int[] bgIcons = ResourceLists.getDefaultStickerBackgrounds();
    final PicsewTextStickerView stickerView;

    public BackgroundAdapter(PicsewTextStickerView stickerView) {
        this.stickerView = stickerView;
    }

    @Override
    public final int getItemCount() {
        return bgColors.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // BgHolder is an inner class, so it is created through the sticker view instance;
        // inflating with attachToRoot false leaves RecyclerView to attach the row while the
        // parent's layout params still apply.
        return stickerView.new BgHolder(LayoutInflater.from(stickerView.mActivity).inflate(R.layout.text_sticker_bg_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PicsewTextStickerView.BgHolder) holder).bind(position);
    }

}
