/*
 * Shows a text-entry dialog whose input is limited in length and filtered for illegal file-name
 * characters. showWithText inflates the layout, attaches LengthLimitWatcher and NameInputFilter,
 * and lets the callback prepare the field. Confirm clicks send the current text to the callback,
 * which must close the dialog itself. Dismissal hides the keyboard through HideKeyboardOnDismiss.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import photo.editor.photofilter.photocollage.R;

public final class EditTextDialog {
    Context context;
    private int mode;
    EditDialogCallback listener;

    public EditTextDialog(Context context, int mode, EditDialogCallback listener) {
        this.listener = listener;
        this.context = context;
        this.mode = mode;
    }

    public final void show() {
        showWithText(null);
    }

    public final void showWithText(String text) {
        final AlertDialog dialog;
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_edittext, null);
        TextView textView = inflate.findViewById(R.id.dialog_title);
        // Only mode 3 writes text into the title; null or empty text becomes blank, and other
        // modes keep the layout's title.
        if (mode == 3) {
            textView.setText(TextUtils.isEmpty(text) ? "" : text);
        }
        final EditText editText = inflate.findViewById(R.id.dialog_edittext);
        editText.addTextChangedListener(new LengthLimitWatcher(this, editText));
        // LengthFilter caps the field at 51 characters, which is the only length above 50 the
        // watcher can then see.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(51), new NameInputFilter(this)});
        dialog = new AlertDialog.Builder(context, 2).setView(inflate).create();
        dialog.setCancelable(true);
        // listener must be non-null and is called before the dialog is shown.
        listener.onEditReady(editText);
        inflate.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss; the callback gets the dialog to close it.
                listener.onConfirm(dialog, editText.getText().toString());
            }
        });
        inflate.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dismiss listener is attached after show(), which is still before any later
        // dismissal.
        dialog.setOnDismissListener(new HideKeyboardOnDismiss(this, editText));
    }
}
