/*
 * Binds one row of the filter list, with a thumbnail, a name and a download-progress state, and
 * turns clicks into a new selection on the owning FilterFragment. Rows for downloadable filters
 * listen to DownloadManager for their URL and update the progress view from its callbacks. State 0
 * is not downloaded, 1 and 2 are in progress, and 3 is ready. Clicking an undownloaded filter
 * starts its download instead of selecting it. A ready filter is applied to the fragment's GPU
 * view, and the old and new rows are refreshed to move the border.
 */
package com.prisario.photoeditor.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.model.autofix.GpuImageEditor;
import com.prisario.photoeditor.model.autofix.filter.DownloadableFilter;
import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.download.DownloadListener;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.lb.library.thread.ThreadPool;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;

import photo.editor.photofilter.photocollage.R;

class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
    final FilterFragment fragment;
    ImageView mFilterThumb;
    /**
     * Each holder has its own editor loaded with the fragment's scaledBitmap, so holders can only
     * be built after onCreateView has set it.
     */
    GpuImageEditor gpuImage;
    private DownloadProgressView mProgressView;
    /**
     * URL of the filter this row shows now, or null; rebinding overwrites it, and the callbacks
     * compare against it so recycled rows ignore downloads for earlier positions.
     */
    private String downloadUrl;
    private TextView mFilterName;

    FilterHolder(FilterFragment fragment, View root) {
        super(root);
        this.fragment = fragment;
        mFilterThumb = root.findViewById(R.id.filter_thumb);
        mFilterName = root.findViewById(R.id.filter_name);
        mProgressView = root.findViewById(R.id.download_progress);
        root.setOnClickListener(this);
        gpuImage = new GpuImageEditor(fragment.mActivity);
        gpuImage.setImage(fragment.scaledBitmap);
    }

    /**
     * Puts the adapter's border drawable on the row when it holds the selected position and clears
     * it otherwise; the item view must be a FrameLayout.
     */
    final void setUpBorder(int position) {
        if (fragment.mCurrentFilterIndex == position) {
            ((FrameLayout) itemView).setForeground(fragment.mAdapter.borderDrawable);
        } else {
            ((FrameLayout) itemView).setForeground(null);
        }
    }

    public void bind(int position) {
        setUpBorder(position);
        Filter filter = fragment.mAdapter.filters.get(position);
        // Position 0 is the original and skips all download handling.
        if (position != 0) {
            int status;
            if (filter instanceof DownloadableFilter) {
                downloadUrl = ((DownloadableFilter) filter).getDownloadUrl();
                status = DownloadManager.getStatus(downloadUrl);
                if (downloadUrl != null) {
                    DownloadManager.addListener(downloadUrl, this);
                }
            } else {
                downloadUrl = null;
                // Built-in filters count as ready, so their thumbnail is rendered at once.
                status = 3;
            }
            mProgressView.setState(status);
            if (status == 3) {
                // The filtered thumbnail renders on the thread pool; until a filter is ready the
                // row shows the plain thumbnail.
                ThreadPool.execute(new FilterThumbRunnable(this, filter));
            } else {
                mFilterThumb.setImageBitmap(fragment.scaledBitmap);
            }
        } else {// 最原始，没滤镜
            mProgressView.setState(3);
            downloadUrl = null;
            mFilterThumb.setImageBitmap(fragment.scaledBitmap);
        }
        int name = filter.getNameResId();
        // A name id of -1 marks the entry shown with the none string.
        if (name == -1) {
            mFilterName.setText(R.string.filter_none);
        } else {
            mFilterName.setText(name);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicking the row that is already selected does nothing.
        if (fragment.mCurrentFilterIndex == getAdapterPosition()) {
            return;
        }
        Filter filter = fragment.mAdapter.filters.get(getAdapterPosition());
        if (filter instanceof DownloadableFilter) {
            DownloadableFilter downloadableFilter = (DownloadableFilter) filter;
            int status = DownloadManager.getStatus(downloadableFilter.getDownloadUrl());
            // 1 and 2: a download is already under way; 0: not downloaded yet
            if (status == 2 || status == 1) {
                return;
            } else if (status == 0) {
                // Whether the download starts or the offline toast shows, the selection stays as
                // it was.
                if (NetworkUtil.isConnected(fragment.mActivity)) {
                    mProgressView.setState(1);
                    DownloadManager.download(downloadableFilter.getDownloadUrl(), this);
                } else {
                    ToastUtil.show(fragment.mActivity, R.string.network_request_exception);
                }
                return;
            }
        }
        fragment.mCurrentFilter = filter;
        fragment.mGpuImage.setFilter(fragment.mCurrentFilter);
        fragment.mGpuImage.requestRender();
        // payload has the same value as FilterFragment.UPDATE_BORDER
        fragment.mAdapter.notifyItemChanged(fragment.mCurrentFilterIndex, 1);
        fragment.mCurrentFilterIndex = getAdapterPosition();
        fragment.mAdapter.notifyItemChanged(fragment.mCurrentFilterIndex, 1);
    }

    @Override
    public void onDownloadStart(String url) {
        if (downloadUrl != null && downloadUrl.equals(url)) {
            mProgressView.setState(2);
            mProgressView.setProgress(0);
        }
    }

    @Override
    public void onDownloadEnd(String url, boolean success) {
        if (downloadUrl != null && downloadUrl.equals(url)) {
            if (success) {
                mProgressView.setState(3);
            } else {
                // Failure returns the row to state 0, so the next click retries the download.
                mProgressView.setState(0);
            }
        }
    }

    @Override
    public void onDownloadProgress(String url, long current, long total) {
        if (downloadUrl != null && downloadUrl.equals(url)) {
            mProgressView.setState(2);
            // Fraction of bytes received, e.g. 512 of 2048 gives 0.25.
            mProgressView.setProgress((float) current / total);
        }
    }
}
