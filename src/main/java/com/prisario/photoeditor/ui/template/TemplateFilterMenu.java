package com.prisario.photoeditor.ui.template;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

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
 * The poster editor's filter menu, opened from the single edit menu's tools (100 to 105): the
 * adjust page (TemplateAdjustPager) and the glitch page (TemplateGlitchMenu) for the selected
 * slot's photo, or for every photo without its own. 104 opens the adjust page alone, 105 the
 * glitch page alone, the others both as tabs. Each page's seek bar row shows while its page does.
 */
public class TemplateFilterMenu extends BaseMenu implements View.OnClickListener {

    private final TemplateActivity mActivity;
    private final ExtendTabLayout tabLayout;
    private final NoScrollViewPager viewPager;
    private final TemplateAdjustPager adjustPagerItem;
    private final TemplateGlitchMenu glitchPagerItem;
    private final List<BasePagerItem> pagerItems = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private BasePagerItem currentPagerItem;

    public TemplateFilterMenu(TemplateActivity activity, TemplateViewGroup templateViewGroup) {
        super(activity);
        mActivity = activity;
        view.findViewById(ViewIds.btn_close).setOnClickListener(this);
        adjustPagerItem = new TemplateAdjustPager(activity, templateViewGroup);
        glitchPagerItem = new TemplateGlitchMenu(activity, templateViewGroup);
        tabLayout = view.findViewById(ViewIds.tab_layout);
        viewPager = view.findViewById(ViewIds.view_pager);
        viewPager.setScrollable(false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPagerItem = pagerItems.get(position);
                showSeekBarLayouts();
            }
        });
    }

    /**
     * Chooses the pages the menu shows next and the one it opens on.
     */
    public void open(int filterType) {
        pagerItems.clear();
        titles.clear();
        if (filterType != 105) {
            pagerItems.add(adjustPagerItem);
            titles.add(mActivity.getString(StringIds.adjustTitle));
        }
        if (filterType != 104) {
            pagerItems.add(glitchPagerItem);
            titles.add(mActivity.getString(StringIds.glitchTitle));
        }
        viewPager.setAdapter(new EditorPagerAdapter(mActivity, pagerItems, titles));
        tabLayout.setupWithViewPager(viewPager);
        currentPagerItem = filterType == 102 || filterType == 105 ? glitchPagerItem : pagerItems.get(0);
        viewPager.setCurrentItem(pagerItems.indexOf(currentPagerItem), false);
    }

    private void showSeekBarLayouts() {
        adjustPagerItem.showSeekBarLayout(currentPagerItem == adjustPagerItem);
        glitchPagerItem.showSeekBarLayout(currentPagerItem == glitchPagerItem);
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
        adjustPagerItem.refreshData();
        glitchPagerItem.refreshData();
        showSeekBarLayouts();
    }

    @Override
    public void hide() {
        adjustPagerItem.showSeekBarLayout(false);
        glitchPagerItem.showSeekBarLayout(false);
    }

    @Override
    public void onClick(View v) {
        mActivity.hideMenu();
    }
}
