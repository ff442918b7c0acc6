/*
 * Runs one rescan on a worker thread, bringing the local image table in line with the media store.
 * It first removes stored rows whose files are gone. It then matches each media-store entry by
 * path to decide whether to insert it or update it. Changes go to GalleryDatabase and are
 * announced on the main thread. After that it starts address resolution and reloads the photo list
 * held by ImageListManager.
 */
package com.prisario.photoeditor.gallery.module.media;

import android.content.Context;

import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.module.event.AlbumChangeEvent;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.ImageListHolder;
import com.prisario.photoeditor.model.media.ImageListManager;
import com.prisario.photoeditor.utils.GalleryQuery;

import java.util.ArrayList;
import java.util.List;

final class ScanTask implements Runnable {
    final MediaScanner scanner;
    private Context context;

    ScanTask(MediaScanner scanner, Context context) {
        this.scanner = scanner;
        this.context = context;
    }

    @Override
    public final void run() {
        List<ImageEntity> queryAll = GalleryDatabase.getInstance().queryAllImages();
        List<ImageEntity> insertList = new ArrayList<>();
        List<ImageEntity> updateList = new ArrayList<>();
        List<ImageEntity> deleteList = new ArrayList<>();
        // Missing files are moved out of queryAll before matching, so they cannot be paired with a
        // media-store entry and are only deleted.
        MediaScanner.collectMissing(queryAll, deleteList);
        for (ImageEntity next : MediaScanner.queryImages(context)) {
            // takeByPath removes the match from queryAll. Rows with no media-store entry but an
            // existing file stay in queryAll and are not touched.
            ImageEntity take = MediaScanner.takeByPath(queryAll, next.getPath());
            if (take == null) {
                insertList.add(next);
            } else if (take.getLastModify() < next.getDateAdded()) {
                // The database keeps no date added: a row's last_modify (when it was written) stands for it.
                updateList.add(next);
            }
        }
        if (!insertList.isEmpty()) {
            GalleryDatabase.getInstance().insertImages(insertList);
        }
        if (!updateList.isEmpty()) {
            GalleryDatabase.getInstance().updateImageBucketNames(updateList);
        }
        if (!deleteList.isEmpty()) {
            GalleryDatabase.getInstance().deleteImages(deleteList);
        }
        // Events are posted only when something changed. The three flags tell listeners which
        // kinds of change happened, and newly inserted images are also posted on their own.
        if (!deleteList.isEmpty() || !insertList.isEmpty() || !updateList.isEmpty()) {
            MainThreadDispatcher.getInstance().post(new AlbumChangeEvent(!insertList.isEmpty(), !updateList.isEmpty(), !deleteList.isEmpty()));
            if (!insertList.isEmpty()) {
                MainThreadDispatcher.getInstance().post(ImageListHolder.of(insertList));
            }
        }
        // Address resolution starts after every scan, even when nothing changed. The scanner is
        // the resolver's listener, so completion ends in MediaScanner.onFinished.
        scanner.registry.start();
        // The photo list is reloaded straight from the content resolver on every run, whether or
        // not the table changed.
        ImageListManager.getInstance().setPhotos(GalleryQuery.loadAllPhotos(context.getContentResolver()));
    }
}
