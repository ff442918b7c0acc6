/*
 * Decides which album list rows can be dragged. When the global flag is set, every row can be
 * dragged; otherwise every row except the last can.
 */
package com.prisario.photoeditor.gallery.module.home;

import com.prisario.photoeditor.gallery.util.GalleryConfig;
import com.prisario.photoeditor.gallery.view.recyclerview.DragPositionChecker;

final class AlbumListSelectableFilter implements DragPositionChecker {
    final AlbumListPageItem pageItem;

    AlbumListSelectableFilter(AlbumListPageItem albumListPageItem) {
        this.pageItem = albumListPageItem;
    }

    @Override
    public final boolean canDrag(int position) {
        if (GalleryConfig.allItemsDraggable) {
            return true;
        }
        // With 5 items, positions 0 to 3 pass and position 4 fails. With an empty adapter the
        // limit is -1, so every position fails.
        return position < this.pageItem.mAlbumAdapter.getItemCount() - 1;
    }
}
