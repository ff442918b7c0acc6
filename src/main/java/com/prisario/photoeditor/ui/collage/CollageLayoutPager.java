/*
 * Lists the collage templates for the current photo count in a two-row horizontal grid and applies
 * the one the user taps. refreshData compares the activity's photo count with the count last
 * loaded and calls loadData when it changed; the list comes from loadDataInBackgroundThread and is
 * stored in onDataLoaded. If the count is unchanged, it only rebinds and scrolls. Each holder
 * keeps its Template. A tap sets that template on the CollageView, reloads the bitmaps, repaints
 * the selection tint of every item and asks the menu to recompute its panel.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.lb.library.DensityUtils;

import java.util.List;

import decoration.SpaceItemDecoration;
import resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.editor.config.CacheStorage;
import app.editor.config.ImageLoader;

public class CollageLayoutPager extends BasePagerItem {

    public CollageView collageView;
    public CollageActivity activity;
    public RecyclerView recyclerView;
    public LayoutAdapter adapter;
    public List<Template> items;
    /**
     * Photo count whose templates are loaded. It starts at 0, so the constructor's refreshData
     * loads templates unless the activity reports 0 photos.
     */
    public int photoSize;
    public CollageLayoutMenu menu;

    public CollageLayoutPager(CollageActivity activity, CollageView collageView, CollageLayoutMenu menu) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        this.menu = menu;
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(LayoutIds.pager_collage_layout, null);
        recyclerView = mContentView.findViewById(ViewIds.layout_recycler_view);
        // Span count 2 with horizontal orientation gives two rows that scroll sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        int offset = DensityUtils.dp2px(activity, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(offset));
        adapter = new LayoutAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public Object loadDataInBackgroundThread(Object object) {
        // Reads photoSize, which refreshData sets just before calling loadData.
        return TemplateHelper.get().getTemplates(photoSize);
    }

    @Override
    public void onDataLoaded(Object object, Object result) {
        this.items = (List<Template>) result;
        adapter.notifyDataSetChanged();
        // The CollageView's current template is found in the new list by equals, and the grid
        // scrolls to it.
        recyclerView.scrollToPosition(items.indexOf(collageView.getTemplate()));
    }

    @Override
    public void refreshData() {
        // Templates depend on the photo count, so reload only when it changed
        if (photoSize != activity.getPhotoSize()) {
            photoSize = activity.getPhotoSize();
            loadData();
        } else {
            // Same photo count: the list is kept, and only the tints and scroll position are
            // refreshed, e.g. after the template was changed elsewhere.
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(items.indexOf(collageView.getTemplate()));
        }
    }

    public class LayoutAdapter extends RecyclerView.Adapter<LayoutHolder> {

        @Override
        public int getItemCount() {
            // Before the first load finishes, items is null and the grid shows nothing.
            return items == null ? 0 : items.size();
        }

        @Override
        public LayoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LayoutHolder(LayoutInflater.from(activity).inflate(LayoutIds.item_collage_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(LayoutHolder holder, int position) {
            holder.onBind(position);
        }

        @Override
        public void onBindViewHolder(LayoutHolder holder, int position, List<Object> payloads) {
            // Empty payloads mean a full bind with image loading; any payload (only "check" is
            // sent here) just reapplies the tint without reloading images.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.onRefresh();
            }
        }

        // Partial rebind that only updates the selection tint
        private void refreshChecked() {
            // Every item is rebound because the previously selected position is not tracked.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    public class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivLayout;
        private ImageView ivShape;
        /**
         * Set in onBind and read by onClick and onRefresh, so it always matches the item's current
         * position.
         */
        private Template template;

        public LayoutHolder(View itemView) {
            super(itemView);
            ivLayout = itemView.findViewById(ViewIds.iv_layout);
            ivShape = itemView.findViewById(ViewIds.iv_shape);
            itemView.setOnClickListener(LayoutHolder.this);
        }

        public void onBind(int position) {
            template = items.get(position);
            ImageLoader.load(activity, CacheStorage.assetPathPrefix.concat(template.getThumbPath()), ivLayout);
            if (template.getShapePath() != null) {
                ivShape.setVisibility(View.VISIBLE);
                // The shape image is an optional overlay; templates without a shape path hide it
                // so a recycled holder does not show an old shape.
                ImageLoader.loadWithPlaceholder(activity, CacheStorage.assetPathPrefix.concat(template.getShapePath()), 0, ivShape);
            } else {
                ivShape.setVisibility(View.GONE);
            }
            onRefresh();
        }

        @Override
        public void onClick(View v) {
            // The template is set before refreshChecked so that each onRefresh compares against
            // the new one. updatePanel runs last so it reads the CollageView after the change.
            collageView.setTemplate(template);
            collageView.loadBitmaps(false);
            adapter.refreshChecked();
            menu.updatePanel(true);
        }

        public void onRefresh() {
            // Selection is by equals against the CollageView's template; exactly the matching
            // items get the selected tint.
            boolean selected = template.equals(collageView.getTemplate());
            ivLayout.setColorFilter(selected ? activity.getResources().getColor(ColorIds.color_selected) :
                    activity.getResources().getColor(ColorIds.color_unselected));
        }
    }
}
