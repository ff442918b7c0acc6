/*
 * Listener for the download dialog of one sticker group, tied to the holder and adapter position
 * that opened it. On success it swaps the folder's remote URLs for local file paths and clears its
 * download flag; on dismissal it shows the folder's current images in the sticker strip.
 */
package com.prisario.photoeditor.fragment;

import android.view.View;

import com.prisario.photoeditor.ui.download.DownloadEndListener;
import com.prisario.photoeditor.utils.DownloadPaths;

import java.util.List;

final class GroupDownloadCallback implements DownloadEndListener {
    final GroupHolder holder;
    final int groupPosition;

    GroupDownloadCallback(GroupHolder holder, int groupPosition) {
        this.holder = holder;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onDownloadSucceeded() {
        // needDownloadIndex is the index into downloadBean's sticker list that setData recorded,
        // not the adapter position; with the "more" entry and one built-in group first, stickers
        // entry 0 sits at position 2.
        int dataPosition =
                this.holder.fragment.groupFolders.get(this.groupPosition).getNeedDownloadIndex();
        List<String> imagePaths = DownloadPaths
                .getDownloadPaths(this.holder.fragment.downloadBean.getStickers().get(dataPosition).getDataList(),
                        this.holder.fragment.downloadBean.getStickers().get(dataPosition).getGroup_name(), 1);
        this.holder.fragment.groupFolders.get(this.groupPosition).setImagePaths(imagePaths);
        this.holder.fragment.groupFolders.get(this.groupPosition).setNeedDownload(false);
        // Rebinding the row makes GroupHolder.bind hide its download icon.
        this.holder.fragment.groupAdapter.notifyItemChanged(this.groupPosition);
    }

    @Override
    public final void onDownloadDismissed() {
        // Shows whatever paths the folder holds at that moment: local paths if the download
        // finished, otherwise the remote preview URLs.
        this.holder.fragment.stickerList =
                this.holder.fragment.groupFolders.get(this.groupPosition).getImagePaths();
        this.holder.fragment.stickerAdapter.notifyDataSetChanged();
        this.holder.fragment.stickerLayout.setVisibility(View.VISIBLE);
    }
}
