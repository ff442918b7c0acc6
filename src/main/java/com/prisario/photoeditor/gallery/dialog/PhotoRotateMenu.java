/*
 * Rotate menu with left, right and 180-degree items, each forwarding its tap to the single
 * caller-supplied listener.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.base.BasePopup;

import photo.editor.photofilter.photocollage.R;

public class PhotoRotateMenu extends BasePopup {
    private View.OnClickListener mClickListener;

    public PhotoRotateMenu(BaseActivity context, View.OnClickListener onClickListener) {
        super(context);
        this.mClickListener = onClickListener;
    }

    @Override
    public View createView() {
        // No rotation happens here; the listener receives the clicked item as its view argument.
        View createView = LayoutInflater.from(mContext).inflate(R.layout.popup_photo_rotate_menu, null);
        createView.findViewById(R.id.menu_rotate_left).setOnClickListener(mClickListener);
        createView.findViewById(R.id.menu_rotate_right).setOnClickListener(mClickListener);
        createView.findViewById(R.id.menu_rotate_180).setOnClickListener(mClickListener);
        return createView;
    }

}
