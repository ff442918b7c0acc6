/*
 * Runs on the UI thread with a finished load: it replaces the grid's photos, shows the list if it
 * was hidden, and scrolls back to the first cell so a new album opens at its top.
 */
package com.prisario.photoeditor.ui;

import android.view.View;

import java.util.ArrayList;

final class UpdateListTask implements Runnable {
    final LoadAlbumTask parent;
    final ArrayList list;

    UpdateListTask(LoadAlbumTask task, ArrayList list) {
        parent = task;
        this.list = list;
    }

    @Override
    public final void run() {
        parent.owner.adapter.setPhotos(list);
        if (parent.owner.recyclerView.getVisibility() != View.VISIBLE) {
            parent.owner.recyclerView.setVisibility(View.VISIBLE);
        }
        parent.owner.recyclerView.scrollToPosition(0);
    }
}
