/*
 * Lists poster templates in a ViewPager2 with one page per template type, linked to tabs, and
 * rebuilds both from ConfigHelper's config each time a TemplateUpdateEvent arrives. bindView first
 * shows any config already cached, then asks ConfigHelper to load one, so the list fills either at
 * once or on the update event. The two filter bitmasks live in this activity, and each toggle
 * posts a TemplateFilterChangedEvent. The category screen returns a type index that becomes the
 * current page, and a TemplateSelectedEvent sends the chosen template, set on the shared
 * PosterParams, to the poster editor.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.fragment.pager.TemplatePagerFragment;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.base.MenuStateListener;
import com.prisario.photoeditor.ui.template.TemplateSiftMenu;

import app.editor.config.LocaleUtils;
import app.events.MainThreadDispatcher;
import app.photo.config.ConfigHelper;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import event.TemplateUpdateEvent;
import events.TemplateFilterChangedEvent;
import events.TemplateSelectedEvent;

import com.squareup.otto.Subscribe;

/**
 * The poster templates, one tab and page (TemplatePagerFragment) per template type, opened at
 * the type of the given index. The filter sheet (TemplateSiftMenu) narrows every page to
 * templates with the checked photo counts and aspect ratios; Categories picks a type from a
 * list. A downloaded template that is tapped opens in the poster editor.
 */
public class TemplateListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared with openActivity; the category screen also returns its choice under
     * KEY_INDEX.
     */
    private static final String KEY_PARAMS = "key_poster_params";
    private static final String KEY_INDEX = "key_open_index";
    private static final int REQUEST_CATEGORY = 1;

    /**
     * Never null after bindView; each selection sets its template on this object and passes it on.
     */
    private PosterParams posterParams;
    private TemplateBean templateBean;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private TabLayoutMediator tabMediator;
    private MenuManager menuManager;
    private TemplateSiftMenu siftMenu;
    /**
     * Page to open at; it is used only while the pager has no adapter, and the category screen's
     * result replaces it.
     */
    private int openIndex;
    /**
     * Bitmasks of the checked filter options, where 0 means nothing is checked; each toggle flips
     * one flag with XOR.
     */
    private int flagFilterNumber;
    private int flagFilterRatio;

    /**
     * Opens the template list at the type with the given index, for a result with requestCode.
     */
    public static void openActivity(Activity activity, int index, int requestCode, PosterParams params) {
        Intent intent = new Intent(activity, TemplateListActivity.class);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_template_list;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        posterParams = getIntent().getParcelableExtra(KEY_PARAMS);
        // Without params a fresh PosterParams is used, so selectTemplate always has one.
        if (posterParams == null) {
            posterParams = new PosterParams();
        }
        openIndex = getIntent().getIntExtra(KEY_INDEX, 0);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(ViewIds.btn_category).setOnClickListener(this);
        findViewById(ViewIds.btn_filter).setOnClickListener(this);
        tabLayout = findViewById(ViewIds.template_tabs);
        viewPager = findViewById(ViewIds.template_pager);
        menuManager = new MenuManager(this, new MenuStateListener() {
            @Override
            public void onMenuShow(BaseMenu menu) {
            }

            @Override
            public void onMenuHide(BaseMenu menu) {
            }
        });
        // Calling the handler with null shows a config that is already cached; the event argument
        // is never read.
        onTemplateUpdate(null);
        ConfigHelper.loadTemplate();
    }

    /**
     * Lists the types of the template config loaded last, at the type shown now (at first the one
     * of the index the screen was opened with).
     */
    @Subscribe
    public void onTemplateUpdate(TemplateUpdateEvent event) {
        templateBean = ConfigHelper.getTemplateBean();
        // With no config yet, the pager stays as it is until an update event brings one.
        if (templateBean == null) {
            return;
        }
        // The adapter and tab labels use this snapshot, so a later config reaches them only when
        // the next update rebuilds them.
        final TemplateBean bean = templateBean;
        // The first build opens the page from openIndex, and later rebuilds keep the page the user
        // is on.
        int current = viewPager.getAdapter() == null ? openIndex : viewPager.getCurrentItem();
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return TemplatePagerFragment.create(bean.getTypes().get(position).getType());
            }

            @Override
            public int getItemCount() {
                return bean.getTypes().size();
            }
        });
        // The old mediator is detached before a new one attaches to the same tabs and pager.
        if (tabMediator != null) {
            tabMediator.detach();
        }
        tabMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(LocaleUtils.getLocalizedString(bean.getTypes().get(position).getType(), bean.getLanguages()));
            }
        });
        tabMediator.attach();
        // The index is clamped to the page range: with 5 types, 7 opens page 4 and -1 opens page
        // 0; with no types, min gives -1 and max lifts it to 0.
        viewPager.setCurrentItem(Math.max(0, Math.min(current, bean.getTypes().size() - 1)), false);
    }

    @Subscribe
    public void onTemplateSelected(TemplateSelectedEvent event) {
        selectTemplate(event.getTemplate());
    }

    /**
     * Opens the template, downloaded and unpacked, in the poster editor.
     */
    public void selectTemplate(TemplateBean.Template template) {
        // The template is set on the shared params, and setTemplate's return value is what goes to
        // the editor, under request code 0.
        TemplateActivity.openActivity(this, 0, posterParams.setTemplate(template));
    }

    public int getFlagFilterNumber() {
        return flagFilterNumber;
    }

    public int getFlagFilterRatio() {
        return flagFilterRatio;
    }

    /**
     * Checks or unchecks one photo count of the filter (a TemplateFilter.getOrientationFlags bit).
     */
    public void toggleFlagFilterNumber(int flag) {
        flagFilterNumber ^= flag;
        // The event tells bus subscribers that the masks changed; this class does not filter
        // anything itself.
        MainThreadDispatcher.getInstance().post(new TemplateFilterChangedEvent());
    }

    /**
     * Checks or unchecks one aspect ratio of the filter (a TemplateFilter.getRatioFlags bit).
     */
    public void toggleFlagFilterRatio(int flag) {
        flagFilterRatio ^= flag;
        MainThreadDispatcher.getInstance().post(new TemplateFilterChangedEvent());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.btn_category) {
            // The category screen's answer arrives in onActivityResult under REQUEST_CATEGORY.
            startActivityForResult(new Intent(this, TemplateCategoryActivity.class), REQUEST_CATEGORY);
        } else if (id == ViewIds.btn_filter) {
            if (siftMenu == null) {
                siftMenu = new TemplateSiftMenu(this);
            }
            menuManager.setCurrentMenu(siftMenu);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data moves the pager, and the index is also kept in openIndex for
        // a pager built later.
        if (requestCode == REQUEST_CATEGORY && resultCode == RESULT_OK && data != null) {
            openIndex = data.getIntExtra(KEY_INDEX, 0);
            if (viewPager.getAdapter() != null) {
                viewPager.setCurrentItem(openIndex, false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the filter sheet first when it is showing, and only then leaves the screen.
        if (menuManager.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
