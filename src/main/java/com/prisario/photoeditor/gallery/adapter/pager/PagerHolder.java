/*
 * Pairs a pager page's view with the adapter position it was bound to; the position stays 0 until
 * setPosition is called.
 */
package com.prisario.photoeditor.gallery.adapter.pager;

import android.view.View;

public class PagerHolder {
    public View itemView;
    private int position;
    public PagerHolder(View itemView) {
        this.itemView = itemView;
    }

    public int getItemPosition(){
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
