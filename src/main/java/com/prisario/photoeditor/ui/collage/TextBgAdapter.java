/*
 * Adapter for the text sticker's background choices. Each row is a BgHolder of the text-sticker
 * view, bound by position.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.utils.ResourceLists;

import photo.editor.photofilter.photocollage.R;

final class TextBgAdapter extends RecyclerView.Adapter {

    final GridCollageTextStickerView textStickerView;
    /**
     * Both arrays are fetched once, when the adapter is created.
     */
    final int[] colors = ResourceLists.getStickerBackgrounds();
    final int[] textures = ResourceLists.getDefaultStickerBackgrounds();

    public TextBgAdapter(GridCollageTextStickerView textStickerView) {
        this.textStickerView = textStickerView;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return new GridCollageTextStickerView.BgHolder(this.textStickerView, LayoutInflater.from(this.textStickerView.mActivity)
                        .inflate(R.layout.text_sticker_bg_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GridCollageTextStickerView.BgHolder) holder).bind(position);
    }

    @Override
    public final int getItemCount() {
        // The row count is the length of colors alone.
        return this.colors.length;
    }
}
