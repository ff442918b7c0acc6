/*
 * Shows one frame type as a grid of preview tiles and handles what a tap on a tile does. Frames of
 * type Simple are used straight away from their remote preview. Other frames are downloaded as
 * archives through DownloadManager, unpacked with ZipUtils, and used only once unpacked. During
 * bind, each FrameHolder works out a frame's download, save and unzip paths and registers itself
 * with DownloadRegistry for that download path. Its start, progress and end callbacks then update
 * its DownloadProgressView and an optional DialogFrameDownload. refreshData and notifyCheckChanged
 * rebind only the download state of the tiles, without reloading previews.
 */
package com.prisario.photoeditor.ui.shop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ZipUtils;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtil;
import com.lb.library.ScreenMetrics;
import com.lb.library.ToastUtil;

import app.editor.config.ImageLoader;
import decoration.SpaceItemDecoration;
import download.DownloadListener;
import download.DownloadManager;
import download.DownloadRegistry;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class ShopFramePagerItem extends BasePagerItem {
    private List<FrameBean.Frame> frameList;
    private RecyclerView recyclerView;
    private FrameAdapter adapter;
    /**
     * One field for the whole page: each new download started with the dialog option replaces it,
     * and every holder forwards its callbacks to the current one.
     */
    private DialogFrameDownload downloadDialog;

    public ShopFramePagerItem(BaseActivity activity, List<FrameBean.Frame> frameList) {
        super(activity);
        this.frameList = frameList;
        initView();
        initData();
    }

    private void initData() {
        adapter.setFrames(frameList);
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.fragment_template_pager, null);
        recyclerView = mContentView.findViewById(R.id.recycler_view);
        // Three columns in landscape, two in portrait; the count is fixed when the page is built.
        int spanCount = ScreenMetrics.isLandscape(mActivity) ? 3 : 2;
        int spacing = DensityUtils.dp2px(mActivity, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacing));
        GridLayoutManager manager = new GridLayoutManager(mActivity, spanCount);
        recyclerView.setLayoutManager(manager);
        adapter = new FrameAdapter(mActivity);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void attachToParent(ViewGroup viewGroup) {
        super.attachToParent(viewGroup);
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
        // Refreshes each tile's download state through the check payload and leaves previews
        // untouched.
        adapter.notifyCheckChanged();
    }

    private class FrameAdapter extends RecyclerView.Adapter<FrameHolder> {
        private LayoutInflater inflater;
        private List<FrameBean.Frame> frames;

        public FrameAdapter(Activity activity) {
            this.inflater = activity.getLayoutInflater();
        }

        private void notifyCheckChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(FrameHolder holder, int position) {
            holder.bind(frames.get(position));
        }

        @Override
        public void onBindViewHolder(FrameHolder holder, int position, List<Object> payloads) {
            // A full bind reloads the preview; the check payload only re-reads the download state.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @Override
        public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FrameHolder(inflater.inflate(R.layout.item_shop_frame, parent, false));
        }

        @Override
        public int getItemCount() {
            return frames == null ? 0 : frames.size();
        }

        /**
         * Replaces the list by reference and redraws everything; a null list shows an empty grid.
         */
        public void setFrames(List<FrameBean.Frame> frames) {
            this.frames = frames;
            notifyDataSetChanged();
        }
    }

    private class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {


        private DownloadProgressView downloadProgressView;
        private ImageView ivPreview;
        private FrameBean.Frame frame;
        private FrameLayout rootView;

        public FrameHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            ivPreview = itemView.findViewById(R.id.iv_preview);
            downloadProgressView = itemView.findViewById(R.id.download_progress_view);
            itemView.setOnClickListener(this);
        }

        /**
         * Holders are recycled, so frame is reassigned on every bind, and the callbacks below
         * compare paths against it.
         */
        public void bind(FrameBean.Frame frame) {
            this.frame = frame;
            // Simple frames need no download: only their preview is shown, and refreshCheckState
            // hides the progress view.
            if (frame.getType().equals("Simple")) {
                ImageLoader.load(mActivity, DownloadPaths.BASE_URL + frame.getPreview(), ivPreview);
            } else {
                // The three paths are recomputed on every bind and stored on the frame, and
                // onClick and the download callbacks rely on them; all sit under
                // DownloadPaths.frameDir and are named from the download URL.
                frame.setDownloadPath(DownloadPaths.BASE_URL + frame.getFrame());
                frame.setSavePath(DownloadPaths.frameDir + FileUtils.getFileName(frame.getDownloadPath(), true));
                frame.setUnzipPath(DownloadPaths.frameDir + FileUtils.getFileName(frame.getDownloadPath(), false));
                // With state 3, the preview comes from the unpacked folder if it exists; otherwise
                // the remote preview is shown while the saved archive is unpacked.
                if (DownloadManager.getDownloadState(frame.getDownloadPath(), frame.getSavePath()) == 3) {
                    if (FileUtils.exists(frame.getUnzipPath())) {
                        ImageLoader.displayPath(mActivity, frame.getUnzipPath() + "/preview", ivPreview);
                    } else {
                        ImageLoader.load(mActivity, DownloadPaths.BASE_URL + frame.getPreview(), ivPreview);
                        ZipUtils.unzip(frame.getSavePath(),frame.getUnzipPath());
                    }
                } else {
                    // Any other state shows the remote preview.
                    ImageLoader.load(mActivity, DownloadPaths.BASE_URL + frame.getPreview(), ivPreview);
                }
            }
            refreshCheckState();
        }


        @Override
        public void onClick(View v) {
            // Simple frames go straight to the shop activity, with no download state to check.
            if (frame.getType().equals("Simple")) {
                ((ShopActivity)mActivity).useFrame(frame);
                return;
            }
            int downloadState = DownloadManager.getDownloadState(frame.getDownloadPath(), frame.getSavePath());
            // States 1 and 2 are the ones this holder sets while starting and receiving a
            // download, so taps during that time are ignored.
            if (downloadState == 2 || downloadState == 1) {
                return;
            }
            // State 0 starts a download after a connectivity check; the holder itself is the
            // listener, and the progress view shows 1 before any callback arrives.
            if (downloadState == 0) {
                if (!NetworkUtil.isConnected(mActivity)) {
                    ToastUtil.show(mActivity, R.string.network_request_exception, 500);
                    return;
                }
                downloadProgressView.setState(1);
                DownloadManager.startDownload(frame.getDownloadPath(), frame.getSavePath(), true, this);
                // The dialog is shown only when PhotoEditorManager.showDownloadDialog is set.
                if(PhotoEditorManager.showDownloadDialog){
                    downloadDialog = new DialogFrameDownload();
                    downloadDialog.show(mActivity.getSupportFragmentManager(), downloadDialog.getTag());
                }
                return;
            }
            // Any other state, such as 3, reaches here: the frame is used only if ZipUtils
            // confirms the unzip folder, so a failed unpack makes the tap do nothing.
            if (!ZipUtils.ensureUnzipped(frame.getSavePath(),frame.getUnzipPath())) {
                return;
            }
            ((ShopActivity)mActivity).useFrame(frame);
        }


        /**
         * Updates the download indicator: Simple frames hide it, and other frames show the current
         * state unless it is 3.
         */
        public void refreshCheckState() {
            int state;
            if (frame.getType().equals("Simple")) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                state = DownloadManager.getDownloadState(frame.getDownloadPath(), frame.getSavePath());
                downloadProgressView.setState(state);
                // The holder registers on every bind and refresh, so the registry learns which
                // holder now shows this path.
                DownloadRegistry.addListener(frame.getDownloadPath(), this);
                downloadProgressView.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
            }

        }

        @Override
        public void onDownloadProgress(String path, long downSize, long totalSize) {
            // Drops events meant for another frame, which arrive once this holder has been
            // recycled to a different tile.
            if (frame == null || frame.getDownloadPath() == null || !frame.getDownloadPath().equals(path)) {
                return;
            }
            downloadProgressView.setState(2);
            // The cast to float avoids long division: 512 of 2048 bytes gives 0.25 instead of 0.
            downloadProgressView.setProgress((float) downSize / totalSize);
            if(downloadDialog!=null&&downloadDialog.isVisible()){
                downloadDialog.onDownloadProgress(path, downSize, totalSize);
            }

        }

        @Override
        public void onDownloadStart(String path) {
            if (frame == null || frame.getDownloadPath() == null || !frame.getDownloadPath().equals(path)) {
                return;
            }
            downloadProgressView.setState(2);
            downloadProgressView.setProgress(0);
            if(downloadDialog!=null&&downloadDialog.isVisible()){
                downloadDialog.onDownloadStart(path);
            }
        }

        @Override
        public void onDownloadEnd(String path, int success) {
            if (frame == null || frame.getDownloadPath() == null || !frame.getDownloadPath().equals(path)) {
                return;
            }
            // success 2 resets the tile to 0 and shows the failure notice; 0 marks the tile 3 and
            // unpacks the archive; any other value just resets the tile to 0.
            if (success == 2) {
                downloadProgressView.setState(0);
                DownloadManager.showDownloadFailed(mActivity);
            } else {
                downloadProgressView.setState(success == 0 ? 3 : 0);
                if (success == 0) {
                    ZipUtils.unzip(frame.getSavePath(),frame.getUnzipPath());
                }
            }
            // The result reaches the dialog once it is added, drawn yet or not.
            if(downloadDialog!=null&&downloadDialog.isAdded()){
                downloadDialog.onDownloadEnd(path, success);
            }
        }
    }
}
