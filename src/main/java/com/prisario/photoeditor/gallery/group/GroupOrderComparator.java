/*
 * Orders groups by ascending sort value; equal values compare as 0, so sortByOrder's stable sort
 * keeps their existing order.
 */
package com.prisario.photoeditor.gallery.group;

import com.prisario.photoeditor.gallery.entity.GroupEntity;

import java.util.Comparator;

final class GroupOrderComparator implements Comparator {

    GroupOrderComparator() {
    }

    @Override
    public final int compare(Object item1, Object item2) {
        GroupEntity a1 = (GroupEntity) item1;
        GroupEntity a2 = (GroupEntity) item2;
        int order1 = a1.getSort();
        int order2 = a2.getSort();
        if (order1 == order2) {
            return 0;
        } else if (a1.getSort() < a2.getSort()) {
            return -1;
        } else {
            return 1;
        }
    }
}
