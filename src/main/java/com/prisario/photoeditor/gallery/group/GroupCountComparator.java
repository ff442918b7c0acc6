/*
 * Orders groups by ascending bucket id. arrangeGroups runs it before GroupSortComparator, so
 * groups that sort equal in the second pass keep bucket-id order.
 */
package com.prisario.photoeditor.gallery.group;

import com.prisario.photoeditor.gallery.entity.GroupEntity;

import java.util.Comparator;

final class GroupCountComparator implements Comparator {

    final GalleryGroups owner;

    GroupCountComparator(GalleryGroups owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object item1, Object item2) {
        GroupEntity a1 = (GroupEntity) item1;
        GroupEntity a2 = (GroupEntity) item2;
        if (a2.getBucketId() > a1.getBucketId()) {
            return -1;
        } else if (a2.getBucketId() == a1.getBucketId()) {
            return 0;
        } else {
            return 1;
        }
    }
}
