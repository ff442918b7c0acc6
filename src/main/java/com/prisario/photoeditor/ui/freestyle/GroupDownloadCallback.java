/*
 * Reacts to the end of a sticker group download for one row of the group list. On success it
 * rebuilds that group's image paths from the downloaded sticker data, marks the group as
 * downloaded and refreshes only that row. On dismissal it opens a StickerGroupView for the group
 * inside the parent container.
 */
package com.prisario.photoeditor.ui.freestyle;

import com.prisario.photoeditor.ui.download.DownloadEndListener;
import com.prisario.photoeditor.utils.DownloadPaths;

import java.util.List;

final class GroupDownloadCallback implements DownloadEndListener {
    final FreestyleStickerView.GroupHolder holder;
    final int index;

    GroupDownloadCallback(FreestyleStickerView.GroupHolder holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    @Override
    public final void onDownloadSucceeded() {
        // The row index and the download bean index can differ, so the bean entry is found through
        // the folder's stored download index.
        int index1 = holder.owner.groupFolders.get(index).getNeedDownloadIndex();
        List<String> imagePaths = DownloadPaths.getDownloadPaths(holder.owner.downloadBean.getStickers().get(index1).getDataList(), holder.owner.downloadBean.getStickers().get(index1).getGroup_name(), 1);
        holder.owner.groupFolders.get(index).setImagePaths(imagePaths);
        holder.owner.groupFolders.get(index).setNeedDownload(false);
        holder.owner.adapter.notifyItemChanged(index);
    }

    @Override
    public final void onDownloadDismissed() {
        new StickerGroupView(holder.owner.activity, holder.owner.stickerView, holder.owner.groupFolders.get(index).getImagePaths(), holder.owner.groupFolders.get(index).getFolderName()).attach(holder.owner.parentContainer);
    }
}
