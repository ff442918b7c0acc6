/*
 * Handles the end of a background group download for the folder at index. On success it builds
 * that folder's image paths from the downloaded group, clears its download flag and rebinds only
 * that row. When the download dialog is dismissed it opens a BackgroundGroupView with the folder's
 * current paths and name in the view's three-level container.
 */
package com.prisario.photoeditor.ui.freestyle;

import com.prisario.photoeditor.entity.DownloadBean;
import com.prisario.photoeditor.entity.GroupFolder;
import com.prisario.photoeditor.ui.download.DownloadEndListener;
import com.prisario.photoeditor.utils.DownloadPaths;

import java.util.List;

final class GroupDownloadListener implements DownloadEndListener {
    final int index;
    final BackgroundView.GroupHolder holder;


    GroupDownloadListener(BackgroundView.GroupHolder groupHolder, int index) {
        this.holder = groupHolder;
        this.index = index;
    }

    @Override
    public final void onDownloadSucceeded() {
        BackgroundView.GroupHolder groupHolder = this.holder;
        BackgroundView backgroundView = groupHolder.backgroundView;
        // index selects the folder in groupFolders, while the folder's needDownloadIndex selects
        // its group in the download bean's backgrounds list, so the two lists are indexed apart.
        int needDownloadIndex = ((GroupFolder) backgroundView.groupFolders.get(index)).getNeedDownloadIndex();
        List<String> downloadPaths = DownloadPaths.getDownloadPaths(((DownloadBean.GroupBean) backgroundView.downloadBean.getBackgrounds().get(needDownloadIndex)).getDataList(), ((DownloadBean.GroupBean) backgroundView.downloadBean.getBackgrounds().get(needDownloadIndex)).getGroup_name(), 0);
        ((GroupFolder) backgroundView.groupFolders.get(index)).setImagePaths(downloadPaths);
        ((GroupFolder) backgroundView.groupFolders.get(index)).setNeedDownload(false);
        // Rebinds only this row, so its holder redraws with the new paths and the cleared download
        // flag.
        backgroundView.adapter.notifyItemChanged(index);
    }

    @Override
    public final void onDownloadDismissed() {
        BackgroundView.GroupHolder groupHolder = this.holder;
        BackgroundView backgroundView = groupHolder.backgroundView;
        new BackgroundGroupView(backgroundView.mActivity, backgroundView.mFreeStyleView, backgroundView, ((GroupFolder) backgroundView.groupFolders.get(index)).getImagePaths(), ((GroupFolder) backgroundView.groupFolders.get(index)).getFolderName()).attach(backgroundView.mThreeLevelView);
    }
}
