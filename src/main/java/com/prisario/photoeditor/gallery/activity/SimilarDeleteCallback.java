/*
 * When the task finishes, replaces the contents of SimilarPhotoActivity.tempDelete with the
 * captured list; clearing first keeps entries from an earlier run out of it.
 */
package com.prisario.photoeditor.gallery.activity;

import com.prisario.photoeditor.gallery.util.TaskCallback;

import java.util.List;

final class SimilarDeleteCallback implements TaskCallback {
    final SimilarPhotoActivity activity;
    final List list;

    SimilarDeleteCallback(SimilarPhotoActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void onFinished() {
        activity.tempDelete.clear();
        activity.tempDelete.addAll(list);
    }
}
