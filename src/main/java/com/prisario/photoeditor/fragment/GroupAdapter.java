/*
 * Adapter for the horizontal group list of StickerFragment. Its row count follows the fragment's
 * groupFolders, each row inflates group_item into a GroupHolder, and all per-row display and click
 * handling lives in GroupHolder.
 */
package com.prisario.photoeditor.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import photo.editor.photofilter.photocollage.R;

final class GroupAdapter extends RecyclerView.Adapter {
    final StickerFragment fragment;


    public GroupAdapter(StickerFragment stickerFragment) {
        this.fragment = stickerFragment;
    }

    @Override
    public final int getItemCount() {
        // groupFolders is null until the fragment's setData first fills it, so the list shows no
        // rows until then.
        if (fragment.groupFolders == null) {
            return 0;
        }
        return fragment.groupFolders.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching it, because RecyclerView attaches row views
        // itself.
        return new GroupHolder(fragment, LayoutInflater
                .from(fragment.mActivity)
                .inflate(R.layout.group_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GroupHolder) holder).bind(position);
    }
}
