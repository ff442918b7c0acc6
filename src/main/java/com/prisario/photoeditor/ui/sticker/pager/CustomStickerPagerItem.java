/*
 * Provides the pager page for user-made stickers, which are image files kept in a "CustomSticker"
 * cache directory. refreshData lists that directory, sorts it newest first and feeds it to a
 * four-column grid. The grid's first cell is an add tile that opens the photo picker; the other
 * cells hold one file each. Tapping a sticker decodes its file with Glide and adds it to the
 * shared StickerView. A long press toggles a delete mode shared by all cells, shown through
 * payload rebinds. While attached, the page is registered on the event bus and reloads the
 * directory whenever a CustomStickerEvent arrives.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.utils.DialogUtil;
import app.editor.config.ImageLoader;
import app.editor.config.CacheStorage;
import com.prisario.photoeditor.view.VisibleFrameLayout;
import com.prisario.photoeditor.view.recycler.CanScrollGridLayoutManager;
import com.prisario.photoeditor.view.sticker.DrawableSticker;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.lb.library.FileUtils;

import com.squareup.otto.Subscribe;
import event.CustomStickerEvent;
import app.events.MainThreadDispatcher;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class CustomStickerPagerItem extends BasePagerItem {

    private RecyclerView recyclerView;
    private CanScrollGridLayoutManager layoutManager;
    private CustomStickerAdapter stickerAdapter;
    /**
     * Shared by every sticker cell: showDeleteBtn reads it, a long press flips it, and hiding the
     * page resets it to false.
     */
    private boolean deleteMode;
    /**
     * Shown in place of the grid when the directory holds no files.
     */
    private View choosePhotoButton;
    /**
     * Receives the stickers that are tapped; its sticker count is also checked against the limit
     * before each add.
     */
    private StickerView stickerView;

    public CustomStickerPagerItem(BaseActivity activity, StickerView stickerView) {
        super(activity);
        this.stickerView = stickerView;
        initView();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_sticker_custom_pager, null);
        recyclerView = mContentView.findViewById(R.id.recyclerView);
        choosePhotoButton = mContentView.findViewById(R.id.choose_photo_btn);
        choosePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoSelectParams params = new PhotoSelectParams();
                // Asks the picker for a single photo, using the same request as the add tile.
                params.setMaxCount(1);
                params.setSelectType(6);
                PhotoSelectActivity.openActivity(mActivity, 81, new PhotoSelectCallback(), params);
            }
        });
        recyclerView.setHasFixedSize(true);
        layoutManager = new CanScrollGridLayoutManager(mActivity, 4);
        recyclerView.setLayoutManager(layoutManager);
        stickerAdapter = new CustomStickerAdapter();
        recyclerView.setAdapter(stickerAdapter);
        // Must come after the adapter is created and set, because refreshData calls
        // stickerAdapter.updateFiles, which also switches the grid and the choose button between
        // visible and invisible.
        refreshData();

        ((VisibleFrameLayout) mContentView).setVisibilityChangedListener(new VisibleFrameLayout.VisibilityChangedListener() {

            @Override
            public void onVisibilityChanged(int visibility) {
                // Leaving the page cancels delete mode. The rebind range starts at 1 to skip the
                // add tile: with 3 files the count is 4, so rows 1 to 3 refresh.
                if (visibility == View.GONE || visibility == View.INVISIBLE) {
                    deleteMode = false;
                    stickerAdapter.notifyItemRangeChanged(1, stickerAdapter.getItemCount() - 1, "DELETE_BTN");
                }
            }
        });
        deleteMode = false;
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        // Registering here and unregistering in detachFromParent limits event-driven refreshes to
        // the time the page is attached.
        MainThreadDispatcher.getInstance().register(this);
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        MainThreadDispatcher.getInstance().unregister(this);
        super.detachFromParent();
    }

    @Subscribe
    public void onCustomSticker(CustomStickerEvent event) {
        // Reloads the whole directory so newly saved stickers appear in the grid.
        refreshData();
    }

    @Override
    public void refreshData() {
        File directory = new File(CacheStorage.prependCachePath("CustomSticker"));
        if (!directory.exists()) {
            // A missing directory gives a null list, so the count is 1 (the add tile alone) and
            // the choose button is shown.
            stickerAdapter.updateFiles(null);
        } else {
            List<File> files = com.prisario.photoeditor.utils.FileUtils.listFiles(directory, false);
            // newest first: file names are timestamps
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return Long.parseLong(o1.getName()) > Long.parseLong(o2.getName()) ? -1 : 1;
                }
            });
            stickerAdapter.updateFiles(files);
        }
    }

    private class CustomStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<File> files;

        /**
         * A count above 1 means at least one file exists. An empty or null list leaves only the
         * add tile, so the grid is hidden and the standalone button is shown.
         */
        public void updateFiles(List<File> list) {
            this.files = list;
            notifyDataSetChanged();
            if (getItemCount() > 1) {
                choosePhotoButton.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                choosePhotoButton.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is always 0 or 1, and getItemViewType maps 0 to 0 and anything else to 1,
            // so type equals viewType.
            int type = getItemViewType(viewType);
            if (type == 0) {
                return new CustomAddHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_custom_sticker_add, parent, false));
            }
            return new CustomStickerHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_sticker_preview, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == 0) {
                ((CustomAddHolder) holder).bind(position);
            } else {
                ((CustomStickerHolder) holder).bind(position);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                int type = getItemViewType(position);
                // A payload rebind only updates the delete button; the add tile has none, so it is
                // skipped.
                if (type != 0) {
                    ((CustomStickerHolder) holder).showDeleteBtn();
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is always the add tile; every other position is a sticker file.
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            // the first item is the add button
            return files == null ? 1 : files.size() + 1;
        }
    }

    /**
     * Has nothing to bind; its click starts the same single-photo picker request as
     * choosePhotoButton.
     */
    private class CustomAddHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CustomAddHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {

        }

        @Override
        public void onClick(View v) {
            PhotoSelectParams params = new PhotoSelectParams();
            params.setMaxCount(1);
            params.setSelectType(6);
            PhotoSelectActivity.openActivity(mActivity, 81, new PhotoSelectCallback(), params);
        }
    }

    private class CustomStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private final AppCompatImageView stickerItemThumb;
        private final View stickerDeleteBtn;

        public CustomStickerHolder(@NonNull View itemView) {
            super(itemView);
            stickerDeleteBtn = itemView.findViewById(R.id.sticker_delete_btn);
            stickerDeleteBtn.setOnClickListener(this);
            stickerItemThumb = itemView.findViewById(R.id.sticker_item_thumb);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(int position) {
            showDeleteBtn();
            // Subtracting 1 skips the add tile, so row 1 shows files[0]. The delete button is set
            // first so a recycled cell matches the current mode.
            ImageLoader.load(mActivity, stickerAdapter.files.get(position - 1).getPath(), stickerItemThumb);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.sticker_delete_btn) {
                // After removing the file, the directory is reloaded rather than patching the
                // list. Removing the last sticker therefore drops the count to 1 and brings back
                // the choose button.
                FileUtils.delete(stickerAdapter.files.get(getAdapterPosition() - 1));
                refreshData();
            } else {
                // The canvas holds at most 25 stickers; at 25 or more, only the limit tip is shown
                // and nothing is added.
                if (stickerView.getStickerCount() >= 25) {
                    DialogUtil.showLimitTip(mActivity);
                    return;
                }
                File file = stickerAdapter.files.get(getAdapterPosition() - 1);
                final File stickerFile = file;
                // Decodes the file at no more than 300 by 300 and skips the memory cache. The
                // sticker is added in the callback, after this click handler has already returned.
                Glide.with(mActivity)
                        .asDrawable()
                        .load(file)
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .override(300, 300)
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                // The DrawableSticker also carries the source file path.
                                stickerView.addSticker(new DrawableSticker(resource, stickerFile.getPath()));
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });

            }
        }


        @Override
        public boolean onLongClick(View v) {
            // Toggles delete mode for the whole grid, not just this cell. Returning true consumes
            // the long press so the ordinary click does not also add a sticker.
            deleteMode = !deleteMode;
            stickerAdapter.notifyItemRangeChanged(1, stickerAdapter.getItemCount() - 1, "DELETE_BTN");
            return true;
        }

        public void showDeleteBtn() {
            // INVISIBLE rather than GONE keeps the button's space, so cells do not change size
            // when the mode toggles.
            stickerDeleteBtn.setVisibility(deleteMode ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
