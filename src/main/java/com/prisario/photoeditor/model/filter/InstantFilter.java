/*
 * Names a color filter whose lookup table is a downloaded file. getKey and the constructor both
 * read entry 7 of DownloadUrls.lutUrls, so the key and the file path stay paired and must change
 * together.
 */
package com.prisario.photoeditor.model.filter;

import android.content.Context;

import com.prisario.photoeditor.model.autofix.filter.DownloadableFilter;
import download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadUrls;

import photo.editor.photofilter.photocollage.R;

public final class InstantFilter extends DownloadableFilter {
    @Override
    public final String getKey() {
        return DownloadUrls.lutUrls[7];
    }

    @Override
    public final int getNameResId() {
        return R.string.filter_instant;
    }

    public InstantFilter(Context context) {
        super(DownloadManager.getFilePath(DownloadUrls.lutUrls[7]), context);
    }
}
