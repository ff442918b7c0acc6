/*
 * Sorts File objects by their plain name using String.compareTo, so the order is case-sensitive
 * and every uppercase letter sorts before any lowercase one.
 */
package com.prisario.photoeditor.activity;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {
    final SelectFolderActivity activity;

    FileNameComparator(SelectFolderActivity selectFolderActivity) {
        this.activity = selectFolderActivity;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Both arguments are cast to File, so any other element type throws ClassCastException.
        return ((File) o1).getName().compareTo(((File) o2).getName());
    }
}
