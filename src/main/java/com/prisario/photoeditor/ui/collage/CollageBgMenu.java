/*
 * Builds the collage background menu, with one pager for each configured background group shown
 * behind tabs, and passes picks from the activity on to those pagers. The constructor calls
 * initView, which reads the groups from the PhotoEditorManager config, creates a blur, color or
 * image-group pager for group types 0, 1 and 2, and wires them to a tab strip and a non-swiping
 * ViewPager. selectedIndex is selection state shared by the pagers, and changing it through
 * setSelectedIndex refreshes all of them. The blur pager's seekbar is shown only while that pager
 * is the current page.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.EditorPagerAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.collage.CollageBgView;
import com.lb.library.DensityUtils;
import com.lfj.common.view.tablayout.ExtendTabLayout;
import com.lfj.common.view.viewpager.NoScrollViewPager;
import com.lfj.common.view.viewpager.TabIndicatorDrawable;

import java.util.ArrayList;
import java.util.List;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import shop.ShopGroupItem;
import util.TabLayoutUtil;

public class CollageBgMenu extends BaseMenu {

    /**
     * Starts at -5; this class later sets it to -3 after a blur image pick and to -2 after a
     * picker color.
     */
    public int selectedIndex = -5;
    public CollageActivity activity;
    public CollageBgView bgView;
    public ExtendTabLayout tabLayout;
    public NoScrollViewPager viewPager;
    public CollageBgTabHolder tabHolder;
    public List<String> titles;
    public List<BasePagerItem> pagers;
    public CollageBgBlurPager blurPager;
    public BasePagerItem currentPager;
    public CollageBgColorPager colorPager;
    public CollageBgImageGroupPager imageGroupPager;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The value is assigned before the loop, so a pager that reads getSelectedIndex during
     * refreshData sees the new value.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        for (BasePagerItem item : pagers) {
            item.refreshData();
        }
    }

    public CollageBgMenu(CollageActivity activity, CollageBgView bgView) {
        super(activity);
        this.activity = activity;
        this.bgView = bgView;
        initView();
    }

    @Override
    public int getHeight() {
        // Fixed height of 152dp, converted to pixels for the screen density.
        return DensityUtils.dp2px(activity, 152f);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.menu_collage_bg;
    }

    /**
     * Does nothing without a blur pager; showBlurSeekbar(true) shows the seekbar only if the blur
     * pager is the current page.
     */
    @Override
    public void show() {
        if (blurPager != null) {
            blurPager.onShow();
            showBlurSeekbar(true);
        }
    }

    @Override
    public void hide() {
        showBlurSeekbar(false);
    }

    /**
     * Runs from the constructor after super(activity) and does every lookup through `view`.
     */
    public void initView() {
        tabHolder = new CollageBgTabHolder(view.findViewById(ViewIds.bg_group_tab));
        pagers = new ArrayList<>();
        titles = new ArrayList<>();
        for (ShopGroupItem item : PhotoEditorManager.getInstance().getConfig().getCollageBackgroundGroups()) {
            BasePagerItem pagerItem;
            // Each pager is also kept in its own field so that show, openGroup and the pick
            // callbacks can reach it; if a type appears twice, only the last pager of that type
            // stays in its field.
            if (item.getType() == 0) {
                pagerItem = blurPager = new CollageBgBlurPager(activity, bgView, this);
                pagers.add(pagerItem);
            } else if (item.getType() == 1) {
                pagerItem = colorPager = new CollageBgColorPager(activity, bgView, this, tabHolder);
                pagers.add(pagerItem);
            } else if (item.getType() == 2) {
                pagerItem = imageGroupPager = new CollageBgImageGroupPager(activity, bgView, this, tabHolder);
                pagers.add(pagerItem);
            }
            // A title is added for every group, and the tab at a given position shows
            // titles.get(position).
            titles.add(activity.getString(item.getTitle()));
        }
        tabLayout = view.findViewById(ViewIds.bg_tab_layout);
        tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // The tab is inflated without attaching it to tab.view, because setCustomView adds
                // it.
                View customView = LayoutInflater.from(activity).inflate(LayoutIds.item_collage_bg_tab, tab.view, false);
                TextView tvTitle = customView.findViewById(ViewIds.bg_tab_text);
                tvTitle.setText(titles.get(position));
                tab.setCustomView(customView);
            }
        });
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(activity, DensityUtils.dp2px(activity, 24f), DensityUtils.dp2px(activity, 3f)));
        // With a single pager there is nothing to switch between, so the tab strip is removed from
        // layout.
        tabLayout.setVisibility(pagers.size() > 1 ? View.VISIBLE : View.GONE);
        viewPager = view.findViewById(ViewIds.bg_view_pager);
        EditorPagerAdapter pagerAdapter = new EditorPagerAdapter(activity, pagers, titles);
        viewPager.setAdapter(pagerAdapter);
        // Swiping is off, so pages change only through the tabs or setCurrentItem.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        TabLayoutUtil.setupTabLayout(tabLayout);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // currentPager is updated before showBlurSeekbar, so the seekbar follows the newly
                // selected page and hides when the page is not the blur pager.
                currentPager = pagers.get(position);
                activity.onColorPickerEnd();
                showBlurSeekbar(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Any open color pick is ended before the activity handles back.
        view.findViewById(ViewIds.bg_menu_close).setOnClickListener(v -> {
            activity.onColorPickerEnd();
            activity.onBackPressed();
        });
        // Start on the second page when there is more than one
        currentPager = pagers.get(pagers.size() > 1 ? 1 : 0);
        // With three pagers this selects index 1; with one it selects 0; if the config has no
        // groups, get(0) throws.
        viewPager.setCurrentItem(pagers.indexOf(currentPager));
    }

    @Override
    public boolean onBackPressed() {
        // Back handling is left to whichever pager is on screen, and its result is returned as is.
        return pagers.get(viewPager.getCurrentItem()).onBackPressed();
    }

    /**
     * The seekbar is visible only when show is true and the blur pager is current; in every other
     * case it is forced hidden.
     */
    public void showBlurSeekbar(boolean show) {
        if (blurPager != null) {
            if (currentPager == blurPager) {
                blurPager.showSeekbar(show);
            } else {
                blurPager.showSeekbar(false);
            }
        }
    }

    /**
     * Without a blur pager the pick is ignored; otherwise the selection becomes -3 and every pager
     * refreshes.
     */
    public void onImageBlurPickBack(String path, boolean first) {
        if (blurPager != null) {
            blurPager.onImageBlurPickBack(path, first);
            setSelectedIndex(-3);
        }
    }

    /**
     * Switches to the image-group page first and then opens the named group inside it; this is
     * ignored when no image-group pager exists.
     */
    public void openGroup(String name) {
        if (imageGroupPager != null) {
            viewPager.setCurrentItem(pagers.indexOf(imageGroupPager));
            imageGroupPager.openGroup(name);
        }
    }

    public void refreshImageData() {
        if (imageGroupPager != null) {
            imageGroupPager.refreshData();
        }
    }

    public void setPickerColor(int color) {
        // The background color is set with true as its second argument, and then selectedIndex -2
        // refreshes every pager.
        bgView.setColorBg(color, true);
        setSelectedIndex(-2);
    }
}
