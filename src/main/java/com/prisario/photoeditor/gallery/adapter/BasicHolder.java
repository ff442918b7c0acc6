package com.prisario.photoeditor.gallery.adapter;

import android.support.v7.widget.er;
import android.view.View;

/**
 * Holder for the header row and the base of HeaderAdapter's data holders.
 */
public class BasicHolder extends er {

    public BasicHolder(View itemView) {
        super(itemView);
    }

}
