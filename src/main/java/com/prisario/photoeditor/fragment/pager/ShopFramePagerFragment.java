/*
 * Shows one category of frames in a grid and lets each cell show a preview, download, unzip and
 * apply a frame. create puts the frame list into the arguments as a parcelable list, and
 * onBindView reads it back before filling the adapter. Each FrameHolder binds one frame, checks
 * its download state through DownloadManager, registers itself with DownloadRegistry so that
 * download callbacks reach it, and updates its DownloadProgressView as start, progress and end
 * arrive. Callbacks are also forwarded to dialogDownload when it is set, and tapping a ready frame
 * hands that frame to the host ShopActivity.
 */
package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.lb.library.NetworkUtil;
import com.lb.library.ScreenMetrics;
import com.lb.library.ToastUtil;
import com.lb.library.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import download.DownloadRegistry;
import download.DownloadListener;

import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ZipUtils;

import decoration.SpaceItemDecoration;

import download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;

import com.prisario.photoeditor.view.editor.frame.FrameUtils;

import app.editor.config.ImageLoader;

import app.resources.LayoutIds;
import resources.StringIds;
import app.resources.ViewIds;

public class ShopFramePagerFragment extends BaseFragment {

    private FrameAdapter frameAdapter;
    private RecyclerView recyclerView;
    private static final String KEY_FRAME = "key_frame";
    private List<FrameBean.Frame> frames;
    /**
     * Read by the holders' download callbacks, which skip it while it is null.
     */
    private DialogFrameDownload dialogDownload;

    public static ShopFramePagerFragment create(ArrayList<FrameBean.Frame> frames) {
        ShopFramePagerFragment shopFramePagerFragment = new ShopFramePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_FRAME, frames);
        shopFramePagerFragment.setArguments(bundle);
        return shopFramePagerFragment;
    }

    @Override
    public int getViewLayoutId() {
        return LayoutIds.fragment_shop_frame_pager;
    }

    @Override
    public void onBindView(@NonNull View view, @NonNull LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
        // The arguments are expected to be set, so the fragment should be created through create.
        frames = getArguments().getParcelableArrayList(KEY_FRAME);
        recyclerView = view.findViewById(ViewIds.recycler_view);
        boolean isPad = ScreenMetrics.isPad(mActivity);
        // Tablets get three columns and other screens get two.
        int spanCount = isPad ? 3 : 2;
        int space = DensityUtils.dp2px(mActivity, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));

        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        frameAdapter = new FrameAdapter(mActivity);
        recyclerView.setAdapter(frameAdapter);
        // setFrames stores the list and calls notifyDataSetChanged, so the grid redraws with it.
        frameAdapter.setFrames(frames);
    }


    /**
     * An untyped adapter over the frame list. The bind methods cast each holder to FrameHolder and
     * each item to FrameBean.Frame.
     */
    public class FrameAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;
        private List frames;

        public void bindItem(FrameHolder frameHolder, int position) {
            frameHolder.bind((FrameBean.Frame) frames.get(position));
        }

        /**
         * An empty payload list means a full bind: the base method is called, and it calls the
         * two-argument onBindViewHolder. Any payload only refreshes the download badge and does
         * not reload the preview image.
         */
        public void bindItemWithPayloads(FrameHolder frameHolder, int position, List payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(frameHolder, position, payloads);
            } else {
                frameHolder.refreshCheckState();
            }
        }

        public FrameAdapter(Activity activity) {
            this.inflater = activity.getLayoutInflater();
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the grid shows nothing before setFrames is called.
            return frames == null ? 0 : frames.size();
        }

        @Override
        public FrameHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new FrameHolder(this.inflater.inflate(LayoutIds.item_shop_frame, viewGroup, false));
        }

        public void setFrames(List frames) {
            this.frames = frames;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((FrameHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            bindItemWithPayloads((FrameHolder) holder, position, payloads);
        }
    }

    /**
     * Keeps the frame it is bound to, so that download callbacks, which carry only a tag, can be
     * matched against that frame's download path.
     */
    public class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;
        private FrameLayout rootView;
        private FrameBean.Frame frame;

        public FrameHolder(View view) {
            super(view);
            this.rootView = view.findViewById(ViewIds.root_view);
            this.ivPreview = view.findViewById(ViewIds.iv_preview);
            this.downloadProgressView = view.findViewById(ViewIds.download_progress_view);
            view.setOnClickListener(this);
        }

        public void bind(FrameBean.Frame frame) {
            this.frame = frame;
            // The preview image is loaded for free and paid frames alike.
            ImageLoader.load(ShopFramePagerFragment.this.mActivity, DownloadPaths.PREVIEW_PREFIX + frame.getPreview(), ivPreview);
            if (!FrameUtils.isFree(frame)) {
                int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                // A paid frame in state 3 whose unzip folder is missing is unzipped again during
                // bind, so that the isUnzipped check in onClick can pass.
                if (state == 3 && !FileUtils.exists(frame.getUnzipPath())) {
                    ZipUtils.unzip(frame.getSavePath(), frame.getUnzipPath());
                }
            }
            refreshCheckState();

        }

        @Override
        public void onClick(View view) {
            // Free frames skip every download check and go straight to useFrame.
            boolean isFree = FrameUtils.isFree(this.frame);
            if (!isFree) {
                int state = DownloadManager.getState(this.frame.getDownloadPath(), this.frame.getSavePath());
                // Taps are ignored in states 1 and 2. These are the values this holder sets when
                // it requests a download and while progress arrives, so a second download is not
                // started.
                if (state == 2 || state == 1) return;

                // From state 0, a download starts only when the network is connected. Otherwise a
                // toast is shown and the state is left unchanged.
                if (state == 0) {
                    if (!NetworkUtil.isConnected(mActivity)) {
                        ToastUtil.show(mActivity, StringIds.network_unavailable, 500);
                        return;
                    }
                    this.downloadProgressView.setState(1);
                    // The holder passes itself as the listener, so its onDownload callbacks
                    // receive the events for this download.
                    DownloadManager.download(this.frame.getDownloadPath(), this.frame.getSavePath(), true, this);
                    return;
                }

                // In any other state the unzipped files must be present. If they are not, the tap
                // does nothing.
                boolean isUnzipped = ZipUtils.isUnzipped(this.frame.getSavePath(), this.frame.getUnzipPath());
                if (!isUnzipped) {
                    return;
                }
            }

            ((ShopActivity) ShopFramePagerFragment.this.mActivity).useFrame(frame);
        }

        @Override
        public void onDownloadEnd(String tag, int state) {
            if (frame != null && frame.getDownloadPath() != null) {
                if (this.frame.getDownloadPath().equals(tag)) {
                    if (state == 2) {
                        this.downloadProgressView.setState(0);
                        DownloadManager.showDownloadTip(ShopFramePagerFragment.this.mActivity);
                    } else {
                        if (state == 0) {
                            downloadProgressView.setState(3);
                            ZipUtils.unzip(this.frame.getSavePath(), this.frame.getUnzipPath());
                        } else {
                            downloadProgressView.setState(0);
                        }
                    }

                    // The dialog is told of the end once it is added, drawn yet or not.
                    if (dialogDownload != null && dialogDownload.isAdded()) {
                        dialogDownload.onDownloadEnd(tag, state);
                    }
                }
            }
        }

        @Override
        public void onDownloadProgress(String tag, long downloaded, long total) {
            if (frame != null && frame.getDownloadPath() != null && this.frame.getDownloadPath().equals(tag)) {
                this.downloadProgressView.setState(2);
                // Progress is a fraction of the total. For example, 512 of 2048 bytes gives 0.25.
                this.downloadProgressView.setProgress(((float) downloaded) / ((float) total));

                // Unlike the end callback, progress reaches the dialog only while it is visible.
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(tag, downloaded, total);
                }
            }
        }

        @Override
        public void onDownloadStart(String tag) {
            // Shows the progress view in state 2 at zero, for this frame's download only.
            if (frame != null && frame.getDownloadPath() != null && this.frame.getDownloadPath().equals(tag)) {
                this.downloadProgressView.setState(2);
                this.downloadProgressView.setProgress(0.0f);

                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(tag);
                }
            }
        }

        /**
         * Called from bind and from payload binds. Free frames hide the progress view. Paid frames
         * register this holder for callbacks on their path and show the view in every state except
         * 3.
         */
        public void refreshCheckState() {
            boolean isFree = FrameUtils.isFree(this.frame);
            int visibility = View.GONE;
            if (!isFree) {
                int state = DownloadManager.getState(this.frame.getDownloadPath(), this.frame.getSavePath());
                this.downloadProgressView.setState(state);
                DownloadRegistry.register(this.frame.getDownloadPath(), this);
                if (state != 3) {
                    visibility = View.VISIBLE;
                }
            }
            this.downloadProgressView.setVisibility(visibility);
        }
    }
}
