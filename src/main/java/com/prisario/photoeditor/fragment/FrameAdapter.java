/*
 * Shows frame choices in a RecyclerView with a fixed count of 13, so each FrameHolder binds a
 * position from 0 to 12. The border drawable is loaded once, at construction.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import photo.editor.photofilter.photocollage.R;

final class FrameAdapter extends RecyclerView.Adapter {
   Drawable borderDrawable;
   final FrameFragment fragment;

   public FrameAdapter(FrameFragment fragment) {
      this.fragment = fragment;
      this.borderDrawable = ContextCompat.getDrawable(fragment.mActivity, R.drawable.selector_border);
   }

   @Override
   public final int getItemCount() {
      // The count is not taken from any list, so the number of frames the holders can show has to
      // match it.
      return 13;
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new FrameHolder(this.fragment, LayoutInflater.from(this.fragment.mActivity).inflate(R.layout.frame_item, parent, false));
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((FrameHolder)holder).bind(position);
   }
}
