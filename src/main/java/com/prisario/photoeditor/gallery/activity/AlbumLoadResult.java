/*
 * Holds the GroupEntity and ImageGroupEntity lists of one load for SelectActivity; both lists stay
 * null until something assigns them.
 */
package com.prisario.photoeditor.gallery.activity;

import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.entity.ImageGroupEntity;

import java.util.List;

final class AlbumLoadResult {
    List<GroupEntity> groups;
    List<ImageGroupEntity> imageGroups;
    final SelectActivity activity;

    AlbumLoadResult(SelectActivity activity) {
        this.activity = activity;
    }
}
