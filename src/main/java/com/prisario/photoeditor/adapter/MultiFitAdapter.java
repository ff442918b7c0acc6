/*
 * Shows each MultiFitPhoto in a square cell of itemWidth pixels holding a MultiFitView set up with
 * the shared MultiFitConfigure. A full bind loads the photo bitmap and, unless blur is disabled, a
 * blurred background, each into a Glide CustomTarget the holder keeps. The refresh methods send a
 * payload to every item so a style change needs no full rebind; only "bitmap" and "background"
 * start new loads, the others just redraw. A replaced target ignores its late result, so a
 * recycled holder shows only its newest photo.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.entity.MultiFitPhoto;
import com.prisario.photoeditor.view.multifit.MultiFitView;
import config.MultiFitConfigure;
import drawables.SpinnerDrawable;
import app.editor.config.ImageLoader;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import util.BlurUtil;

import java.util.List;

public class MultiFitAdapter extends RecyclerView.Adapter<MultiFitAdapter.MultiFitHolder> {

    public MultiFitActivity activity;
    public List<MultiFitPhoto> photos;
    public MultiFitConfigure configure;
    /**
     * Side of each square cell, and also the width requested when loading bitmaps.
     */
    public int itemWidth;

    public MultiFitAdapter(MultiFitActivity activity, MultiFitConfigure configure, int itemWidth) {
        this.activity = activity;
        this.configure = configure;
        this.itemWidth = itemWidth;
    }

    public void refreshBackground() {
        // Each refresh method marks every item changed with its own payload string, which the
        // payload overload of onBindViewHolder reads.
        notifyItemRangeChanged(0, getItemCount(), "background");
    }

    public void refreshBitmap() {
        notifyItemRangeChanged(0, getItemCount(), "bitmap");
    }

    public void refreshBorder() {
        notifyItemRangeChanged(0, getItemCount(), "border");
    }

    public void refreshFrame() {
        notifyItemRangeChanged(0, getItemCount(), "frame");
    }

    public void refreshScale() {
        notifyItemRangeChanged(0, getItemCount(), "scale");
    }

    public void refreshShadow() {
        notifyItemRangeChanged(0, getItemCount(), "shadow");
    }

    @Override
    public MultiFitHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout itemView = (FrameLayout) LayoutInflater.from(activity).inflate(LayoutIds.multi_fit_item, parent, false);
        // Replaces the inflated layout params so every cell is itemWidth by itemWidth.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemWidth));
        return new MultiFitHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MultiFitHolder holder, int position) {
        holder.bind(position);
    }

    public void setPhotos(List<MultiFitPhoto> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MultiFitHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list falls back to the full bind. Otherwise "bitmap" is handled, then
        // the first match among the rest in this order runs.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (payloads.contains("bitmap")) {
                holder.loadBitmap();
            }
            if (payloads.contains("background")) {
                holder.loadBackground();
            } else if (payloads.contains("scale")) {
                holder.refreshScale();
            } else if (payloads.contains("border")) {
                holder.refreshBorder();
            } else if (payloads.contains("shadow")) {
                holder.refreshShadow();
            } else if (payloads.contains("frame")) {
                holder.refreshFrame();
            }
        }
    }

    public class MultiFitHolder extends RecyclerView.ViewHolder {

        public SpinnerDrawable loadingDrawable;
        public MultiFitView fitView;
        public MultiFitPhoto photo;
        private com.bumptech.glide.request.target.CustomTarget<Bitmap> bitmapTarget;
        private com.bumptech.glide.request.target.CustomTarget<Bitmap> bgTarget;

        public MultiFitHolder(View itemView) {
            super(itemView);
            fitView = itemView.findViewById(ViewIds.multi_fit_view);
            loadingDrawable = new SpinnerDrawable();
            itemView.findViewById(ViewIds.loading_view).setBackground(loadingDrawable);
        }

        public void bind(int position) {
            this.photo = photos.get(position);
            // The configure is set again on each bind because the holder is reused for other
            // photos.
            fitView.setMultiFitConfigure(configure);
            loadBitmap();
            loadBackground();
        }

        public void loadBackground() {
            // Clears the old request and drops the reference so a late callback from it fails the
            // bgTarget != this check.
            if (bgTarget != null) {
                com.bumptech.glide.Glide.with(activity).clear(bgTarget);
                bgTarget = null;
            }
            // With blur disabled no load runs: the background is set to null and the view is
            // redrawn at once.
            if (configure.isBlurDisabled()) {
                fitView.setBgBitmap(null);
                fitView.refreshView();
            } else {
                bgTarget = new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        if (bgTarget != this) {
                            return;
                        }
                        // The blur amount scales with the level: level 2 passes 50 to
                        // BlurUtil.blur.
                        fitView.setBgBitmap(BlurUtil.blur(resource, configure.getBlurLevel() * 25));
                        fitView.refreshView();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {}
                };
                ImageLoader.loadBitmap(activity, photo.getRealPath(), bgTarget);
            }
        }

        public void loadBitmap() {
            // Cancels the previous request; replacing the field below has the same effect on the
            // identity check as nulling it.
            if (bitmapTarget != null) {
                com.bumptech.glide.Glide.with(activity).clear(bitmapTarget);
            }
            // The spinner runs and the image stays cleared until the new bitmap arrives, so a
            // recycled cell does not keep showing the previous photo.
            loadingDrawable.start();
            fitView.setImageBitmap(null);
            bitmapTarget = new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    // Only the newest target may stop the spinner and set the image.
                    if (bitmapTarget != this) {
                        return;
                    }
                    loadingDrawable.stop();
                    fitView.setImageBitmap(resource);
                    fitView.refreshView();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {}
            };
            // The photo's transformation is part of the request, so a changed transformation shows
            // only after a "bitmap" payload or a full bind.
            com.bumptech.glide.Glide.with(activity).asBitmap().load(photo.getRealPath()).override(itemWidth, 1)
                    .transform(photo.getTransformation()).into(bitmapTarget);
        }

        /**
         * Scale, shadow, frame and border refreshes all do the same redraw; they differ only in
         * the payload that chose them.
         */
        public void refreshScale() {
            fitView.refreshView();
        }

        public void refreshShadow() {
            fitView.refreshView();
        }

        public void refreshFrame() {
            fitView.refreshView();
        }

        public void refreshBorder() {
            fitView.refreshView();
        }
    }
}
