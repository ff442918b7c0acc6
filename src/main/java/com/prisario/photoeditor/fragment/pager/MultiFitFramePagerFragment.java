/*
 * Shows one page of multi-fit frames as a grid, with a leading no-frame cell, and applies the
 * tapped frame to the hosting MultiFitActivity's multiFitConfigure. The frame list goes into the
 * arguments bundle in create and is read back in onBindView, which builds a FrameAdapter whose
 * position 0 maps to a null frame. Each FrameHolder registers itself in DownloadRegistry for its
 * remote frame, drives its DownloadProgressView from DownloadManager state, and unzips and applies
 * the frame when its download ends. The selection highlight is refreshed through a "check" payload
 * on resume and whenever a FrameRefreshEvent arrives on the app bus.
 */
package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ZipUtils;
import com.prisario.photoeditor.view.editor.frame.FrameUtils;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtil;
import com.lb.library.ScreenMetrics;
import com.lb.library.ToastUtil;
import com.lb.library.UiHandler;

import java.util.ArrayList;
import java.util.List;

import app.editor.config.ImageLoader;
import decoration.SpaceItemDecoration;
import download.DownloadListener;
import download.DownloadManager;
import download.DownloadRegistry;
import event.FrameRefreshEvent;
import res.FeedbackStrings;

import com.squareup.otto.Subscribe;

import photo.editor.photofilter.photocollage.R;

public class MultiFitFramePagerFragment extends BaseFragment {
    /**
     * Bundle key that create writes the frame list under and onBindView reads it back from.
     */
    private static final String KEY_FRAME = "key_frame";
    private List<FrameBean.Frame> frames;
    private FrameAdapter frameAdapter;
    /**
     * Set in onAttach; onBindView, the adapter and every holder read it, so the fragment must be
     * attached first, and attaching to any context that is not a MultiFitActivity fails the cast
     * with a ClassCastException.
     */
    private MultiFitActivity mActivity;
    /**
     * The download callbacks forward to this dialog only when it is non-null and added or visible.
     */
    private DialogFrameDownload dialogDownload;

    /**
     * The list travels in the arguments Bundle, so a fragment the system recreates gets the same
     * frames back; putParcelableArrayList requires FrameBean.Frame to be Parcelable.
     */
    public static MultiFitFramePagerFragment create(ArrayList<FrameBean.Frame> frames) {
        MultiFitFramePagerFragment fragment = new MultiFitFramePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_FRAME, frames);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.layout_photo_recyclerview;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // If the bundle holds no list, frames is null and getItemCount returns 0, so not even the
        // no-frame cell is shown.
        frames = getArguments().getParcelableArrayList(KEY_FRAME);
        RecyclerView myphotoList = view.findViewById(R.id.recyclerView);
        // Six columns on a tablet, otherwise four.
        int spanCount = ScreenMetrics.isPad(mActivity) ? 6 : 4;
        // Spacing between cells is 4 dp, converted to pixels before it is handed to the
        // decoration.
        int spacing = DensityUtils.dp2px(mActivity, 4.0F);
        myphotoList.addItemDecoration(new SpaceItemDecoration(spacing));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, spanCount);
        myphotoList.setLayoutManager(gridLayoutManager);
        myphotoList.setAdapter(frameAdapter = new FrameAdapter(mActivity));
        frameAdapter.setFrames(frames);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MultiFitActivity) context;
    }

    @Override
    public boolean isRegisterAppBus() {
        // Returning true opts this fragment into the app bus; the @Subscribe method onSetFrame
        // depends on that registration.
        return true;
    }

    /**
     * The item count is one more than the frame list: position 0 is the no-frame cell and position
     * n shows items.get(n - 1), so a list of 5 frames gives 6 cells and position 3 shows
     * items.get(2).
     */
    private class FrameAdapter extends RecyclerView.Adapter<FrameHolder> {
        private LayoutInflater inflater;
        private Drawable selectDrawable;
        private List<FrameBean.Frame> items;

        public FrameAdapter(Activity activity) {
            this.inflater = activity.getLayoutInflater();
            // One drawable is shared by all cells; it is set as the foreground of whichever cell
            // matches the configured frame and removed from the rest.
            selectDrawable = androidx.core.content.ContextCompat.getDrawable(mActivity, R.drawable.shape_frame_item_select);
        }

        private void refresh() {
            // The non-empty "check" payload sends each bound cell to the payload overload of
            // onBindViewHolder, which only recomputes selection and download state instead of
            // reloading the preview image.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(@NonNull FrameHolder holder, int position) {
            holder.bind(position == 0 ? null : items.get(position - 1));
        }

        @Override
        public void onBindViewHolder(@NonNull FrameHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload list means a full rebind; super forwards it to the two-argument
            // onBindViewHolder, which maps the position to a frame.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size() + 1;
        }

        @NonNull
        @Override
        public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FrameHolder(inflater.inflate(R.layout.item_edit_frame, parent, false));
        }

        public void setFrames(List<FrameBean.Frame> items) {
            this.items = items;
            // The whole list is replaced, so every cell is rebound.
            notifyDataSetChanged();
        }
    }

    /**
     * One holder per grid cell, also acting as the DownloadListener for its frame; because a
     * recycled holder can be registered for an earlier frame, each callback first checks the path
     * against the frame bound now.
     */
    private class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private DownloadProgressView downloadProgressView;
        private ImageView ivPreview;
        private FrameLayout rootView;
        private FrameBean.Frame frame;

        public FrameHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            ivPreview = itemView.findViewById(R.id.iv_preview);
            downloadProgressView = itemView.findViewById(R.id.download_progress);
            itemView.setOnClickListener(this);
        }

        /**
         * A null frame marks the no-frame cell at position 0.
         */
        public void bind(FrameBean.Frame frame) {
            this.frame = frame;
            if (frame == null) {
                ivPreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.clear(mActivity, ivPreview);
                ivPreview.setImageResource(R.drawable.vector_frame_none);
            } else {
                ivPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The preview URL is DownloadPaths.BASE_URL followed by the frame's preview path.
                ImageLoader.loadUrl(mActivity, DownloadPaths.BASE_URL + frame.getPreview(), ivPreview);
                if (!(FrameUtils.isLocal(frame))) {
                    // 如果资源文件已被下载，但未解压，则直接解压
                    if (DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath()) == 3
                            && !FileUtils.exists(frame.getUnzipPath())) {
                        ZipUtils.startUnzip(frame.getSavePath(), frame.getUnzipPath());
                    }
                }
            }
            // Runs for both branches so the highlight and progress view always match the frame
            // just bound.
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // The no-frame cell and local frames apply at once; any other frame goes by its
            // download state.
            if (frame == null || FrameUtils.isLocal(frame)) {
                mActivity.multiFitConfigure.setFrame(frame);
                mActivity.refreshFrame();
            } else {
                int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                if (state == 2 || state == 1) {
                    // 下载或正在解压，不可点击
                } else if (state == 0) {
                    if (!NetworkUtil.isConnected(mActivity)) {
                        // 无网络
                        ToastUtil.show(mActivity, FeedbackStrings.no_network_short, 500);
                        return;
                    }
                    // 下载资源文件
                    downloadProgressView.setState(1);
                    DownloadManager.startDownload(frame.getDownloadPath(), frame.getSavePath(), true, this);
                } else {
                    // 进入本地，解压资源文件
                    if (ZipUtils.isUnzipped(frame.getSavePath(), frame.getUnzipPath())) {
                        mActivity.multiFitConfigure.setFrame(frame);
                        mActivity.refreshFrame();
                    }
                }
            }
        }

        @Override
        public void onDownloadEnd(final String path, int result) {
            // Ignores callbacks for the no-frame cell, for a frame without a download path, and
            // for a holder since rebound to another frame.
            if (frame == null || frame.getDownloadPath() == null || !frame.getDownloadPath().equals(path)) {
                return;
            }
            if (result == 2) {
                // 下载失败
                downloadProgressView.setState(0);
                DownloadManager.showDownloadFailed(mActivity);
            } else if (result == 0) {
                // 下载完成，解压
                downloadProgressView.setState(3);
                // The frame is applied only after the unzip finishes, only while this fragment is
                // still visible and this holder still shows the downloaded frame. A download that
                // ends after the user has left the page does not change the selection.
                ZipUtils.unzip(frame.getSavePath(), frame.getUnzipPath(), new ZipUtils.UnzipCallback() {
                    @Override
                    public void onFinish() {
                        // path is the final parameter of onDownloadEnd, so this compares the path
                        // the download was for with the frame the holder shows when the unzip
                        // finishes.
                        if (isVisible() && frame != null && path.equals(frame.getDownloadPath())) {
                            // Posted to the UI handler so setFrame and refreshFrame run on the
                            // main thread whatever thread calls onFinish.
                            UiHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.multiFitConfigure.setFrame(frame);
                                    mActivity.refreshFrame();
                                }
                            });
                        }
                    }
                });
            } else {
                // A result other than 0 or 2 resets the progress view to state 0 without showing
                // the failure message.
                downloadProgressView.setState(0);
            }
            // The end is forwarded whenever the dialog is added, while start and progress below
            // need it visible.
            if (dialogDownload != null && dialogDownload.isAdded()) {
                dialogDownload.onDownloadEnd(path, result);
            }
        }

        @Override
        public void onDownloadProgress(String path, long currentSize, long totalSize) {
            if (frame == null || frame.getDownloadPath() == null || !frame.getDownloadPath().equals(path)) {
                return;
            }
            downloadProgressView.setState(2);
            // Progress is a float fraction: 512 of 2048 bytes gives 0.25; a totalSize of 0 gives
            // Infinity or NaN rather than an exception.
            downloadProgressView.setProgress((float) currentSize / totalSize);
            if (dialogDownload != null && dialogDownload.isVisible()) {
                dialogDownload.onDownloadProgress(path, currentSize, totalSize);
            }
        }

        @Override
        public void onDownloadStart(String path) {
            if (frame == null || frame.getDownloadPath() == null || !frame.getDownloadPath().equals(path)) {
                return;
            }
            downloadProgressView.setState(2);
            downloadProgressView.setProgress(0);
            if (dialogDownload != null && dialogDownload.isVisible()) {
                dialogDownload.onDownloadStart(path);
            }
        }

        /**
         * Called from bind and from the "check" payload path, so it must not reload the preview.
         */
        public void refreshCheckState() {
            if (frame == null) {
                // 无边框
                downloadProgressView.setVisibility(View.GONE);
                // The no-frame cell is highlighted when the configuration holds no frame.
                rootView.setForeground(mActivity.multiFitConfigure.getFrame() == null ? frameAdapter.selectDrawable : null);
            } else {
                if (!(FrameUtils.isLocal(frame))) {
                    int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                    // The value getState returns is passed straight to the progress view, so both use
                    // the same numbering. The view is hidden only for state 3.
                    downloadProgressView.setState(state);
                    // Registration happens on every refresh, not only on click, so a holder bound
                    // after a download began can still receive that download's callbacks.
                    DownloadRegistry.register(frame.getDownloadPath(), this);
                    downloadProgressView.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
                } else {
                    downloadProgressView.setVisibility(View.GONE);
                }
                // Selection uses equals against the configured frame, not reference identity.
                rootView.setForeground(frame.equals(mActivity.multiFitConfigure.getFrame()) ? frameAdapter.selectDrawable : null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings download state and selection up to date after changes made while the page was not
        // resumed.
        frameAdapter.refresh();
    }

    @Subscribe
    public void onSetFrame(FrameRefreshEvent event) {
        // Any FrameRefreshEvent, whatever it carries, triggers the same "check" refresh.
        frameAdapter.refresh();
    }
}
