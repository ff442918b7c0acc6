/*
 * Shows a confirmation alert before deleting items, worded by how many there are. OK dismisses the
 * alert and then passes the OK view's click on to the supplied listener; cancel only dismisses.
 * Each call to show() builds a new dialog from the stored context and count.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import photo.editor.photofilter.photocollage.R;

public final class DeleteConfirmDialog {
    private Context context;
    private int count;
    View.OnClickListener listener;

    public DeleteConfirmDialog(Context context, int count, View.OnClickListener listener) {
        this.listener = listener;
        this.count = count;
        this.context = context;
    }

    public final void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_delete, null);
        builder.setView(inflate);
        final AlertDialog create = builder.create();
        create.setCancelable(true);
        TextView messageText = inflate.findViewById(R.id.dialog_message);
        // A count above one selects the plural string, and the count is also the format argument:
        // 1 shows the singular text and 4 the plural with 4.
        messageText.setText(context.getString(count > 1 ? R.string.confirm_delete_s : R.string.confirm_delete, count));
        View okButton = inflate.findViewById(R.id.dialog_button_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create.dismiss();
                if (listener != null) {
                    // The caller receives the OK button view as the clicked view.
                    listener.onClick(v);
                }
            }
        });
        View cancelButton = inflate.findViewById(R.id.dialog_button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create.dismiss();
            }
        });
        // Failures in show() are swallowed, so the alert may not appear and the listener is never
        // called.
        try {
            create.show();
        } catch (Exception unused) {
        }
    }
}
