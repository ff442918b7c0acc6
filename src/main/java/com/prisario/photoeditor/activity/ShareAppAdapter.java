/*
 * RecyclerView adapter over three parallel arrays on the activity: package names, app icons and
 * app names. The item count comes from packageNames, and each row is a FilterHolder bound with the
 * three values at the same index.
 */
package com.prisario.photoeditor.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import photo.editor.photofilter.photocollage.R;

final class ShareAppAdapter extends RecyclerView.Adapter {
    final ShareActivity activity;
    private LayoutInflater inflater;

    public ShareAppAdapter(ShareActivity shareActivity, LayoutInflater layoutInflater) {
        this.activity = shareActivity;
        this.inflater = layoutInflater;
    }

    @Override
    public final int getItemCount() {
        // appIcons and appNames must be at least as long as packageNames, or binding throws.
        return this.activity.packageNames.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // FilterHolder is an inner class of ShareActivity, so it is created through the activity
        // instance.
        return this.activity.new FilterHolder(this.inflater.inflate(R.layout.item_share, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ShareActivity.FilterHolder) viewHolder).bind(this.activity.appIcons[position], this.activity.appNames[position], this.activity.packageNames[position]);
    }
}
