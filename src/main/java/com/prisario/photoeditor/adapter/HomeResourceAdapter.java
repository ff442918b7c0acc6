/*
 * Shows one row per resource group with its name, item count, preview image, a download button and
 * a "new" tag, with the button state read from DownloadManager. Each row's holder works out a save
 * folder from the adapter's type and registers as a download listener for its group. When a
 * download ends, the holder updates the button and tag itself. setGroups must be called before any
 * rows appear. refreshCheckState re-reads only the download state and tag through a payload bind,
 * without reloading the preview image.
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
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.view.NewTagView;

import java.util.ArrayList;
import java.util.List;

import download.DownloadListener;
import utils.ImageLoader;
import utils.ResourceNameUtil;

import photo.editor.photofilter.photocollage.R;

public class HomeResourceAdapter extends RecyclerView.Adapter<HomeResourceAdapter.ResourceHolder> {

    /**
     * Picks the folder and count text in bind: 0 uses Background, and 1 or 2 use Sticker. Any
     * other value leaves the count text null and savePath unchanged.
     */
    private int type;

    private MainActivity activity;
    /**
     * Stays null until setGroups is called, which getItemCount treats as an empty list. Only the
     * reference is stored, so later changes to the list need another setGroups call.
     */
    private List<ResourceBean.GroupBean> groups;

    public HomeResourceAdapter(MainActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void refreshCheckState() {
        // Any non-empty payload sends the bind to refresh() only, so every row re-reads its
        // download state without rebinding its name or image.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull ResourceHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ResourceHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload means a full bind: super routes it to the two-argument onBindViewHolder
        // and then to bind().
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refresh();
        }
    }

    @NonNull
    @Override
    public ResourceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ResourceHolder(LayoutInflater.from(activity).inflate(R.layout.item_more_group, parent, false));
    }

    public void setGroups(List<ResourceBean.GroupBean> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    class ResourceHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private NewTagView newTagView;
        private ImageView mGroupImagePreview;
        private TextView mGroupName;
        private TextView mGroupSize;
        private ButtonProgressView mDownload;

        /**
         * Set by bind and reused by refresh, onClick and onDownloadEnd, so refresh relies on bind
         * having run first.
         */
        private ResourceBean.GroupBean groupBean;
        private String savePath;

        public ResourceHolder(View itemView) {
            super(itemView);
            newTagView = itemView.findViewById(R.id.newTagView);
            mGroupImagePreview = itemView.findViewById(R.id.group_image_preview);
            mGroupName = itemView.findViewById(R.id.group_name);
            mGroupSize = itemView.findViewById(R.id.group_size);
            mDownload = itemView.findViewById(R.id.group_download);

            // The row and the button share one handler, and the view id tells them apart.
            itemView.setOnClickListener(this);
            mDownload.setOnClickListener(this);
        }

        public void bind(int position) {
            String sizeString = null;
            groupBean = groups.get(position);

            switch (type) {
                case 0:
                    sizeString = String.format(activity.getString(R.string.p_background_amount), groupBean.getDataList().size());
                    // For example, type 0 and group "Nature" give rootPath + "/Background/Nature".
                    savePath = DownloadManager.rootPath + "/Background/" + groupBean.getGroup_name();
                    break;
                case 1:
                case 2:
                    sizeString = String.format(activity.getString(R.string.p_sticker_amount), groupBean.getDataList().size());
                    savePath = DownloadManager.rootPath + "/Sticker/" + groupBean.getGroup_name();
                    break;
            }

            mGroupName.setText(ResourceNameUtil.getDisplayName(activity, groupBean.getGroup_name()));
            mGroupSize.setText(sizeString);
            ImageLoader.loadImage(activity, DownloadConfig.BASE_URL + groupBean.getPreview_bg_url(), mGroupImagePreview);

            // Called last so the button and tag match the download state for this group.
            refresh();
        }


        @Override
        public void onClick(View v) {
            // A button tap with state 2 uses the resource, and a button tap with state 1 does
            // nothing. A row tap, or a button tap with state 0, opens the details screen.
            if (v.getId() == R.id.group_download && mDownload.getState() != 0) {
                if (mDownload.getState() == 2) {
                    String name = groupBean.getGroup_name();
                    activity.useResource(type, name);
                }
            } else {
                ShopDetailsActivity.openActivity(activity, type, groupBean, 37);
            }
        }

        @Override
        public void onDownloadStart(String path) {

        }

        @Override
        public void onDownloadProgress(String path, long process, long max) {

        }

        @Override
        public void onDownloadEnd(String path, int state) {
            // Events are keyed by group name, the same key passed to addListener in refresh. An
            // event for any other group is ignored, for example after this holder has been
            // rebound.
            if (!groupBean.getGroup_name().equals(path)) {
                return;
            }
            // Manager end states 1 and 2 reset the button to 0. End state 0 sets it to 2 and hides
            // the tag, and other values change nothing.
            if (state == 2 || state == 1) {
                mDownload.setState(0);
            } else if (state == 0) {
                mDownload.setState(2);
                newTagView.setVisibility(View.GONE);
            }
        }

        public void refresh() {

            List<String> urls = new ArrayList();
            for (ResourceBean.GroupBean.DataListBean data : groupBean.getDataList()) {
                urls.add(DownloadConfig.BASE_URL + data.getUrl());
            }
            // Manager values map onto button values: 0 or 2 listen for the end and show 0, 3 shows
            // 2, and anything else shows 0.
            int state = DownloadManager.getState(groupBean.getGroup_name(), savePath, urls);
            if (state == 0 || state == 2) {
                DownloadManager.addListener(groupBean.getGroup_name(), this);
                mDownload.setState(0);
            } else if (state == 3) {
                mDownload.setState(2);
            } else {
                mDownload.setState(0);
            }

            // groups uploaded within the last 30 days and not yet downloaded are tagged as new
            boolean showNew = (System.currentTimeMillis() - groupBean.getUploadTime() < 30L * 24 * 3600 * 1000) && state != 3;
            // showNew needs the long literal 30L: 30*24*3600*1000 = 2,592,000,000 ms, which would
            // overflow int's 2,147,483,647.
            newTagView.setVisibility(showNew ? View.VISIBLE : View.GONE);
        }
    }
}
