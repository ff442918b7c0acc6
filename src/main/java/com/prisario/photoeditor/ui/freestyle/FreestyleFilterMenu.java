/*
 * Hosts filter, adjust and glitch pages for a FilterHost in tabs over a pager that cannot be
 * swiped. The three page objects are created once in initView. Each open call rebuilds the page
 * and title lists from an open type, rebinds the pager and tabs, and selects the starting page.
 * currentPagerItem tracks the selected page and routes show, hide and back to it, and pages switch
 * their seek bar layouts as the selection moves. onBackPressed needs open to have selected a page
 * first, because currentPagerItem is set only there or on page selection.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.adapter.EditorPagerAdapter;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.lb.library.DensityUtils;
import com.lfj.common.view.tablayout.ExtendTabLayout;
import com.lfj.common.view.viewpager.NoScrollViewPager;
import com.lfj.common.view.viewpager.TabIndicatorDrawable;

import java.util.ArrayList;
import java.util.List;

import shop.ShopGroupItem;
import filter.FilterHost;
import resources.ColorIds;
import app.resources.LayoutIds;
import resources.StringIds;
import app.resources.ViewIds;

public class FreestyleFilterMenu extends BaseMenu implements View.OnClickListener {

    private ExtendTabLayout tabLayout;
    private NoScrollViewPager viewPager;

    private BaseEditorActivity mActivity;
    private FilterHost freeStyleView;
    private BasePagerItem currentPagerItem;
    /**
     * Filled together with titles by open; a page object is added once for every group of its
     * type.
     */
    private final List<BasePagerItem> pagerItems = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    private FreestyleFilterPager filterPagerItem;
    private FreestyleAdjustPager adjustPagerItem;
    private FreestyleGlitchPanel glitchPagerItem;

    public FreestyleFilterMenu(BaseEditorActivity activity, FilterHost freeStyleView) {
        super(activity);
        mActivity = activity;
        this.freeStyleView = freeStyleView;
        initView();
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
        // Every page refreshes its data on show; after that, only a current adjust or glitch page
        // shows its seek bar layout again.
        for (BasePagerItem item : pagerItems) {
            item.refreshData();
        }
        if (currentPagerItem instanceof FreestyleAdjustPager) {
            ((FreestyleAdjustPager) currentPagerItem).showSeekBarLayout(true);
        } else if (currentPagerItem instanceof FreestyleGlitchPanel) {
            ((FreestyleGlitchPanel) currentPagerItem).showSeekBarLayout(true);
        }
    }

    @Override
    public void hide() {
        // Hiding while on the filter page runs that page's back handling; the other two pages just
        // hide their seek bar layouts.
        if (currentPagerItem instanceof FreestyleFilterPager) {
            currentPagerItem.onBackPressed();
        } else if (currentPagerItem instanceof FreestyleAdjustPager) {
            ((FreestyleAdjustPager) currentPagerItem).showSeekBarLayout(false);
        } else if (currentPagerItem instanceof FreestyleGlitchPanel) {
            ((FreestyleGlitchPanel) currentPagerItem).showSeekBarLayout(false);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is handed entirely to the current page.
        return currentPagerItem.onBackPressed();
    }


    public void initView() {
        ((ImageView) view.findViewById(ViewIds.btn_close)).setOnClickListener(this);
        tabLayout = view.findViewById(ViewIds.tab_layout);
        viewPager = view.findViewById(ViewIds.view_pager);

        // The pages are built once here and reused by every open call.
        filterPagerItem = new FreestyleFilterPager(mActivity, freeStyleView);
        adjustPagerItem = new FreestyleAdjustPager(mActivity, freeStyleView);
        glitchPagerItem = new FreestyleGlitchPanel(mActivity, freeStyleView);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the current adjust or glitch page shows its seek bar layout; the filter
                // page and every non-current page hide theirs.
                currentPagerItem = pagerItems.get(position);
                for (BasePagerItem pagerItem : pagerItems) {
                    if (pagerItem == currentPagerItem) {
                        if (pagerItem instanceof FreestyleFilterPager) {
                            ((FreestyleFilterPager) pagerItem).showSeekBarLayout(false);
                        } else if (pagerItem instanceof FreestyleAdjustPager) {
                            ((FreestyleAdjustPager) pagerItem).showSeekBarLayout(true);
                        } else if (pagerItem instanceof FreestyleGlitchPanel) {
                            ((FreestyleGlitchPanel) pagerItem).showSeekBarLayout(true);
                        }
                    } else {
                        if (pagerItem instanceof FreestyleFilterPager) {
                            ((FreestyleFilterPager) pagerItem).showSeekBarLayout(false);
                        } else if (pagerItem instanceof FreestyleAdjustPager) {
                            ((FreestyleAdjustPager) pagerItem).showSeekBarLayout(false);
                        } else if (pagerItem instanceof FreestyleGlitchPanel) {
                            ((FreestyleGlitchPanel) pagerItem).showSeekBarLayout(false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void open(int openPageType) {
        // Both lists are rebuilt from scratch on each open.
        pagerItems.clear();
        titles.clear();
        // 100-102 show every group as a tab, 103-105 show a single page
        if (openPageType == 100 || openPageType == 101 || openPageType == 102) {
            List<ShopGroupItem> groupItems = PhotoEditorManager.getInstance().getFilterManager().getGroupItems();
            for (ShopGroupItem groupItem : groupItems) {
                // Group types 0, 1 and 2 map to the filter, adjust and glitch pages; each title
                // comes from the group's title resource.
                if (groupItem.getType() == 0) {
                    pagerItems.add(filterPagerItem);
                } else if (groupItem.getType() == 1) {
                    pagerItems.add(adjustPagerItem);
                } else if (groupItem.getType() == 2) {
                    pagerItems.add(glitchPagerItem);
                }
                titles.add(mActivity.getString(groupItem.getTitle()));
            }
        } else if (openPageType == 103) {
            // Single-page types add just one page with a fixed title; any other type leaves both
            // lists empty.
            pagerItems.add(filterPagerItem);
            titles.add(mActivity.getString(StringIds.filterTitle));
        } else if (openPageType == 104) {
            pagerItems.add(adjustPagerItem);
            titles.add(mActivity.getString(StringIds.adjustTitle));
        } else if (openPageType == 105) {
            pagerItems.add(glitchPagerItem);
            titles.add(mActivity.getString(StringIds.glitchTitle));
        }

        tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View customView = LayoutInflater.from(mActivity).inflate(LayoutIds.tabItemLayout, tab.view, false);
                TextView titleView = customView.findViewById(ViewIds.tabTitle);
                titleView.setText(titles.get(position));
                // A lone tab gets its own text color, a text size of 16 and no background; the
                // indicator set below is also transparent in that case.
                if (pagerItems.size() == 1) {
                    titleView.setTextColor(ContextCompat.getColor(mActivity, ColorIds.singleTabTitle));
                    titleView.setTextSize(16);
                    customView.setBackground(null);
                }
                tab.setCustomView(customView);
            }
        });
        // Example: three groups give a TabIndicatorDrawable built from 24dp and 3dp pixel values;
        // type 104 gives one page and ColorDrawable(0).
        tabLayout.setSelectedTabIndicator(pagerItems.size() > 1 ? new TabIndicatorDrawable(mActivity, DensityUtils.dp2px(mActivity, 24), DensityUtils.dp2px(mActivity, 3)) : new ColorDrawable(0));
        EditorPagerAdapter adapter = new EditorPagerAdapter(mActivity, pagerItems, titles);
        viewPager.setAdapter(adapter);
        // With swiping and animation turned off, pages change only through tab selection or
        // setCurrentItem.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);

        // Maps the open type to its start page. An unknown type returns here without selecting
        // anything and leaves currentPagerItem as it was.
        switch (openPageType) {
            case 100:
            case 103:
                currentPagerItem = filterPagerItem;
                break;
            case 101:
            case 104:
                currentPagerItem = adjustPagerItem;
                break;
            case 102:
            case 105:
                currentPagerItem = glitchPagerItem;
                break;
            default:
                return;
        }
        // indexOf returns the first match, so when a page appears more than once, the first tab of
        // that type is selected.
        viewPager.setCurrentItem(pagerItems.indexOf(currentPagerItem));
    }

    @Override
    public void onClick(View v) {
        // The close button is the only view given this listener, so any click here hides the menu.
        mActivity.hideMenu();
    }
}
