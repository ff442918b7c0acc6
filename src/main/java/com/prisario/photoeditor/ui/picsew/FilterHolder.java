/*
 * Binds one item of the filter strip and handles taps on it. Each holder keeps its own
 * GpuImageEditor and renders the filtered thumbnail from menu.mCurrentScaleBitmap through Glide
 * with both caches off, so every bind redraws from the current bitmap. Downloadable filters go
 * through DownloadManager: bind registers the holder for the filter's URL, a tap either starts the
 * download or applies the filter, and the three callbacks drive the progress view. Selection is
 * shared with BottomEditMenu through mCurrentFilterIndex.
 */
package com.prisario.photoeditor.ui.picsew;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.photoeditor.model.autofix.GpuImageEditor;
import com.prisario.photoeditor.model.autofix.filter.DownloadableFilter;
import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.download.DownloadListener;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.utils.transform.ItemTransformation;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;

import photo.editor.photofilter.photocollage.R;

class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
    final BottomEditMenu menu;
    /**
     * URL of the item bound last, or null; the download callbacks ignore any URL that does not
     * match it.
     */
    private String downloadUrl;
    private TextView mFilterName;
    private DownloadProgressView mProgressView;
    private GpuImageEditor mGpuImage;
    private ImageView mFilterThumb;

    public FilterHolder(BottomEditMenu menu, View itemView) {
        super(itemView);
        this.menu = menu;
        mFilterThumb = itemView.findViewById(R.id.filter_thumb);
        mFilterName = itemView.findViewById(R.id.filter_name);
        mProgressView = itemView.findViewById(R.id.download_progress);
        itemView.setOnClickListener(this);
        mGpuImage = new GpuImageEditor(menu.mPicSewAct);
    }

    /**
     * Shows the adapter's border drawable as the foreground only on the selected position.
     */
    final void updateBorder(int position) {
        ((FrameLayout) itemView).setForeground(menu.mCurrentFilterIndex == position ? menu.mFilterAdapter.borderDrawable : null);
    }

    public void bind(int position) {
        int state;
        updateBorder(position);
        Filter filter = (Filter) menu.mFilterAdapter.items.get(position);
        // Position 0 is always shown unfiltered and has no download.
        if (position == 0) {
            mProgressView.setState(3);
            downloadUrl = null;
            mFilterThumb.setImageBitmap(menu.mCurrentScaleBitmap);
        } else {
            if ((filter instanceof DownloadableFilter)) {
                downloadUrl = ((DownloadableFilter) filter).getDownloadUrl();
                state = DownloadManager.getDownloadState(downloadUrl);
                if (downloadUrl != null) {
                    DownloadManager.addDownloadListener(downloadUrl, this);
                }
            } else {
                downloadUrl = null;
                // Filters that need no download get state 3, the same state a successful download
                // sets.
                state = 3;
            }
            mProgressView.setState(state);
            // Only state 3 gets a filtered thumbnail; every other state shows the plain bitmap.
            if (state == 3) {
                mGpuImage.setImage(menu.mCurrentScaleBitmap);
                mGpuImage.setFilter(filter);
                Glide.with(menu.mPicSewAct).load(menu.mCurrentScaleBitmap)
                        .transform(new ItemTransformation(mGpuImage))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(mFilterThumb);
            } else {
                mFilterThumb.setImageBitmap(menu.mCurrentScaleBitmap);
            }
        }
        int nameRes = filter.getNameRes();
        // A name resource of -1 shows the filter_none string.
        if (nameRes == -1) {
            mFilterName.setText(R.string.filter_none);
        } else {
            mFilterName.setText(nameRes);
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the item that is already selected does nothing.
        if (menu.mCurrentFilterIndex == getAdapterPosition()) {
            return;
        }
        Filter filter = (Filter) menu.mFilterAdapter.items.get(getAdapterPosition());
        if (filter instanceof DownloadableFilter) {
            DownloadableFilter downloadableFilter = (DownloadableFilter) filter;
            int state = DownloadManager.getDownloadState(downloadableFilter.getDownloadUrl());
            // States 1 and 2 ignore taps; the holder sets them when a download is requested and
            // when it starts or reports progress.
            if (state == 2 || state == 1) {
                return;
            }
            // State 0 needs a download first; with no network, a toast is shown and nothing is
            // applied.
            if (state == 0) {
                if (NetworkUtil.isConnected(menu.mPicSewAct)) {
                    mProgressView.setState(1);
                    DownloadManager.startDownload(downloadableFilter.getDownloadUrl(), (DownloadListener) this);
                    return;
                }
                ToastUtil.show(menu.mPicSewAct, R.string.network_request_exception);
                return;
            }
        }
        // Applies the filter to the photo, then notifies the old position and then the new one
        // with payload 1. The old one is notified before mCurrentFilterIndex moves.
        menu.mCurrentPhoto.setFilter(menu.mPicSewAct, filter);
        menu.mPicSewAct.updatePhotos(menu.mCurrentPhoto, menu.mCurrentPosition, true);
        menu.mFilterAdapter.notifyItemChanged(menu.mCurrentFilterIndex, 1);
        menu.mCurrentFilterIndex = getAdapterPosition();
        menu.mFilterAdapter.notifyItemChanged(menu.mCurrentFilterIndex, 1);
    }

    @Override
    public void onDownloadEnd(String url, boolean success) {
        // Success sets state 3, so the next bind renders the filter; failure goes back to 0, so a
        // later tap tries again.
        if (downloadUrl != null && downloadUrl.equals(url)) {
            if (success) {
                mProgressView.setState(3);
            } else {
                mProgressView.setState(0);
            }
        }
    }

    @Override
    public void onDownloadProgress(String url, long current, long total) {
        if (downloadUrl != null && downloadUrl.equals(url)) {
            mProgressView.setState(2);
            // Progress is the fraction of bytes received; for example, 512 of 2048 gives 0.25.
            mProgressView.setProgress(((float) current) / ((float) total));
        }
    }

    @Override
    public void onDownloadStart(String url) {
        if (downloadUrl != null && downloadUrl.equals(url)) {
            mProgressView.setState(2);
            mProgressView.setProgress(0.0f);
        }
    }
}
