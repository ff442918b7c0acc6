/*
 * Shows the background groups of the resource config as a horizontal list; tapping a group turns
 * the same list into that group's pictures. Opening a group also shows the shared tab bar, whose
 * back arrow, like the back key, returns to the groups. A tapped picture is loaded on a pool
 * thread and, if it is still the newest choice when it arrives, set on the background view while
 * the menu's selection becomes -4. openGroup decides what the adapter counts and binds, and
 * currentUrl marks the chosen picture and guards against stale loads.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lb.library.UiHandler;
import com.lb.library.thread.ThreadPool;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.view.collage.CollageBgView;

import java.util.ArrayList;
import java.util.List;

import app.editor.config.ImageLoader;
import app.photo.config.ConfigHelper;
import res.R;

/**
 * The picture page of the background menu: the background groups of the resource config; a group
 * opens to its pictures, and a tapped picture becomes the collage's background.
 */
public class CollageBgImageGroupPager extends BasePagerItem {
    private final CollageActivity activity;
    private final CollageBgView bgView;
    private final CollageBgMenu menu;
    private final CollageBgTabHolder tabHolder;
    private final ImageAdapter adapter = new ImageAdapter();
    private List<ResourceBean.GroupBean> groups = new ArrayList<>();
    /**
     * null while the list shows groups; otherwise the group whose pictures fill the list.
     */
    private ResourceBean.GroupBean openGroup;
    /**
     * The picture last chosen here. It is set before its load ends so the highlight moves at once,
     * and it is put back if the load fails.
     */
    private String currentUrl;

    public CollageBgImageGroupPager(CollageActivity activity, CollageBgView bgView, CollageBgMenu menu, CollageBgTabHolder tabHolder) {
        super(activity);
        this.activity = activity;
        this.bgView = bgView;
        this.menu = menu;
        this.tabHolder = tabHolder;
        // The blur page's layout is reused, and its seek bar has no use here, so it is hidden.
        mContentView = activity.getLayoutInflater().inflate(R.layout.pager_collage_bg_blur, null);
        mContentView.findViewById(R.id.blur_seek_bar).setVisibility(View.GONE);
        RecyclerView recyclerView = mContentView.findViewById(R.id.blur_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        refreshData();
    }

    @Override
    public void refreshData() {
        ResourceBean bean = ConfigHelper.getBackgroundBean();
        // A missing config or background list becomes an empty list, so getItemCount and bind
        // never read a null list.
        groups = bean == null || bean.getBackgrounds() == null ? new ArrayList<ResourceBean.GroupBean>() : bean.getBackgrounds();
        // -4 is the index applyImage records for a picture background. Any other selection means
        // the background was changed elsewhere, so no picture should stay highlighted.
        if (menu.getSelectedIndex() != -4) {
            currentUrl = null;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the group of that name (from the shop's "use"); a name not in the list opens nothing.
     */
    public void openGroup(String name) {
        for (ResourceBean.GroupBean group : groups) {
            // The first group with an equal name is opened and the search stops there.
            if (group.getGroup_name().equals(name)) {
                openGroup = group;
                tabHolder.show(name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeGroup();
                    }
                });
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    private void closeGroup() {
        openGroup = null;
        tabHolder.hide();
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onBackPressed() {
        if (openGroup != null) {
            closeGroup();
            return true;
        }
        return false;
    }

    private void applyImage(final String url) {
        // Kept so that a failed load can move the highlight back to the picture that is still the
        // background.
        final String previousUrl = currentUrl;
        currentUrl = url;
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // submit().get() blocks until Glide has the decoded bitmap, which is why this
                    // runs on a pool thread and not the main one.
                    final Bitmap bitmap = Glide.with(activity.getApplicationContext()).asBitmap().load(url).submit().get();
                    UiHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // Two quick taps start two loads, and only the one matching the latest
                            // choice may set the background. For example, tapping A then B, with A
                            // finishing last, leaves B as the background.
                            if (url.equals(currentUrl)) {
                                bgView.setBitmapBg(bitmap);
                                menu.setSelectedIndex(-4);
                            }
                        }
                    });
                } catch (Exception ignored) {
                    // an image that cannot be had leaves the background as it is
                    UiHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(currentUrl)) {
                                // The choice is undone only if no newer picture was chosen
                                // meanwhile; otherwise the newer choice keeps its highlight.
                                currentUrl = previousUrl;
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {
        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(activity).inflate(R.layout.item_collage_bg_image, parent, false));
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // The same adapter serves both levels: with openGroup null it counts groups, otherwise
            // that group's pictures.
            return openGroup == null ? groups.size() : openGroup.getDataList().size();
        }
    }

    private class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView imageView;
        private final TextView nameView;

        ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.bg_image);
            nameView = itemView.findViewById(R.id.bg_name);
            itemView.setOnClickListener(this);
        }

        void bind(int position) {
            if (openGroup == null) {
                ResourceBean.GroupBean group = groups.get(position);
                ImageLoader.load(activity, group.getPreview_bg_url(), imageView);
                nameView.setText(group.getGroup_name());
                // Groups never carry the selected state; only pictures are highlighted.
                itemView.setSelected(false);
            } else {
                String url = openGroup.getDataList().get(position).getUrl();
                ImageLoader.load(activity, url, imageView);
                nameView.setText(null);
                // The highlight is decided here at bind time, which is why every change to
                // currentUrl is followed by notifyDataSetChanged.
                itemView.setSelected(url.equals(currentUrl));
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition is negative while the item has no settled position, so such taps
            // are dropped.
            if (position < 0) {
                return;
            }
            if (openGroup == null) {
                openGroup(groups.get(position).getGroup_name());
            } else {
                applyImage(openGroup.getDataList().get(position).getUrl());
                // Rebinds at once so the tapped picture shows as selected before its load ends.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
