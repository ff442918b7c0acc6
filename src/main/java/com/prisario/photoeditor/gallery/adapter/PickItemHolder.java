/*
 * Field holder for the thumbnail, name, count and check views of one pick-list row.
 */
package com.prisario.photoeditor.gallery.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PickItemHolder {
    public ImageView thumbnail;
    public TextView nameView;
    public TextView countView;
    public ImageView checkIcon;
}
