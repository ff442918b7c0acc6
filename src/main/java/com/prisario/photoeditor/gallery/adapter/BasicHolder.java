/*
 * Plain RecyclerView view holder that only wraps a given item view; HeaderAdapter and its
 * subclasses use it for header and data rows.
 */
package com.prisario.photoeditor.gallery.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class BasicHolder extends RecyclerView.ViewHolder {

    public BasicHolder(View itemView) {
        super(itemView);
    }

}
