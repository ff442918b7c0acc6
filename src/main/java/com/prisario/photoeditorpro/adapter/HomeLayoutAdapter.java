/*
 * Lists collage templates. Each row shows a thumbnail from the asset path prefix and, when the
 * template has one, a shape overlay. A tap opens photo selection with the template attached,
 * capped at the template's photo count.
 */
package com.prisario.photoeditorpro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditorpro.activity.MainActivity;

import java.util.List;

import res.FeedbackIds;
import res.FeedbackLayouts;

import app.editor.config.CacheStorage;
import app.editor.config.ImageLoader;

public class HomeLayoutAdapter extends RecyclerView.Adapter {

    /**
     * Raw list cast to Template on bind; while it is null there are zero rows.
     */
    public List templates;
    public MainActivity activity;

    public HomeLayoutAdapter(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void setTemplates(List templates) {
        this.templates = templates;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return templates == null ? 0 : templates.size();
    }

    @Override
    public LayoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LayoutHolder(LayoutInflater.from(activity).inflate(FeedbackLayouts.layout_home_template, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LayoutHolder) holder).bind(position);
    }

    public class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivLayout;
        private ImageView ivShape;
        private Template template;

        public LayoutHolder(View itemView) {
            super(itemView);
            ivLayout = itemView.findViewById(FeedbackIds.iv_layout);
            ivShape = itemView.findViewById(FeedbackIds.iv_shape);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            this.template = (Template) templates.get(position);
            ImageLoader.load(activity, CacheStorage.assetPathPrefix.concat(this.template.getThumbPath()), ivLayout);
            // Visibility is set in both branches, so a recycled row does not keep the previous
            // template's overlay.
            if (this.template.getShapePath() != null) {
                ivShape.setVisibility(View.VISIBLE);
                ImageLoader.loadWithPlaceholder(activity, CacheStorage.assetPathPrefix.concat(this.template.getShapePath()), 0, ivShape);
            } else {
                ivShape.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            // The maximum photo count comes from the template, so a template whose getAmount
            // returns 4 allows up to 4 photos.
            PhotoEditorManager.startSelect(activity, 0, PhotoEditorManager.getInstance().getPhotoPaths(), new PhotoSelectParams().setMinCount(-1)
                    .setMaxCount(template.getAmount()).setTemplate(template));
        }
    }
}
