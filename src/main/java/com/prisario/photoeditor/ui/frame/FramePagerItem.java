/*
 * Shows a grid of frame thumbnails, led by a "none" cell, lets the user pick one, and passes the
 * choice to a FrameFragment. The outer class builds the RecyclerView and holds the list. The
 * adapter maps grid positions to frames. Each holder loads a preview, derives download and unzip
 * paths for non-"Simple" frames, and starts downloads on click. Download callbacks reach the
 * holder registered for a frame's URL; it updates its progress view, unzips on success and
 * forwards events to the single dialog kept in the outer class. Selection marks are redrawn
 * through a "check" payload, so previews are not reloaded.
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
import com.prisario.photoeditor.entity.FrameBean.Frame;
import com.prisario.photoeditor.fragment.FrameFragment;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.utils.FileUtils;
import app.editor.config.ImageLoader;
import com.prisario.photoeditor.utils.ZipUtils;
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

public class FramePagerItem extends BasePagerItem {

    private RecyclerView recyclerView;
    private FramePagerAdapter adapter;
    private FrameFragment fragment;
    private List<Frame> frames;
    /**
     * Holds the last dialog opened by any holder. All holders share it, and each forwards download
     * events to it only for its own frame's URL.
     */
    private DialogFrameDownload dialog;

    /**
     * initView must run before initData, because initData calls setFrames on the adapter that
     * initView creates.
     */
    public FramePagerItem(BaseActivity activity, FrameFragment fragment, List<Frame> frames) {
        super(activity);
        this.fragment = fragment;
        this.frames = frames;
        initView();
        initData();
    }


    private void initData() {
        adapter.setFrames(frames);
    }

    private void initView() {
        // Inflated with a null parent, so the XML layout params of the root are not applied here.
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_photo_recyclerview, null);
        recyclerView = mContentView.findViewById(R.id.recyclerView);
        // Six columns when ScreenMetrics.isPad reports a tablet, four otherwise. Cells are spaced
        // by 4dp converted to pixels.
        int spanCount = ScreenMetrics.isPad(mActivity) ? 6 : 4;
        int space = DensityUtils.dp2px(mActivity, 4.0f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new FramePagerAdapter(mActivity);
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
        // Redraws the selection marks and download states of all cells without reloading their
        // previews.
        adapter.refreshChecks();
    }


    private class FramePagerAdapter extends RecyclerView.Adapter<FrameHolder> {
        private LayoutInflater inflater;
        private Drawable selectDrawable;
        private List<Frame> frames;

        public FramePagerAdapter(Activity activity) {
            this.inflater = activity.getLayoutInflater();
            this.selectDrawable = ContextCompat.getDrawable(mActivity, R.drawable.shape_frame_item_select);
        }

        private void refreshChecks() {
            // The "check" payload makes the three-argument onBindViewHolder call refreshCheckState
            // alone instead of a full bind.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(FrameHolder holder, int position) {
            // Position 0 is the "none" cell and is bound with null. The rest shift by one, so with
            // 3 frames, position 2 binds frames.get(1).
            holder.bind(position == 0 ? null : frames.get(position - 1));
        }

        @Override
        public void onBindViewHolder(FrameHolder holder, int position, List<Object> payloads) {
            // Empty payloads mean a full rebind, which the superclass routes to the two-argument
            // method above. Any payload, not only "check", takes the light path.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @Override
        public int getItemCount() {
            // Adds one cell for the "none" entry. A null list shows nothing, not even that cell.
            return frames == null ? 0 : frames.size() + 1;
        }

        @Override
        public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FrameHolder(inflater.inflate(R.layout.item_edit_frame, parent, false));
        }

        public void setFrames(List<Frame> frames) {
            this.frames = frames;
            notifyDataSetChanged();
        }
    }

    /**
     * Each holder is both the click handler for its cell and the download listener for the frame
     * it shows. Its frame is null for the "none" cell.
     */
    private class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private FrameLayout rootView;
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;
        private Frame frame;

        public FrameHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            ivPreview = itemView.findViewById(R.id.iv_preview);
            downloadProgressView = itemView.findViewById(R.id.download_progress);
            itemView.setOnClickListener(this);
        }

        /**
         * Must run before a click on a non-"Simple" frame, because it writes the download, save
         * and unzip paths onto the Frame object itself, and onClick and the callbacks read them
         * from there.
         */
        public void bind(Frame frame) {
            this.frame = frame;
            if (frame == null) {
                ivPreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.clear(mActivity, ivPreview);
                ivPreview.setImageResource(R.drawable.vector_frame_none);
            } else {
                ivPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // "Simple" frames only need a remote preview. Other frames are archives that are
                // downloaded and unzipped under DownloadPaths.frameDir.
                if (frame.getType().equals("Simple")) {
                    ImageLoader.load(mActivity, DownloadPaths.baseUrl + frame.getPreview(), ivPreview);
                } else {
                    frame.setDownloadPath(DownloadPaths.baseUrl + frame.getFrame());
                    // The save and unzip paths both come from the file name of the download URL,
                    // via FileUtils.getFileName with the flag true and false respectively.
                    frame.setSavePath(DownloadPaths.frameDir + FileUtils.getFileName(frame.getDownloadPath(), true));
                    frame.setUnzipPath(DownloadPaths.frameDir + FileUtils.getFileName(frame.getDownloadPath(), false));
                    // Only in state 3 is local data used. The unzipped "preview" file is shown if
                    // its folder exists; otherwise the remote preview is shown while the archive
                    // is unzipped again.
                    if (DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath()) == 3) {
                        if (FileUtils.exists(frame.getUnzipPath())) {
                            ImageLoader.displayPath(mActivity, frame.getUnzipPath().concat("/preview"), ivPreview);
                        } else {
                            ImageLoader.load(mActivity, DownloadPaths.baseUrl + frame.getPreview(), ivPreview);
                            ZipUtils.unzip(frame.getSavePath(), frame.getUnzipPath());
                        }
                    } else {
                        ImageLoader.load(mActivity, DownloadPaths.baseUrl + frame.getPreview(), ivPreview);
                    }
                }
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // The "none" cell and "Simple" frames are applied at once, with no download.
            if (frame == null || frame.getType().equals("Simple")) {
                fragment.setFrame(frame);
                adapter.refreshChecks();
                return;
            }
            int status = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
            // Clicks made while the state is 1 or 2 are ignored.
            if (status == 2 || status == 1) {
                return;
            }
            // In state 0, the click starts the download when online and sets this cell's progress
            // view to state 1 at once. When offline, it only shows a toast for 500. The frame is
            // never applied in this branch.
            if (status == 0) {
                if (!NetworkUtil.isConnected(mActivity)) {
                    ToastUtil.show(mActivity, R.string.network_request_exception, 500);
                } else {
                    downloadProgressView.setState(1);
                    DownloadManager.startDownload(frame.getDownloadPath(), frame.getSavePath(), true, this);
                    if (PhotoEditorManager.showDownloadDialog) {
                        dialog = DialogFrameDownload.create(frame);
                        dialog.show(mActivity.getSupportFragmentManager(), dialog.getTag());
                    }
                }
                return;
            }
            // In any other state, the frame is applied only once ZipUtils reports the archive
            // unzipped into the unzip path.
            if (ZipUtils.isUnzipped(frame.getSavePath(), frame.getUnzipPath())) {
                fragment.setFrame(frame);
                adapter.refreshChecks();
            }

        }

        /**
         * The foreground is the shared select drawable when this frame equals the fragment's
         * current frame, and the "none" cell is marked when there is no current frame. For
         * non-"Simple" frames it also reads the download state, shows the progress view unless the
         * state is 3, and registers this holder for the frame's URL so the callbacks below reach
         * it. This is repeated on every bind and refresh.
         */
        public void refreshCheckState() {
            Drawable foreground;
            if (frame == null) {
                downloadProgressView.setVisibility(View.GONE);
                foreground = fragment.getCurrentFrame() != null ? null : adapter.selectDrawable;
            } else {
                if (!frame.getType().equals("Simple")) {
                    int status = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                    downloadProgressView.setState(status);
                    DownloadRegistry.register(frame.getDownloadPath(), this);
                    downloadProgressView.setVisibility(status == 3 ? View.GONE : View.VISIBLE);
                } else {
                    downloadProgressView.setVisibility(View.GONE);
                }
                foreground = frame.equals(fragment.getCurrentFrame()) ? adapter.selectDrawable : null;
            }
            rootView.setForeground(foreground);
        }

        @Override
        public void onDownloadStart(String url) {
            // Each callback is checked against this holder's current frame URL, because a recycled
            // holder may now show another frame.
            if (frame != null && frame.getDownloadPath() != null && frame.getDownloadPath().equals(url)) {
                this.downloadProgressView.setState(2);
                this.downloadProgressView.setProgress(0);
                if (dialog != null && dialog.isVisible()) {
                    dialog.onDownloadStart(url);
                }
            }
        }

        @Override
        public void onDownloadEnd(String url, int state) {
            if (frame != null && frame.getDownloadPath() != null && frame.getDownloadPath().equals(url)) {
                // State 2 resets the view to 0 and shows the failure message. State 0 sets it to 3
                // and unzips the archive. Any other state resets it to 0; for example, state 1
                // gives 0.
                if (state == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadFailed(mActivity);
                } else {
                    downloadProgressView.setState(state == 0 ? 3 : 0);
                    if (state == 0) {
                        ZipUtils.unzip(frame.getSavePath(), frame.getUnzipPath());
                    }
                }
                // The end event goes to the dialog whenever it is added, even when it is not
                // visible, unlike the start and progress events.
                if (dialog != null && dialog.isAdded()) {
                    dialog.onDownloadEnd(url, state);
                }
            }
        }

        @Override
        public void onDownloadProgress(String url, long download, long total) {
            if (frame != null && frame.getDownloadPath() != null && frame.getDownloadPath().equals(url)) {
                this.downloadProgressView.setState(2);
                // Fraction of bytes done: 512 of 2048 gives 0.25. With a total of 0, the float
                // division gives NaN or Infinity instead of throwing.
                this.downloadProgressView.setProgress((float) download / (float) total);
                if (dialog != null && dialog.isVisible()) {
                    dialog.onDownloadProgress(url, download, total);
                }
            }
        }
    }
}
