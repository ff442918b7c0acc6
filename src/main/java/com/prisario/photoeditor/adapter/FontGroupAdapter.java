/*
 * Shows a vertical list of font groups, where each row holds its own nested RecyclerView of fonts.
 * setFontGroups stores the group list and refreshes every row. onCreateViewHolder builds a
 * FontGroupViewHolder, whose constructor wires an inner ShopTextItemAdapter with a linear layout
 * manager. onBindViewHolder hands the group's fonts to that inner adapter through bind. Each inner
 * adapter is created once per holder and kept when the holder is recycled, so bind replaces its
 * font list rather than making a new adapter.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import decoration.SpaceItemDecoration;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FontEntityGroup;
import com.lb.library.CollectionUtils;
import com.lb.library.DensityUtils;

import java.util.List;

public class FontGroupAdapter extends RecyclerView.Adapter {
   public final BaseActivity activity;
   public final LayoutInflater inflater;
   /**
    * Raw list of FontEntityGroup that starts null until setFontGroups runs; getItemCount reads its
    * size through CollectionUtils.size, while getItem and onBindViewHolder index it directly and
    * cast each element.
    */
   public List fontGroups;

   public FontEntityGroup getItem(int pos) {
      return (FontEntityGroup)this.fontGroups.get(pos);
   }

   public FontGroupAdapter(BaseActivity activity) {
      this.activity = activity;
      this.inflater = LayoutInflater.from(activity);
   }

   public void setFontGroups(List fontGroups) {
      // Keeps the caller's list reference, so later changes the caller makes to that list reach
      // the screen only after another notify.
      this.fontGroups = fontGroups;
      this.notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      return CollectionUtils.size(this.fontGroups);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new FontGroupViewHolder(this.activity, this.inflater.inflate(LayoutIds.itemShopFontGroup, parent, false));
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      FontGroupViewHolder viewHolder = (FontGroupViewHolder)holder;
      FontEntityGroup fontEntityGroup = (FontEntityGroup)this.fontGroups.get(position);
      viewHolder.bind(fontEntityGroup);
   }

   public static class FontGroupViewHolder extends RecyclerView.ViewHolder {
      public final BaseActivity activity;
      public final RecyclerView recyclerView;
      public final ShopTextItemAdapter textAdapter;

      public void bind(FontEntityGroup item) {
         // The inner adapter is reused across recycled rows, so each bind must replace its whole
         // font list.
         this.textAdapter.setFontList(item.getFonts());
      }

      public FontGroupViewHolder(BaseActivity activity, View itemView) {
         super(itemView);
         this.activity = activity;
         int padding = DensityUtils.dp2px(activity, 0.0F);
         this.recyclerView = itemView.findViewById(ViewIds.recyclerView);
         this.recyclerView.addItemDecoration(new SpaceItemDecoration(padding, false, true, padding, padding));
         this.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
         this.textAdapter = new ShopTextItemAdapter(activity);
         this.recyclerView.setAdapter(this.textAdapter);
      }
   }
}
