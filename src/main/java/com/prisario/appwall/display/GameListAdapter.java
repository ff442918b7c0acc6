/*
 * Adapter that binds a list of gifts into grid cells, each showing a title, an icon and a "new"
 * marker. getView reuses recycled cells through a ViewHolder stored as the view tag. The holder
 * keeps the gift it is bound to, so a tap acts on that gift: it hides the marker, raises the click
 * count and saves it in the background, reports the click, and tries to open the gift's app by
 * package name, showing a toast if that fails.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prisario.adv.AdConstants;
import com.prisario.adv.AdvDrawableIds;
import com.prisario.adv.AdvLayoutIds;
import com.prisario.adv.AdvStringIds;
import com.prisario.appwall.GiftEntity;
import com.lb.library.AppUtils;

import com.prisario.appwall.util.GiftUtils;

import java.util.List;

import giftcallback.GiftUpdateCallback;
import giftrepo.GiftRepository;
import com.prisario.appwall.image.ImageLoader;
import com.lb.library.thread.ThreadPool;
import app.wall.GiftClickTracker;

public class GameListAdapter extends BaseAdapter {

    public Activity activity;

    /**
     * Replaced as a whole by setGifts; null means no items.
     */
    public List<GiftEntity> gifts;

    public GameListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setGifts(List<GiftEntity> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are not asked for positions before
        // setGifts has run.
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public GiftEntity getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setGifts calls.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A cell is inflated only when none is there to reuse, and its holder is stored as the tag
        // so later reuse can cast it back.
        if (convertView == null) {
            View view = activity.getLayoutInflater().inflate(AdvLayoutIds.game_list_item, null);
            viewHolder = new ViewHolder(view);
            convertView = viewHolder.itemView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding on every call overwrites the holder's gift and position, so the listener set
        // once in the constructor always acts on the item currently shown.
        viewHolder.bind(getItem(position), position);
        return convertView;
    }

    public class ViewHolder implements View.OnClickListener {
        public View itemView;
        public ImageView iconView;
        public TextView titleView;
        public ImageView newView;

        public GiftEntity giftEntity;
        public int position;

        public ViewHolder(View view) {
            this.itemView = view;

            iconView = view.findViewById(AdConstants.game_item_icon);
            titleView = view.findViewById(AdConstants.game_item_title);
            newView = view.findViewById(AdConstants.game_item_new);

            // Set once per cell and kept across every later binding of that cell.
            view.setOnClickListener(this);
        }

        public void bind(GiftEntity giftEntity, int position) {
            this.giftEntity = giftEntity;
            this.position = position;

            titleView.setText(giftEntity.getTitle());

            // Indices 0, 1 and 2 get the top variant and index 3 gets the plain one, while
            // GiftUtils.isNew decides on its own whether the marker shows at all.
            newView.setImageResource(giftEntity.getIndex() <= 2 ? AdvDrawableIds.game_new_top : AdvDrawableIds.game_new);
            newView.setVisibility(GiftUtils.isNew(giftEntity) ? View.VISIBLE : View.GONE);

            ImageLoader.display(iconView, giftEntity.getIconUrl());
        }

        @Override
        public void onClick(View v) {
            newView.setVisibility(View.GONE);
            // The count is raised in memory on the UI thread first, and the pool task then saves
            // that same entity.
            giftEntity.setClickCount(giftEntity.getClickCount() + 1);
            GiftClickTracker.trackClick(GameListAdapter.this.activity, giftEntity.getTitle(), giftEntity.getIndex());
            // Persist the updated click count off the UI thread
            final GiftEntity clickedGift = giftEntity;
            ThreadPool.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    GiftRepository.getInstance().updateGift(clickedGift, new GiftUpdateCallback());
                }
            });

            String packageName = giftEntity.getPackageName();
            // openApp returns false when the app could not be opened, and the toast then reports
            // the failure.
            if (!AppUtils.openApp(GameListAdapter.this.activity, packageName)) {
                Toast.makeText(GameListAdapter.this.activity, AdvStringIds.gift_open_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
