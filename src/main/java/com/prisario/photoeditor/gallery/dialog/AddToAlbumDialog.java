/*
 * Shows a dialog that asks whether to copy a number of pictures into an album, with a toggle that
 * chooses whether the source files are deleted. show() inflates the layout and fills two message
 * lines from count and the album path's file name. It then wires up the toggle, OK and cancel
 * views. OK dismisses first and then reports the toggle state through the listener; cancel only
 * dismisses and sends no callback. The constructor sets the fields once, and only show() reads
 * them.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lb.library.FileUtils;

import photo.editor.photofilter.photocollage.R;

public final class AddToAlbumDialog {
    private String albumName;
    Context context;
    int count;
    AddToAlbumListener listener;

    public AddToAlbumDialog(Context context, int count, String albumName, AddToAlbumListener listener) {
        this.context = context;
        this.count = count;
        this.albumName = albumName;
        this.listener = listener;
    }

    public final void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_add_to_album, null);
        builder.setView(inflate);
        final AlertDialog create = builder.create();
        create.setCancelable(true);
        TextView messageText = inflate.findViewById(R.id.dialog_message1);
        TextView albumNameText = inflate.findViewById(R.id.dialog_message2);
        ((TextView) inflate.findViewById(R.id.delete_source_file)).setText(context.getString(R.string.delete_source_files));
        // A count above one picks the plural string, and count is also passed as the format
        // argument: 3 uses the plural text with 3, while 1 or 0 uses the singular text.
        messageText.setText(context.getString(count > 1 ? R.string.copy_pictures_to : R.string.copy_picture_to, count));
        // Only the file-name part of albumName is shown, as FileUtils.getFileName extracts it.
        albumNameText.setText(context.getString(R.string.add_to_album_name, FileUtils.getFileName(albumName)));
        // The selected state of this image is the only record of the delete choice, and OK reads
        // it.
        final ImageView imageView = inflate.findViewById(R.id.delete_source);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggles whether the source files are deleted after copying
                imageView.setSelected(!imageView.isSelected());
            }
        });
        View okButton = inflate.findViewById(R.id.dialog_button_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create.dismiss();
                // The listener may be null; the dialog still closes.
                if (listener != null) {
                    listener.onResult(imageView.isSelected());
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
        // Exceptions from show() are swallowed, so the dialog may not appear and no callback
        // follows.
        try {
            create.show();
        } catch (Exception unused) {
        }
    }
}
