/*
 * Frames arrive as a parcelable list in the arguments and fill a four-column grid. Each row loads
 * its preview from the download server prefix and marks itself selected when its frame path
 * matches the tool's current frame. The page finds its tool by fragment tag, trying the
 * single-photo FrameFragment before CollageFrameFragment, both when reading the current frame and
 * when applying one. Rows whose frames are not local listen in the download registry, so a
 * finished download of that path unpacks and applies the frame. A FrameRefreshEvent on the app bus
 * rebinds every row.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.fragment.CollageFrameFragment;
import com.prisario.photoeditor.fragment.FrameFragment;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.utils.ZipUtils;
import com.prisario.photoeditor.view.editor.frame.FrameUtils;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;

import app.editor.config.ImageLoader;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import download.DownloadListener;
import download.DownloadManager;
import download.DownloadRegistry;
import event.FrameRefreshEvent;
import res.FeedbackStrings;

import com.squareup.otto.Subscribe;

/**
 * One frame type's frames in the frame tool it sits in (the single-photo editor's, or the collage
 * and freestyle screens'). A tap on a frame not yet downloaded downloads and
 * unpacks it first, then puts it on the photo; a downloaded one is put on at once.
 */
public class FramePagerFragment extends BaseFragment {
    private static final String KEY_FRAMES = "key_frames";
    /**
     * Read back from the arguments in onBindView; the adapter reads it by position.
     */
    private ArrayList<FrameBean.Frame> frames;
    private RecyclerView.Adapter<FrameHolder> adapter;

    /**
     * Frames travel as parcelables in the argument bundle, so they come back when the fragment is
     * recreated.
     */
    public static FramePagerFragment create(ArrayList<FrameBean.Frame> frames) {
        FramePagerFragment fragment = new FramePagerFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_FRAMES, frames);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_frame_pager;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Subscribe
    public void onFrameRefresh(FrameRefreshEvent event) {
        // Rebinds every row, which reloads previews and recomputes the selected mark and the
        // download listeners.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        frames = getArguments().getParcelableArrayList(KEY_FRAMES);
        RecyclerView recyclerView = view.findViewById(ViewIds.frame_pager_recycler);
        // Four frames per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        adapter = new RecyclerView.Adapter<FrameHolder>() {
            @NonNull
            @Override
            public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new FrameHolder(LayoutInflater.from(mActivity).inflate(LayoutIds.item_frame_pager, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull FrameHolder holder, int position) {
                holder.bind(frames.get(position));
            }

            @Override
            public int getItemCount() {
                return frames.size();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * The single-photo editor's frame tool: the pages live in the activity, where the editor adds
     * the tool under its class name.
     */
    private FrameFragment getFrameFragment() {
        return (FrameFragment) mActivity.getSupportFragmentManager().findFragmentByTag(FrameFragment.class.getSimpleName());
    }

    /**
     * The collage and freestyle screens' frame tool, added the same way; it hands the frame to its
     * screen.
     */
    private CollageFrameFragment getCollageFrameFragment() {
        return (CollageFrameFragment) mActivity.getSupportFragmentManager().findFragmentByTag(CollageFrameFragment.class.getSimpleName());
    }

    /**
     * The frame in use in the tool this page sits in, or null.
     */
    private FrameBean.Frame getCurrentFrame() {
        // The single-photo tool is asked first, and the collage tool only when the first is
        // absent; apply uses the same order.
        FrameFragment frameFragment = getFrameFragment();
        if (frameFragment != null) {
            return frameFragment.getCurrentFrame();
        }
        CollageFrameFragment collageFrameFragment = getCollageFrameFragment();
        return collageFrameFragment == null ? null : collageFrameFragment.getCurrentFrame();
    }

    private class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private final ImageView ivPreview;
        /**
         * The frame last bound to this row. Rows are reused, so clicks and download callbacks act
         * on the frame bound most recently.
         */
        private FrameBean.Frame frame;

        FrameHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(ViewIds.frame_item_preview);
            itemView.setOnClickListener(this);
        }

        void bind(FrameBean.Frame frame) {
            this.frame = frame;
            // Preview paths are relative and are joined to the download server prefix.
            ImageLoader.loadUrl(mActivity, DownloadPaths.urlPrefix + frame.getPreview(), ivPreview);
            FrameBean.Frame current = getCurrentFrame();
            // Frames are compared by frame path. With no tool, or no current frame, the row is not
            // selected.
            itemView.setSelected(current != null && frame.getFrame().equals(current.getFrame()));
            if (!FrameUtils.isLocal(frame)) {
                // Only frames that are not local listen for download events, keyed by their
                // download path.
                DownloadRegistry.addListener(frame.getDownloadPath(), this);
            }
        }

        @Override
        public void onClick(View v) {
            // Local frames skip the download state check and are applied at once.
            if (!FrameUtils.isLocal(frame)) {
                int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                // 1 and 2: a download is waiting or running, so the tap is ignored
                if (state == 1 || state == 2) {
                    return;
                }
                // 0 means not downloaded yet. Without a network a short message is shown;
                // otherwise the download starts with this row as listener, and the frame is
                // applied later in onDownloadEnd.
                if (state == 0) {
                    if (!NetworkUtil.isConnected(mActivity)) {
                        ToastUtil.show(mActivity, FeedbackStrings.no_network_short, 500);
                        return;
                    }
                    DownloadManager.startDownload(frame.getDownloadPath(), frame.getSavePath(), true, this);
                    return;
                }
                // Any other state counts as downloaded. ensureUnzipped must succeed before the
                // frame is applied; if it fails, the tap does nothing.
                if (!ZipUtils.ensureUnzipped(frame.getSavePath(), frame.getUnzipPath())) {
                    return;
                }
            }
            apply();
        }

        private void apply() {
            // Both tools are looked up, but only one receives the frame, and the single-photo tool
            // takes precedence.
            FrameFragment frameFragment = getFrameFragment();
            CollageFrameFragment collageFrameFragment = getCollageFrameFragment();
            if (frameFragment != null) {
                frameFragment.setFrame(frame);
            } else if (collageFrameFragment != null) {
                collageFrameFragment.setFrame(frame);
            }
        }

        @Override
        public void onDownloadStart(String tag) {
        }

        @Override
        public void onDownloadProgress(String tag, long downloaded, long total) {
        }

        @Override
        public void onDownloadEnd(String tag, int state) {
            // Ignores the end of another download, an end that arrives after the row was rebound
            // to a different frame, and any end after the fragment's root view is gone.
            if (frame == null || !frame.getDownloadPath().equals(tag) || mRootView == null) {
                return;
            }
            // 0: downloaded; the pack is unpacked and its frame put on the photo
            if (state == 0 && ZipUtils.ensureUnzipped(frame.getSavePath(), frame.getUnzipPath())) {
                apply();
            } else if (state == 2) {
                DownloadManager.showDownloadFailed(mActivity);
            }
        }
    }
}
