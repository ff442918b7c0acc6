/*
 * Adapter for text sticker background choices, with one item per entry of the sticker background
 * array, each bound by position in FreestyleTextStickerView's BgHolder.
 */
package com.prisario.photoeditor.ui.freestyle;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.utils.ResourceLists;

import photo.editor.photofilter.photocollage.R;

final class TextStickerBgAdapter extends RecyclerView.Adapter {
    final FreestyleTextStickerView textSticker;
    /**
     * Both arrays are loaded once, when the adapter is built.
     */
    final int[] bgColors = ResourceLists.getStickerBackgrounds();
    final int[] gradientColors = ResourceLists.getDefaultStickerBackgrounds();

    public TextStickerBgAdapter(FreestyleTextStickerView freestyleTextStickerView) {
        textSticker = freestyleTextStickerView;
    }

    @Override
    public final int getItemCount() {
        // The item count follows only bgColors.
        return bgColors.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // BgHolder gets the text sticker view as a constructor argument.
        return new FreestyleTextStickerView.BgHolder(textSticker, LayoutInflater.from(textSticker.mActivity).inflate(R.layout.text_sticker_bg_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FreestyleTextStickerView.BgHolder) holder).bind(position);
    }
}
