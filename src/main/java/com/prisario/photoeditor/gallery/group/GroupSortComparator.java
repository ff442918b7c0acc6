/*
 * Reads GalleryConfig.sortMode on every comparison. SORT_COUNT puts larger counts first, SORT_TIME
 * puts earlier last-modify times first, and any other mode compares bucket names with the default
 * locale's Collator.
 */
package com.prisario.photoeditor.gallery.group;

import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.util.GalleryConfig;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class GroupSortComparator implements Comparator {

    final GalleryGroups owner;

    GroupSortComparator(GalleryGroups owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object item1, Object item2) {
        GroupEntity a1 = (GroupEntity) item1;
        GroupEntity a2 = (GroupEntity) item2;
        if (GalleryConfig.sortMode == GalleryConfig.SORT_COUNT) {
            // The subtraction ranks 12 before 5, since 5 - 12 is negative.
            return a2.getCount() - a1.getCount();
        } else if (GalleryConfig.sortMode == GalleryConfig.SORT_TIME) {
            if (a1.getLastModify() == a2.getLastModify()) {
                return 0;
            } else if (a2.getLastModify() > a1.getLastModify()) {
                return -1;
            } else {
                return 1;
            }
        } else {
            return Collator.getInstance(Locale.getDefault()).compare(a1.getBucketName(), a2.getBucketName());
        }
    }
}
