/*
 * Handles the end of a background-group download started from a GroupHolder row at a fixed adapter
 * position. On success it builds the group's local image paths, stores them on the group folder,
 * clears its download flag and refreshes that one row. On dismissal it opens a BackgroundGroupView
 * for the group in the third-level container.
 */
package com.prisario.photoeditor.ui.collage;

import com.prisario.photoeditor.entity.DownloadBean;
import com.prisario.photoeditor.entity.GroupFolder;
import com.prisario.photoeditor.ui.download.DownloadEndListener;
import com.prisario.photoeditor.utils.DownloadPaths;

import java.util.List;

final class SingleDownloadCallback implements DownloadEndListener {
    final GroupHolder groupHolder;
    final int position;

    SingleDownloadCallback(GroupHolder holder, int position) {
        this.groupHolder = holder;
        this.position = position;
    }

    @Override
    public final void onDownloadSucceeded() {
        // The folder records which entry of the download bean's backgrounds it belongs to, so the
        // bean is looked up by that index and not by the row position.
        int needDownloadIndex = ((GroupFolder) this.groupHolder.backgroundView.groupFolders.get(this.position)).getNeedDownloadIndex();
        List<String> downloadPaths = DownloadPaths.getDownloadPaths(((DownloadBean.GroupBean) this.groupHolder.backgroundView.downloadBean.getBackgrounds().get(needDownloadIndex)).getDataList(), ((DownloadBean.GroupBean) this.groupHolder.backgroundView.downloadBean.getBackgrounds().get(needDownloadIndex)).getGroup_name(), 0);
        ((GroupFolder) this.groupHolder.backgroundView.groupFolders.get(this.position)).setImagePaths(downloadPaths);
        ((GroupFolder) this.groupHolder.backgroundView.groupFolders.get(this.position)).setNeedDownload(false);
        this.groupHolder.backgroundView.adapter.notifyItemChanged(this.position);
    }

    @Override
    public final void onDownloadDismissed() {
        new BackgroundGroupView(this.groupHolder.backgroundView.mActivity, this.groupHolder.backgroundView.mCollageView, this.groupHolder.backgroundView, ((GroupFolder) this.groupHolder.backgroundView.groupFolders.get(this.position)).getImagePaths(), ((GroupFolder) this.groupHolder.backgroundView.groupFolders.get(this.position)).getFolderName()).attach(this.groupHolder.backgroundView.mThreeLevelView);
    }
}
