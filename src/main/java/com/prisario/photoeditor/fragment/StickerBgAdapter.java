/*
 * Lists text-sticker background swatches, and each BgHolder binds by position.
 */
package com.prisario.photoeditor.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.prisario.photoeditor.utils.ResourceLists;

import photo.editor.photofilter.photocollage.R;

final class StickerBgAdapter extends RecyclerView.Adapter {
   final int[] bgColors = ResourceLists.getStickerBackgrounds();
   final StickerTextFragment fragment;
   /**
    * Both color arrays are loaded when the adapter is built, but only bgColors sets the item
    * count.
    */
   final int[] textColors = ResourceLists.getDefaultStickerBackgrounds();

   public StickerBgAdapter(StickerTextFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final int getItemCount() {
      return this.bgColors.length;
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new BgHolder(this.fragment, LayoutInflater.from(this.fragment.mActivity).inflate(R.layout.text_sticker_bg_item, parent, false));
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((BgHolder)holder).bind(position);
   }
}
