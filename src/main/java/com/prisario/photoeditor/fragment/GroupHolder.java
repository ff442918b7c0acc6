/*
 * Row holder for the sticker group list. bind shows the folder name, a download badge while the
 * folder still needs downloading, and its icon, with position 0 always the padded built-in "more"
 * icon. A click on position 0 opens MoreActivity; on a group not yet downloaded it either
 * refetches the data or opens a download dialog; on any other group it loads that group's image
 * paths into the fragment's sticker strip.
 */
package com.prisario.photoeditor.fragment;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.activity.MoreActivity;
import com.prisario.photoeditor.ui.download.SingleDownloadDialog;
import com.prisario.photoeditor.utils.ImageLoader;

import photo.editor.photofilter.photocollage.R;

class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView mGroupIcon;
    private ImageView mDownloadIcon;
    private TextView mGroupName;
    final StickerFragment fragment;

    public GroupHolder(StickerFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        mGroupIcon = view.findViewById(R.id.group_icon);
        mDownloadIcon = view.findViewById(R.id.download_icon);
        mGroupName = view.findViewById(R.id.group_name);
        view.setOnClickListener(this);
    }

    public void bind(int position) {
        mGroupName.setText(fragment.groupFolders.get(position).getFolderName());
        if (fragment.groupFolders.get(position).isNeedDownload()) {
            mDownloadIcon.setVisibility(View.VISIBLE);
        } else {
            mDownloadIcon.setVisibility(View.GONE);
        }
        // The same tag id and position are passed to loadTaggedImage below, tying the icon to this
        // row's request.
        mGroupIcon.setTag(R.id.group_icon, position);
        if (position == 0) {
            // Padding is reset to 0 in the other branch because holders are recycled; without that
            // a reused row would keep the "more" icon's padding.
            mGroupIcon.setPadding(fragment.padding, fragment.padding, fragment.padding, fragment.padding);
            ImageLoader
                    .loadResourceImage(fragment.mActivity, R.drawable.vector_resource_more, mGroupIcon,
                            position);
        } else {
            mGroupIcon.setPadding(0, 0, 0, 0);
            ImageLoader.loadTaggedImage(fragment.mActivity, fragment.groupFolders.get(position).getBgPath(),
                    mGroupIcon, R.id.group_icon, position);
        }
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // A click can arrive while the adapter is updating and the row has no position yet.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position == 0) {
            Intent intent = new Intent(fragment.mActivity, MoreActivity.class);
            intent.putExtra("INDEX_KEY", 1);
            intent.putExtra("SOURCE_KEY", 1);
            // The result returns to StickerFragment.onActivityResult, which may rebuild the groups
            // and open the group MoreActivity names.
            fragment.startActivityForResult(intent, StickerFragment.REQUEST_MORE_STICKER_CODE);
        } else if (fragment.groupFolders.get(position).isNeedDownload()) {
            // Only the fallback groups built when no download data is stored have null paths, so
            // there is no downloadBean entry to download; upData(true) fetches the data and
            // setData then rebuilds the list.
            if (fragment.groupFolders.get(position).getImagePaths() == null) {
                fragment.upData(true);
            } else {
                // GroupDownloadCallback swaps in local paths on success and opens the strip when
                // the dialog is dismissed.
                new SingleDownloadDialog(fragment.mActivity, 1, fragment.downloadBean,
                        fragment.groupFolders.get(position).getNeedDownloadIndex(),
                        new GroupDownloadCallback(this, position)).show();
            }
        } else {
            fragment.stickerList = fragment.groupFolders.get(position).getImagePaths();
            fragment.stickerAdapter.notifyDataSetChanged();
            fragment.stickerLayout.setVisibility(View.VISIBLE);
            // The strip may still be scrolled from the previously opened group.
            fragment.stickerRecyclerView.scrollToPosition(0);
        }
    }
}
