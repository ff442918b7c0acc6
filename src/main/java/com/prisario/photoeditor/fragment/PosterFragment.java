/*
 * Lets the user put the editor's current photo inside a poster template and export the result.
 * Templates come from ConfigHelper, grouped by type. Each type becomes one ViewPager2 page and one
 * tab, and these are rebuilt whenever a TemplateUpdateEvent arrives on the bus. The poster view is
 * fitted to the content area using the photo's aspect ratio until setTemplate records a template,
 * and the frame's ratio after that. Every size change of the content area reruns this fit.
 * Confirming renders the poster at the configured export width on a pool thread and hands the
 * bitmap to the activity on the UI thread.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseEditorFragment;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.fragment.pager.PosterPagerFragment;
import com.prisario.photoeditor.view.EditFrameLayout;
import com.prisario.photoeditor.view.template.PosterView;
import com.lfj.common.view.viewpager.TabPagerMediator;

import event.TemplateUpdateEvent;

import java.io.File;
import java.util.ArrayList;

import app.editor.config.LocaleUtils;

import com.squareup.otto.Subscribe;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.photo.config.ConfigHelper;
import app.template.TemplateFilter;
import app.editor.config.AppConfig;
import app.events.MainThreadDispatcher;
import com.lb.library.thread.ThreadPool;
import events.TemplateAppliedEvent;

public class PosterFragment extends BaseEditorFragment implements View.OnClickListener {
    /**
     * Set in onAttach by casting the host context, so the fragment must be hosted by a
     * PhotoEditorActivity or onAttach throws ClassCastException.
     */
    private PhotoEditorActivity mActivity;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private TabPagerMediator tabMediator;
    /**
     * Photo taken from the activity in onBindView; it is drawn under the template frame, and its
     * ratio sizes the poster when no template is set.
     */
    private Bitmap mCurrentBitmap;
    private EditFrameLayout contentView;
    private PosterView posterView;
    private TemplateBean templateBean;
    /**
     * Null until setTemplate runs; while it is null, setPosterViewSize fits the bare photo and
     * confirm closes without exporting.
     */
    private TemplateBean.Template currentTemplate;

    @Subscribe
    public void onTemplateUpdate(TemplateUpdateEvent event) {
        // The event argument is never read, so onBindView calls this with null to build tabs from
        // whatever ConfigHelper already holds; with no bean, the adapter and tabs stay as they
        // were.
        templateBean = ConfigHelper.getTemplateBean();
        if (templateBean == null) return;
        viewPager.setAdapter(new FragmentStateAdapter(mActivity) {
            @Override
            public Fragment createFragment(int position) {
                // Page position matches the index in getTypes(), so page n lists only the
                // templates of the n-th type; the cast assumes the filter returns an ArrayList.
                ArrayList<TemplateBean.Template> list = (ArrayList<TemplateBean.Template>) TemplateFilter.getSingleLocationTemplatesByType(templateBean, templateBean.getTypes().get(position).getType());
                return PosterPagerFragment.create(list);
            }

            @Override
            public int getItemCount() {
                return templateBean.getTypes().size();
            }
        });
        // The old mediator is detached before a new one binds the same TabLayout and ViewPager2,
        // so repeated updates do not link the tabs twice.
        if (tabMediator != null) {
            tabMediator.detach();
        }
        tabMediator = new TabPagerMediator(tabLayout, viewPager, new TabPagerMediator.TabConfigurator() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                View root = LayoutInflater.from(mActivity).inflate(LayoutIds.itemPosterTab, tab.view, false);
                TextView textView = root.findViewById(ViewIds.tabTitle);
                textView.setText(LocaleUtils.getLocalizedString(templateBean.getTypes().get(position).getType(), ConfigHelper.getTemplateBean().getLanguages()));
                tab.setCustomView(root);
            }
        });
        tabMediator.attach();
    }

    // Fits the poster view into the content area, keeping the aspect ratio of the image or of the template frame.
    private void setPosterViewSize() {
        // Posting waits until the view has been laid out, so contentView reports its real size
        // instead of zero.
        posterView.post(new Runnable() {
            @Override
            public void run() {
                posterView.setVisibility(View.VISIBLE);
                if (currentTemplate == null) {
                    float contentRatio = 1f * contentView.getWidth() / contentView.getHeight();
                    float ratio = 1f * mCurrentBitmap.getWidth() / mCurrentBitmap.getHeight();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) posterView.getLayoutParams();
                    // Example: 1080x1920 content gives 0.5625 and a 4000x3000 photo gives 1.333;
                    // the content is narrower, so the width becomes 1080 and the height 1080/1.333
                    // = 810.
                    if (contentRatio > ratio) {
                        layoutParams.height = contentView.getHeight();
                        layoutParams.width = (int) (contentView.getHeight() * ratio);
                    } else {
                        layoutParams.width = contentView.getWidth();
                        layoutParams.height = (int) (contentView.getWidth() / ratio);
                    }
                    posterView.setLayoutParams(layoutParams);
                    posterView.setBitmaps(mCurrentBitmap, null);
                } else {
                    // A chosen template is applied again, so the new size follows the frame's
                    // ratio rather than the photo's.
                    setTemplate(currentTemplate);
                }
            }
        });
    }

    public TemplateBean.Template getCurrentTemplate() {
        return currentTemplate;
    }

    @Override
    public int getViewLayoutId() {
        return LayoutIds.fragmentPoster;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        super.onBindView(view, inflater, savedInstanceState);
        mCurrentBitmap = mActivity.getCurrentBitmap();
        contentView = view.findViewById(ViewIds.contentLayout);
        posterView = view.findViewById(ViewIds.posterView);
        view.findViewById(ViewIds.closeButton).setOnClickListener(this);
        view.findViewById(ViewIds.confirmButton).setOnClickListener(this);
        setPosterViewSize();
        // Each later size change of the content area fits the poster again and keeps any chosen
        // template.
        contentView.setOnViewSizeChangeListener(new EditFrameLayout.OnViewSizeChangeListener() {
            @Override
            public void onViewSizeChanged(int w, int h) {
                setPosterViewSize();
            }
        });

        tabLayout = view.findViewById(ViewIds.tabLayout);
        viewPager = view.findViewById(ViewIds.viewPager);
        onTemplateUpdate(null);
        ConfigHelper.loadTemplate();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.closeButton) {
            onBackPressed();
        } else if (id == ViewIds.confirmButton) {
            if (currentTemplate == null) {
                onBackPressed();
                return;
            }
            // The activity shows its busy state until the UI-thread callback below clears it.
            mActivity.processing(true);
            ThreadPool.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    int appSize = AppConfig.getInstance().getExportSizeHigh();
                    // The export width comes from AppConfig and the height keeps the on-screen
                    // ratio: a 1080x810 poster with an export width of 2160 gives scale 2 and a
                    // 2160x1620 bitmap.
                    float scale = 1f * appSize / posterView.getWidth();
                    Bitmap videoMarkBitmap = posterView.createBitmap(scale, appSize, (int) (posterView.getHeight() * scale));

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                            mActivity.onBitmapChanged(videoMarkBitmap);
                            onBackPressed();
                        }
                    });
                }
            });
        }
    }

    public void setTemplate(TemplateBean.Template template) {
        // Stored first so that later size changes in setPosterViewSize apply this template again.
        this.currentTemplate = template;
        // The frame image is read from a file named "frame" inside the template's unzip folder.
        final Bitmap frame = BitmapFactory.decodeFile(template.getUnzipPath() + File.separator + "frame");

        // Same fit as setPosterViewSize but using the frame's ratio; it changes layout params, so
        // it must run on the main thread.
        float contentRatio = 1f * contentView.getWidth() / contentView.getHeight();
        float ratio = 1f * frame.getWidth() / frame.getHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) posterView.getLayoutParams();
        if (contentRatio > ratio) {
            layoutParams.height = contentView.getHeight();
            layoutParams.width = (int) (contentView.getHeight() * ratio);
        } else {
            layoutParams.width = contentView.getWidth();
            layoutParams.height = (int) (contentView.getWidth() / ratio);
        }
        posterView.setLayoutParams(layoutParams);
        posterView.setBitmaps(mCurrentBitmap, frame);
        // Announces the applied template through the main-thread dispatcher once the view holds
        // both bitmaps.
        MainThreadDispatcher.getInstance().post(new TemplateAppliedEvent());
    }
}
