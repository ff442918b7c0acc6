/*
 * Feeds an album list into a RecyclerView. Each row inflates album_item into a holder tied to the
 * fragment, and is bound to the Album at its position.
 */
package com.prisario.photoeditor.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.entity.Album;

import java.util.ArrayList;

import photo.editor.photofilter.photocollage.R;

final class AlbumAdapter extends RecyclerView.Adapter {
   ArrayList albums;
   final AlbumFragment fragment;

   AlbumAdapter(AlbumFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final int getItemCount() {
      // A null list, as before setAlbums is first called, shows zero rows instead of failing.
      return this.albums == null?0:this.albums.size();
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new AlbumFragment.MyHolder(this.fragment, LayoutInflater.from(this.fragment.mActivity).inflate(R.layout.album_item, parent, false));
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((AlbumFragment.MyHolder)holder).bind((Album)this.albums.get(position));
   }

   /**
    * Replaces the whole list by reference, without copying it, and redraws every row.
    */
   public final void setAlbums(ArrayList albums) {
      this.albums = albums;
      this.notifyDataSetChanged();
   }
}
