/*
 * Lists poster templates. Each preview is sized from the template's aspect ratio and loaded with
 * rounded corners, and an archive that finished downloading is unzipped at bind time if its folder
 * is missing. A tap, ignored when it comes too fast, opens TemplateActivity with PosterParams that
 * carry a save listener, share and home delegates, and the template.
 */
package com.prisario.photoeditorpro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.PhotoSaveListener;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditorpro.activity.MainActivity;
import com.prisario.photoeditorpro.app.AppGoHomeDelegate;
import com.prisario.photoeditorpro.app.AppGoShareDelegate;
import com.lb.library.DensityUtils;

import download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;

import java.util.List;

import res.FeedbackIds;
import res.FeedbackLayouts;

import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ZipUtils;

import app.editor.config.ImageLoader;
import com.lb.library.ClickUtil;

public class HomeTemplateAdapter extends RecyclerView.Adapter {

    /**
     * Raw list cast to TemplateBean.Template on bind; while it is null there are zero rows.
     */
    public List templates;
    public MainActivity activity;

    public HomeTemplateAdapter(MainActivity mainActivity) {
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
    public HomeTemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeTemplateHolder(activity.getLayoutInflater().inflate(FeedbackLayouts.layout_home_story, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HomeTemplateHolder) holder).bind((TemplateBean.Template) templates.get(position));
    }

    public class HomeTemplateHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivPreview;
        private TemplateBean.Template mTemplate;

        public HomeTemplateHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(FeedbackIds.download_preview);
            itemView.setOnClickListener(this);
        }

        public void bind(TemplateBean.Template template) {
            mTemplate = template;
            // The cast requires the preview's parent in layout_home_story to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPreview.getLayoutParams();
            // The ratio is width over height.
            float ratio = (float) mTemplate.getWidth() / mTemplate.getHeight();
            layoutParams.height = DensityUtils.dp2px(activity, 152.0F);
            // A 600x800 template gives ratio 0.75, so the width is the pixel value of 114dp, which
            // is under the 120dp cap. A 1000x500 template would give 304dp and is capped to 120dp.
            layoutParams.width = (int) Math.min(layoutParams.height * ratio, DensityUtils.dp2px(activity, 120.0F));
            ivPreview.setLayoutParams(layoutParams);
            ImageLoader.loadRounded(activity, DownloadPaths.urlPrefix + mTemplate.getPreview(), ivPreview, 8);
            // Only state 3 with no unzip folder triggers extraction; this holder registers no
            // listener, so later downloads are unpacked only when the row is bound again.
            if (DownloadManager.getState(mTemplate.getDownloadPath(), mTemplate.getSavePath()) == 3) {
                if (!FileUtils.exists(mTemplate.getUnzipPath())) {
                    ZipUtils.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Fast repeat taps are ignored, so a double tap does not open the activity twice.
            if (!ClickUtil.isFastClick()) {
                // Each tap builds fresh params with new listener and delegate instances.
                TemplateActivity.openActivity(activity, 0, new PosterParams()
                        .setPhotoSaveListener(new PhotoSaveListener())
                        .setGoShareDelegate(new AppGoShareDelegate())
                        .setGoHomeDelegate(new AppGoHomeDelegate())
                        .setTemplate(mTemplate)
                );
            }
        }
    }
}
