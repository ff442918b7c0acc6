/*
 * Shows sticker groups as a horizontal list of icons, with one row highlighted as selected. The
 * selected index lives outside the adapter, behind SelectionCallback: a click writes the new index
 * there, then asks every row to rebind with a payload, which only repaints backgrounds. Each icon
 * is read from a cache file named after the group's background URL; if that file is absent, the
 * image is loaded from the network and a download to the same path is started. No rows appear
 * until setGroups supplies a list.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import app.editor.config.ImageLoader;

import java.io.File;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class StickerDecorateGroupAdapter extends RecyclerView.Adapter<StickerDecorateGroupAdapter.GroupHolder> {

    private BaseActivity activity;
    /**
     * Owns the selected index; the adapter keeps no copy, so reads and writes of the selection
     * always go through this callback.
     */
    private SelectionCallback selectionCallback;
    /**
     * Null until setGroups is called; getItemCount treats null as an empty list.
     */
    private List<ResourceBean.GroupBean> groups;

    public StickerDecorateGroupAdapter(BaseActivity activity, SelectionCallback selectionCallback) {
        this.activity = activity;
        this.selectionCallback = selectionCallback;
    }

    public void refreshSelection() {
        // The non-empty "select" payload routes each row to refreshSelectState instead of bind, so
        // icons are not reloaded and no download is restarted just to move the highlight.
        notifyItemRangeChanged(0, getItemCount(), "select");
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, super hands off to the two-argument overload, which runs a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshSelectState(position);
        }
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(activity).inflate(R.layout.item_sticker_group, parent, false));
    }

    public void setGroups(List<ResourceBean.GroupBean> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public interface SelectionCallback {

        int getSelectedPosition();

        void setSelectedPosition(int position);

    }

    class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView groupIcon;

        private FrameLayout rootView;

        private ResourceBean.GroupBean groupBean;

        public GroupHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            groupIcon = itemView.findViewById(R.id.sticker_group_icon);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            groupBean = groups.get(position);
            // The cache name is the URL string's hashCode appended to the cache directory, so a
            // hash of 12345 gives the directory plus "12345", and a negative hash adds a leading
            // minus sign.
            String downloadTargetPath = DownloadPaths.stickerCacheDir
                    + groupBean.getGroup_bg_url().hashCode();
            File file = new File(downloadTargetPath);
            if (file.exists()) {
                ImageLoader.load(activity, downloadTargetPath, groupIcon);
            } else {
                // Until the file exists, the icon comes straight from the remote URL, and the
                // download below fills the cache so later binds take the branch above.
                ImageLoader.loadUrl(activity, DownloadPaths.BASE_URL + groupBean.getGroup_bg_url(), groupIcon);
                DownloadManager.download(DownloadPaths.BASE_URL + groupBean.getGroup_bg_url(),
                        downloadTargetPath, true, null);
            }
            refreshSelectState(position);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // Tapping the row that is already selected does nothing. Otherwise the new index is
            // stored and every row is repainted, which clears the old highlight and sets the new
            // one in one pass.
            if (selectionCallback.getSelectedPosition() != pos) {
                selectionCallback.setSelectedPosition(pos);
                refreshSelection();
            }
        }

        public void refreshSelectState(int pos) {
            // A row is highlighted only when its position equals the callback's index; every other
            // row gets a transparent background.
            rootView.setBackgroundColor(selectionCallback.getSelectedPosition() == pos ? 0xFF373737 : Color.TRANSPARENT);
        }
    }
}
