/*
 * Binds one row of the frame list on FrameFragment and applies the clicked entry to the fragment's
 * GPU view. Entry 0 and FrameFilter entries show the shared thumbnail, with a drawable overlaid
 * for frames. Other filters render their own thumbnail on BackgroundExecutor. Selecting a
 * FrameFilter builds a frame bitmap sized to the photo's aspect ratio, and the previous frame's
 * bitmap is released only after the new filter is in place.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prisario.photoeditor.model.autofix.FrameFilter;
import com.prisario.photoeditor.model.autofix.GpuImageEditor;
import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.utils.thread.BackgroundExecutor;
import com.lb.library.ScreenMetrics;

import photo.editor.photofilter.photocollage.R;

class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final FrameFragment fragment;
    final ImageView mFilterThumb;
    private final ImageView mFilterFrame;
    GpuImageEditor gpuImage;
    /** The thumbnail render of the frame this row shows now; null when the row needs none. */
    FrameThumbRunnable thumbTask;

    public FrameHolder(FrameFragment fragment, View root) {
        super(root);
        this.fragment = fragment;
        mFilterThumb = (ImageView) root.findViewById(R.id.filter_thumb);
        mFilterFrame = (ImageView) root.findViewById(R.id.filter_frame);
        root.setOnClickListener(this);
        gpuImage = new GpuImageEditor(fragment.mActivity);
        // Reads scaledBitmap in the constructor, so the fragment must have set it first.
        gpuImage.setImage(fragment.scaledBitmap);
    }

    public void bind(int position) {
        if (fragment.mCurrentFilterIndex == position) {
            ((FrameLayout) itemView).setForeground(fragment.mAdapter.borderDrawable);
        } else {
            ((FrameLayout) itemView).setForeground(null);
        }
        Filter f = fragment.getFilter(position);
        // 0 = original, FrameFilter = drawable frame over the thumbnail, others render their own thumbnail
        if (position == 0 || f instanceof FrameFilter) {
            thumbTask = null;
            mFilterThumb.setImageBitmap(fragment.scaledBitmap);
            if (position == 0) {
                mFilterFrame.setImageDrawable(null);
            } else {
                mFilterFrame.setImageResource(fragment.getFrameDrawableResId(position));
            }
        } else {
            mFilterFrame.setImageDrawable(null);
            // The field keeps the latest task for this row and is replaced on every bind.
            BackgroundExecutor.execute(thumbTask = new FrameThumbRunnable(this, f));
        }
    }

    @Override
    public void onClick(View v) {
        if (fragment.mCurrentFilterIndex == getAdapterPosition()) {
            return;
        }
        Filter previousFilter = fragment.mCurrentFilter;
        fragment.mCurrentFilter = fragment.mFrameFilter.get(getAdapterPosition());

        if (fragment.mCurrentFilter instanceof FrameFilter) {
            ((FrameFilter) fragment.mCurrentFilter).releaseFrame();
            Bitmap frameBmp;
            int mW, mH;
            float r = (float) fragment.bmpH / (float) fragment.bmpW;
            // Landscape uses the screen width and scales the height by r, so a 1200x800 photo (r
            // 0.667) on a 1080-pixel screen gives 1080x720. Portrait takes the height from the GPU
            // view's width and divides it by r, so a width of 1080 and r 1.5 give 720x1080. Square
            // uses the screen width both ways.
            if (r < 1f) {
                mW = ScreenMetrics.getDisplayMetrics(fragment.mActivity).widthPixels;
                mH = (int) (mW * r);
            } else if (r > 1f) {
                mH = fragment.mGpuImage.getWidth();
                mW = (int) (mH / r);
            } else {
                mW = ScreenMetrics.getDisplayMetrics(fragment.mActivity).widthPixels;
                mH = mW;
            }
            frameBmp = fragment.getFrame(getAdapterPosition(), mW, mH);
            ((FrameFilter) fragment.mCurrentFilter).setFrame(frameBmp);
        }
        fragment.mGpuImage.setFilter(fragment.mCurrentFilter);
        fragment.mGpuImage.requestRender();
        // Released after the new filter is set, and skipped when the same filter is picked again,
        // since that would free the frame just attached.
        if (previousFilter instanceof FrameFilter && previousFilter != fragment.mCurrentFilter) {
            ((FrameFilter) previousFilter).releaseFrame();
        }
        // No payload, so both rows rebind fully, rerunning the thumbnail step in bind.
        fragment.mAdapter.notifyItemChanged(fragment.mCurrentFilterIndex);
        /** 更新阴影  */
        fragment.mCurrentFilterIndex = getAdapterPosition();
        fragment.mAdapter.notifyItemChanged(fragment.mCurrentFilterIndex);
    }
}
