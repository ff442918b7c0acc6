/*
 * Lists the color-picker colors from resources as pen swatches, one per array entry. Each holder
 * binds by its position in that array.
 */
package com.prisario.photoeditor.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import photo.editor.photofilter.photocollage.R;

final class DoodlePenAdapter extends RecyclerView.Adapter {
   final int[] colors;
   final DoodleFragment fragment;

   public DoodlePenAdapter(DoodleFragment fragment) {
      this.fragment = fragment;
      this.colors = fragment.mActivity.getResources().getIntArray(R.array.photoeditor_color_picker_colors);
      // Preselects index 8 as soon as the adapter is built, so the color array needs at least nine
      // entries for that selection to fall on a swatch.
      fragment.mCurrentSelectIndex = 8;
   }

   @Override
   public final int getItemCount() {
      return this.colors.length;
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new DoodleFragment$DoodlePenHold(this.fragment, LayoutInflater.from(this.fragment.mActivity).inflate(R.layout.doodle_pen_color_item, parent, false));
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((DoodleFragment$DoodlePenHold)holder).bind(position);
   }
}
