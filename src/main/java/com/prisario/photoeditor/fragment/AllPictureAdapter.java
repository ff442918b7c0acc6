/*
 * Shows photos in a RecyclerView. Each cell inflates select_image_item into a holder tied to the
 * fragment, and the holder is bound only to the path of the OriginalPhoto at that position.
 */
package com.prisario.photoeditor.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.entity.OriginalPhoto;

import java.util.ArrayList;

import photo.editor.photofilter.photocollage.R;

final class AllPictureAdapter extends RecyclerView.Adapter {
   final AllPictureFragment fragment;
   ArrayList photos;

   AllPictureAdapter(AllPictureFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final int getItemCount() {
      // Zero items until setPhotos supplies a list, so a null list draws an empty grid instead of
      // failing.
      return this.photos == null?0:this.photos.size();
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new AllPictureFragment.MyHolder(this.fragment, LayoutInflater.from(this.fragment.mActivity).inflate(R.layout.select_image_item, parent, false));
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((AllPictureFragment.MyHolder)holder).bind(((OriginalPhoto)this.photos.get(position)).path);
   }

   /**
    * Swaps in the new list by reference and redraws all cells.
    */
   public final void setPhotos(ArrayList photos) {
      this.photos = photos;
      this.notifyDataSetChanged();
   }
}
