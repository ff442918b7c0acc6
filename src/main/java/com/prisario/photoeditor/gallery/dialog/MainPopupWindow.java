/*
 * Popup whose content is supplied by the caller: show(View, View) stores the content view, then
 * shows the popup anchored at the first view.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.view.View;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.base.BasePopup;

public class MainPopupWindow extends BasePopup {
    private View mView;

    public MainPopupWindow(BaseActivity activity) {
        super(activity);
    }

    @Override
    public View createView() {
        // Returns the view last passed to show(View, View), or null if none was passed.
        return this.mView;
    }

    public void show(View view, View inflate) {
        this.mView = inflate;
        show(view);
    }
}
