/*
 * Builds the pages of a sticker pager as RecyclerView items. Each page is an empty FrameLayout
 * into which a BasePagerItem, chosen by position, is attached on bind. The page count follows the
 * group list, but positions 0 and 1 always get the custom and default items, and only positions
 * from 2 read their group. All items share the sticker view looked up from the activity, and the
 * activity must be a BaseActivity for the casts. A full bind replaces the holder's item, while a
 * bind with payloads asks the existing item to refresh its data.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.ui.sticker.pager.CustomStickerPagerItem;
import com.prisario.photoeditor.ui.sticker.pager.DefaultStickerPagerItem;
import com.prisario.photoeditor.ui.sticker.pager.DownloadStickerPagerItem;
import com.prisario.photoeditor.view.sticker.StickerView;

import java.util.ArrayList;
import java.util.List;

import app.resources.ViewIds;

/**
 * The sticker panel's pages: 0 the user's own stickers, 1 the built-in and recent ones, then one
 * page per sticker group of the resource server. Each page puts its stickers on the host
 * screen's sticker view; a bind with a payload only refreshes the page.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.PageHolder> {
    private final AppCompatActivity activity;
    private final StickerView stickerView;
    private final List<ResourceBean.GroupBean> groups = new ArrayList<>();

    public StickerAdapter(AppCompatActivity activity) {
        this.activity = activity;
        // Looked up once, so the activity's layout must already contain the sticker view when the
        // adapter is created.
        this.stickerView = activity.findViewById(ViewIds.sticker_view);
    }

    public void setGroups(List<ResourceBean.GroupBean> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count includes the two fixed pages, so the group list needs entries at positions 0
        // and 1 even though those pages never read them.
        return groups.size();
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout page = new FrameLayout(parent.getContext());
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(page);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        BasePagerItem item;
        if (position == 0) {
            item = new CustomStickerPagerItem((BaseActivity) activity, stickerView);
        } else if (position == 1) {
            item = new DefaultStickerPagerItem((BaseActivity) activity, stickerView);
        } else {
            // The group index equals the page position, so page 3 shows groups.get(3).
            item = new DownloadStickerPagerItem((BaseActivity) activity, stickerView, groups.get(position));
        }
        holder.bind(item);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position, @NonNull List<Object> payloads) {
        // A payload bind can only refresh when the holder already carries an item; otherwise, or
        // with no payloads, a new item is built. For example, notifyItemChanged(2, payload) on a
        // bound page just calls refreshData.
        if (payloads.isEmpty() || holder.item == null) {
            onBindViewHolder(holder, position);
        } else {
            holder.item.refreshData();
        }
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        private BasePagerItem item;

        PageHolder(FrameLayout page) {
            super(page);
        }

        void bind(BasePagerItem item) {
            // Detaching the old item first keeps a recycled page from holding two items' views.
            if (this.item != null) {
                this.item.detachFromParent();
            }
            this.item = item;
            item.attachToParent((ViewGroup) itemView);
        }
    }
}
