/*
 * Keeps a DownLoadDialog in step with its ViewPager by writing straight into the dialog's
 * package-private fields whenever a page is selected. For the new page it cancels downloads,
 * updates the arrows, reloads the group, labels and save path, and sets the download button from
 * the group's file status. This mirrors DownLoadDialog.initData, so the two must change together.
 */
package com.prisario.photoeditor.ui.download;

import androidx.viewpager.widget.ViewPager;
import android.text.format.Formatter;
import android.view.View;

import com.prisario.photoeditor.entity.DownloadBean;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.utils.FilterTitles;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final DownLoadDialog dialog;

    PageChangeListener(DownLoadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // cancelAll runs before anything else, because a running download reports through a
        // callback into the same button that is about to show the new group.
        DownloadManager.cancelAll();
        // currentPage must be updated before the group lookup below, which reads it.
        dialog.currentPage = position;
        // The right arrow hides on the last page and the left one on page 0; with 3 groups, page 2
        // hides only the right arrow.
        if (position == dialog.pageCount - 1) {
            dialog.rightPage.setVisibility(View.INVISIBLE);
        } else {
            dialog.rightPage.setVisibility(View.VISIBLE);
        }
        if (position == 0) {
            dialog.leftPage.setVisibility(View.INVISIBLE);
        } else {
            dialog.leftPage.setVisibility(View.VISIBLE);
        }
        dialog.mCurrentGroup = dialog.mGroupList.get(dialog.currentPage);
        dialog.dataList = dialog.mCurrentGroup.getDataList();
        dialog.groupName.setText(FilterTitles.getLocalizedName(dialog.mActivity, dialog.mCurrentGroup.getGroup_name()));
        dialog.totalSize = Long.parseLong(dialog.mCurrentGroup.getTotalSize().trim());
        dialog.total.setText(Formatter.formatFileSize(dialog.mActivity, dialog.totalSize));
        // Same module split as initData, 0 for backgrounds and 1 for stickers; other values keep
        // the previous size label and savePath.
        switch (dialog.mModuleIndex) {
            case 0:
                dialog.size.setText(String.format(dialog.mActivity.getString(R.string.backgrounds), dialog.dataList.size()));
                dialog.savePath = DownloadPaths.rootDir + "/Background/" + dialog.mCurrentGroup.getGroup_name();
                break;
            case 1:
                dialog.size.setText(String.format(dialog.mActivity.getString(R.string.stickers), dialog.dataList.size()));
                dialog.savePath = DownloadPaths.rootDir + "/Sticker/" + dialog.mCurrentGroup.getGroup_name();
                break;
        }
        List<String> tempUrls = new ArrayList<>();
        for (DownloadBean.GroupBean.DataListBean bean : dialog.dataList) {
            tempUrls.add(DownloadUrls.baseUrl + bean.getUrl());
        }
        // Status 2 calls setDownload, which also sets the dialog's change flag, so dismiss will
        // report it.
        switch (DownloadManager.getFilesStatus(dialog.mCurrentGroup.getGroup_name(), dialog.savePath, tempUrls)) {
            case 0:
                dialog.download.setState(0);
                break;
            case 1:
                dialog.download.setProgress(0);
                break;
            case 2:
                dialog.setDownload();
                break;
            case 3:
                dialog.download.setState(2);
                break;
        }
    }

}
