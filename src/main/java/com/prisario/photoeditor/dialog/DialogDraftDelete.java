/*
 * Confirmation dialog for deleting a draft, with a white background rounded at 14 dp and the
 * window offset by 32 dp on y. Both buttons close it; only the delete button calls the listener
 * first.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;

import photo.editor.photofilter.photocollage.R;

public class DialogDraftDelete extends BDialog<BaseActivity> implements View.OnClickListener {
    private DeleteListener listener;

    @Override
    protected Drawable createBackgroundDrawable() {
        return DrawableUtils.createRoundRect(DensityUtils.dp2px(mActivity, 14), Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        // The listener is called before dismiss; without a listener the delete button just closes
        // the dialog.
        if (v.getId() == R.id.btn_delete) {
            if (listener != null) {
                listener.onDelete();
            }
        }

        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the inflater and container passed in are not used.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_draft_delete, null);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_delete).setOnClickListener(this);
        return view;
    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams layoutParams) {
        super.resetWindowLayoutParams(layoutParams);
        // The base class's layout params are kept, and only y is changed to minus 32 dp converted
        // to pixels.
        layoutParams.y = -DensityUtils.dp2px(mActivity, 32);
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    public interface DeleteListener {
        void onDelete();
    }
}
