/*
 * When a trash delete task finishes, posts PositionedEntity.of(8) to the MainThreadDispatcher
 * instance, and leaves any reaction to whatever receives that event.
 */
package com.prisario.photoeditor.gallery.activity;

import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.util.TaskCallback;

final class PhotoPreviewTrashDeleteCallback implements TaskCallback {
    final PhotoPreviewTrashActivity activity;

    PhotoPreviewTrashDeleteCallback(PhotoPreviewTrashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished() {
        MainThreadDispatcher.getInstance().post(PositionedEntity.of(8));
    }
}
