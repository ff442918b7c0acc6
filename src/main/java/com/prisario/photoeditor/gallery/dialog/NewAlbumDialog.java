/*
 * New-album dialog. The user types a name and, when two storage volumes exist, picks the phone or
 * the second volume; confirm then builds the album folder path and hands it to the callback. show
 * builds the views and the dialog, and onClick, shared by all buttons, handles cancel, confirm and
 * the two storage choices. isCheckPhone is true by default, is set by those choices, and decides
 * which volume the path uses.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.group.GalleryGroups;
import com.prisario.photoeditor.gallery.util.GalleryFiles;
import com.lb.library.FileUtils;
import com.lb.library.StorageInfo;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class NewAlbumDialog implements View.OnClickListener {
    Context context;
    EditText mEdit;
    private AlbumDialogCallback mOnEditCompleteListener;
    private AlertDialog dialog;
    private TextView sdcardSize;
    private TextView phoneSize;
    private boolean isCheckPhone = true;
    /**
     * Storage roots are read once at construction. Index 0 is treated as the phone and index 1 as
     * the second volume.
     */
    private List<String> storageLists;
    private ImageView sdcardCheck;
    private ImageView phoneCheck;

    public NewAlbumDialog(Context context, AlbumDialogCallback onEditCompleteListener) {
        this.mOnEditCompleteListener = onEditCompleteListener;
        this.context = context;
        storageLists = FileUtils.getStoragePaths(context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel:
                try {
                    // Dismiss is wrapped so that a failure is only logged.
                    dialog.dismiss();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.dialog_confirm:
                // With no callback, confirm does nothing.
                if (mOnEditCompleteListener != null) {
                    String editText = mEdit.getText().toString();
                    // Blank or whitespace-only names are rejected with a toast. The untrimmed text
                    // is what goes into the path.
                    if (TextUtils.isEmpty(editText.trim())) {
                        ToastUtil.show(context, R.string.new_album_name);
                        return;
                    }
                    String path ;
                    if (isCheckPhone) {
                        path = GalleryFiles.getAlbumFile(editText).getAbsolutePath();
                    } else {
                        // album folder on the second storage volume
                        path = storageLists.get(1) + "/PhotoEdit/Album" + File.separator + editText;
                    }
                    // If a group already exists at that path, a toast is shown and the dialog
                    // stays open.
                    if (GalleryGroups.getInstance().isGroupExists(path)) {
                        ToastUtil.show(context, R.string.already_exists);
                        return;
                    } else {
                        // The dialog is passed along rather than dismissed, so closing it is up to
                        // the callback.
                        mOnEditCompleteListener.onConfirm(dialog, path);
                        return;
                    }
                }
                return;
            case R.id.phone_layout:
                phoneCheck.setSelected(true);
                sdcardCheck.setSelected(false);
                isCheckPhone = true;
                return;
            case R.id.sdcard_layout:
                phoneCheck.setSelected(false);
                sdcardCheck.setSelected(true);
                isCheckPhone = false;
                return;
            default:
        }
    }

    public void show() {
        View extra = LayoutInflater.from(context).inflate(R.layout.dialog_new_album, null);
        View pathView = extra.findViewById(R.id.select_path_view);
        // With fewer than two volumes, the picker is hidden and isCheckPhone stays true.
        if (storageLists.size() < 2) {
            pathView.setVisibility(View.GONE);
        } else {
            StorageInfo phone = FileUtils.getStorageInfo(storageLists.get(0));
            StorageInfo sdcard = FileUtils.getStorageInfo(storageLists.get(1));
            (pathView.findViewById(R.id.phone_layout)).setOnClickListener(this);
            (pathView.findViewById(R.id.sdcard_layout)).setOnClickListener(this);
            phoneSize = pathView.findViewById(R.id.phone_text);
            phoneCheck = pathView.findViewById(R.id.phone_checked);
            phoneSize.setText(context.getString(R.string.phone_storage,
                    Formatter.formatFileSize(context, phone.size)));
            // Phone starts selected to match the default of isCheckPhone.
            phoneCheck.setSelected(true);
            this.sdcardSize = pathView.findViewById(R.id.sdcard_text);
            this.sdcardCheck = pathView.findViewById(R.id.sdcard_checked);
            sdcardSize.setText(context.getString(R.string.sdcard_storage,
                    Formatter.formatFileSize(context, sdcard.size)));
        }
        mEdit = extra.findViewById(R.id.dialog_edittext);
        mEdit.addTextChangedListener(new AlbumNameWatcher(this));
        // The length filter caps input at 51 characters and runs before AlbumNameFilter, since
        // filters apply in array order.
        mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(51), new AlbumNameFilter(this)});

        dialog = new AlertDialog.Builder(context, 2)
                .setView(extra).create();
        dialog.setCancelable(true);
        // The callback receives the field before the dialog is shown.
        mOnEditCompleteListener.onEditReady(mEdit);
        extra.findViewById(R.id.dialog_confirm).setOnClickListener(this);
        extra.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        // A failing show is only logged, and the dismiss listener is still attached afterwards.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setOnDismissListener(new AlbumDismissListener(this));
    }

}
