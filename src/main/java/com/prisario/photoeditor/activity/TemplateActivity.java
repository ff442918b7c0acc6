package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditorpro.R;

/**
 * The poster screen for one poster template: shows the template picked on the home screen,
 * given in the PosterParams of its intent. NOTE: the poster editor (placing photos and text into
 * the template) is not part of the build yet; this screen shows the template's preview at its
 * own aspect ratio.
 */
public class TemplateActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY_PARAMS = "key_poster_params";

    /**
     * Opens the poster screen for a result with requestCode.
     */
    public static void openActivity(Activity activity, int requestCode, PosterParams params) {
        Intent intent = new Intent(activity, TemplateActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.template_toolbar);
        toolbar.setTitle(R.string.template_title);
        toolbar.setNavigationOnClickListener(this);
        PosterParams params = getIntent().getParcelableExtra(KEY_PARAMS);
        TemplateBean.Template template = params == null ? null : params.getTemplate();
        if (template == null) {
            return;
        }
        ImageView preview = findViewById(R.id.template_preview);
        // Keeps the template's shape: the width follows the screen, the height the aspect ratio.
        if (template.getWidth() > 0 && template.getHeight() > 0) {
            preview.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels
                    * template.getHeight() / template.getWidth();
        }
        Glide.with(this).load(DownloadPaths.urlPrefix + template.getPreview()).into(preview);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
