package com.prisario.photoeditor.gallery.activity;

import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Carries two lists of resolved apps that are filled after construction.
 */
final class ShareLoadResult {
    List<ResolveInfo> shareResolveInfos;
    List<ResolveInfo> resolveInfos;
    final ShareActivity activity;

    ShareLoadResult(ShareActivity activity) {
        this.activity = activity;
    }
}
