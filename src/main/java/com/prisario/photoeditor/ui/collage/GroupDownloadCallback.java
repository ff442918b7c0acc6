/*
 * Listener for one sticker group's download, tied to a holder and its list position. On success it
 * gives the folder at that position the downloaded image paths, clears its download flag and
 * rebinds that row. When the download is dismissed it opens a StickerGroupView for the folder
 * inside the owner's three-level view.
 */
package com.prisario.photoeditor.ui.collage;

import com.prisario.photoeditor.entity.ResourceBean.GroupBean;
import com.prisario.photoeditor.entity.GroupFolder;
import com.prisario.photoeditor.ui.download.DownloadEndListener;
import com.prisario.photoeditor.utils.DownloadPaths;

import java.util.List;

final class GroupDownloadCallback implements DownloadEndListener {
    final GridCollageStickerView.GroupHolder holder;
    final int position;

    GroupDownloadCallback(GridCollageStickerView.GroupHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onDownloadSucceeded() {
        // The folder's need-download index, not the list position, picks the entry in
        // downloadBean's sticker list. That entry's data list and group name then build the paths.
        int which = ((GroupFolder) this.holder.owner.groupFolders.get(this.position)).getNeedDownloadIndex();
        List imagePaths = DownloadPaths.getDownloadPaths(((GroupBean) this.holder.owner.downloadBean.getStickers().get(which)).getDataList(), ((GroupBean) this.holder.owner.downloadBean.getStickers().get(which)).getGroup_name(), 1);
        ((GroupFolder) this.holder.owner.groupFolders.get(this.position)).setImagePaths(imagePaths);
        ((GroupFolder) this.holder.owner.groupFolders.get(this.position)).setNeedDownload(false);
        // Only the row at this position is rebound, not the whole list.
        this.holder.owner.adapter.notifyItemChanged(this.position);
    }

    @Override
    public final void onDownloadDismissed() {
        // The panel shows whatever image paths the folder holds at the moment of dismissal.
        new StickerGroupView(this.holder.owner.activity, this.holder.owner.stickerView, ((GroupFolder) this.holder.owner.groupFolders.get(this.position)).getImagePaths(), ((GroupFolder) this.holder.owner.groupFolders.get(this.position)).getFolderName()).attach(this.holder.owner.threeLevelView);
    }
}
