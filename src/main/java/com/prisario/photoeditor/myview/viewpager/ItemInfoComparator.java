/*
 * Orders ItemInfo records by ascending position; for example, positions 3 and 1 give 2, so
 * position 1 sorts first.
 */
package com.prisario.photoeditor.myview.viewpager;

import java.util.Comparator;

final class ItemInfoComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        final ItemInfo lhs = (ItemInfo) o1;
        final ItemInfo rhs = (ItemInfo) o2;
        return lhs.position - rhs.position;
    }
}
