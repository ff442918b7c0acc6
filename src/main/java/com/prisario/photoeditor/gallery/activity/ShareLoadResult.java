package com.prisario.photoeditor.gallery.activity;

import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Carries two lists of resolved apps that are filled after construction. The byte parameter is
 * ignored.
 */
final class ShareLoadResult {
    List<ResolveInfo> shareResolveInfos;
    List<ResolveInfo> resolveInfos;
    final ShareActivity activity;

    private ShareLoadResult(ShareActivity activity) {
        this.activity = activity;
    }

    ShareLoadResult(ShareActivity activity, byte unused) {
        this(activity);
    }
}
