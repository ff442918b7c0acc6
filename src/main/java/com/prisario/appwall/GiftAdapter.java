/*
 * A list adapter for the gift grids: it holds a list of GiftEntity, creates or reuses an item view
 * per position, and binds title, icon and tag through a ViewHolder kept in the view's tag. A click
 * on an item hides its tag and asks AppWallManager to open that gift.
 */
package com.prisario.appwall;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.R;
import com.prisario.appwall.util.GiftUtils;
import com.prisario.appwall.image.ImageLoader;

import java.util.List;

/**
 * 礼物适配器
 */
public final class GiftAdapter extends BaseAdapter {

    /**
     * Null until setEntities is first called; getCount treats null as empty. setEntities stores
     * the given list itself.
     */
    private List<GiftEntity> entities;
    private Activity activity;

    public GiftAdapter(Activity activity) {
        this.activity = activity;
    }

    public final GiftEntity getEntity(int position) {
        return entities.get(position);
    }

    public final void setEntities(List<GiftEntity> entity) {
        entities = entity;
        // Tells the attached grid to redraw with the new list.
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public final Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than entries.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A reused view already carries its holder in the tag, so findViewById runs only once per
        // inflated view.
        if (convertView == null) {
            convertView = activity.getLayoutInflater()
                    .inflate(R.layout.adv_gift_item, null);
            holder = new ViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(getEntity(position), position);
        return holder.itemView;
    }

    public static class ViewHolder implements View.OnClickListener {

        View itemView;
        ImageView iconView;
        TextView titleView;
        ImageView newView;
        /**
         * Updated on every bind so a click acts on the entry the row currently shows.
         */
        GiftEntity giftEntity;
        int position;
        final GiftAdapter adapter;

        public ViewHolder(GiftAdapter gridAdapter, View container) {
            adapter = gridAdapter;
            itemView = container;
            iconView = container.findViewById(R.id.app_wall_gift_item_image);
            titleView = container.findViewById(R.id.app_wall_gift_item_app_name);
            newView = container.findViewById(R.id.app_wall_gift_item_new);
            container.setOnClickListener(this);
        }

        public void bind(GiftEntity giftEntity, int position) {
            this.giftEntity = giftEntity;
            this.position = position;
            titleView.setText(giftEntity.getTitle());
            // Index 0 to 2 picks the hot image; whether it shows at all depends only on isNew.
            newView.setImageResource(giftEntity.getIndex() <= 2 ? R.drawable.adv_gift_item_hot : R.drawable.adv_gift_item_new);
            newView.setVisibility(GiftUtils.isNew(giftEntity) ? View.VISIBLE : View.GONE);
            ImageLoader.display(iconView, giftEntity.getIconUrl());
        }

        @Override
        public void onClick(View v) {
            // Hidden only until the row is bound again, when isNew decides afresh.
            newView.setVisibility(View.GONE);
            AppWallManager.getInstance().openGift(giftEntity);
        }
    }

}
