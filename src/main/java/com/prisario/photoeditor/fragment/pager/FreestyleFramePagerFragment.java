/*
 * Lists freestyle frames from the fragment arguments in a grid after a leading "none" cell, and
 * sets the tapped one on the host activity's freestyleFrameView. A tap on a remote frame that is
 * not yet fetched starts a DownloadManager download. The cell's holder then follows start,
 * progress and end events, unzips the finished archive and applies the frame. A "check" payload
 * refresh on resume and on each FrameRefreshEvent from the app bus recomputes highlights and
 * download badges. The host has to be a FreestyleActivity, since onAttach casts to it and every
 * cell reads its frame view.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadTaskManager;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ZipUtils;
import com.prisario.photoeditor.view.editor.frame.FrameUtils;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenMetrics;
import com.lb.library.NetworkUtil;
import com.lb.library.UiHandler;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import app.editor.config.ImageLoader;
import download.DownloadManager;
import download.DownloadRegistry;
import download.DownloadListener;

import com.squareup.otto.Subscribe;

import photo.editor.photofilter.photocollage.R;

import event.FrameRefreshEvent;
import decoration.SpaceItemDecoration;

public class FreestyleFramePagerFragment extends BaseFragment {
    private FreestyleActivity mActivity;
    private List<FrameBean.Frame> frames;
    private FrameAdapter frameAdapter;
    private DialogFrameDownload dialogDownload;
    private static final String KEY_FRAME = "key_frame";

    /**
     * The list is saved under KEY_FRAME and read back in onBindView, then passed to the adapter as
     * is.
     */
    public static FreestyleFramePagerFragment create(ArrayList<FrameBean.Frame> frames) {
        FreestyleFramePagerFragment deformationFragment = new FreestyleFramePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_FRAME, frames);
        deformationFragment.setArguments(bundle);
        return deformationFragment;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.layout_photo_recyclerview;
    }

    /**
     * Opting into the app bus is what lets onSetFrame be called with FrameRefreshEvent.
     */
    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Any activity other than FreestyleActivity makes this cast throw.
        // mActivity.freestyleFrameView is used later without checks.
        mActivity = (FreestyleActivity) context;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        frames = bundle.getParcelableArrayList(KEY_FRAME);
        RecyclerView rvFrames = view.findViewById(R.id.recyclerView);
        // Tablets use a 6-column grid and other screens a 4-column one, with 4dp spacing between
        // cells.
        int spanCount = ScreenMetrics.isPad(mActivity) ? 6 : 4;
        int space = DensityUtils.dp2px(mActivity, 4.0f);
        rvFrames.addItemDecoration(new SpaceItemDecoration(space));
        rvFrames.setLayoutManager(new GridLayoutManager(mActivity, spanCount));
        rvFrames.setAdapter(frameAdapter = new FrameAdapter(mActivity));
        frameAdapter.setFrames(frames);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes highlight and download state on return, in case the frame view or downloads
        // changed while paused.
        frameAdapter.refresh();
    }

    @Subscribe
    public void onSetFrame(FrameRefreshEvent event) {
        frameAdapter.refresh();
    }

    /**
     * Cell 0 is "none" and cell k (k ≥ 1) shows frames[k - 1].
     */
    private class FrameAdapter extends RecyclerView.Adapter<FrameHolder> {

        private LayoutInflater inflater;
        private List<FrameBean.Frame> frames;
        private Drawable selectDrawable;

        public FrameAdapter(Activity activity) {
            inflater = activity.getLayoutInflater();
            selectDrawable = ContextCompat.getDrawable(mActivity, R.drawable.shape_frame_item_select);
        }

        @NonNull
        @Override
        public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FrameHolder(inflater.inflate(R.layout.item_edit_frame, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FrameHolder holder, int position) {
            // For two frames, position 0 binds null, position 1 binds frames.get(0) and position 2
            // binds frames.get(1).
            holder.bind(position == 0 ? null : frames.get(position - 1));
        }

        @Override
        public void onBindViewHolder(@NonNull FrameHolder holder, int position, @NonNull List<Object> payloads) {
            // Empty payloads mean a full bind through super, which calls the two-argument method
            // and reloads the preview. A payload such as "check" only updates highlight and badge.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @Override
        public int getItemCount() {
            // Adds the "none" cell, so 4 frames make 5 items. A null list makes 0 items, hiding
            // the none cell too.
            return frames == null ? 0 : (frames.size() + 1);
        }

        public void setFrames(List<FrameBean.Frame> frames) {
            this.frames = frames;
            notifyDataSetChanged();
        }

        private void refresh() {
            // The "check" payload keeps each visible holder's image and sends it through
            // refreshCheckState only.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    /**
     * Each holder doubles as the DownloadListener registered for its frame's URL. Since holders
     * are recycled, callbacks first check that the URL still matches the bound frame.
     */
    private class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;
        private FrameLayout rootView;
        private FrameBean.Frame frame;

        public FrameHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.rootView);
            ivPreview = view.findViewById(R.id.iv_preview);
            downloadProgressView = view.findViewById(R.id.download_progress);
            view.setOnClickListener(this);
        }

        public void bind(FrameBean.Frame frame) {
            this.frame = frame;
            if (frame == null) {
                ivPreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.clear(mActivity, ivPreview);
                ivPreview.setImageResource(R.drawable.vector_frame_none);
            } else {
                ivPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.load(mActivity, DownloadPaths.BASE_URL + frame.getPreview(), ivPreview);
                // For a remote frame in download state 3 whose unzip folder does not exist,
                // binding triggers the unzip again.
                if (!FrameUtils.isLocal(frame)) {
                    if (DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath()) == 3) {
                        if (!FileUtils.exists(frame.getUnzipPath())) {
                            ZipUtils.startUnzip(frame.getSavePath(), frame.getUnzipPath());
                        }
                    }
                }
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // The none cell (null) and local frames go directly to setFrame. Remote frames are
            // gated by download and unzip state.
            if (frame != null && !FrameUtils.isLocal(frame)) {
                int curState = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                // A tap in state 1 or 2 does nothing. State 0 starts a download and returns. Any
                // other state applies the frame only after ZipUtils reports it unzipped.
                if (curState == 2 || curState == 1) return;
                if (curState == 0) {
                    if (!NetworkUtil.isConnected(mActivity)) {
                        // Offline taps show a short toast and queue nothing.
                        ToastUtil.show(mActivity, R.string.network_request_exception, 500);
                        return;
                    }
                    // Sets the badge to state 1 right away, ahead of onDownloadStart.
                    downloadProgressView.setState(1);
                    DownloadManager.download(frame.getDownloadPath(), frame.getSavePath(), true, this);
                    if (PhotoEditorManager.showDownloadDialog) {
                    }
                    return;
                }
                if (!ZipUtils.isUnzipped(frame.getSavePath(), frame.getUnzipPath())) return;
            }
            mActivity.freestyleFrameView.setFrame(frame);
        }

        @Override
        public void onDownloadEnd(final String url, int state) {
            // Ignores events for any URL other than the bound frame's download path.
            if (frame != null && frame.getDownloadPath() != null && frame.getDownloadPath().equals(url)) {
                // On state 2 the badge goes back to 0 and a failure message appears. On state 0
                // the badge becomes 3 and the archive is unzipped before applying. Other states
                // just reset the badge.
                if (state == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadFailed(mActivity);
                } else if (state == 0) {
                    downloadProgressView.setState(3);
                    // Keeps the frame in a local, because the holder may be rebound to another
                    // frame before the unzip callback runs.
                    final FrameBean.Frame downloadedFrame = frame;
                    ZipUtils.unzip(frame.getSavePath(), frame.getUnzipPath(), new ZipUtils.UnzipCallback() {
                        @Override
                        public void onFinish() {
                            // Applies the frame only if the fragment is still visible and the
                            // URL's task is still active, posting the call through UiHandler.
                            if (isVisible() && DownloadTaskManager.getInstance().isTaskActive(url)) {
                                UiHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mActivity.freestyleFrameView.setFrame(downloadedFrame);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    downloadProgressView.setState(0);
                }
                if (dialogDownload != null && dialogDownload.isAdded()) {
                    dialogDownload.onDownloadEnd(url, state);
                }
            }
        }

        @Override
        public void onDownloadProgress(final String url, long transferred, long total) {
            if (frame != null && frame.getDownloadPath() != null && frame.getDownloadPath().equals(url)) {
                downloadProgressView.setState(2);
                // The fraction runs from 0 to 1: for example, 300 of 1200 bytes sets 0.25.
                downloadProgressView.setProgress((float) transferred / total);
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(url, transferred, total);
                }
            }
        }

        @Override
        public void onDownloadStart(String url) {
            if (frame != null && frame.getDownloadPath() != null && frame.getDownloadPath().equals(url)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0);
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(url);
                }
            }
        }

        /**
         * The none cell is highlighted while the frame view has no frame. A real frame is
         * highlighted when it equals the frame view's current frame.
         */
        public void refreshCheckState() {
            if (frame == null) {
                downloadProgressView.setVisibility(View.GONE);
                rootView.setForeground(mActivity.freestyleFrameView.getFrame() != null ? null : frameAdapter.selectDrawable);
            } else {
                if (!FrameUtils.isLocal(frame)) {
                    int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                    downloadProgressView.setState(state);
                    // Re-registers this holder for its frame's URL on each refresh, so events
                    // follow the holder that currently shows the frame.
                    DownloadRegistry.register(frame.getDownloadPath(), this);
                    // The badge is hidden only for state 3.
                    downloadProgressView.setVisibility(state != 3 ? View.VISIBLE : View.GONE);
                } else {
                    downloadProgressView.setVisibility(View.GONE);
                }
                rootView.setForeground(frame.equals(mActivity.freestyleFrameView.getFrame()) ? frameAdapter.selectDrawable : null);
            }
        }
    }
}
