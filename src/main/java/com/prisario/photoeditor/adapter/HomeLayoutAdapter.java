/*
 * Shows collage templates in a RecyclerView as tinted thumbnails, with an optional shape image
 * laid over them. Both images are loaded from PathConfig.ROOT_URL joined with the template's
 * relative paths. A tap builds a PhotoSelectListener that carries the tapped template and passes
 * it, with the template's photo amount, to PhotoEditorLauncher to start photo selection from
 * MainActivity.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MainActivity;
import com.prisario.photoeditor.manager.PhotoEditorLauncher;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.List;

import helper.ImageLoader;
import helper.PathConfig;

import photo.editor.photofilter.photocollage.R;

public class HomeLayoutAdapter extends RecyclerView.Adapter<HomeLayoutAdapter.LayoutHolder> {
    private MainActivity activity;
    private List<Template> templates;

    public HomeLayoutAdapter(MainActivity activity, List<Template> templates) {
        this.activity = activity;
        this.templates = templates;
    }

    @Override
    public LayoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LayoutHolder(LayoutInflater.from(activity).inflate(R.layout.item_home_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(LayoutHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return templates == null ? 0 : templates.size();
    }

    class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Replaced on each bind, so onClick always launches with the template currently shown by
         * this recycled holder.
         */
        private Template template;
        private ImageView ivLayout;
        private ImageView ivShape;

        public LayoutHolder(View itemView) {
            super(itemView);
            ivLayout = itemView.findViewById(R.id.iv_layout);
            ivShape = itemView.findViewById(R.id.iv_shape);
            // The light-grey filter is set once per holder, so it applies to every thumbnail the
            // holder later shows.
            ivLayout.setColorFilter(Color.LTGRAY);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            template = templates.get(position);
            ImageLoader.displayThumb(activity, PathConfig.ROOT_URL.concat(template.getThumbPath()), ivLayout);
            // Templates without a shape path hide the overlay. Otherwise a recycled holder would
            // keep showing the previous template's shape.
            if (template.getShapePath() != null) {
                ivShape.setVisibility(View.VISIBLE);
                ImageLoader.displayShape(activity, PathConfig.ROOT_URL.concat(template.getShapePath()), 0, ivShape);
            } else {
                ivShape.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            PhotoSelectListener listener = new PhotoSelectListener();
            listener.setTemplate(template);
            // The amount passed to PhotoSelectParams comes from the template, so the picker is
            // sized to the tapped layout. The listener carries the template through to whatever
            // runs after selection.
            PhotoEditorLauncher.launch(activity, 0, new PhotoSelectParams().setMaxCount(-1).setAmount(template.getAmount()).setListener(listener));
        }
    }
}
