/*
 * Toggles a check image in the add-to-album dialog and rewrites the message to match: selected
 * shows move wording, cleared shows copy wording.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import photo.editor.photofilter.photocollage.R;

class AddToDialogCheckClick implements View.OnClickListener {
    final AddToAlbumDialog addToDialog;
    final ImageView check;
    final TextView dialogMsg;

    AddToDialogCheckClick(AddToAlbumDialog addToDialog, ImageView imageView, TextView textView) {
        this.addToDialog = addToDialog;
        this.check = imageView;
        this.dialogMsg = textView;
    }

    @Override
    public void onClick(View v) {
        // The state is flipped first, and the new value drives both the image and the text.
        boolean isSelected = !this.check.isSelected();
        this.check.setSelected(isSelected);
        String text;
        if (isSelected) {
            // The plural string is used only when count exceeds 1, and count is passed as the
            // format argument. For example, count 3 selected gives move_pictures_to, and count 1
            // selected gives move_picture_to.
            text = this.addToDialog.context.getString(this.addToDialog.count > 1 ? R.string.move_pictures_to : R.string.move_picture_to,
                    this.addToDialog.count);
        } else {
            text = this.addToDialog.context.getString(this.addToDialog.count > 1 ? R.string.copy_pictures_to : R.string.copy_picture_to,
                    this.addToDialog.count);
        }
        this.dialogMsg.setText(text);
    }
}
