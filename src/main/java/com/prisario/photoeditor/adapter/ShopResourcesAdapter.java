/*
 * Fills a shop tab's list with resource groups: each row shows the group's localized name, a
 * preview image loaded from the download base URL, an item count, and a button whose state comes
 * from DownloadManager's check of the group's files. The tab type chooses the count format, the
 * config bean whose languages localize the name, and the save folder. Tapping a row, or the button
 * while not ready, records the row in selectedPosition and opens the details screen from the
 * fragment; resetSelection, run when that screen returns, rebinds just that row so its button
 * reflects any download made there.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadPaths;

import java.util.ArrayList;
import java.util.List;

import download.DownloadManager;
import app.editor.config.ImageLoader;
import app.editor.config.LocaleUtils;
import app.photo.config.ConfigHelper;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

/**
 * Resource groups of one shop tab (type 0 background, 1 sticker, 2 decorate). A row opens the
 * group's details for result 37 in the owning fragment; the button of a downloaded group uses it
 * right away.
 */
public class ShopResourcesAdapter extends RecyclerView.Adapter<ShopResourcesAdapter.ResourceHolder> {

    private static final int REQUEST_DETAILS = 37;

    private final ShopActivity activity;
    private final Fragment fragment;
    private final int type;
    private final LayoutInflater inflater;
    /**
     * Null until updateResources is first called, which getItemCount treats as an empty list; the
     * list is held as passed in, not copied.
     */
    private List<ResourceBean.GroupBean> groups;
    /**
     * Row whose details screen is open, or -1; its download state may change there.
     */
    private int selectedPosition = -1;

    public ShopResourcesAdapter(ShopActivity activity, Fragment fragment, int type) {
        this.activity = activity;
        this.fragment = fragment;
        this.type = type;
        this.inflater = LayoutInflater.from(activity);
    }

    public void updateResources(List<ResourceBean.GroupBean> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    /**
     * Called when the details screen returns: the row opened there is bound again so it shows
     * whatever was downloaded meanwhile.
     */
    public void resetSelection() {
        // The -1 check skips the rebind when no details screen was opened from this list.
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
            // Cleared so a second call does not rebind the same row again.
            selectedPosition = -1;
        }
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @NonNull
    @Override
    public ResourceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ResourceHolder(inflater.inflate(LayoutIds.item_shop_resource, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ResourceHolder holder, int position) {
        holder.bind(groups.get(position));
    }

    private String getSaveDir() {
        // Only type 0 gets the Background folder; types 1 and 2 both resolve to the Sticker
        // folder. bind appends the group name, giving RESOURCE_DIR + "/Sticker/" + group name for
        // a sticker group.
        return DownloadPaths.RESOURCE_DIR + (type == 0 ? "/Background/" : "/Sticker/");
    }

    /**
     * Any type other than 0 or 1 falls through to the decorate bean; here only its languages are
     * read, to localize group names.
     */
    private ResourceBean getBean() {
        if (type == 0) {
            return ConfigHelper.getBackgroundBean();
        } else if (type == 1) {
            return ConfigHelper.getStickerBean();
        }
        return ConfigHelper.getDecorateBean();
    }

    public class ResourceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView ivPreview;
        private final TextView tvGroupName;
        private final TextView tvNumber;
        private final ButtonProgressView progressView;
        private ResourceBean.GroupBean groupBean;

        public ResourceHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(ViewIds.iv_preview);
            tvGroupName = itemView.findViewById(ViewIds.tv_group_name);
            tvNumber = itemView.findViewById(ViewIds.tv_number);
            progressView = itemView.findViewById(ViewIds.progress_view);
            itemView.setOnClickListener(this);
            progressView.setOnClickListener(this);
        }

        public void bind(ResourceBean.GroupBean groupBean) {
            this.groupBean = groupBean;
            int format = type == 0 ? StringIds.background_count_format : StringIds.sticker_count_format;
            // The count is the size of the group's data list, put into the tab's format string:
            // background format for type 0, sticker format for every other type.
            tvNumber.setText(String.format(activity.getString(format), groupBean.getDataList().size()));
            tvGroupName.setText(LocaleUtils.getLocalizedString(groupBean.getGroup_name(), getBean().getLanguages()));
            ImageLoader.loadImage(activity, DownloadPaths.BASE_URL + groupBean.getPreview_bg_url(), ivPreview, 8);
            // Each item URL is the download base URL plus the item's relative url; the full list,
            // together with the group's folder, is what the state check examines.
            List<String> urls = new ArrayList<>();
            for (ResourceBean.GroupBean.DataListBean bean : groupBean.getDataList()) {
                urls.add(DownloadPaths.BASE_URL + bean.getUrl());
            }
            // Only a complete group (3) can be used from the list; everything else is downloaded
            // from the details screen.
            int state = DownloadManager.getGroupState(groupBean.getGroup_name(), getSaveDir() + groupBean.getGroup_name(), urls);
            // State 2 is the one onClick treats as ready to use; every group state other than 3
            // collapses to 0.
            progressView.setState(state == 3 ? 2 : 0);
        }

        @Override
        public void onClick(View v) {
            // The button in its ready state uses the group directly and skips the details screen;
            // a tap on the row itself, or on the button in any other state, opens details.
            if (v == progressView && progressView.getState() == 2) {
                activity.useResource(type, groupBean.getGroup_name());
                return;
            }
            // Recorded before opening so resetSelection can rebind this row later; if it is
            // NO_POSITION (-1), resetSelection simply does nothing.
            selectedPosition = getAdapterPosition();
            ShopDetailsActivity.openActivity(fragment, type, groupBean, REQUEST_DETAILS);
        }
    }
}
