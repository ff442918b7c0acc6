/*
 * Task callback that, when a task reports onFinished, takes SearchActivity's search adapter out of
 * select mode.
 */
package com.prisario.photoeditor.gallery.activity;

import com.prisario.photoeditor.gallery.util.TaskCallback;

final class SearchAdapterRefresher implements TaskCallback {
    final SearchActivity activity;

    SearchAdapterRefresher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished() {
        activity.mSearchAdapter.exitSelectMode();
    }
}
