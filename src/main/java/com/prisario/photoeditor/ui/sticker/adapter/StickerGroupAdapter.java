/*
 * Shows the sticker group tabs as a list of icons and tracks which one is selected. The first two
 * rows are fixed: row 0 shows a gallery-pick icon and row 1 shows a bundled default-group
 * drawable. Every later row loads its icon from a cache file named after the group's background
 * URL, or from the network while a download to that file runs. The selected index is held outside
 * the adapter, behind SelectionCallback. A click stores a new index there and triggers a payload
 * rebind of all rows, which only repaints row backgrounds.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.ResourceBean;
import download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import app.editor.config.ImageLoader;

import java.io.File;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class StickerGroupAdapter extends RecyclerView.Adapter<StickerGroupAdapter.GroupHolder> {

    private AppCompatActivity activity;
    /**
     * Source of truth for the selected index; this adapter reads it on every repaint and writes it
     * only on a click that changes the selection.
     */
    private SelectionCallback selectionCallback;
    /**
     * Null until setGroups; getItemCount reports zero rows while it is null.
     */
    private List<ResourceBean.GroupBean> groups;

    public StickerGroupAdapter(AppCompatActivity activity, SelectionCallback selectionCallback) {
        this.activity = activity;
        this.selectionCallback = selectionCallback;
    }

    public void refreshSelection() {
        // Passing a payload makes rows take the lightweight path in the three-argument
        // onBindViewHolder, so only backgrounds change and no image request is issued.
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
        // An empty payload list means a full bind, which super forwards to the two-argument
        // overload.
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
            // The list must hold entries at indices 0 and 1 as well, because get runs before the
            // position checks even though those two rows never read the bean's URL.
            groupBean = groups.get(position);
            // position 0 picks from the gallery, position 1 is the built-in group
            if (position == 0) {
                // A recycled holder may still carry a downloaded icon from an earlier bind, so it
                // is cleared before the local drawable is set.
                ImageLoader.clear(activity, groupIcon);
                groupIcon.setImageResource(R.drawable.vector_pick_image_from_gallery);
            } else if (position == 1) {
                ImageLoader.displayResource(activity, R.drawable.sticker_default_group, groupIcon);
            } else {
                // The file name is the URL's hashCode appended to the cache directory, so two
                // binds of the same group resolve to the same file.
                String downloadTargetPath = DownloadPaths.stickerCacheDir
                        + groupBean.getGroup_bg_url().hashCode();
                File file = new File(downloadTargetPath);
                if (file.exists()) {
                    ImageLoader.load(activity, downloadTargetPath, groupIcon);
                } else {
                    ImageLoader.loadUrl(activity, DownloadPaths.BASE_URL + groupBean.getGroup_bg_url(), groupIcon);
                    // Starts filling the cache file while the network image is shown, so a later
                    // bind of this row takes the local-file branch.
                    DownloadManager.download(DownloadPaths.BASE_URL + groupBean.getGroup_bg_url(),
                            downloadTargetPath, true, null);
                }
            }
            // Runs for every row type, including the two fixed rows, so the highlight is correct
            // after a full rebind.
            refreshSelectState(position);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // A repeat tap on the selected row changes nothing; a new index is stored and all rows
            // are repainted.
            if (selectionCallback.getSelectedPosition() != pos) {
                selectionCallback.setSelectedPosition(pos);
                refreshSelection();
            }

        }

        public void refreshSelectState(int pos) {
            // Highlights only the row whose position matches the stored index; every other row
            // becomes transparent.
            rootView.setBackgroundColor(selectionCallback.getSelectedPosition() == pos ? 0xFF373737 : Color.TRANSPARENT);
        }

    }
}
