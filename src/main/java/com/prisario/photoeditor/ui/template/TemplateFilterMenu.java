package com.prisario.photoeditor.ui.template;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lb.library.DensityUtils;
import com.lfj.common.view.tablayout.ExtendTabLayout;
import com.lfj.common.view.viewpager.NoScrollViewPager;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.adapter.EditorPagerAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleFilterPager;
import com.prisario.photoeditor.view.template.TemplateViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import shop.ShopGroupItem;

/**
 * The poster editor's filter menu, opened from the single edit menu's tools (100 to 105): the
 * filter page (the freestyle screen's FreestyleFilterPager), the adjust page (TemplateAdjustPager)
 * and the glitch page (TemplateGlitchMenu) for the selected slot's photo, or for every photo
 * without its own. As the freestyle screen's menu: 100 to 102 show the three as tabs (on the
 * filter, adjust or glitch page), 103 the filter page alone, 104 the adjust page, 105 the glitch
 * page. Each page's seek bar row shows while its page does.
 */
public class TemplateFilterMenu extends BaseMenu implements View.OnClickListener {

    private final TemplateActivity mActivity;
    private final ExtendTabLayout tabLayout;
    private final NoScrollViewPager viewPager;
    private final FreestyleFilterPager filterPagerItem;
    private final TemplateAdjustPager adjustPagerItem;
    private final TemplateGlitchMenu glitchPagerItem;
    private final List<BasePagerItem> pagerItems = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private BasePagerItem currentPagerItem;

    public TemplateFilterMenu(TemplateActivity activity, TemplateViewGroup templateViewGroup) {
        super(activity);
        mActivity = activity;
        view.findViewById(ViewIds.btn_close).setOnClickListener(this);
        filterPagerItem = new FreestyleFilterPager(activity, templateViewGroup);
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
        if (filterType < 100 || filterType > 105) {
            return;
        }
        BasePagerItem[] pages = {filterPagerItem, adjustPagerItem, glitchPagerItem};
        // group types 0, 1 and 2 are the filter, adjust and glitch pages: 100 to 102 show each
        // as a tab, 103 to 105 the one page
        for (ShopGroupItem groupItem : PhotoEditorManager.getInstance().getFilterManager().getGroupItems()) {
            if (filterType <= 102 || groupItem.getType() == filterType - 103) {
                pagerItems.add(pages[groupItem.getType()]);
                titles.add(mActivity.getString(groupItem.getTitle()));
            }
        }
        viewPager.setAdapter(new EditorPagerAdapter(mActivity, pagerItems, titles));
        tabLayout.setupWithViewPager(viewPager);
        currentPagerItem = pages[(filterType - 100) % 3];
        viewPager.setCurrentItem(pagerItems.indexOf(currentPagerItem), false);
    }

    private void showSeekBarLayouts() {
        filterPagerItem.showSeekBarLayout(currentPagerItem == filterPagerItem);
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
        filterPagerItem.refreshData();
        adjustPagerItem.refreshData();
        glitchPagerItem.refreshData();
        showSeekBarLayouts();
    }

    @Override
    public void hide() {
        filterPagerItem.showSeekBarLayout(false);
        adjustPagerItem.showSeekBarLayout(false);
        glitchPagerItem.showSeekBarLayout(false);
    }

    @Override
    public void onClick(View v) {
        mActivity.hideMenu();
    }
}
