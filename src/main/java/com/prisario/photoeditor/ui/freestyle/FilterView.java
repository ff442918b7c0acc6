/*
 * Builds the filter panel of the free-style editor: a horizontal list of filter thumbnails from
 * FilterLoader, all drawn from one shared scaled bitmap. Each call to show attaches or raises the
 * panel and then starts a background loader over the FreeStyleView's stickers. Each FilterHolder
 * reads the filter list, the selected index and that bitmap straight from its FilterView. Tapping
 * an item either starts a download for a DownloadableFilter that is not yet available, or applies
 * the filter to the FreeStyleView and moves the selection border.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Bitmap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.photoeditor.activity.FreeStyleActivity;
import com.prisario.photoeditor.model.autofix.GpuImageEditor;
import com.prisario.photoeditor.model.autofix.filter.DownloadableFilter;
import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.loader.FilterLoader;
import com.prisario.photoeditor.model.download.DownloadListener;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.myview.freestyle.FreeStyleView;
import com.prisario.photoeditor.myview.freestyle.StickerImage;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.prisario.photoeditor.utils.thread.BackgroundExecutor;
import com.prisario.photoeditor.utils.transform.ItemTransformation;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class FilterView extends FunctionView implements View.OnClickListener{

    FreeStyleView mFreeStyleView;
     /**
      * Filters shown by the adapter; the cast in the constructor needs FilterLoader.load to return
      * an ArrayList.
      */
     ArrayList<Filter> gpuFilters;
     /**
      * Adapter position of the selected filter; it starts at 0, so the first item carries the
      * border until another is chosen. FilterHolder reads and writes it directly.
      */
     int mCurrentFilterIndex;
     /**
      * Source image for every thumbnail, read by bind each time an item is bound.
      */
     Bitmap mCurrentScaleBitmap;

    private View mView;

    public FilterView(FreeStyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        mFreeStyleView = freeStyleView;
        // Inflated without a parent; show attaches it to mFunctionViewGroup.
        mView = mActivity.getLayoutInflater().inflate(R.layout.collage_filter_layout, null);
        // Consume touches so they don't reach the views below the panel
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(R.id.back_btn).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.filter_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        int space = mActivity.getResources().getDimensionPixelSize(R.dimen.recycler_view_item_space);
        recyclerView.addItemDecoration(new SpacingDecoration(space, false));

        mFilterAdapter = new FilterViewAdapter(this);
        recyclerView.setAdapter(mFilterAdapter);

        gpuFilters = (ArrayList<Filter>) FilterLoader.load(mActivity , new Filter());
    }

    public void loadScaleBmp() {
        List<StickerImage> stickerImages = mFreeStyleView.getStickers();
        // The sticker list is fetched here on the calling thread and handed, with this view, to a
        // loader that runs on the background executor.
        BackgroundExecutor.execute(new FilterViewBitmapLoader(this, stickerImages));
    }

    @Override
    public void onClick(View v) {
        // The back button defers to the activity's back handling instead of hiding the panel
        // itself.
        mActivity.onBackPressed();
    }

    final FilterViewAdapter mFilterAdapter;

    /**
     * Pass add as true only on the first show: addView on a view that already has a parent throws
     * IllegalStateException, so later calls only raise the panel.
     */
    public void show(boolean add) {
        super.show();
        if(add) {
            mFunctionViewGroup.addView(mView);
        } else {
            mFunctionViewGroup.bringChildToFront(mView);
        }
        // Runs on every show, so the thumbnails are rebuilt from the stickers present at that
        // moment.
        loadScaleBmp();
    }

    /**
     * Row holder that also listens to DownloadManager. Because holders are recycled, downloadUrl
     * records which URL this row shows now, and each callback is ignored unless its URL matches.
     */
    static class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        final FilterView filterView;

        private GpuImageEditor mGpuImage;
        private ImageView mFilterThumb;
        private TextView mFilterName;
        private DownloadProgressView mProgressView;
        private String downloadUrl;

        FilterHolder(FilterView filterView, View itemView) {
            super(itemView);
            this.filterView = filterView;
            mFilterThumb = (ImageView) itemView.findViewById(R.id.filter_thumb);
            mFilterName = (TextView) itemView.findViewById(R.id.filter_name);
            mProgressView = (DownloadProgressView) itemView.findViewById(R.id.download_progress);
            itemView.setOnClickListener(this);
            // Each holder has its own GpuImageEditor instance, which the Glide transformation for
            // this row uses.
            this.mGpuImage = new GpuImageEditor(filterView.mActivity);
        }

        public void bind(int position) {
            // Sets or clears the selection border from mCurrentFilterIndex before the content is
            // bound.
            updateFrame(position);
            Filter mFilter = filterView.mFilterAdapter.items.get(position);
            // States: 0 not downloaded, 1 waiting, 2 downloading, 3 available
            int status = 3;

            // Position 0 shows the plain bitmap, is always treated as available and never
            // registers a download listener.
            if(position == 0){
                mProgressView.setState(status);
                downloadUrl = null;
                mFilterThumb.setImageBitmap(filterView.mCurrentScaleBitmap);
            } else {
                if(mFilter instanceof DownloadableFilter) {
                    downloadUrl = ((DownloadableFilter) mFilter).getDownloadUrl();
                    // For a downloadable filter the stored status replaces the default 3; for
                    // example, status 0 leaves the plain bitmap showing with the progress view in
                    // its not-downloaded state.
                    status = DownloadManager.getStatus(downloadUrl);
                    if(downloadUrl != null) {
                        // Registers on every bind with a non-null URL; the URL checks in the
                        // callbacks keep a recycled holder from reacting to another row's
                        // download.
                        DownloadManager.addListener(downloadUrl, this);
                    }
                } else {
                    downloadUrl = null;
                }
                mProgressView.setState(status);
                if (status == 3) {
                    // Only available filters get a real preview: the editor gets the scaled bitmap
                    // and the filter, ItemTransformation applies them inside Glide, and both
                    // caches are skipped so each bind renders afresh.
                    this.mGpuImage.setImage(filterView.mCurrentScaleBitmap);
                    this.mGpuImage.setFilter(mFilter);
                    Glide.with(filterView.mActivity).load(filterView.mCurrentScaleBitmap).transform(new ItemTransformation(mGpuImage))
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(mFilterThumb);
                    int nameRes = mFilter.getNameRes();
                    mFilterName.setText(nameRes);
                } else {
                    mFilterThumb.setImageBitmap(filterView.mCurrentScaleBitmap);
                }
            }

            int nameRes = mFilter.getNameRes();
            // A name resource of -1 marks a filter with no name of its own, shown with the
            // filter_none label.
            if (nameRes == -1) {
                mFilterName.setText(R.string.filter_none);
            } else {
                mFilterName.setText(nameRes);
            }
        }

        @Override
        public void onClick(View v) {
            // Tapping the item that is already selected does nothing, so the same filter is not
            // applied twice.
            if (filterView.mCurrentFilterIndex == getAdapterPosition()) {
                return;
            }
            Filter filter = filterView.mFilterAdapter.items.get(getAdapterPosition());

            if(filter instanceof DownloadableFilter) {

                DownloadableFilter downloadableFilter = (DownloadableFilter) filter;
                int status = DownloadManager.getStatus(downloadableFilter.getDownloadUrl());
                // Waiting (1) or downloading (2): the tap is ignored until the download ends.
                if(status == 2 || status == 1) {
                    return;
                } else if(status == 0) {
                    // Without a network a toast is shown and the status stays 0, so a later tap
                    // can try again.
                    if (!NetworkUtil.isNetworkAvailable(((FilterView) filterView).mActivity)) {
                        ToastUtil.show(((FilterView) filterView).mActivity, R.string.network_request_exception);
                        return;
                    }
                    // Shows the waiting state at once. The tap only starts the download; applying
                    // the filter takes another tap once it is available.
                    mProgressView.setState(1);
                    DownloadManager.download(downloadableFilter.getDownloadUrl(), this);
                    return;
                }
            }

            // Status 3, or a filter that is not downloadable, reaches this point and is applied to
            // the canvas.
            filterView.mFreeStyleView.setFilter(filter, true);
            int oldSelectIndex = filterView.mCurrentFilterIndex;
            // Refreshes the old and the new position so updateFrame moves the border; for example,
            // moving from 2 to 5 rebinds rows 2 and 5 only.
            filterView.mFilterAdapter.notifyItemChanged(oldSelectIndex, 0);
            filterView.mCurrentFilterIndex = getAdapterPosition();
            filterView.mFilterAdapter.notifyItemChanged(filterView.mCurrentFilterIndex, 0);
        }

        @Override
        public void onDownloadStart(String url) {
            if(downloadUrl != null && downloadUrl.equals(url))  {
                mProgressView.setState(2);
                mProgressView.setProgress(0);
            }
        }

        @Override
        public void onDownloadProgress(String url, long currentSize, long totalSize) {
            if(downloadUrl != null && downloadUrl.equals(url)) {
                mProgressView.setState(2);
                // Progress is a fraction; for example, 300 of 1200 bytes gives 0.25.
                mProgressView.setProgress((float) currentSize / totalSize);
            }
        }

        @Override
        public void onDownloadEnd(String url, boolean isSuccess) {
            if(downloadUrl != null && downloadUrl.equals(url)) {
                // Success sets this row to available (3) and failure sets it back to not
                // downloaded (0), so a tap retries; the thumbnail itself is not re-rendered here.
                if(isSuccess) {
                    mProgressView.setState(3);
                } else {
                    mProgressView.setState(0);
                }
            }
        }

        /**
         * Needs the item's root view to be a FrameLayout; the adapter's borderDrawable becomes the
         * foreground of the selected position only.
         */
        public void updateFrame(int position) {
            if (filterView.mCurrentFilterIndex == position) {
                ((FrameLayout)itemView).setForeground(filterView.mFilterAdapter.borderDrawable);
            } else {
                ((FrameLayout)itemView).setForeground(null);
            }
        }

    }

}
