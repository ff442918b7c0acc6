/*
 * Shows the activity's mList as folder rows, each with the entry's name and a checkbox. Rows are
 * recycled through a FolderViewHolder kept in the view's tag, so the findViewById lookups run only
 * when a new row is inflated. Each bind attaches a FolderCheckListener that carries the row
 * position, which is how a later checkbox click finds its folder.
 */
package com.prisario.photoeditor.activity;

import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;

import photo.editor.photofilter.photocollage.R;

final class FolderListAdapter extends BaseAdapter {
    final SelectFolderActivity activity;

    FolderListAdapter(SelectFolderActivity selectFolderActivity) {
        this.activity = selectFolderActivity;
    }

    public final File getFileAt(int position) {
        // Casts the element to File, so mList must hold only File objects.
        return (File) this.activity.mList.get(position);
    }

    public final int getCount() {
        return this.activity.mList.size();
    }

    public final Object getItem(int position) {
        return getFileAt(position);
    }

    public final long getItemId(int position) {
        // The position doubles as the id, so an id belongs to whatever entry sits at that index
        // now.
        return (long) position;
    }

    public final View getView(int position, View view, ViewGroup viewGroup) {
        FolderViewHolder folderViewHolder;
        if (view == null) {
            // With a null parent the row's root layout params from XML are not applied.
            view = this.activity.getLayoutInflater().inflate(R.layout.folder_select_list_item, null);
            folderViewHolder = new FolderViewHolder(this);
            folderViewHolder.titleView = view.findViewById(R.id.folder_select_item_title);
            folderViewHolder.checkBox = view.findViewById(R.id.folder_select_item_box);
            view.setTag(folderViewHolder);
        } else {
            folderViewHolder = (FolderViewHolder) view.getTag();
        }
        File fileAt = getFileAt(position);
        folderViewHolder.titleView.setText(fileAt.getName());
        // A new listener on every bind, because a recycled row now stands for this position.
        folderViewHolder.checkBox.setOnClickListener(new FolderCheckListener(this, position));
        return view;
    }
}
