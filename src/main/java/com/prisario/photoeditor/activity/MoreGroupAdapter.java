/*
 * RecyclerView adapter for MoreActivity's groups. The item count follows the activity's
 * mModuleIndex: 0 uses the background list and 1 the sticker list. Each row inflates
 * more_group_item into a GroupHolder that binds itself by position.
 */
package com.prisario.photoeditor.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import photo.editor.photofilter.photocollage.R;

final class MoreGroupAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    final MoreActivity activity;

    public MoreGroupAdapter(MoreActivity moreActivity) {
        activity = moreActivity;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public final int getItemCount() {
        // Read on every call, so the activity must notify the adapter after changing mModuleIndex.
        // Any index other than 0 or 1 gives an empty list, and downloadBean must already be set.
        switch (activity.mModuleIndex) {
            case 0:
                return activity.downloadBean.getBackgrounds().size();
            case 1:
                return activity.downloadBean.getStickers().size();
            default:
                return 0;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        return new GroupHolder(activity, this.inflater.inflate(R.layout.more_group_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GroupHolder) holder).bind(position);
    }
}
