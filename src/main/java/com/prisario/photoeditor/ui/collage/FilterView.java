/*
 * Shows the collage's filter panel: a horizontal list of filters, each drawn as a thumbnail of a
 * scaled bitmap with that filter applied, and a back button. Tapping a built-in filter applies it
 * to the collage view at once; a downloadable filter is first fetched through DownloadManager, and
 * its holder follows the download as a DownloadListener. Each show passes the collage's photos to
 * a FilterLoadTask on the thread pool. mCurrentFilterIndex holds the selected adapter position,
 * and rows compare against it to draw the selector and ignore repeat taps.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.model.autofix.GpuImageEditor;
import com.prisario.photoeditor.model.autofix.filter.DownloadableFilter;
import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.loader.FilterLoader;
import com.prisario.photoeditor.model.download.DownloadListener;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.prisario.photoeditor.ui.panel.FunctionPanel;
import com.lb.library.thread.ThreadPool;
import com.prisario.photoeditor.utils.transform.ItemTransformation;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class FilterView extends FunctionPanel implements View.OnClickListener {
    /**
     * Scaled bitmap shared by all rows as the thumbnail source; each row binds with whatever value
     * it holds at that moment.
     */
    Bitmap mCurrentScaleBitmap;
    JigsawModelLayout mCollageView;
    FilterAdapter mFilterAdapter;
    private View mView;
    ArrayList<Filter> gpuFilters;
    /**
     * Adapter position of the applied filter; when it changes, the old and new rows are notified.
     */
    int mCurrentFilterIndex;

    public FilterView(GridCollageActivity mActivity, JigsawModelLayout collageView) {
        super(mActivity);
        mCollageView = collageView;
        mView = mActivity.getLayoutInflater().inflate(R.layout.collage_filter_layout, null);
        // consume touches so they don't reach the views below the panel
        mView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mView.findViewById(R.id.back_btn).setOnClickListener(this);
        RecyclerView recyclerView = mView.findViewById(R.id.filter_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 0, false));
        int dimensionPixelSize = mActivity.getResources().getDimensionPixelSize(R.dimen.recycler_view_item_space);
        recyclerView.addItemDecoration(new SpacingDecoration(dimensionPixelSize, false));
        mFilterAdapter = new FilterAdapter(this);
        recyclerView.setAdapter(mFilterAdapter);
        // The filter list is loaded once, when the panel is built.
        gpuFilters = (ArrayList) FilterLoader.loadFilters(mActivity, new Filter());
    }

    public void loadScaleBmp() {
        List<CollagePhoto> imagePaths = mCollageView.getImagePaths();
        ThreadPool.execute(new FilterLoadTask(this, imagePaths));
    }

    /**
     * The back button is the only view wired to this listener, so any click goes back.
     */
    public void onClick(View view) {
        mActivity.onBackPressed();
    }

    /**
     * The panel view is added to the function view group when first is true and only brought to
     * the front otherwise.
     */
    public void show(boolean first) {
        super.show();
        if (first) {
            mFunctionViewGroup.addView(mView);
        } else {
            mFunctionViewGroup.bringChildToFront(mView);
        }
        // The load task starts on every show, not only the first.
        loadScaleBmp();
    }

    /**
     * Row of the filter list. Each holder owns its own GpuImageEditor for rendering its thumbnail
     * and listens to DownloadManager for the URL of the filter it last bound.
     */
    static class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private ImageView mFilterThumb;
        private GpuImageEditor mGpuImage;
        private TextView mFilterName;
        private DownloadProgressView mProgressView;
        private String downloadUrl;
        final FilterView owner;

        FilterHolder(FilterView filterPanel, View view) {
            super(view);
            owner = filterPanel;
            mFilterThumb = view.findViewById(R.id.filter_thumb);
            mFilterName = view.findViewById(R.id.filter_name);
            mProgressView = view.findViewById(R.id.download_progress);
            view.setOnClickListener(this);
            mGpuImage = new GpuImageEditor(owner.mActivity);
        }

        /**
         * Position 0 is the no-filter row and shows the plain scaled bitmap. For other rows,
         * status stays 3 for built-in filters, while a downloadable one takes its status from
         * DownloadManager and registers this holder for that URL. Only a filter in state 3 gets a
         * filtered preview.
         */
        public void bind(int position) {
            updateFrame(position);
            Filter filter = owner.mFilterAdapter.filters.get(position);
            int status = 3;
            if (position == 0) {
                mProgressView.setState(3);
                downloadUrl = null;
                mFilterThumb.setImageBitmap(owner.mCurrentScaleBitmap);
            } else {
                if (filter instanceof DownloadableFilter) {
                    downloadUrl = ((DownloadableFilter) filter).getDownloadUrl();
                    status = DownloadManager.getStatus(downloadUrl);
                    if (downloadUrl != null) {
                        DownloadManager.addListener(downloadUrl, this);
                    }
                } else {
                    downloadUrl = null;
                }
                mProgressView.setState(status);
                // state 3: the filter is available locally, so render a preview with it
                if (status == 3) {
                    mGpuImage.setImage(owner.mCurrentScaleBitmap);
                    mGpuImage.setFilter(filter);
                    // Both caches are skipped, so each bind renders the thumbnail anew from the
                    // current bitmap and filter.
                    Glide.with(owner.mActivity).load(owner.mCurrentScaleBitmap).transform(new ItemTransformation(mGpuImage)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(mFilterThumb);
                } else {
                    mFilterThumb.setImageBitmap(owner.mCurrentScaleBitmap);
                }
            }
            int nameRes = filter.getNameRes();
            // A name resource of -1 marks the no-filter entry, which is shown with the filter_none
            // string.
            if (nameRes == -1) {
                mFilterName.setText(R.string.filter_none);
            } else {
                mFilterName.setText(nameRes);
            }
        }

        /**
         * Taps on the applied row do nothing. A built-in filter is applied at once. A downloadable
         * one in state 0 starts a download when the network is connected, or shows a toast
         * otherwise; in any other state outside 1 and 2 it is applied like a built-in one.
         */
        public void onClick(View view) {
            if (owner.mCurrentFilterIndex != getAdapterPosition()) {
                Filter filter = owner.mFilterAdapter.filters.get(getAdapterPosition());
                if (!(filter instanceof DownloadableFilter)) {
                    // Both the old and new rows are notified, so updateFrame moves the selector
                    // from one to the other.
                    owner.mCollageView.setFilter(filter, true);
                    owner.mFilterAdapter.notifyItemChanged(owner.mCurrentFilterIndex, 0);
                    owner.mCurrentFilterIndex = getAdapterPosition();
                    owner.mFilterAdapter.notifyItemChanged(owner.mCurrentFilterIndex, 0);
                    return;
                }
                DownloadableFilter downloadableFilter = (DownloadableFilter) filter;
                int status = DownloadManager.getStatus(downloadableFilter.getDownloadUrl());
                // states 1 and 2: a download is already queued or running
                if (status != 2 && status != 1) {
                    if (status == 0) {
                        if (NetworkUtil.isConnected(owner.mActivity)) {
                            // The row shows state 1 at once, before DownloadManager reports the
                            // start.
                            mProgressView.setState(1);
                            DownloadManager.download(downloadableFilter.getDownloadUrl(), this);
                            return;
                        }
                        ToastUtil.show(owner.mActivity, R.string.network_request_exception);
                        return;
                    }
                    owner.mCollageView.setFilter(filter, true);
                    owner.mFilterAdapter.notifyItemChanged(owner.mCurrentFilterIndex, 0);
                    owner.mCurrentFilterIndex = getAdapterPosition();
                    owner.mFilterAdapter.notifyItemChanged(owner.mCurrentFilterIndex, 0);
                }
            }
        }

        public void onDownloadEnd(String url, boolean success) {
            // Holders are reused for other rows, so events for any URL but the one last bound are
            // ignored; success shows state 3, and failure puts the row back to state 0.
            if (downloadUrl != null && downloadUrl.equals(url)) {
                if (success) {
                    mProgressView.setState(3);
                } else {
                    mProgressView.setState(0);
                }
            }
        }

        public void onDownloadProgress(String url, long current, long total) {
            if (downloadUrl != null && downloadUrl.equals(url)) {
                mProgressView.setState(2);
                // Progress is the fraction done, so 512 of 2048 gives 0.25.
                mProgressView.setProgress(((float) current) / ((float) total));
            }
        }

        public void onDownloadStart(String url) {
            if (downloadUrl != null && downloadUrl.equals(url)) {
                mProgressView.setState(2);
                mProgressView.setProgress(0.0f);
            }
        }

        /**
         * Sets the adapter's selector drawable as the foreground of the selected row and clears it
         * on every other row; the item view must be a FrameLayout for the cast.
         */
        public void updateFrame(int position) {
            FrameLayout frameLayout;
            Drawable drawable;
            if (owner.mCurrentFilterIndex == position) {
                frameLayout = (FrameLayout) itemView;
                drawable = owner.mFilterAdapter.selectorDrawable;
            } else {
                frameLayout = (FrameLayout) itemView;
                drawable = null;
            }
            frameLayout.setForeground(drawable);
        }
    }
}
