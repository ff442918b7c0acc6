package com.prisario.photoeditor.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import photo.editor.photofilter.photocollage.R;

/**
 * One share target in the row. It holds the key bound for its position and acts on that key when
 * tapped.
 */
class ShareActivity$FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView mImageView;
    private TextView mTextView;
    private String mPackageName;
    final ShareActivity activity;

    public ShareActivity$FilterHolder(ShareActivity shareActivity, View itemView) {
        super(itemView);
        activity = shareActivity;
        mImageView = (ImageView) itemView.findViewById(R.id.item_puzzle_popup_image);
        mTextView = (TextView) itemView.findViewById(R.id.item_puzzle_popup_name);
        itemView.setOnClickListener(this);
    }

    public void bind(int svgSrcId, String name, String packageName) {
        mImageView.setImageResource(svgSrcId);
        mTextView.setText(name);
        mPackageName = packageName;
    }

    @Override
    public void onClick(View v) {
        // The two label keys are checked first, and every other key is treated as a package name.
        // bind must have run before any click, or mPackageName is null here.
        if (mPackageName.equals(activity.packageNames[0])) {
            activity.normalShare();
        } else if (mPackageName.equals(activity.packageNames[1])) {
            activity.showCustomToast(Toast.LENGTH_SHORT, String.format(activity.getString(R.string.photoeditor_saved), activity.mImagePath));
        } else {
            activity.shareByApp(mPackageName);
        }
    }
}
