/*
 * Renames an album's bucket in GalleryDatabase off the main thread, queued by
 * ImageOperationUtils.renameGroup.
 */
package com.prisario.photoeditor.gallery.util;

import android.content.Context;

import com.prisario.photoeditor.gallery.entity.GroupEntity;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;
import com.lb.library.ToastUtil;

import photo.editor.photofilter.photocollage.R;

final class RenameGroupTask implements Runnable {
    final GroupEntity group;
    final String newName;
    final Context context;

    RenameGroupTask(GroupEntity group, String newName, Context context) {
        this.group = group;
        this.newName = newName;
        this.context = context;
    }

    @Override
    public final void run() {
       // The toast and the type-2 event follow only when at least one row changed. When no row
       // changes, the task ends without any message or event.
       if( GalleryDatabase.getInstance().updateGroupBucketName(this.group, this.newName)>0){
            ToastUtil.show(this.context, R.string.toast_rename_success);
            MainThreadDispatcher.getInstance().post(PositionedEntity.of(2));
        }
    }
}
