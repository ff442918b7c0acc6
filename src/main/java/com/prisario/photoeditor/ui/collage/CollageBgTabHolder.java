package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.TextView;

import res.R;

/**
 * The bar over the background menu's pages that names the group a page has opened, with a back
 * arrow that closes it; hidden while no group is open.
 */
public class CollageBgTabHolder {
    private final View tabView;
    private final TextView titleView;

    public CollageBgTabHolder(View tabView) {
        this.tabView = tabView;
        this.titleView = tabView.findViewById(R.id.bg_tab_title);
    }

    public void show(String title, View.OnClickListener backListener) {
        titleView.setText(title);
        tabView.findViewById(R.id.bg_tab_back).setOnClickListener(backListener);
        tabView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        tabView.setVisibility(View.GONE);
    }
}
