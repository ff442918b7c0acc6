/*
 * Shows background-image groups in a RecyclerView, with positions 0 and 1 drawn as fixed "more"
 * and "custom" entries and every later position drawn from a group's cover image. Binding shows
 * the cover from a local cache file, or from the server while a copy is downloaded into the cache.
 * refreshCheckState then asks DownloadManager for the group's download state, registers the holder
 * as that group's download listener, and draws the progress view and the selection outline. Taps
 * and download callbacks report through GroupSelectListener, which also supplies the selected
 * position. notifyCheckStateChanged redraws only that state and the outline.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.lb.library.DisplayUtil;
import com.lb.library.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import helper.ImageLoader;
import helper.ResourceNames;

import download.DownloadHelper;
import download.DownloadListener;

import photo.editor.photofilter.photocollage.R;

public class BgImageGroupAdapter extends RecyclerView.Adapter<BgImageGroupAdapter.GroupHolder> {
    private AppCompatActivity activity;
    /**
     * Null until setGroups, so the adapter shows no rows. bind reads groups.get(position) for
     * every row, so the list must hold entries at indexes 0 and 1 even though those rows ignore
     * their content.
     */
    private List<ResourceBean.GroupBean> groups;
    private GroupSelectListener listener;
    private int cornerRadius;
    /**
     * Filled rounded background, used only behind the two fixed entries.
     */
    private GradientDrawable normalDrawable;
    /**
     * Stroke-only outline in the primary colour, set as the frame's foreground on the selected row
     * so it draws over the cover image.
     */
    private GradientDrawable selectedDrawable;

    public BgImageGroupAdapter(AppCompatActivity activity,
                               GroupSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The 5dp radius is converted to pixels once and shared by both drawables.
        cornerRadius = DisplayUtil.dp2px(activity, 5);
        normalDrawable = new GradientDrawable();
        normalDrawable.setColor(0xff3b3b3b);
        normalDrawable.setCornerRadius(cornerRadius);
        selectedDrawable = new GradientDrawable();
        selectedDrawable.setStroke(DisplayUtil.dp2px(this.activity, 2), ContextCompat.getColor(this.activity, R.color.colorPrimary));
        selectedDrawable.setCornerRadius(cornerRadius);
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(activity).inflate(R.layout.item_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, super routes to the two-argument overload for a full bind. Any payload,
        // such as "check" from notifyCheckStateChanged, only refreshes the progress view and
        // outline, leaving the loaded icon alone.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public void notifyCheckStateChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView mGroupIcon;
        private TextView mGroupName;
        private DownloadProgressView downloadProgressView;
        private FrameLayout frame;

        /**
         * Set on every bind and read later by onClick and the download callbacks, so it always
         * refers to the group this recycled holder last showed.
         */
        private ResourceBean.GroupBean groupBean;

        public GroupHolder(@NonNull View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.frame);
            mGroupIcon = itemView.findViewById(R.id.group_icon);
            mGroupName = itemView.findViewById(R.id.group_name);
            downloadProgressView = itemView.findViewById(R.id.download_progress);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            groupBean = groups.get(position);
            // Positions 0 and 1 are the fixed "more" and "custom" entries
            if (position == 0) {
                frame.setBackground(normalDrawable);
                mGroupName.setText(activity.getString(R.string.p_more));
                mGroupIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // A recycled holder may last have shown a remote cover, so the view is cleared
                // through ImageLoader before the vector icon is set.
                ImageLoader.clear(activity, mGroupIcon);
                mGroupIcon.setImageResource(R.drawable.vector_resource_more);
            } else if (position == 1) {
                frame.setBackground(normalDrawable);
                mGroupName.setText(activity.getString(R.string.p_custom));
                mGroupIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.clear(activity, mGroupIcon);
                mGroupIcon.setImageResource(R.drawable.vector_add_bg);
            } else {
                frame.setBackground(null);
                mGroupName.setText(ResourceNames.localize(activity, groupBean.getGroup_name()));
                mGroupIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                // The cache file is named by the decimal hashCode of the relative cover URL, which
                // can carry a minus sign. The same URL therefore always maps to the same file.
                String filePath = DownloadConfig.CACHE_DIR +
                        groupBean.getGroup_bg_url().hashCode();
                File file = new File(filePath);
                if (file.exists()) {
                    ImageLoader.displayFile(activity, filePath, mGroupIcon, 5);
                } else {
                    String url = DownloadConfig.SERVER_URL + groupBean.getGroup_bg_url();
                    ImageLoader.displayUrl(activity, url, mGroupIcon, 5);
                    // The cover is shown straight from the server while DownloadManager saves it
                    // to filePath. A later bind then finds the file and loads it locally.
                    DownloadManager.startDownload(url, filePath, true, null);
                }
            }
            // Runs on every full bind, so the listener registration and outline follow the newly
            // bound group.
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == 0 || position == 1) {
                listener.onGroupSelected(position, null);
            } else {
                String zipPath = DownloadConfig.GROUP_DIR + groupBean.getGroup_name();
                List<String> urls = new ArrayList<>();
                for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
                    urls.add(DownloadConfig.SERVER_URL + dataListBean.getUrl());
                }
                // Calls getDownloadState with the same key, zip path and URL list that
                // refreshCheckState builds. A state of 1 or 2 ignores the tap, 0 goes to
                // onGroupDownloaded, and any other value selects the group through
                // onGroupSelected.
                int state = DownloadManager.getDownloadState(groupBean.getGroup_name(), zipPath, urls);
                if (state == 2) {
                    return;
                } else if (state == 1) {
                    return;
                } else if (state == 0) {
                    listener.onGroupDownloaded(groupBean);
                } else {
                    listener.onGroupSelected(position, groupBean);
                }
            }
        }

        @Override
        public void onDownloadEnd(String key, int state) {
            // The key must match the bound group's name, because a recycled holder stays
            // registered for groups it showed before.
            if (groupBean != null && StringUtil.equals(groupBean.getGroup_name(), key)) {
                // A state of 2 resets the progress view to 0 and tells DownloadManager that
                // downloads changed. Any other state maps 0 to view state 3 and everything else to
                // 0.
                if (state == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.notifyDownloadChanged(activity);
                } else {
                    downloadProgressView.setState(state == 0 ? 3 : 0);
                }
            }
        }

        @Override
        public void onDownloadProgress(String key, long addLen, long totalLen) {
            if (groupBean != null && StringUtil.equals(groupBean.getGroup_name(), key)) {
                downloadProgressView.setState(2);
                // The fraction comes from float division, e.g. 512 of 2048 bytes gives 0.25. A
                // totalLen of 0 gives NaN or infinity rather than throwing.
                downloadProgressView.setProgress(addLen / (float) totalLen);
            }
        }

        @Override
        public void onDownloadStart(String key) {
            if (groupBean != null && StringUtil.equals(groupBean.getGroup_name(), key)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0);
            }
        }

        public void refreshCheckState(int position) {
            if (position == 0 || position == 1) {
                downloadProgressView.setVisibility(View.GONE);
                frame.setForeground(null);
            } else {
                String zipPath = DownloadConfig.GROUP_DIR + groupBean.getGroup_name();
                List<String> urls = new ArrayList<>();
                for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
                    urls.add(DownloadConfig.SERVER_URL + dataListBean.getUrl());
                }
                int state = DownloadManager.getDownloadState(groupBean.getGroup_name(), zipPath, urls);
                downloadProgressView.setState(state);
                // Registers this holder under the group name on each refresh, so start, progress
                // and end callbacks for that group reach it.
                DownloadHelper.registerListener(groupBean.getGroup_name(), this);
                // The progress view is hidden only when the state is 3.
                downloadProgressView.setVisibility(state == 3 ?
                        View.GONE : View.VISIBLE);
                // Only the row matching the listener's selected position gets the outline; all
                // other image rows lose it.
                frame.setForeground(listener.getSelectedPosition() == position ? selectedDrawable : null);
            }
        }


    }

    public void setGroups(List<ResourceBean.GroupBean> groups) {
        this.groups = groups;
        // Replacing the list rebinds every row, including each row's download-state lookup.
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host. getSelectedPosition is read on each refresh to decide which row is
     * outlined.
     */
    public interface GroupSelectListener {
        void onGroupSelected(int position, ResourceBean.GroupBean groupBean);

        void onGroupDownloaded(ResourceBean.GroupBean groupBean);

        int getSelectedPosition();
    }
}
