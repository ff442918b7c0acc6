/*
 * Binds and handles one row of the background picker owned by BackgroundView, reading its
 * groupFolders, hasBackground and padding fields directly. Rows 0 to 4 are fixed actions chosen by
 * position, and later rows are downloadable groups. bind picks the label, download badge and icon
 * for a position. onClick opens a sub-panel through the shared three-level manager, toggles
 * between clearing and restoring the background, or starts a download. The toggle depends on the
 * reset fields of BackgroundView, which onClick fills before clearing and reads back on revert.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Bitmap;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.activity.MoreActivity;
import com.prisario.photoeditor.entity.GroupFolder;
import com.prisario.photoeditor.ui.download.SingleDownloadDialog;
import com.prisario.photoeditor.utils.ImageLoader;

import photo.editor.photofilter.photocollage.R;

class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final BackgroundView backgroundView;
    private ImageView mGroupIcon;
    private ImageView mDownloadIcon;
    private TextView mGroupName;

    public GroupHolder(BackgroundView backgroundView,View itemView) {
        super(itemView);
        this.backgroundView = backgroundView;
        mGroupIcon = itemView.findViewById(R.id.group_icon);
        mDownloadIcon = itemView.findViewById(R.id.download_icon);
        mGroupName = itemView.findViewById(R.id.group_name);
        itemView.setOnClickListener(this);
    }

    public void bind(int position){
        mGroupName.setText((backgroundView.groupFolders.get(position)).getFolderName());
        if ((backgroundView.groupFolders.get(position)).isNeedDownload()) {
            mDownloadIcon.setVisibility(View.VISIBLE);
        } else {
            mDownloadIcon.setVisibility(View.GONE);
        }

        // Padding is set again on every bind because holders are recycled. Rows 4 and later zero
        // it, so a recycled holder would otherwise keep zero padding on a fixed icon.
        mGroupIcon.setPadding(backgroundView.padding, backgroundView.padding, backgroundView.padding, backgroundView.padding);
        // The tag keys the icon to its position. The tagged loader at position 5 and later receives
        // the same key and position.
        mGroupIcon.setTag(R.id.group_icon, position);
        // Rows 0 to 4 use bundled drawables. From row 5 on, the icon comes from the group's
        // bgPath, which setData set to either a local file or a remote URL.
        if (position == 0) {
            ImageLoader.loadResourceImage(backgroundView.mActivity, R.drawable.vector_resource_more, mGroupIcon, position);
        } else if (position == 1) {
            // Toggles between "none" and "revert" depending on whether a background is set
            if (backgroundView.hasBackground) {
                mGroupName.setText(backgroundView.mActivity.getResources().getString(R.string.background_none));
                ImageLoader.loadResourceImage(backgroundView.mActivity, R.drawable.vector_background_none, mGroupIcon, position);
            } else {
                mGroupName.setText(backgroundView.mActivity.getResources().getString(R.string.background_revert));
                ImageLoader.loadResourceImage(backgroundView.mActivity, R.drawable.vector_background_revert, mGroupIcon, position);
            }
        } else if (position == 2) {
            ImageLoader.loadResourceImage(backgroundView.mActivity, R.drawable.vector_background_blur, mGroupIcon, position);
        } else if (position == 3) {
            ImageLoader.loadResourceImage(backgroundView.mActivity, R.drawable.vector_background_color, mGroupIcon, position);
        }  else if (position == 4) {
            mGroupIcon.setPadding(0,0,0,0);
            ImageLoader.loadResourceImage(backgroundView.mActivity, R.drawable.background_gradient, mGroupIcon, position);
        } else {
            mGroupIcon.setPadding(0,0,0,0);
            ImageLoader.loadTaggedImage(backgroundView.mActivity, backgroundView.groupFolders.get(position).getBgPath(), mGroupIcon, R.id.group_icon, position);
        }
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time rather than captured in bind, so it matches the row
        // after any list change.
        int p = getAdapterPosition();
        if (p == 0) {
            MoreActivity.openActivity(backgroundView.mActivity, 0, 2, 7);
        } else if (p == 1) {
            if (backgroundView.hasBackground) {
                // Remember the current background so it can be restored later
                backgroundView.resetBackground = backgroundView.mCollageView.getBackgroundObj();
                backgroundView.resetBackgroundPath = backgroundView.mCollageView.getBackgroundImagePath();
                backgroundView.resetBackgroundBlurProgress = backgroundView.mCollageView.getBackgroundBlurProgress();
                if (backgroundView.resetBackground instanceof Bitmap) {
                    Bitmap blurBitmap = (Bitmap) backgroundView.resetBackground;
                    backgroundView.resetBackground = Bitmap.createBitmap(blurBitmap);
                }
                // Clearing resets the path, then the blur, then sets a transparent colour. The
                // none border is shown here directly rather than through setNoneBorder.
                backgroundView.mCollageView.setBackgroundImagePath("");
                backgroundView.mCollageView.setBackgroundBlurProgress(0);
                backgroundView.mCollageView.setBackgroundColor(Color.TRANSPARENT);
                backgroundView.mCollageParent.setForeground(backgroundView.mActivity.getResources().getDrawable(R.drawable.none_background_border));
                backgroundView.hasBackground = false;
                backgroundView.adapter.notifyItemChanged(1);
            } else {
                // Restores the saved object first, then the path and blur progress saved on the
                // none click.
                backgroundView.mCollageView.setBackgroundObj(backgroundView.resetBackground);
                backgroundView.mCollageView.setBackgroundImagePath(backgroundView.resetBackgroundPath);
                backgroundView.mCollageView.setBackgroundBlurProgress(backgroundView.resetBackgroundBlurProgress);
                backgroundView.mCollageParent.setForeground(null);
                backgroundView.hasBackground = true;
                backgroundView.adapter.notifyItemChanged(1);
            }
        } else if (p == 2) {
            // The blur panel is built once and reused, so BackgroundView.onImagePickBack can reach
            // it; the colour and gradient panels are rebuilt on every click.
            if (backgroundView.blurBackgroundView == null)
                backgroundView.blurBackgroundView = new BlurBackgroundView(backgroundView.mActivity, backgroundView.mCollageView,
                        backgroundView);
            backgroundView.blurBackgroundView.attach(backgroundView.mThreeLevelView);
        } else if (p == 3) {
            new ColorBackgroundView(backgroundView.mActivity, backgroundView.mCollageView, backgroundView).attach(backgroundView.mThreeLevelView);

        }  else if (p == 4) {
            new GradientBackgroundView(backgroundView.mActivity, backgroundView.mCollageView, backgroundView).attach(backgroundView.mThreeLevelView);

        } else {
            // A group that needs a download but has null paths is a placeholder from setData. In
            // that case, data is requested again with show set to true instead of opening the
            // dialog.
            if (backgroundView.groupFolders.get(p).isNeedDownload()) {
                if (backgroundView.groupFolders.get(p).getImagePaths() == null) {
                    backgroundView.upData(true);
                    return;
                }
                // The need-download index, not the row, tells the dialog which group in
                // downloadBean to fetch; the callback also receives p.
                SingleDownloadDialog dialog = new SingleDownloadDialog(backgroundView.mActivity, 0,
                        backgroundView.downloadBean, backgroundView.groupFolders.get(p).getNeedDownloadIndex(),new SingleDownloadCallback(this,p));
                dialog.show();
            } else {
                // Groups already downloaded open directly with the paths and localized name that
                // setData stored.
                new BackgroundGroupView(backgroundView.mActivity, backgroundView.mCollageView, backgroundView,
                        backgroundView.groupFolders.get(p).getImagePaths(), backgroundView.groupFolders.get(p).getFolderName()).attach(backgroundView.mThreeLevelView);
            }
        }
    }
}
