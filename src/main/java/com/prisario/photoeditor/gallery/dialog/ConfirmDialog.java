/*
 * Centered, dimmed confirmation dialog with an optional title and message and OK/cancel buttons.
 * Both buttons dismiss it, and OK then forwards the click to the supplied listener. The shorter
 * constructors chain to the four-argument one with a null title, and the two-argument form also
 * passes a null message.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import photo.editor.photofilter.photocollage.R;

public class ConfirmDialog extends AlertDialog {
    private Context context;
    private String title;
    private String msg;
    /**
     * May be null, in which case OK only dismisses.
     */
    View.OnClickListener mSuccessListener;

    public ConfirmDialog(Context context, View.OnClickListener onClickListener) {
        this(context, null, onClickListener);
    }

    public ConfirmDialog(Context context, String msg, View.OnClickListener onClickListener) {
        this(context, null, msg, onClickListener);
    }


    public ConfirmDialog(Context context, String title, String msg, View.OnClickListener onClickListener) {
        super(context);
        this.mSuccessListener = onClickListener;
        this.context = context;
        this.title = title;
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window styling is skipped when getWindow returns null; the layout and listeners are
        // still set.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_fillet_bg);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            // Dims what lies behind the dialog to half strength.
            params.dimAmount = 0.5f;
            params.windowAnimations = R.style.dialog_anim_scale_style;
            window.setAttributes(params);
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the window work with the soft keyboard according
            // to its normal focusable state.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // The dialog is cancelable, so the back key closes it without calling the listener.
        setCancelable(true);
        View layout = LayoutInflater.from(this.context).inflate(R.layout.dialog_confirm, null);
        // A null or empty title or message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(this.title)) {
            ((TextView) layout.findViewById(R.id.dialog_title)).setText(this.title);
        }
        if (!TextUtils.isEmpty(this.msg)) {
            ((TextView) layout.findViewById(R.id.dialog_message)).setText(this.msg);
        }
        TextView positiveButton = layout.findViewById(R.id.dialog_button_ok);
        TextView negativeButton = layout.findViewById(R.id.dialog_button_cancel);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss runs before the listener, so the listener acts on an already closed
                // dialog and receives the OK button as its view.
                dismiss();
                if (mSuccessListener != null) {
                    mSuccessListener.onClick(view);
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(layout);
    }

}
