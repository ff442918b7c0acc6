package com.prisario.photoeditor.ui.template;

import android.view.View;

import com.lb.library.DensityUtils;
import com.lfj.common.view.tablayout.ExtendTabLayout;
import com.lfj.common.view.viewpager.NoScrollViewPager;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.adapter.EditorPagerAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.template.TemplateViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import resources.StringIds;

/**
 * The poster editor's filter menu, opened from the single edit menu (tools 100 to 105): its glitch
 * page (TemplateGlitchMenu) for the selected slot's photo, or for every photo without its own.
 */
public class TemplateFilterMenu extends BaseMenu implements View.OnClickListener {

    private final TemplateActivity mActivity;
    private final TemplateGlitchMenu glitchPagerItem;

    public TemplateFilterMenu(TemplateActivity activity, TemplateViewGroup templateViewGroup) {
        super(activity);
        mActivity = activity;
        view.findViewById(ViewIds.btn_close).setOnClickListener(this);
        glitchPagerItem = new TemplateGlitchMenu(activity, templateViewGroup);
        List<BasePagerItem> pagerItems = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        pagerItems.add(glitchPagerItem);
        titles.add(activity.getString(StringIds.glitchTitle));
        NoScrollViewPager viewPager = view.findViewById(ViewIds.view_pager);
        viewPager.setAdapter(new EditorPagerAdapter(activity, pagerItems, titles));
        viewPager.setScrollable(false);
        ExtendTabLayout tabLayout = view.findViewById(ViewIds.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.layout_freestyle_filter;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 148);
    }

    @Override
    public void show() {
        glitchPagerItem.refreshData();
        glitchPagerItem.showSeekBarLayout(true);
    }

    @Override
    public void hide() {
        glitchPagerItem.showSeekBarLayout(false);
    }

    @Override
    public void onClick(View v) {
        mActivity.hideMenu();
    }
}
