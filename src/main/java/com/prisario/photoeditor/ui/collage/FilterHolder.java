/*
 * Binds one row of the collage filter list and handles taps on it. Row 0 shows the plain bitmap;
 * other rows show a GPU-filtered copy of the owner's bitmap once the filter is available, or the
 * plain bitmap plus a progress indicator while a downloadable filter is missing or loading. A tap
 * either starts a download or applies the filter to the selected photo and moves the selection
 * frame. The download callbacks update the indicator only when the event's id matches the URL this
 * holder is bound to.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
    final CollageSinglePhotoView owner;
    private ImageView mFilterThumb;
    private TextView mFilterName;
    private DownloadProgressView mProgressView;
    private GpuImageEditor mGpuImage;
    private String downloadUrl;

    public FilterHolder(CollageSinglePhotoView owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.mFilterThumb = itemView.findViewById(R.id.filter_thumb);
        this.mFilterName = itemView.findViewById(R.id.filter_name);
        this.mProgressView = itemView.findViewById(R.id.download_progress);
        itemView.setOnClickListener(this);
        // Each holder owns its own GPU editor, so rows binding at the same time do not share
        // filter state.
        this.mGpuImage = new GpuImageEditor(owner.mActivity);
    }

    public void bind(int position) {
        updateFrame(position);
        Filter filter = (Filter) this.owner.mFilterAdapter.filters.get(position);
        if (position == 0) {
            // Row 0 is never downloaded; clearing downloadUrl makes the download callbacks ignore
            // this holder.
            this.mProgressView.setState(3);
            this.downloadUrl = null;
            this.mFilterThumb.setImageBitmap(this.owner.mCurrentScaleBitmap);
        } else {
            int state;
            if (filter instanceof DownloadableFilter) {
                this.downloadUrl = ((DownloadableFilter) filter).getDownloadUrl();
                // A recycled holder takes on the new URL here, so callbacks for its earlier row no
                // longer match.
                state = DownloadManager.getStatus(this.downloadUrl);
                if (this.downloadUrl != null) {
                    DownloadManager.addListener(this.downloadUrl, this);
                }
            } else {
                state = 3;
                this.downloadUrl = null;
            }
            this.mProgressView.setState(state);
            // Only state 3, the state onDownloadEnd sets on success and non-downloadable filters
            // always get, renders the filtered thumbnail.
            if (state == 3) {
                this.mGpuImage.setImage(this.owner.mCurrentScaleBitmap);
                this.mGpuImage.setFilter(filter);
                ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) Glide.with(this.owner.mActivity)
                        .load(this.owner.mCurrentScaleBitmap).transform(new ItemTransformation(this.mGpuImage)))
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)).skipMemoryCache(true)).into(this.mFilterThumb);
            } else {
                this.mFilterThumb.setImageBitmap(this.owner.mCurrentScaleBitmap);
            }
        }
        int nameResId = filter.getNameResId();
        // A name id of -1 is shown with the filter_none string.
        if (nameResId == -1) {
            this.mFilterName.setText(R.string.filter_none);
        } else {
            this.mFilterName.setText(nameResId);
        }
    }

    public void onClick(View v) {
        // Tapping the already selected row does nothing.
        if (this.owner.mCurrentFilterIndex != getAdapterPosition()) {
            Filter filter = (Filter) this.owner.mFilterAdapter.filters.get(getAdapterPosition());
            if (filter instanceof DownloadableFilter) {
                DownloadableFilter downloadableFilter = (DownloadableFilter) filter;
                int state = DownloadManager.getStatus(downloadableFilter.getDownloadUrl());
                // States 1 and 2 are the states set while a download is requested or running, so
                // taps during a download are ignored.
                if (state == 2 || state == 1) {
                    return;
                }
                // State 0 starts a download only with a network connection; the filter is applied
                // on a later tap, once the state is 3.
                if (state == 0) {
                    if (NetworkUtil.isConnected(this.owner.mActivity)) {
                        this.mProgressView.setState(1);
                        DownloadManager.download(downloadableFilter.getDownloadUrl(), this);
                        return;
                    } else {
                        ToastUtil.show(this.owner.mActivity, R.string.network_request_exception);
                        return;
                    }
                }
            }
            this.owner.mCollageView.setFilter(this.owner.jigsawModelView.getCollagePhoto(), filter,
                    true);
            // Both the old and the new row are refreshed so updateFrame moves the selection frame.
            int previousIndex = this.owner.mCurrentFilterIndex;
            this.owner.mFilterAdapter.notifyItemChanged(previousIndex, 0);
            this.owner.mCurrentFilterIndex = getAdapterPosition();
            this.owner.mFilterAdapter.notifyItemChanged(this.owner.mCurrentFilterIndex, 0);
        }
    }

    public void onDownloadEnd(String id, boolean success) {
        if (this.downloadUrl != null && this.downloadUrl.equals(id)) {
            if (success) {
                this.mProgressView.setState(3);
            } else {
                this.mProgressView.setState(0);
            }
        }
    }

    public void onDownloadProgress(String id, long current, long total) {
        if (this.downloadUrl != null && this.downloadUrl.equals(id)) {
            this.mProgressView.setState(2);
            // The indicator takes a fraction: 512 of 2048 bytes gives 0.25.
            this.mProgressView.setProgress(((float) current) / ((float) total));
        }
    }

    public void onDownloadStart(String id) {
        if (this.downloadUrl != null && this.downloadUrl.equals(id)) {
            this.mProgressView.setState(2);
            this.mProgressView.setProgress(0.0f);
        }
    }

    /**
     * The selected row gets the adapter's selector drawable as its foreground; every other row has
     * none.
     */
    public void updateFrame(int position) {
        ((FrameLayout) this.itemView).setForeground(this.owner.mCurrentFilterIndex == position ?
                this.owner.mFilterAdapter.selectorDrawable : null);
    }
}
