/*
 * Accepts only directories that exist, can be read and are not hidden, so only folders a user can
 * open are listed.
 */
package com.prisario.photoeditor.activity;

import java.io.File;
import java.io.FileFilter;

final class VisibleDirectoryFilter implements FileFilter {
    final SelectFolderActivity activity;

    VisibleDirectoryFilter(SelectFolderActivity selectFolderActivity) {
        this.activity = selectFolderActivity;
    }

    @Override
    public final boolean accept(File file) {
        return file.exists() && file.canRead() && !file.isHidden() && file.isDirectory();
    }
}
