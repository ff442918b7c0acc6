/*
 * Shows the multi-fit editor's frame choices as a grid page, with a leading "no frame" cell ahead
 * of the supplied frames. The constructor builds a 4- or 6-column grid and gives the frame list to
 * the inner adapter, whose holders draw each cell. A "Simple" frame shows a remote preview and
 * applies on tap. Any other frame gets download, save and unzip paths on bind, downloads on tap,
 * unzips when the download succeeds, and applies once unzipped. The MultiFitState holds the
 * selection: taps write it, and refreshCheckState reads it to draw the highlight.
 */
package com.prisario.photoeditor.ui.frame;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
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
import com.prisario.photoeditor.view.multifit.MultiFitState;
import decoration.SpaceItemDecoration;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtil;
import com.lb.library.ScreenMetrics;
import com.lb.library.ToastUtil;
import download.DownloadListener;
import download.DownloadManager;
import download.DownloadRegistry;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class MultiFitFramePagerItem extends BasePagerItem {
    /**
     * Shared editor state; the selected frame lives here, not in this class, so every cell
     * compares against it.
     */
    private MultiFitState multiFitView;

    private RecyclerView recyclerView;
    private FrameAdapter adapter;
    private List<FrameBean.Frame> frames;

    /**
     * One dialog reference shared by all holders: the last one opened by a tap, and the target of
     * forwarded download callbacks.
     */
    private DialogFrameDownload frameDialog;

    public MultiFitFramePagerItem(BaseActivity activity, MultiFitState multiFitView, List<FrameBean.Frame> frames) {
        super(activity);
        this.multiFitView = multiFitView;
        this.frames = frames;
        // initView must run first because it creates the adapter that initData fills.
        initView();
        initData();
    }

    private void initData() {
        adapter.setFrames(frames);
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_photo_recyclerview, null);
        recyclerView = mContentView.findViewById(R.id.recyclerView);
        // Tablets get 6 columns, other screens 4.
        int spanCount = ScreenMetrics.isPad(mActivity) ? 6 : 4;
        int space = DensityUtils.dp2px(mActivity, 4f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FrameAdapter(mActivity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void attachToParent(@NonNull ViewGroup parent) {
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
        // Repaints only highlight and download state in every cell, not the preview images.
        adapter.refreshChecks();
    }

    private class FrameAdapter extends RecyclerView.Adapter<FrameHolder> {
        private LayoutInflater inflater;

        private Drawable selectDrawable;

        /**
         * Null until setFrames is called; while null the grid has no cells at all.
         */
        private List<FrameBean.Frame> frames;

        public FrameAdapter(Activity activity) {
            inflater = activity.getLayoutInflater();
            selectDrawable = ContextCompat.getDrawable(mActivity, R.drawable.shape_frame_item_select);
        }

        private void refreshChecks() {
            // The non-empty "check" payload sends each cell to the three-argument bind, which only
            // calls refreshCheckState.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(@NonNull FrameHolder holder, int position) {
            // position 0 is the "no frame" entry
            if (position == 0) {
                holder.bind(null);
            } else {
                // Shifted by one for the leading none cell, e.g. position 3 binds frames.get(2).
                holder.bind(frames.get(position - 1));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull FrameHolder holder, int position, @NonNull List<Object> payloads) {
            // With no payload, super falls through to the two-argument bind for a full rebind;
            // with any payload only the highlight and progress are updated.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }


        @Override
        public int getItemCount() {
            // One extra cell for "no frame", e.g. 5 frames give 6 cells; a null list gives 0, so
            // even the none cell is absent.
            return frames == null ? 0 : frames.size() + 1;
        }

        @NonNull
        @Override
        public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FrameHolder(inflater.inflate(R.layout.item_edit_frame, parent, false));
        }

        public void setFrames(List<FrameBean.Frame> frames) {
            this.frames = frames;
            notifyDataSetChanged();
        }
    }

    private class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener,DownloadListener {
        private FrameLayout rootView;
        private ImageView ivPreview;

        private DownloadProgressView downloadProgressView;
        /**
         * Null when the holder shows the none cell.
         */
        private FrameBean.Frame frame;

        public FrameHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            ivPreview = itemView.findViewById(R.id.iv_preview);
            downloadProgressView = itemView.findViewById(R.id.download_progress);
            itemView.setOnClickListener(this);
        }

        public void bind(FrameBean.Frame frame) {
            this.frame = frame;
            if (frame == null) {
                ivPreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Clears any image load still pending on this recycled view so an earlier frame's
                // preview cannot land on the none cell.
                ImageLoader.clear(mActivity, ivPreview);
                ivPreview.setImageResource(R.drawable.vector_frame_none);
            } else {
                ivPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (frame.getType().equals("Simple")) {
                    ImageLoader.loadUrl(mActivity, DownloadPaths.BASE_URL + frame.getPreview(), ivPreview);
                } else {
                    // Save and unzip paths both come from the download URL's file name under
                    // DownloadPaths.frameDir, differing only in the flag passed to getFileName;
                    // onClick and the download callbacks rely on bind having set them.
                    frame.setDownloadPath(DownloadPaths.BASE_URL + frame.getFrame());
                    frame.setSavePath(DownloadPaths.frameDir + FileUtils.getFileName(frame.getDownloadPath(), true));
                    frame.setUnzipPath(DownloadPaths.frameDir + FileUtils.getFileName(frame.getDownloadPath(), false));

                    // At state 3 the local preview is shown if the unzip directory exists;
                    // otherwise the remote preview is used and the archive is unzipped now, so a
                    // later bind finds the local copy.
                    if (DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath()) == 3) {
                        if (FileUtils.exists(frame.getUnzipPath())) {
                            ImageLoader.displayPath(mActivity, frame.getUnzipPath() + "/preview", ivPreview);
                        } else {
                            ImageLoader.loadUrl(mActivity, DownloadPaths.BASE_URL + frame.getPreview(), ivPreview);
                            ZipUtils.unzip(frame.getSavePath(), frame.getUnzipPath());
                        }

                    } else {
                        ImageLoader.loadUrl(mActivity, DownloadPaths.BASE_URL + frame.getPreview(), ivPreview);
                    }
                }
            }
            // Runs on every full bind, which also registers this holder for its frame's download
            // callbacks.
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // The none cell and "Simple" frames skip all download checks and are applied directly.
            if (frame != null && !frame.getType().equals("Simple")) {
                int state = DownloadManager.getState(frame.getDownloadPath(), frame
                        .getSavePath());
                // States 1 and 2 ignore the tap, so repeated taps cannot start a second download.
                if (state == 2 || state == 1) {
                    return;
                }

                if (state == 0) {
                    // Without a connection a short toast is shown and nothing starts.
                    if (!NetworkUtil.isConnected(mActivity)) {
                        ToastUtil.show(mActivity, R.string.network_request_exception, 500);
                        return;
                    }
                    // The progress view is set to 1 at once, before any callback arrives from the
                    // download manager.
                    downloadProgressView.setState(1);
                    DownloadManager.download(frame.getDownloadPath(), frame.getSavePath(), true, this);
                    if (PhotoEditorManager.showDownloadDialog) {
                        DialogFrameDownload dialog = DialogFrameDownload.create(frame);
                        frameDialog = dialog;
                        dialog.show(mActivity.getSupportFragmentManager(), frameDialog.getTag());
                    }
                    return;
                }
                // Any other state applies the frame only after ZipUtils.isUnzipped confirms
                // extraction; otherwise the tap does nothing.
                if (!ZipUtils.isUnzipped(frame.getSavePath(), frame.getUnzipPath())) {
                    return;
                }
            }
            // The selection is written first so that refreshChecks and the activity's refreshFrame
            // both see the new frame.
            multiFitView.setFrame(frame);
            adapter.refreshChecks();
            ((MultiFitActivity) mActivity).refreshFrame();
        }

        @Override
        public void onDownloadEnd(String pathToDownload, int resultCode) {
            // A recycled holder may now show another frame, so callbacks whose path differs from
            // this frame's are dropped.
            if (frame != null && frame.getDownloadPath() != null
                    && frame.getDownloadPath().equals(pathToDownload)) {
                // Result 2 resets the view to 0 and reports failure, 0 sets state 3 and unzips,
                // and any other code just resets to 0.
                if (resultCode == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadFailed(mActivity);
                } else if (resultCode == 0) {
                    downloadProgressView.setState(3);
                    ZipUtils.unzip(frame.getSavePath(), frame.getUnzipPath());
                } else {
                    downloadProgressView.setState(0);
                }
                // End results reach the dialog whenever it is attached, while progress and start
                // below need it to be visible.
                if (frameDialog != null && frameDialog.isAdded()) {
                    frameDialog.onDownloadEnd(pathToDownload, resultCode);
                }
            }

        }

        @Override
        public void onDownloadProgress(String pathToDownload, long current, long total) {
            if (frame != null && frame.getDownloadPath() != null
                    && frame.getDownloadPath().equals(pathToDownload)) {
                downloadProgressView.setState(2);
                // Fraction of bytes received, e.g. 512 of 2048 gives 0.25.
                downloadProgressView.setProgress((float) current / total);
                if (frameDialog != null && frameDialog.isVisible()) {
                    frameDialog.onDownloadProgress(pathToDownload, current, total);
                }
            }

        }

        @Override
        public void onDownloadStart(String pathToDownload) {
            if (frame != null && frame.getDownloadPath() != null
                    && frame.getDownloadPath().equals(pathToDownload)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0f);
                if (frameDialog != null && frameDialog.isVisible()) {
                    frameDialog.onDownloadStart(pathToDownload);
                }
            }

        }

        public void refreshCheckState() {
            if (frame == null) {
                downloadProgressView.setVisibility(View.GONE);
                // The none cell is highlighted exactly when the editor has no frame set.
                rootView.setForeground(multiFitView.getFrame() != null ? null : adapter.selectDrawable);
            } else {
                if (!frame.getType().equals("Simple")) {
                    int state = DownloadManager.getState(frame.getDownloadPath(), frame
                            .getSavePath());
                    downloadProgressView.setState(state);
                    // Registration repeats on every check refresh, so after recycling the listener
                    // follows this holder's current path.
                    DownloadRegistry.register(frame.getDownloadPath(), this);
                    // The progress view stays visible in every state except 3.
                    if (state != 3) {
                        downloadProgressView.setVisibility(View.VISIBLE);
                    } else {
                        downloadProgressView.setVisibility(View.GONE);
                    }
                } else {
                    downloadProgressView.setVisibility(View.GONE);
                }
                // Highlight depends on FrameBean.Frame's equals matching the editor's current
                // frame.
                rootView.setForeground(frame.equals(multiFitView.getFrame()) ? adapter.selectDrawable : null);
            }
        }
    }
}
