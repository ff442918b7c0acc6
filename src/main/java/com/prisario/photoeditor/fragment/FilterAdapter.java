/*
 * Lists filters as thumbnails in a RecyclerView, one item per entry in the given list, and each
 * FilterHolder binds by position. The selection border drawable is loaded once, when the adapter
 * is built.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.prisario.photoeditor.model.autofix.filter.Filter;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

final class FilterAdapter extends RecyclerView.Adapter {
   final Drawable borderDrawable;
   final FilterFragment fragment;
   final List<Filter> filters;

   FilterAdapter(FilterFragment fragment, List filters) {
      this.fragment = fragment;
      this.filters = filters;
      this.borderDrawable = ContextCompat.getDrawable(fragment.mActivity, R.drawable.selector_border);
   }

   @Override
   public final int getItemCount() {
      // The count follows the list given at construction, so adding to that list needs a notify
      // call before the rows change.
      return this.filters.size();
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new FilterHolder(this.fragment, LayoutInflater.from(this.fragment.mActivity).inflate(R.layout.photo_edit_filter_item, parent, false));
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((FilterHolder)holder).bind(position);
   }

   // A non-empty payload only refreshes the selection border.
   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
      FilterHolder filterHolder = (FilterHolder)holder;
      // An empty payload list means a full bind. The super call routes to the two-argument
      // onBindViewHolder, which calls bind(position) and so redraws the thumbnail as well as the
      // border.
      if (payloads.isEmpty()) {
         super.onBindViewHolder(filterHolder, position, payloads);
      } else {
         filterHolder.setUpBorder(position);
      }
   }
}
