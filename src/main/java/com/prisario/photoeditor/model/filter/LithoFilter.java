/*
 * Declares a downloadable filter tied to entry 4 of DownloadUrls.lutUrls and named by
 * R.string.filter_litho.
 */
package com.prisario.photoeditor.model.filter;

import android.content.Context;

import com.prisario.photoeditor.model.autofix.filter.DownloadableFilter;
import download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadUrls;

import photo.editor.photofilter.photocollage.R;

public final class LithoFilter extends DownloadableFilter {

    public LithoFilter(Context context) {
        super(DownloadManager.getFilePath(DownloadUrls.lutUrls[4]), context);
    }

    @Override
    public final String getAssetPath() {
        // This uses the same index as the constructor. The reported asset path and the file path
        // given to the base class therefore come from one entry.
        return DownloadUrls.lutUrls[4];
    }

    @Override
    public final int getNameRes() {
        return R.string.filter_litho;
    }
}
