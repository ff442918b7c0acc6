/*
 * RecyclerView adapter that lists apps, as ResolveInfo entries, for ShareActivity. setApps
 * replaces the list and redraws every row. Each row is inflated from share_app_item and bound with
 * the app's icon, label, package name and activity name, all loaded through the application's
 * PackageManager.
 */
package com.prisario.photoeditor.gallery.activity;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

final class ShareAppAdapter extends RecyclerView.Adapter {
    final ShareActivity activity;
    /**
     * Starts as an empty list, so the count is 0 before setApps; getItemCount also returns 0 if
     * null is later passed to setApps.
     */
    private List<ResolveInfo> apps = new ArrayList<>();
    private PackageManager packageManager;

    ShareAppAdapter(ShareActivity activity) {
        this.activity = activity;
        // Fetched once from the application context and reused for every icon and label load.
        packageManager = activity.getApplicationContext().getPackageManager();
    }

    @Override
    public int getItemCount() {
        return apps != null ? apps.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareActivity$AppHolder(this.activity, activity.getLayoutInflater().inflate(R.layout.share_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShareActivity$AppHolder appHolder = (ShareActivity$AppHolder) holder;
        ResolveInfo item = apps.get(position);
        ActivityInfo activityInfo = item.activityInfo;
        appHolder.bind(activityInfo.loadIcon(packageManager),
                activityInfo.loadLabel(packageManager).toString(), activityInfo.packageName, activityInfo.name);
    }


    public void setApps(List<ResolveInfo> apps) {
        this.apps = apps;
        // A full refresh, because the whole list is replaced rather than edited.
        notifyDataSetChanged();
    }
}
