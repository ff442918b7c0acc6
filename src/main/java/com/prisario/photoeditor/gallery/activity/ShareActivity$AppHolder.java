/*
 * Row holder for one target app in the share sheet. bind stores the app's icon, label, package and
 * activity name. A tap builds an explicit send intent aimed at that activity, carrying the URIs of
 * the pictures currently selected in the owning ShareActivity. It uses that activity's
 * selectedSize to choose a single or multiple send, and launches the intent for a result so the
 * activity can close once the target returns.
 */
package com.prisario.photoeditor.gallery.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.group.GalleryGroups;
import com.lb.library.ToastUtil;

import java.util.ArrayList;

import photo.editor.photofilter.photocollage.R;

class ShareActivity$AppHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {
    private ImageView mImageView;
    private TextView mTextView;

    private String mPackageName;
    private String mActivityName;

    /**
     * Owning screen. Its selection and selectedSize are read at tap time, not at bind time, so the
     * intent reflects the latest choices in the image strip.
     */
    final ShareActivity activity;

    ShareActivity$AppHolder(ShareActivity shareActivity, View itemView) {
        super(itemView);
        this.activity = shareActivity;
        this.mImageView = (ImageView) itemView.findViewById(R.id.item_puzzle_popup_image);
        this.mTextView = (TextView) itemView.findViewById(R.id.item_puzzle_popup_name);
        itemView.setOnClickListener(this);
    }

    void bind(Drawable icon, String label, String packName, String activityName) {
        this.mImageView.setImageDrawable(icon);
        this.mTextView.setText(label);
        this.mPackageName = packName;
        this.mActivityName = activityName;
    }

    @Override
    public void onClick(View v) {
        // With nothing selected there is nothing to send, so a toast asks the user to pick a
        // picture and no intent is built.
        if (this.activity.mPictureSelector.getSelectedItems().isEmpty()) {
            ToastUtil.show(this.activity, R.string.selected_picture);
            return;
        }
        try {
            Intent intent = new Intent();
            ArrayList<Uri> uris = GalleryGroups.getMediaUris(this.activity, this.activity.mPictureSelector.getSelectedItems());
            // If the first source yields no URIs for the selection, getShareUris is tried instead.
            if (uris.isEmpty()) {
                uris = GalleryGroups.getShareUris(this.activity, this.activity.mPictureSelector.getSelectedItems());
            }
            intent.setComponent(new ComponentName(this.mPackageName, this.mActivityName));
            // selectedSize is kept in step with the selection by ShareActivity.changeTitleSize.
            // With one item only the first URI is sent, and the MIME type follows whether that
            // item is an image or a video.
            if (this.activity.selectedSize == 1) {
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                if (this.activity.mPictureSelector.getSelectedItems().get(0).isImage()) {
                    intent.setType("image/*");
                } else {
                    intent.setType("video/*");
                }
            } else {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putExtra(Intent.EXTRA_STREAM, uris);
                intent.setType("image/*");
            }
            // On API 24 and up the receiving app is granted read and write access to the URIs.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Same code as ShareActivity.REQUEST_CODE. ShareActivity.onActivityResult then sets
            // RESULT_OK and finishes, whatever the code or result.
            this.activity.startActivityForResult(intent, 2018);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
