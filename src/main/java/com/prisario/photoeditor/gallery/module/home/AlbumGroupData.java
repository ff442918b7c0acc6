/*
 * Holds an album grid page's group list and its selected subset. Both lists start null, and
 * nothing here assigns them.
 */
package com.prisario.photoeditor.gallery.module.home;

import com.prisario.photoeditor.gallery.entity.GroupEntity;

import java.util.List;

final class AlbumGroupData {
    final AlbumGridPageItem pageItem;
    List<GroupEntity> groups;
    List<GroupEntity> selectedGroups;

    AlbumGroupData(AlbumGridPageItem albumGridPageItem) {
        this.pageItem = albumGridPageItem;
    }
}
