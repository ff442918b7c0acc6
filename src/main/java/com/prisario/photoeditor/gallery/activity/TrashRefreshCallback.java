/*
 * On task completion, takes the trash adapter out of select mode, calls the activity's run method,
 * and posts PositionedEntity.of(0) through MainThreadDispatcher, in that order.
 */
package com.prisario.photoeditor.gallery.activity;

import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.util.TaskCallback;

final class TrashRefreshCallback implements TaskCallback {
    final TrashActivity activity;

    TrashRefreshCallback(TrashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished() {
        activity.mAdapter.exitSelectMode();
        activity.run();
        MainThreadDispatcher.getInstance().post(PositionedEntity.of(0));
    }
}
