/*
 * Caches a row's title view and checkbox so recycled rows in FolderListAdapter skip repeated view
 * lookups.
 */
package com.prisario.photoeditor.activity;

import androidx.appcompat.widget.AppCompatCheckBox;
import android.widget.TextView;

final class FolderViewHolder {
    final FolderListAdapter adapter;
    AppCompatCheckBox checkBox;
    TextView titleView;

    FolderViewHolder(FolderListAdapter folderListAdapter) {
        this.adapter = folderListAdapter;
    }
}
