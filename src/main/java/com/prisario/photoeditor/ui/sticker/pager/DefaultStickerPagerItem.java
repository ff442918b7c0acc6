/*
 * Shows the built-in stickers, read from an asset JSON file, in a seven-column grid led by a
 * Recent section that is kept in preferences as JSON. A tap loads the sticker through Glide and
 * adds it to the shared StickerView as a drawable sticker. It then moves that sticker to the front
 * of the recent list, which is saved and reloaded into the adapter. Entries of type 0 are section
 * titles that span the whole row, and all other types are sticker cells.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.entity.DefaultSticker;
import app.editor.config.ImageLoader;
import com.prisario.photoeditor.utils.DialogUtil;
import com.prisario.photoeditor.utils.PreferenceUtils;
import com.prisario.photoeditor.utils.ResourceTextUtils;
import com.prisario.photoeditor.view.sticker.DrawableSticker;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.lb.library.StreamUtils;

import photo.editor.photofilter.photocollage.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DefaultStickerPagerItem extends BasePagerItem {


    private RecyclerView stickerRecyclerView;
    private StickerAdapter stickerAdapter;
    private StickerView stickerView;

    public DefaultStickerPagerItem(BaseActivity activity, StickerView stickerView) {
        super(activity);
        this.stickerView = stickerView;
        initView();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_sticker_default_pager, null);
        stickerRecyclerView = mContentView.findViewById(R.id.rv_default_sticker);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 7);
        // The lookup reads stickerAdapter, which is assigned only below; this works because
        // RecyclerView asks for span sizes during layout, after the adapter is set.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Title rows (type 0) take all 7 columns, so each section starts on its own row.
                return stickerAdapter.getItemViewType(position) == 0 ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        stickerRecyclerView.setLayoutManager(gridLayoutManager);
        stickerAdapter = new StickerAdapter();
        stickerRecyclerView.setAdapter(stickerAdapter);
        // Loading here gives the grid its data as soon as the item is built.
        stickerAdapter.setStickers(loadStickers());
    }


    @Override
    public void attachToParent(ViewGroup mParentView) {
        super.attachToParent(mParentView);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    @Override
    public View getContentView() {
        return super.getContentView();
    }

    /**
     * Returns the recent entries, when there are any, followed by the asset stickers; both are
     * parsed with the same ArrayList type token.
     */
    public List<DefaultSticker> loadStickers() {
        List<DefaultSticker> allStickers = new ArrayList<>();
        Type type = new TypeToken<ArrayList<DefaultSticker>>() {}.getType();
        String cache_recent_sticker = PreferenceUtils.getInstance().getRecentStickers();
        // The stored string "0" is treated as no recent list, so the Recent header is left out
        // entirely.
        if (!cache_recent_sticker.equals("0")) {
            List<DefaultSticker> recentStickers = new Gson().fromJson(cache_recent_sticker, type);
            DefaultSticker defaultSticker = new DefaultSticker();
            defaultSticker.setType(0);
            defaultSticker.setTitle("Recent");
            // A made-up type-0 entry titled Recent is put first, so it renders as the header row
            // of the recent section.
            recentStickers.add(0, defaultSticker);
            allStickers.addAll(recentStickers);
        }
        // If the asset can't be read, the stack trace is printed and only the recent entries, if
        // any, are returned.
        try (InputStream in = mActivity.getResources().getAssets().open("sticker/default_sticker.json")) {
            String contents = StreamUtils.readString(in);
            allStickers.addAll(new Gson().<List<DefaultSticker>>fromJson(contents, type));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return allStickers;
    }

    private class TitleHolder extends RecyclerView.ViewHolder {

        public TitleHolder(View itemView) {
            super(itemView);
        }

        /**
         * Titles go through ResourceTextUtils.getDisplayName, so Recent and the asset titles pass
         * through the same lookup before display.
         */
        public void bind(String title) {
            ((TextView) itemView).setText(ResourceTextUtils.getDisplayName(mActivity, title));
        }
    }

    private class DefaultStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AppCompatImageView stickerThumb;
        /**
         * Kept from the last bind because holders are reused, so a click always loads the path
         * bound most recently.
         */
        private String path;

        public DefaultStickerHolder(View itemView) {
            super(itemView);
            stickerThumb = itemView.findViewById(R.id.sticker_item_thumb);
            itemView.setOnClickListener(this);
        }

        public void bind(String path) {
            this.path = path;
            ImageLoader.load(mActivity, path, stickerThumb);
        }

        @Override
        public void onClick(View v) {
            // Here the limit of 25 is checked with getStickerCount; at or above it only the limit
            // tip appears.
            if (stickerView.getStickerCount() >= 25) {//最多可添加25个
                DialogUtil.showLimitTip(mActivity);
            } else {
                com.bumptech.glide.Glide.with(mActivity).asDrawable().load(path).dontAnimate().skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        stickerView.addSticker(new DrawableSticker(resource, path));
                        // The recent list changes only after the drawable has loaded, so a load
                        // that never completes leaves it as it was.
                        saveRecentlySticker(path);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
            }
        }

        /**
         * Moves path to the front of the saved recent list, keeps at most seven entries, then
         * reloads the whole grid.
         */
        public void saveRecentlySticker(String path) {
            List<DefaultSticker> list = new ArrayList<>();
            String cache_recent_sticker = PreferenceUtils.getInstance().getRecentStickers();
            if (!cache_recent_sticker.equals("0")) {
                Type type = new TypeToken<ArrayList<DefaultSticker>>() {}.getType();
                list.addAll(new Gson().<List<DefaultSticker>>fromJson(cache_recent_sticker, type));
            }
            DefaultSticker defaultSticker = new DefaultSticker();
            defaultSticker.setType(1);
            defaultSticker.setPath(path);
            // At most one matching entry is removed, so a sticker already in the list moves
            // instead of repeating: [a, b, c] plus b becomes [b, a, c].
            int index = list.lastIndexOf(defaultSticker);
            if (index >= 0) {
                list.remove(index);
            }
            list.add(0, defaultSticker);
            // After the insert at the front the list holds at most 8 entries, and removing index 7
            // drops the oldest: [a, b, c, d, e, f, g] plus h gives [h, a, b, c, d, e, f]. Seven
            // equals the span count, so the recent stickers fill at most one row.
            if (list.size() > 7) {
                list.remove(7);
            }
            PreferenceUtils.getInstance().setRecentStickers(new Gson().toJson(list));
            // Rebuilding from preferences also adds back the Recent header and the asset stickers,
            // and notifyDataSetChanged redraws every row.
            stickerAdapter.setStickers(loadStickers());
        }
    }

    private class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<DefaultSticker> stickers;

        public StickerAdapter() {
        }

        public void setStickers(List<DefaultSticker> stickers) {
            this.stickers = stickers;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Returns zero until setStickers is first called.
            return stickers == null ? 0 : stickers.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Any type other than 0 is shown as a sticker cell.
            return stickers.get(position).getType() == 0 ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new TitleHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_sticker_title, parent, false));
            } else {
                return new DefaultStickerHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_sticker_default_preview, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast follows the view type, so each position gets the holder that
            // onCreateViewHolder built for that type.
            if (getItemViewType(position) == 0) {
                ((TitleHolder) holder).bind(stickers.get(position).getTitle());
            } else {
                ((DefaultStickerHolder) holder).bind(stickers.get(position).getPath());
            }
        }
    }
}
