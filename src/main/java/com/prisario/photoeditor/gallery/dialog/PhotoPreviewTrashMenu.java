/*
 * Two-item menu for a trashed photo preview. It reuses the trash popup layout, relabels its edit
 * item as restore and its empty item as permanent delete, and routes both to the caller's
 * listener.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.base.BasePopup;

import photo.editor.photofilter.photocollage.R;

public class PhotoPreviewTrashMenu extends BasePopup {
    private View.OnClickListener mClickListener;

    public PhotoPreviewTrashMenu(BaseActivity context, View.OnClickListener onClickListener) {
        super(context);
        this.mClickListener = onClickListener;
    }

    @Override
    public View createView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.popup_tarsh, null);
        TextView tv_restore = inflate.findViewById(R.id.popup_tarsh_edit);
        TextView tv_delete = inflate.findViewById(R.id.popup_tarsh_empty);
        // The labels are set in code, overriding whatever text the shared layout holds.
        tv_restore.setText(R.string.main_restore);
        tv_delete.setText(R.string.permanently_delete);
        tv_restore.setOnClickListener(mClickListener);
        tv_delete.setOnClickListener(mClickListener);
        return inflate;
    }

}
