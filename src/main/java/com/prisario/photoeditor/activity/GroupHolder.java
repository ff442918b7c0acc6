/*
 * Shows one downloadable group of backgrounds or stickers as a list row and reacts to taps on it.
 * The holder reads and writes its owning MoreActivity directly: the module index picks the
 * backgrounds or stickers list in downloadBean, bind stores the group's folder in the activity's
 * shared savePath before checking it, and the activity's shared intent carries the chosen group
 * name out. Tapping the button of a downloaded group hands that group on and ends the screen; a
 * row tap, or a button tap on a group not yet downloaded, opens a DownLoadDialog for that row.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.entity.ResourceBean.GroupBean;
import com.prisario.photoeditor.entity.ResourceBean.GroupBean.DataListBean;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.ui.download.DownLoadDialog;
import com.prisario.photoeditor.utils.DownloadPaths;
import com.prisario.photoeditor.utils.FilterTitles;
import com.prisario.photoeditor.utils.ImageLoader;
import com.lb.library.AndroidUtil;

import java.util.List;

import download.DownloadManager;

import photo.editor.photofilter.photocollage.R;

/**
 * Both the whole row and its download button report to this listener, so onClick tells them apart
 * by view id.
 */
class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView mGroupImagePreview;
    private TextView mGroupName, mGroupSize;
    private ButtonProgressView mDownload;

    public GroupHolder(MoreActivity activity, View itemView) {
        super(itemView);
        moreActivity = activity;
        mGroupImagePreview = itemView.findViewById(R.id.group_image_preview);
        mGroupName = itemView.findViewById(R.id.group_name);
        mGroupSize = itemView.findViewById(R.id.group_size);
        mDownload = itemView.findViewById(R.id.group_download);
        itemView.setOnClickListener(this);
        mDownload.setOnClickListener(this);
    }

    /**
     * Owning screen; its module index, source, parsed data, savePath and result intent are used
     * directly by this holder.
     */
    final MoreActivity moreActivity;

    /**
     * mModuleIndex must be 0 (backgrounds) or 1 (stickers), since bean is only assigned in those
     * two cases. The activity's savePath is overwritten on every bind, so it holds the folder of
     * whichever row was bound last.
     */
    public void bind(int position) {
        String sizePreStr = null;
        GroupBean bean = null;
        switch (moreActivity.mModuleIndex) {
            case 0:
                bean = moreActivity.downloadBean.getBackgrounds().get(position);
                sizePreStr = moreActivity.getString(R.string.backgrounds);
                moreActivity.savePath = DownloadManager.downloadDir + "/Background/" + bean.getGroup_name();
                break;
            case 1:
                bean = moreActivity.downloadBean.getStickers().get(position);
                sizePreStr = moreActivity.getString(R.string.stickers);
                moreActivity.savePath = DownloadManager.downloadDir + "/Sticker/" + bean.getGroup_name();
                break;
        }
        mGroupName.setText(FilterTitles.getLocalizedName(moreActivity, bean.getGroup_name()));
        // The localized label string is used as a format pattern, with the group's item count as
        // its only argument.
        mGroupSize.setText(String.format(sizePreStr, bean.getDataList().size()));
        List<DataListBean> dataListBeanList = bean.getDataList();
        // Holders are recycled, so the tag is rewritten on every bind to match the row now shown,
        // and the loader gets the same tag key and position.
        mGroupImagePreview.setTag(R.id.group_image_preview, position);
        ImageLoader.loadTaggedImage(moreActivity, DownloadUrls.baseUrl + bean.getPreview_bg_url(), mGroupImagePreview, R.id.group_image_preview, position);

        // The button state is set on every bind, 2 when DownloadPaths reports the group's items
        // present under savePath and 0 otherwise, so a recycled row never keeps another group's
        // state.
        if (DownloadPaths.isDownloaded(dataListBeanList, moreActivity.savePath)) {
            mDownload.setState(2);
        } else {
            mDownload.setState(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Position read at tap time, which can differ from the one given to bind if the list
        // changed since.
        int position = getAdapterPosition();
        if (v.getId() == R.id.group_download) {
            // Only the download button in a non-zero state ends here: state 2 acts on the
            // downloaded group, and any other non-zero state returns without doing anything. A row
            // tap, or the button in state 0, falls through to the download dialog.
            if (mDownload.getState() != 0) {
                if (mDownload.getState() == 2) {
                    String groupName = null;
                    // Unlike bind, every index other than 0 reads the stickers list.
                    switch (moreActivity.mModuleIndex) {
                        case 0:
                            groupName = moreActivity.downloadBean.getBackgrounds().get(position).getGroup_name();
                            break;
                        default:
                            groupName = moreActivity.downloadBean.getStickers().get(position).getGroup_name();
                            break;
                    }
                    // Source 0 opens PictureSelectActivity with the module and group name and
                    // closes this screen; sources 1 to 3 return the group name as an OK result
                    // instead. Any other source value leaves the screen open.
                    switch (moreActivity.mSource) {
                        case 0:
                            moreActivity.intent.setClass(moreActivity, PictureSelectActivity.class);
                            moreActivity.intent.putExtra("MODULE_ID", 1);
                            moreActivity.intent.putExtra("OPEN_KEY", moreActivity.mModuleIndex);
                            moreActivity.intent.putExtra("OPEN_GROUP_NAME", groupName);
                            moreActivity.startActivity(moreActivity.intent);
                            AndroidUtil.end(moreActivity);
                            break;
                        case 1:
                        case 2:
                            moreActivity.intent.putExtra(MoreActivity.USE_GROUP, groupName);
                            moreActivity.setResult(Activity.RESULT_OK, moreActivity.intent);
                            AndroidUtil.end(moreActivity);
                            break;
                        case 3:
                            moreActivity.intent.putExtra(MoreActivity.USE_GROUP, groupName);
                            moreActivity.setResult(Activity.RESULT_OK, moreActivity.intent);
                            AndroidUtil.end(moreActivity);
                            break;
                    }
                }
                return;
            }
        }
        showDownloadDialog(position);
    }

    public void showDownloadDialog(int position) {
        new DownLoadDialog(moreActivity,
                moreActivity.mModuleIndex, moreActivity.mSource, moreActivity.downloadBean, position,moreActivity.intent).show();
    }
}
