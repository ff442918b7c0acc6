package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.ArrayList;
import java.util.List;

import app.editor.config.CacheStorage;
import app.editor.config.ImageLoader;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

/**
 * Collage layouts of the shop, grouped by the number of photos they take. Each group starts with
 * a full-width header; group index n holds the layouts for n + 1 photos, matching the entries of
 * LayoutSideBar.
 */
public class ShopLayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_LAYOUT = 1;

    private final BaseActivity activity;
    private final LayoutInflater inflater;
    /**
     * Integer entries are headers holding their group index; Template entries are layouts.
     */
    private final List<Object> items = new ArrayList<>();

    public ShopLayoutAdapter(BaseActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Groups the templates by photo count, in ascending order; within a group the given order is
     * kept.
     */
    public void setTemplates(List<Template> templates) {
        items.clear();
        List<List<Template>> groups = new ArrayList<>();
        for (Template template : templates) {
            int group = template.getAmount() - 1;
            while (groups.size() <= group) {
                groups.add(new ArrayList<>());
            }
            groups.get(group).add(template);
        }
        for (int i = 0; i < groups.size(); i++) {
            if (!groups.get(i).isEmpty()) {
                items.add(i);
                items.addAll(groups.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public boolean isHeader(int position) {
        return items.get(position) instanceof Integer;
    }

    /**
     * Group of the item at position; 0 while the list is empty (position is then NO_POSITION).
     */
    public int getGroupIndex(int position) {
        if (position < 0 || position >= items.size()) {
            return 0;
        }
        Object item = items.get(position);
        return item instanceof Integer ? (Integer) item : ((Template) item).getAmount() - 1;
    }

    /**
     * Position of the header of the given group, or of the next group that has layouts; the last
     * position when no later group has any.
     */
    public int getGroupPosition(int groupIndex) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof Integer && (Integer) item >= groupIndex) {
                return i;
            }
        }
        return Math.max(0, items.size() - 1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_LAYOUT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(LayoutIds.item_shop_layout_header, parent, false));
        }
        return new LayoutHolder(inflater.inflate(LayoutIds.item_shop_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bind((Integer) items.get(position));
        } else {
            ((LayoutHolder) holder).bind((Template) items.get(position));
        }
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitle;

        HeaderHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(ViewIds.tv_title);
        }

        void bind(int groupIndex) {
            tvTitle.setText(activity.getString(StringIds.layout_photo_count, groupIndex + 1));
        }
    }

    private class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView ivLayout;
        private final ImageView ivShape;
        private Template template;

        LayoutHolder(View itemView) {
            super(itemView);
            ivLayout = itemView.findViewById(ViewIds.iv_layout);
            ivShape = itemView.findViewById(ViewIds.iv_shape);
            itemView.setOnClickListener(this);
        }

        void bind(Template template) {
            this.template = template;
            ImageLoader.load(activity, CacheStorage.assetPathPrefix.concat(template.getThumbPath()), ivLayout);
            // A recycled cell must not keep the previous layout's shape overlay.
            if (template.getShapePath() != null) {
                ivShape.setVisibility(View.VISIBLE);
                ImageLoader.loadWithPlaceholder(activity, CacheStorage.assetPathPrefix.concat(template.getShapePath()), 0, ivShape);
            } else {
                ivShape.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            ((ShopActivity) activity).useLayout(template);
        }
    }
}
