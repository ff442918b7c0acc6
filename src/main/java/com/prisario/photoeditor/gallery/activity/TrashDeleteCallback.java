/*
 * After a trash delete finishes, calls the trash activity's run method and then posts
 * PositionedEntity.of(0) through MainThreadDispatcher; unlike TrashRefreshCallback, it does not
 * leave select mode.
 */
package com.prisario.photoeditor.gallery.activity;

import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.util.TaskCallback;

final class TrashDeleteCallback implements TaskCallback {
    final TrashActivity activity;

    TrashDeleteCallback(TrashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished() {
        activity.run();
        MainThreadDispatcher.getInstance().post(PositionedEntity.of(0));
    }
}
