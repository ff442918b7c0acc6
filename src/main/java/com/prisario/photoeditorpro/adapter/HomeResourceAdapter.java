/*
 * Lists downloadable resource groups of backgrounds, stickers and decorations. bind infers the
 * group type from keywords in its preview URL, then sets the save directory, localized name and
 * item count text. refresh asks DownloadManager for the state of the whole group, using the full
 * URL of every item, and sets the download button and the "new" tag from it. Tapping the button
 * once it shows state 2 hands the group to the activity; other taps open the shop details screen.
 * Download end events for the group update the button and hide the tag on success.
 */
package com.prisario.photoeditorpro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.view.NewTagView;
import com.prisario.photoeditorpro.activity.MainActivity;

import app.photo.config.ConfigHelper;

import download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;

import java.util.ArrayList;
import java.util.List;

import download.DownloadListener;

import app.editor.config.ImageLoader;
import app.editor.config.LocaleUtils;

import app.resources.ViewIds;
import app.resources.LayoutIds;
import resources.StringIds;

public class HomeResourceAdapter extends RecyclerView.Adapter {

    /**
     * Raw list cast to ResourceBean.GroupBean on bind; while it is null there are zero rows.
     */
    public List groups;
    public MainActivity activity;

    public HomeResourceAdapter(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void setGroups(List groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public ResourcesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResourcesHolder(LayoutInflater.from(activity).inflate(LayoutIds.item_home_resource, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ResourcesHolder) holder).bind(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // With no payload a full bind runs through super; any payload only re-reads the group's
        // download state.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            ((ResourcesHolder) holder).refresh();
        }
    }

    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public class ResourcesHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private NewTagView newTagView;
        private ImageView mGroupImagePreview;
        private TextView mGroupName;
        private TextView mGroupSize;
        private ButtonProgressView mDownload;
        private String savePath;
        /**
         * 0 is background, 1 is sticker, 2 is decorate. If a preview URL contains none of the
         * keywords, the field keeps its previous value: 0 for a new holder, or whatever a recycled
         * holder last held.
         */
        private int mResourceType;
        private ResourceBean.GroupBean groupBean;

        public ResourcesHolder(View itemView) {
            super(itemView);
            newTagView = itemView.findViewById(ViewIds.new_tag);
            mGroupImagePreview = itemView.findViewById(ViewIds.group_preview);
            mGroupName = itemView.findViewById(ViewIds.group_name);
            mGroupSize = itemView.findViewById(ViewIds.group_size);
            mDownload = itemView.findViewById(ViewIds.group_download);
            itemView.setOnClickListener(this);
            mDownload.setOnClickListener(this);
        }


        /**
         * Each type passes its own fixed number as the last argument.
         */
        private void openShopDetailsActivity() {
            switch (mResourceType) {
                case 0:
                    ShopDetailsActivity.openActivity(activity, mResourceType, groupBean, 39);
                    break;
                case 1:
                    ShopDetailsActivity.openActivity(activity, mResourceType, groupBean, 38);
                    break;
                case 2:
                    ShopDetailsActivity.openActivity(activity, mResourceType, groupBean, 40);
                    break;
            }
        }

        public void bind(int position) {
            groupBean = (ResourceBean.GroupBean) groups.get(position);
            // The first match wins, so a URL containing both "background" and "sticker" is treated
            // as a background.
            if (groupBean.getPreview_bg_url().contains("background")) {
                mResourceType = 0;
            } else if (groupBean.getPreview_bg_url().contains("sticker")) {
                mResourceType = 1;
            } else if (groupBean.getPreview_bg_url().contains("decorate")) {
                mResourceType = 2;
            }
            String sizeText = null;
            switch (mResourceType) {
                case 0:
                    // The format string gets the group's item count; a group of 12 items fills in
                    // 12.
                    sizeText = String.format(activity.getString(StringIds.resources_bc), groupBean.getDataList().size());
                    savePath = DownloadPaths.rootDir + "/Background/" + groupBean.getGroup_name();
                    mGroupName.setText(LocaleUtils.getLocalizedString(groupBean.getGroup_name(), ConfigHelper.getBackgroundBean().getLanguages()));
                    break;
                case 1:
                    sizeText = String.format(activity.getString(StringIds.resources_sc), groupBean.getDataList().size());
                    // For a group named "Cute", the save path becomes rootDir + "/Sticker/Cute".
                    savePath = DownloadPaths.rootDir + "/Sticker/" + groupBean.getGroup_name();
                    mGroupName.setText(LocaleUtils.getLocalizedString(groupBean.getGroup_name(), ConfigHelper.getStickerBean().getLanguages()));
                    break;
                case 2:
                    // Decorations reuse the sticker count string and sticker directory, but take
                    // their names from the decorate languages.
                    sizeText = String.format(activity.getString(StringIds.resources_sc), groupBean.getDataList().size());
                    savePath = DownloadPaths.rootDir + "/Sticker/" + groupBean.getGroup_name();
                    mGroupName.setText(LocaleUtils.getLocalizedString(groupBean.getGroup_name(), ConfigHelper.getDecorateBean().getLanguages()));
                    break;
                default:
                    break;
            }
            mGroupSize.setText(sizeText);
            ImageLoader.loadUrl(activity, DownloadPaths.urlPrefix + groupBean.getPreview_bg_url(), mGroupImagePreview);
            refresh();
        }

        @Override
        public void onClick(View v) {
            // A tap on the button only acts when the button shows 2; a button showing 1 ignores
            // the tap. Row taps, and button taps while it shows 0, open the details screen.
            if ((v.getId() == ViewIds.group_download) && mDownload.getState() != 0) {
                int mDownloadState = mDownload.getState();
                if (mDownloadState == 2) {
                    String groupName = groupBean.getGroup_name();
                    activity.useResource(mResourceType, groupName);
                }
            } else {
                openShopDetailsActivity();
            }
        }

        /**
         * Start and progress events are ignored; only the end result changes the button.
         */
        @Override
        public void onDownloadStart(String groupName) {

        }

        @Override
        public void onDownloadProgress(String groupName, long downloadProgress, long total) {
        }

        @Override
        public void onDownloadEnd(String groupName, int result) {
            // Group listeners are keyed by group name, and a recycled holder may now show another
            // group, so events for other names are dropped.
            if (!groupBean.getGroup_name().equals(groupName)) {
                return;
            }
            // Results 1 and 2 both reset the button to 0. Result 0 shows 2 and hides the new tag.
            if (result == 2) {
                mDownload.setState(0);
            } else if (result == 1) {
                mDownload.setState(0);
            } else if (result == 0) {
                mDownload.setState(2);
                newTagView.setVisibility(View.GONE);
            }
        }

        public void refresh() {
            // Builds one full URL per item, so a group of 3 items gives 3 prefixed URLs for the
            // group state check.
            List downloadList = new ArrayList();
            for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
                downloadList.add(DownloadPaths.urlPrefix + dataListBean.getUrl());
            }
            int result = DownloadManager.getGroupState(groupBean.getGroup_name(), savePath, downloadList);
            // The listener is registered only for group states 0 and 2. Group state 3 is shown as
            // button state 2, and every other state shows 0.
            if (result == 0 || result == 2) {
                DownloadManager.addGroupListener(groupBean.getGroup_name(), this);
                mDownload.setState(0);
            } else if (result == 3) {
                mDownload.setState(2);
            } else {
                mDownload.setState(0);
            }
            boolean siNew = false;
            // The 1000L literal keeps the math in long: 30 days is 2,592,000,000 ms, which is
            // above Integer.MAX_VALUE of 2,147,483,647.
            if (System.currentTimeMillis() - groupBean.getUploadTime() < 30 * 24 * 60 * 60 * 1000L) {//一个月内新上传的资源
                siNew = true;
            }
            // A group whose state is 3 never shows the new tag, however recent its upload.
            siNew = siNew && result != 3;
            newTagView.setVisibility(siNew ? View.VISIBLE : View.GONE);
        }
    }
}
