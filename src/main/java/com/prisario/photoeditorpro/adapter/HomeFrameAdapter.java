/*
 * Lists photo frames and handles downloading them. Each holder shows a rounded preview and mirrors
 * the frame's download state from DownloadManager on its DownloadPreviewView. It registers itself
 * as a download listener for the frame's download path. A tap either starts a download or, once
 * the frame is local or its archive is unzipped, opens photo selection with the frame attached.
 * Download callbacks update the preview and are forwarded to the shared dialog field when it is
 * showing. notifyCheckChanged rebinds every row through the "check" payload path, which only
 * refreshes state and does not reload images.
 */
package com.prisario.photoeditorpro.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.model.download.DownloadPreviewView;
import com.prisario.photoeditorpro.activity.MainActivity;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;

import download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;

import com.prisario.photoeditor.view.editor.frame.FrameUtils;

import java.util.List;

import download.DownloadListener;
import download.DownloadRegistry;

import res.FeedbackIds;
import res.FeedbackLayouts;
import res.FeedbackStrings;

import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ZipUtils;

import app.editor.config.ImageLoader;

public class HomeFrameAdapter extends RecyclerView.Adapter {

    /**
     * Raw list whose elements are cast to FrameBean.Frame on bind; while it is null the adapter
     * reports zero rows.
     */
    public List frames;
    public MainActivity activity;
    /**
     * Set from outside the adapter; holders forward start and progress events while it is visible,
     * and end events while it is added.
     */
    public DialogFrameDownload dialog;

    public HomeFrameAdapter(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the reference is stored, so later edits to the same list need another notify call
     * before rows reflect them.
     */
    public void setFrames(List frames) {
        this.frames = frames;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return frames == null ? 0 : frames.size();
    }

    @Override
    public com.prisario.photoeditorpro.adapter.HomeFrameAdapter.HomeFrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeFrameHolder(activity.getLayoutInflater().inflate(FeedbackLayouts.layout_home_frame, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HomeFrameHolder) holder).bind((FrameBean.Frame) frames.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // With no payload, super falls through to the two-argument onBindViewHolder for a full
        // bind; any payload only re-reads the download state.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            ((HomeFrameHolder) holder).refreshCheckState();
        }
    }

    public void notifyCheckChanged() {
        // For 5 frames this marks rows 0 to 4 with the "check" payload, so each row goes through
        // refreshCheckState instead of bind.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public class HomeFrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        /**
         * Null until the first bind; the download callbacks check it before comparing tags.
         */
        private FrameBean.Frame frame;
        private DownloadPreviewView downloadPreviewView;

        public HomeFrameHolder(View itemView) {
            super(itemView);
            downloadPreviewView = itemView.findViewById(FeedbackIds.download_preview);
            itemView.setOnClickListener(this);
        }

        public void bind(FrameBean.Frame frame) {
            this.frame = frame;
            ImageLoader.loadRounded(activity, DownloadPaths.urlPrefix + frame.getPreview(), downloadPreviewView, 8);
            // A remote frame whose state is 3 but whose unzip folder is missing is extracted here,
            // so a finished archive is unpacked when its row is bound.
            if (!FrameUtils.isLocal(frame)) {
                int downloadState = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                if (downloadState == 3) {
                    if(!FileUtils.exists(frame.getUnzipPath())) {
                        ZipUtils.unzip(frame.getSavePath(),frame.getUnzipPath());
                    }
                }
            }
            // This also registers the holder as a listener for the new frame's path.
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // Local frames skip every download check and go straight to selection.
            if(!FrameUtils.isLocal(frame)){
                int downloadState = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                // States 1 and 2 are the values this holder itself shows while a download is
                // starting or reporting progress, so taps in those states do nothing.
                if (downloadState == 2) {
                    return;
                }
                if (downloadState == 1) {
                    return;
                }
                if (downloadState == 0) {
                    // Without a network the tap shows a short toast and leaves the state at 0.
                    if (!NetworkUtil.isConnected(activity)) {
                        ToastUtil.show(activity, FeedbackStrings.no_network_short, 500);
                        return;
                    }
                    // The view shows 1 right away, before the manager reports the start.
                    downloadPreviewView.setState(1);
                    DownloadManager.startDownload(frame.getDownloadPath(), frame.getSavePath(), true, this);
                    boolean debugEnabled = PhotoEditorManager.debug;
                    // The user has to tap again after the download ends to open selection.
                    return;
                }
                // Any other state, such as 3, must unzip successfully before selection opens; a
                // false result cancels the tap.
                if (!ZipUtils.ensureUnzipped(frame.getSavePath(), frame.getUnzipPath())) {
                    return;
                }
            }
            PhotoEditorManager.startSelect(activity, 0, PhotoEditorManager.getInstance().getPhotoPaths(), new PhotoSelectParams().setMinCount(-1).setMaxCount(18).setFrame(frame));
        }

        @Override
        public void onDownloadProgress(String tag, long current, long total) {
            // A recycled holder may be bound to a different frame when an event arrives, so only
            // events whose tag equals the current frame's download path touch the view.
            if (frame != null && frame.getDownloadPath().equals(tag)) {
                downloadPreviewView.setState(2);
                // Progress is a fraction, for example 512 of 2048 bytes gives 0.25.
                downloadPreviewView.setProgress(((float) current) / total);
                if (dialog != null && dialog.isVisible()) {
                    dialog.onDownloadProgress(tag, current, total);
                }
            }
        }

        @Override
        public void onDownloadStart(String tag) {
            if (frame != null && frame.getDownloadPath().equals(tag)) {
                downloadPreviewView.setState(2);
                downloadPreviewView.setProgress(0);
                if (dialog != null && dialog.isVisible()) {
                    dialog.onDownloadStart(tag);
                }
            }
        }

        @Override
        public void onDownloadEnd(String tag, int state) {
            if (frame != null && frame.getDownloadPath().equals(tag)) {
                // Result 2 resets the view to 0 and shows the failure message. Result 0 shows 3
                // and unzips the archive. Any other result just resets to 0.
                if (state == 2) {
                    downloadPreviewView.setState(0);
                    DownloadManager.showDownloadFailed(activity);
                } else if(state==0){
                    downloadPreviewView.setState(3);
                    ZipUtils.unzip(frame.getSavePath(),frame.getUnzipPath());
                }else{
                    downloadPreviewView.setState(0);
                }
                if (dialog != null && dialog.isAdded()) {
                    dialog.onDownloadEnd(tag, state);
                }
            }
        }

        /**
         * Local frames always show 3; remote frames show the manager's state and re-register this
         * holder for their download path.
         */
        public void refreshCheckState() {
            if (FrameUtils.isLocal(frame)) {
                downloadPreviewView.setState(3);
            } else {
                int downloadState = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                downloadPreviewView.setState(downloadState);
                DownloadRegistry.addListener(frame.getDownloadPath(), this);
            }
        }
    }
}
