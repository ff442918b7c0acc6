/*
 * Pager page that lists collage frames in a grid. The first cell means "no frame" and the rest
 * follow the given list. Tapping a cell applies its frame to the CollageFrameView, except for
 * frames whose type is not "Simple". Those are archives that must be downloaded and unzipped
 * before they can be applied. Each holder registers itself for its frame's download callbacks and
 * updates its progress view and an optional download dialog. refreshData and each selection rebind
 * only the highlight and download state, through the "check" payload.
 */
package com.prisario.photoeditor.ui.frame;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.utils.FileUtils;
import app.editor.config.ImageLoader;
import com.prisario.photoeditor.utils.ZipUtils;
import com.prisario.photoeditor.view.collage.CollageFrameView;
import decoration.SpaceItemDecoration;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtil;
import com.lb.library.ScreenMetrics;
import com.lb.library.ToastUtil;

import java.util.List;

import download.DownloadListener;
import download.DownloadManager;
import download.DownloadRegistry;
import photo.editor.photofilter.photocollage.R;

public class CollageFramePagerItem extends BasePagerItem {

    private CollageFrameView collageFrameView;
    private List<FrameBean.Frame> frames;
    private FrameAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Shared by every holder. It is set to the dialog created by the latest download tap.
     */
    private DialogFrameDownload frameDownloadDialog;

    public CollageFramePagerItem(BaseActivity activity, CollageFrameView collageFrameView, List<FrameBean.Frame> frames) {
        super(activity);
        this.collageFrameView = collageFrameView;
        this.frames = frames;
        initView();
        initData();
    }

    private void initData() {
        adapter.setFrames(frames);
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_photo_recyclerview, null);
        recyclerView = mContentView.findViewById(R.id.recyclerView);
        // Six columns in landscape and four in portrait, with 4dp spacing between cells.
        int spanCount = ScreenMetrics.isLandscape(mActivity) ? 6 : 4;
        int offset = DensityUtils.dp2px(mActivity, 4);
        recyclerView.addItemDecoration(new SpaceItemDecoration(offset));
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FrameAdapter(mActivity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    @Override
    public View getContentView() {
        return super.getContentView();
    }

    @Override
    public void refreshData() {
        adapter.refreshAllChecks();
    }

    private class FrameAdapter extends RecyclerView.Adapter<FrameHolder> {

        private LayoutInflater inflater;
        private List<FrameBean.Frame> frames;
        private Drawable selectDrawable;

        public FrameAdapter(Activity activity) {
            inflater = activity.getLayoutInflater();
            selectDrawable = ContextCompat.getDrawable(mActivity, R.drawable.shape_frame_item_select);
        }

        /**
         * The "check" payload makes the three-argument onBindViewHolder call refreshCheckState
         * instead of a full bind.
         */
        private void refreshAllChecks() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(FrameHolder holder, int position) {
            // Position 0 is the "none" cell bound to null. Later positions shift by one: with 5
            // frames, position 3 binds frames.get(2).
            holder.bind(position == 0 ? null : frames.get(position - 1));
        }

        @Override
        public void onBindViewHolder(FrameHolder holder, int position, List<Object> payloads) {
            // An empty payload list falls back to the full bind. Any payload only refreshes the
            // highlight and progress state.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @Override
        public int getItemCount() {
            // One more than the frame count, for the leading "none" cell. The count is 0 until
            // frames are set.
            return frames == null ? 0 : frames.size() + 1;
        }

        @Override
        public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FrameHolder(inflater.inflate(R.layout.item_edit_frame, parent, false));
        }

        public void setFrames(List<FrameBean.Frame> frames) {
            this.frames = frames;
            notifyDataSetChanged();
        }
    }

    private class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private FrameLayout rootView;
        private ImageView ivPreview;
        private FrameBean.Frame frame;
        private DownloadProgressView downloadProgressView;

        public FrameHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            ivPreview = itemView.findViewById(R.id.iv_preview);
            downloadProgressView = itemView.findViewById(R.id.download_progress);
            itemView.setOnClickListener(this);
        }

        /**
         * For downloadable frames, each bind derives three paths from the frame's archive URL. The
         * save path and the unzip path both sit in the frame directory and come from getFileName
         * with different flags.
         */
        public void bind(FrameBean.Frame frame) {
            this.frame = frame;
            if (frame == null) {
                ivPreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.clear(mActivity, ivPreview);
                ivPreview.setImageResource(R.drawable.vector_frame_none);
            } else {
                ivPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (frame.getType().equals("Simple")) {
                    ImageLoader.loadUrl(mActivity, DownloadPaths.BASE_URL + frame.getPreview(), ivPreview);
                } else {
                    frame.setDownloadPath(DownloadPaths.BASE_URL + frame.getFrame());
                    frame.setSavePath(DownloadPaths.frameDir + FileUtils.getFileName(frame.getDownloadPath(), true));
                    frame.setUnzipPath(DownloadPaths.frameDir + FileUtils.getFileName(frame.getDownloadPath(), false));
                    // State 3: the archive is fully downloaded
                    if (DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath()) == 3) {
                        // If the archive is present but not unzipped yet, the cell shows the
                        // remote preview and starts unzipping. Once the unzipped folder exists,
                        // later binds load its local preview file.
                        if (FileUtils.exists(frame.getUnzipPath())) {
                            ImageLoader.displayPath(mActivity, frame.getUnzipPath().concat("/preview"), ivPreview);
                        } else {
                            ImageLoader.loadUrl(mActivity, DownloadPaths.BASE_URL + frame.getPreview(), ivPreview);
                            ZipUtils.unzip(frame.getSavePath(), frame.getUnzipPath());
                        }
                    } else {
                        ImageLoader.loadUrl(mActivity, DownloadPaths.BASE_URL + frame.getPreview(), ivPreview);
                    }
                }
            }
            // Runs on every bind, so the highlight and the download registration follow the newly
            // bound frame.
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // The "none" cell and "Simple" frames skip the download checks and are applied at
            // once.
            if (frame != null && !frame.getType().equals("Simple")) {
                int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                // States 1 and 2 ignore the tap.
                if (state == 2 || state == 1) {
                    return;
                } else if (state == 0) {
                    if (!NetworkUtil.isConnected(mActivity)) {
                        ToastUtil.show(mActivity, R.string.network_request_exception, 500);
                        return;
                    }
                    downloadProgressView.setState(1);
                    DownloadManager.download(frame.getDownloadPath(), frame.getSavePath(), true, this);
                    if (PhotoEditorManager.showDownloadDialog) {
                        frameDownloadDialog = DialogFrameDownload.create(frame);
                        frameDownloadDialog.show(mActivity.getSupportFragmentManager(), frameDownloadDialog.getTag());
                    }
                    return;
                } else {
                    // In any other state the archive must be unzipped. If ensureUnzipped fails,
                    // the frame is not applied.
                    if (!ZipUtils.ensureUnzipped(frame.getSavePath(), frame.getUnzipPath())) return;
                }
            }
            collageFrameView.setFrame(frame);
            // Every cell is refreshed so the highlight moves from the old frame to the new one.
            adapter.refreshAllChecks();
        }

        @Override
        public void onDownloadEnd(String downloadPath, int state) {
            // Callbacks are checked against the holder's current frame, because a recycled holder
            // may now be bound to a different frame.
            if (frame != null && frame.getDownloadPath() != null && frame.getDownloadPath().equals(downloadPath)) {
                // Result 2: failed, result 0: succeeded
                if (state == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadFailed(mActivity);
                } else if (state == 0) {
                    downloadProgressView.setState(3);
                    // On success the progress view is set to 3 and the archive is unzipped. The
                    // frame is still not applied automatically.
                    ZipUtils.unzip(frame.getSavePath(), frame.getUnzipPath());
                } else {
                    downloadProgressView.setState(0);
                }
                // The end event goes to the dialog if it is added. Start and progress events go
                // only to a visible dialog.
                if (frameDownloadDialog != null && frameDownloadDialog.isAdded()) {
                    frameDownloadDialog.onDownloadEnd(downloadPath, state);
                }
            }
        }

        @Override
        public void onDownloadProgress(String downloadPath, long downloadedBytes, long totalBytes) {
            if (frame != null && frame.getDownloadPath() != null && frame.getDownloadPath().equals(downloadPath)) {
                downloadProgressView.setState(2);
                // Fraction of bytes received: 512 of 2048 gives 0.25.
                downloadProgressView.setProgress((float) downloadedBytes / (float) totalBytes);
                if (frameDownloadDialog != null && frameDownloadDialog.isVisible()) {
                    frameDownloadDialog.onDownloadProgress(downloadPath, downloadedBytes, totalBytes);
                }
            }
        }

        @Override
        public void onDownloadStart(String downloadPath) {
            if (frame != null && frame.getDownloadPath() != null && frame.getDownloadPath().equals(downloadPath)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0f);
                if (frameDownloadDialog != null && frameDownloadDialog.isVisible()) {
                    frameDownloadDialog.onDownloadStart(downloadPath);
                }
            }
        }

        /**
         * Sets the progress view from the current download state and registers this holder for the
         * frame's download path. The view is hidden once the state is 3. The "none" cell is
         * highlighted when the CollageFrameView has no frame; any other cell is highlighted when
         * its frame equals the applied one.
         */
        public void refreshCheckState() {
            if (frame == null) {
                downloadProgressView.setVisibility(View.GONE);
                rootView.setForeground(collageFrameView.getFrame() != null ? null : adapter.selectDrawable);
            } else {
                if (!frame.getType().equals("Simple")) {
                    int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                    downloadProgressView.setState(state);
                    DownloadRegistry.register(frame.getDownloadPath(), this);
                    downloadProgressView.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
                } else {
                    downloadProgressView.setVisibility(View.GONE);
                }
                rootView.setForeground(frame.equals(collageFrameView.getFrame()) ? adapter.selectDrawable : null);
            }
        }
    }

}
