/*
 * Posts a type-0 refresh event once FileLibrary reports at least one file handled, as when
 * removeExpiredFiles deletes expired trash. A null or empty result posts nothing.
 */
package com.prisario.photoeditor.gallery.util;

import com.prisario.file.entity.FileItem;
import com.prisario.file.operation.core.FileResultCallback;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;

import java.util.List;

final class ScanFinishedCallback extends FileResultCallback {
    @Override
    public final void onComplete(List<FileItem> list) {
        if (list != null && list.size() > 0) {
            MainThreadDispatcher.getInstance().post(PositionedEntity.of(0));
        }
    }
}
