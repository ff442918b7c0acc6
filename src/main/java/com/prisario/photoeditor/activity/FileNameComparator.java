package com.prisario.photoeditor.activity;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {
    final SelectFolderActivity activity;

    FileNameComparator(SelectFolderActivity selectFolderActivity) {
        this.activity = selectFolderActivity;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Plain String.compareTo is case-sensitive, so uppercase names sort before lowercase ones.
        return ((File) obj).getName().compareTo(((File) obj2).getName());
    }
}
