/*
 * Lists sticker groups with a preview image, a localized name, an item count, a download button
 * and a "new" tag. Each refresh builds the group's full file URLs and asks DownloadManager for the
 * group state, which sets the button state. For states 0 and 2 it also registers a listener that
 * forwards end-of-download results back to the holder. Download results and clicks then depend on
 * the button state: state 2 opens photo selection for the group, while row clicks and state 0 open
 * the shop details page. A "check" payload rebinds rows through refresh only.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MainActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.ResourceTextUtils;
import com.prisario.photoeditor.view.NewTagView;

import downloader.core.listener.DownloadListener;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class HomeStickerAdapter extends RecyclerView.Adapter<HomeStickerAdapter.StickerHolder> {

    private MainActivity activity;
    private List<ResourceBean.GroupBean> groups;

    public HomeStickerAdapter(MainActivity activity, List<ResourceBean.GroupBean> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    /**
     * With the payload, rows only rerun refresh, so the texts and the preview image are not
     * reloaded.
     */
    public void notifyCheckStateChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull StickerHolder holder, int pos) {
        holder.bind(pos);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refresh();
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @NonNull
    @Override
    public StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StickerHolder(LayoutInflater.from(activity).inflate(R.layout.item_more_group, parent, false));
    }


    /**
     * Download end callbacks arrive through the forwarding listener from listenerFor rather than
     * being registered on the holder directly.
     */
    class StickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private TextView mGroupName;
        private TextView mGroupSize;
        private ResourceBean.GroupBean resource;
        private NewTagView newTagView;
        private ImageView mGroupImagePreview;
        private ButtonProgressView mDownload;
        /**
         * Set by bind for the current group and passed to DownloadManager when the group state is
         * checked.
         */
        private String savePath;
        /**
         * The group name that the cached groupListener was built for, so refreshes of the same
         * group reuse one listener object.
         */
        private String listenerGroup;
        private DownloadListener groupListener;

        public StickerHolder(View itemView) {
            super(itemView);
            newTagView = itemView.findViewById(R.id.newTagView);
            mGroupImagePreview = itemView.findViewById(R.id.group_image_preview);
            mGroupName = itemView.findViewById(R.id.group_name);
            mGroupSize = itemView.findViewById(R.id.group_size);
            mDownload = itemView.findViewById(R.id.group_download);
            itemView.setOnClickListener(this);
            mDownload.setOnClickListener(this);
        }

        public void bind(int position) {
            this.resource = groups.get(position);
            String amount = String.format(activity.getString(R.string.p_sticker_amount), resource.getDataList().size());
            // The local folder is the base path plus "/Sticker/" plus the raw group name.
            savePath = DownloadManager.basePath + "/Sticker/" + resource.getGroup_name();
            mGroupName.setText(ResourceTextUtils.getLocalizedName(activity, resource.getGroup_name()));
            mGroupSize.setText(amount);
            ImageLoader.display(activity, DownloadPaths.baseUrl + resource.getPreview_bg_url(), mGroupImagePreview, 8);
            refresh();
        }

        @Override
        public void onClick(View v) {

            // Download button in state 2: start photo selection for the group. Download button in
            // any other non-zero state: do nothing. Row click, or the button in state 0: go to the
            // else branch.
            if (v.getId() == R.id.group_download && mDownload.getState() != 0) {
                if (mDownload.getState() == 2) {
                    String groupName = resource.getGroup_name();
                    PhotoSelectListener listener = new PhotoSelectListener();
                    listener.setType(1);
                    listener.setGroupName(groupName);
                    PhotoSelectParams params = new PhotoSelectParams();
                    params.setLimit(-1);
                    params.setMaxCount(18);
                    params.setListener(listener);
                    AppConfig.startPhotoSelect(activity, 0, params);
                }
            } else {
                ShopDetailsActivity.openActivity(activity, 1, resource, 37);
            }
        }

        @Override
        public void onDownloadStart(String message) {

        }

        @Override
        public void onDownloadProgress(String message, long current, long total) {

        }

        @Override
        public void onDownloadEnd(String message, int statusCode) {
            // Status 1 or 2 resets the button to 0. Status 0 sets it to 2 and hides the new tag.
            // Other codes leave the view as it is.
            if (statusCode == 2 || statusCode == 1) {
                mDownload.setState(0);
            } else if (statusCode == 0) {
                mDownload.setState(2);
                newTagView.setVisibility(View.GONE);
            }
        }

        /**
         * Builds a new forwarding listener only when the group name differs from the cached one.
         * The first call always builds one, because listenerGroup starts null.
         */
        private DownloadListener listenerFor(final String groupName) {
            if (!groupName.equals(listenerGroup)) {
                listenerGroup = groupName;
                groupListener = new DownloadListener() {
                    @Override
                    public void onDownloadStart(String message) {
                    }

                    @Override
                    public void onDownloadProgress(String message, long current, long total) {
                    }

                    @Override
                    public void onDownloadEnd(String message, int statusCode) {
                        // Holders are recycled, so a callback for a group that this holder no
                        // longer shows is dropped instead of changing another row's button.
                        if (resource != null && groupName.equals(resource.getGroup_name())) {
                            StickerHolder.this.onDownloadEnd(message, statusCode);
                        }
                    }
                };
            }
            return groupListener;
        }

        public void refresh() {
            List<String> fileList = new ArrayList<>();
            // Each file URL is the base URL plus the entry's relative URL, and the group state is
            // judged from this list together with savePath.
            for (ResourceBean.GroupBean.DataListBean dataListBean : resource.getDataList()) {
                fileList.add(DownloadPaths.baseUrl + dataListBean.getUrl());
            }
            // Group states 0 and 2 register a listener for the group's download callbacks that
            // forwards to onDownloadEnd only while this holder still shows that group. State 3
            // shows button state 2. Any other value shows state 0.
            int groupState = DownloadManager.getGroupState(resource.getGroup_name(), savePath, fileList);

            if (groupState == 0 || groupState == 2) {
                DownloadManager.addDownloadListener(resource.getGroup_name(), listenerFor(resource.getGroup_name()));
                mDownload.setState(0);
            } else if (groupState == 3) {
                mDownload.setState(2);
            } else {
                mDownload.setState(0);
            }

            // Groups uploaded within the last 30 days count as new
            boolean isGroupNew = System.currentTimeMillis() - resource.getUploadTime() < (1000L * 60 * 60 * 24 * 30);
            // The 1000L literal keeps the math in long. Thirty days is 2,592,000,000 ms, which is
            // above int's maximum and would overflow in int math. For example, a group uploaded 10
            // days ago shows the tag unless its state is 3.
            newTagView.setVisibility(isGroupNew && groupState != 3 ? View.VISIBLE : View.GONE);

        }

    }

}
