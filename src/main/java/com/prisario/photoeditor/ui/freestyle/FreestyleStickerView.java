/*
 * Builds the horizontal row of sticker groups for the free-style editor and opens the chosen
 * group's sticker grid. reloadGroups fills groupFolders with a "more" entry at position 0 and the
 * built-in groups. It then adds either the online groups parsed from the stored data JSON or
 * placeholder categories when none is stored, and refreshes the adapter. GroupHolder binds each
 * entry and routes taps: position 0 opens MoreActivity, and a group with usable paths opens a
 * StickerGroupView attached to the ThreeLevelManager. A group still needing download opens a
 * download dialog or starts a new version check, and ensureGroupSelected jumps to a group by name,
 * rebuilding the list once if it is missing.
 */
package com.prisario.photoeditor.ui.freestyle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;
import android.view.View.OnClickListener;

import com.google.gson.Gson;
import com.prisario.photoeditor.activity.FreeStyleActivity;
import com.prisario.photoeditor.activity.MoreActivity;
import com.prisario.photoeditor.entity.DownloadBean;
import com.prisario.photoeditor.entity.GroupFolder;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.VersionChecker;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.ui.download.SingleDownloadDialog;
import com.prisario.photoeditor.utils.DownloadPaths;
import com.prisario.photoeditor.utils.FilterTitles;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.lb.library.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public final class FreestyleStickerView extends FunctionView {
    /**
     * Used both as the icon set for placeholder categories and as the type argument of
     * SingleDownloadDialog.
     */
    private static final int DOWNLOAD_GROUP_ICON = 1;
    FreeStyleActivity activity;
    StickerView stickerView;
    ThreeLevelManager parentContainer;
    List<GroupFolder> groupFolders;
    DownloadBean downloadBean;
    StickerGroupAdapter2 adapter;
    int iconPadding;
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * builtinTitleIds and builtinImageCounts are parallel: built-in group i gets the title at
     * index i and that many sticker URLs, so the one emoji group lists 15 stickers.
     */
    private int[] builtinTitleIds = {R.string.emoji};
    private int[] builtinImageCounts = {15};
    /**
     * Placeholder categories, listed only while no online data JSON is stored.
     */
    private int[] categoryTitleIds = {R.string.cat, R.string.mood, R.string.accessories};

    public FreestyleStickerView(FreeStyleActivity activity, StickerView stickerView, final ThreeLevelManager parentContainer) {
        super(activity);
        this.activity = activity;
        this.stickerView = stickerView;
        this.parentContainer = parentContainer;
        iconPadding = DensityUtil.dip2px(this.activity, 13.0F);
        rootView = activity.getLayoutInflater().inflate(R.layout.freestyle_sticker_view, null);
        rootView.findViewById(R.id.back_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FreestyleStickerView.this.activity.onBackPressed();
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // 设置固定大小；
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter must exist before reloadGroups runs, since reloadGroups ends by calling its
        // refresh.
        adapter = new StickerGroupAdapter2(this);
        recyclerView.setAdapter(adapter);
        reloadGroups();
        // A version check starts at once with isVisibleScroll false; the same check runs with true
        // when the user taps a category that has no image paths yet.
        fetchStickerGroups(false);
    }

    private void fetchStickerGroups(boolean isVisibleScroll) {
        VersionChecker.checkVersion(new StickerDownloadListener(this), isVisibleScroll);
    }

    /**
     * Each folder name is compared with the localized form of folderName, because reloadGroups
     * stores online group names already localized; the first match opens its StickerGroupView and
     * scrolls the row to it.
     */
    private boolean selectGroupByName(String folderName) {
        for (GroupFolder groupFolder : groupFolders) {
            if (groupFolder.getFolderName().equals(FilterTitles.getLocalizedName(activity, folderName))) {
                // 选中和加载此项；
                int index = groupFolders.indexOf(groupFolder);
                StickerGroupView groupView = new StickerGroupView(activity,
                        stickerView, groupFolders.get(index).getImagePaths(),
                        groupFolders.get(index).getFolderName());
                groupView.attach(parentContainer);
                recyclerView.scrollToPosition(index);
                return true;
            }
        }
        // false tells ensureGroupSelected that the list may be stale.
        return false;
    }

    public final void reloadGroups() {
        // A new list replaces the old one on every call, so entries never pile up across reloads.
        groupFolders = new ArrayList<>();

        // This first entry carries only a name; GroupHolder treats position 0 as the link to
        // MoreActivity rather than as a sticker group.
        GroupFolder groupFolder = new GroupFolder();
        groupFolder.setFolderName(activity.getResources().getString(R.string.background_more));
        groupFolders.add(groupFolder);

        //local group
        for (int groupIndex =0; groupIndex < builtinTitleIds.length; groupIndex++) {
            groupFolder = new GroupFolder();
            groupFolder.setFolderName(activity.getResources().getString(builtinTitleIds[groupIndex]));
            groupFolder.setBgPath(ImageLoader.getGroupStickerUrl(groupIndex));
            List<String> builtinStickerPaths = new ArrayList<>();
            for (int i = 0; i < builtinImageCounts[groupIndex]; i++) {
                builtinStickerPaths.add(ImageLoader.getStickerUrl(groupIndex, i));
            }
            groupFolder.setImagePaths(builtinStickerPaths);
            groupFolders.add(groupFolder);
        }

        //online group
        String dataStr = PhotoSettings.getInstance().getDataJson();
        // The stored value "0" means no downloaded group data exists, and placeholder categories
        // are listed instead.
        if (!dataStr.equals("0")) {
            downloadBean = new Gson().fromJson(dataStr, DownloadBean.class);
            List<DownloadBean.GroupBean> downloadList = downloadBean.getStickers();
            for (int groupIndex =0; groupIndex < downloadList.size(); groupIndex++) {
                DownloadBean.GroupBean group = downloadList.get(groupIndex);
                String url = DownloadUrls.stickerUrl + group.getGroup_name();
                groupFolder = new GroupFolder();
                groupFolder.setFolderName(FilterTitles.getLocalizedName(activity, group.getGroup_name()));
                // The local cache file for a group's icon is named by the hash code of its
                // relative URL; when that file is missing the remote URL is shown and a download
                // to the cache path starts, so a later reload can use the file.
                String groupBgPath = DownloadUrls.groupUrl + group.getGroup_bg_url().hashCode();
                if (new File(groupBgPath).exists()) {
                    groupFolder.setBgPath(groupBgPath);
                } else {
                    groupFolder.setBgPath(DownloadUrls.baseUrl + group.getGroup_bg_url());
                    DownloadManager.downloadFile(DownloadUrls.baseUrl + group.getGroup_bg_url(), groupBgPath, true, null);
                }

                // Fully downloaded groups point at local files and need no download; otherwise the
                // remote URLs are listed and the group keeps its index in downloadList, which the
                // download dialog uses to find it in downloadBean.
                if (DownloadPaths.isDownloaded(group.getDataList(), url)) {
                    List<String> FilepathList = DownloadPaths.getDownloadPaths(group.getDataList(), group.getGroup_name(), 1);
                    groupFolder.setImagePaths(FilepathList);
                    groupFolder.setNeedDownload(false);
                } else {
                    List<String> urlList = new ArrayList<>();
                    for (DownloadBean.GroupBean.DataListBean dataListBean : group.getDataList()) {
                        String dataUrl = DownloadUrls.baseUrl + dataListBean.getUrl();
                        urlList.add(dataUrl);
                    }
                    groupFolder.setImagePaths(urlList);
                    groupFolder.setNeedDownload(true);
                    groupFolder.setNeedDownloadIndex(groupIndex);
                }
                groupFolders.add(groupFolder);
            }
        } else {
            for (int categoryIndex =0; categoryIndex < categoryTitleIds.length; categoryIndex++) {
                groupFolder = new GroupFolder();
                groupFolder.setFolderName(activity.getResources().getString(categoryTitleIds[categoryIndex]));
                groupFolder.setBgPath(ImageLoader.getGroupIconUrl(DOWNLOAD_GROUP_ICON, categoryIndex));
                // Placeholders get no image paths, so a tap on one takes the version check branch
                // rather than the download dialog.
                groupFolder.setNeedDownload(true);
                groupFolder.setNeedDownloadIndex(categoryIndex);
                groupFolders.add(groupFolder);
            }
        }
        adapter.refresh();
    }

    /**
     * Nothing happens before the list and RecyclerView exist; a miss triggers one rebuild and one
     * more lookup, since the name may belong to a group downloaded after the last reload.
     */
    public final void ensureGroupSelected(String folderName) {
        if (groupFolders != null && recyclerView != null) {
            if (!selectGroupByName(folderName)) {
                reloadGroups();
                selectGroupByName(folderName);
            }
        }
    }

    public final void showPanel(boolean isAdd) {
        // The first showing adds rootView; later ones bring the existing view forward.
        super.show();
        if (isAdd) {
            mFunctionViewGroup.addView(rootView);
        } else {
            mFunctionViewGroup.bringChildToFront(rootView);
        }
    }

    /**
     * Static holder with an explicit reference to the enclosing view, through which it reads
     * groupFolders, the icon padding and the objects its taps act on.
     */
    static class GroupHolder extends RecyclerView.ViewHolder implements OnClickListener {
        private ImageView mGroupIcon;
        private ImageView mDownloadIcon;
        private TextView mGroupName;
        final FreestyleStickerView outer;

        public GroupHolder(FreestyleStickerView outer, View itemView) {
            super(itemView);
            this.outer = outer;
            mGroupIcon = (ImageView) itemView.findViewById(R.id.group_icon);
            mDownloadIcon = (ImageView) itemView.findViewById(R.id.download_icon);
            mGroupName = (TextView) itemView.findViewById(R.id.group_name);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            mGroupName.setText(outer.groupFolders.get(position).getFolderName());
            // The download badge shows for every group not yet stored locally, placeholders
            // included.
            if (outer.groupFolders.get(position).isNeedDownload()) {
                mDownloadIcon.setVisibility(View.VISIBLE);
            } else {
                mDownloadIcon.setVisibility(View.GONE);
            }
            mGroupIcon.setTag(R.id.group_icon, position);
            // The "more" entry is padded around a vector icon; other entries reset padding to 0
            // because a recycled holder may have shown position 0, then load the group's
            // background image tagged with its position.
            if (position ==0) {
                mGroupIcon.setPadding(outer.iconPadding, outer.iconPadding, outer.iconPadding, outer.iconPadding);
                ImageLoader.loadResourceImage(outer.activity, R.drawable.vector_resource_more, mGroupIcon, position);
            } else {
                mGroupIcon.setPadding(0, 0, 0, 0);
                ImageLoader.loadTaggedImage(outer.activity, outer.groupFolders.get(position).getBgPath(), mGroupIcon, R.id.group_icon, position);
            }
        }

        @Override
        public void onClick(View v) {
            int position =getAdapterPosition();
            // getAdapterPosition returns NO_POSITION while an item is being removed or the data
            // changed since layout, so such taps are ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (position == 0) {
                MoreActivity.openActivity(outer.activity, 1, 3, 8);
                return;
            }
            if (outer.groupFolders.get(position).isNeedDownload()) {
                // A group with no image paths is a placeholder, so fresh group data is requested
                // with isVisibleScroll true; a group with remote URLs opens the download dialog
                // for its downloadList index.
                if (outer.groupFolders.get(position).getImagePaths() == null) {
                    outer.fetchStickerGroups(true);
                } else {
                    SingleDownloadDialog sGDialog = new SingleDownloadDialog(outer.activity,
                            DOWNLOAD_GROUP_ICON, outer.downloadBean,
                            outer.groupFolders.get(position).getNeedDownloadIndex(), new GroupDownloadCallback(this, position));
                    sGDialog.show();
                }
            } else {
                // A group already on the device opens directly as a StickerGroupView.
                StickerGroupView groupView = new StickerGroupView(outer.activity, outer.stickerView,
                        outer.groupFolders.get(position).getImagePaths(), outer.groupFolders.get(position).getFolderName());
                groupView.attach(outer.parentContainer);
            }
        }
    }
}
