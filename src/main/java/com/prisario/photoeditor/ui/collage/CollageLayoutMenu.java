/*
 * Builds the collage editing menu: a tab strip over a non-swipeable pager with four pages (format,
 * layout, border, color), plus a separate panel found in the activity that holds a compact-mode
 * toggle and a size seek bar. The toggle and seek bar write static fields of CollageSettings and
 * then ask the CollageView to lay itself out again. updatePanel decides whether that panel shows,
 * from whether the current collage layout is an even grid and whether the selected page index is
 * below 2. Showing or hiding the menu, switching pages and picking a template on the layout page
 * all end in updatePanel. The constructor runs initView, which assigns the fields every other
 * method reads.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.EditorPagerAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.collage.CollageSettings;
import com.prisario.photoeditor.view.collage.CollageView;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarListener;
import com.lfj.common.view.viewpager.NoScrollViewPager;
import com.lfj.common.view.viewpager.TabIndicatorDrawable;

import resources.ColorIds;
import resources.DrawableIds;
import app.resources.LayoutIds;
import resources.StringIds;
import app.resources.ViewIds;
import util.TabLayoutUtil;

import java.util.ArrayList;
import java.util.List;

public class CollageLayoutMenu extends BaseMenu {

    public CollageActivity activity;
    public CollageView collageView;
    public TabLayout tabLayout;
    public NoScrollViewPager viewPager;
    public View panel;
    public CardView toggleButton;
    public CustomSeekBar seekBar;
    public TextView valueText;

    /**
     * Pages in tab order. setPickerColor and refreshPages reach them by fixed index, so index 1
     * must stay the layout page, 2 the border page and 3 the color page.
     */
    public List<BasePagerItem> pages;
    /**
     * Tab titles, kept parallel to pages; the adapter pairs the two lists by position.
     */
    public List<String> titles;

    public CollageLayoutMenu(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        initView();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.menu_collage_layout;
    }

    @Override
    public int getHeight() {
        // The menu height is 200 dp converted to pixels for the device, e.g. 600 px at a density
        // of 3.
        return DensityUtils.dp2px(activity, 200);
    }

    @Override
    public void show() {
        // Only the side panel is handled here, and updatePanel(true) can still leave it gone if
        // the layout or page does not allow it.
        updatePanel(true);
    }

    @Override
    public void hide() {
        updatePanel(false);
    }

    public void initView() {
        // The shared menu layout has an extra action control that this menu does not use.
        view.findViewById(ViewIds.menu_extra_action).setVisibility(View.GONE);

        ImageView ivCloseBack = view.findViewById(ViewIds.menu_close);
        ivCloseBack.setImageResource(DrawableIds.ic_menu_close);
        ivCloseBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any color-picker mode is ended before the menu closes, so it is not left active
                // without its menu.
                activity.onColorPickerEnd();
                activity.hideMenu();
            }
        });

        panel = activity.findViewById(ViewIds.collage_layout_panel);
        // Swallow touches so they do not reach the views below the panel
        panel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        toggleButton = panel.findViewById(ViewIds.panel_toggle_card);
        // Selected-state color lists let the single setSelected call in updatePanel switch the
        // card to the selected color and the icon and text to white.
        toggleButton.setCardBackgroundColor(DrawableUtils.createSelectedColors(
                ContextCompat.getColor(activity, ColorIds.color_card_background),
                ContextCompat.getColor(activity, ColorIds.color_selected)));
        ImageViewCompat.setImageTintList((ImageView) panel.findViewById(ViewIds.panel_toggle_icon),
                DrawableUtils.createSelectedColors(ContextCompat.getColor(activity, ColorIds.color_content), Color.WHITE));
        ((TextView) panel.findViewById(ViewIds.panel_toggle_text)).setTextColor(
                DrawableUtils.createSelectedColors(ContextCompat.getColor(activity, ColorIds.color_content), Color.WHITE));
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setting is static, so the new mode is seen by any code reading
                // CollageSettings. The relayout comes before updatePanel so the panel reflects the
                // new mode.
                CollageSettings.compactMode = !CollageSettings.compactMode;
                collageView.updateLayout();
                updatePanel(true);
            }
        });
        seekBar = panel.findViewById(ViewIds.panel_seek_bar);
        valueText = panel.findViewById(ViewIds.panel_seek_value);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write sizePercent and trigger a relayout; other progress changes
                // just update the label.
                if (fromUser) {
                    CollageSettings.sizePercent = progress;
                    collageView.updateLayout();
                }
                valueText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        tabLayout = view.findViewById(ViewIds.tab_layout);
        viewPager = view.findViewById(ViewIds.view_pager);
        CollageFormatPager pagerFormat = new CollageFormatPager(activity);
        CollageLayoutPager pagerLayout = new CollageLayoutPager(activity, collageView, this);
        CollageBorderPager pagerBorder = new CollageBorderPager(activity, collageView);
        CollageColorPager pagerColor = new CollageColorPager(activity, collageView);

        // With four pages, a limit of 3 keeps the view of every page alive whichever tab is
        // selected.
        viewPager.setOffscreenPageLimit(3);
        pages = new ArrayList<>();
        pages.add(pagerFormat);
        pages.add(pagerLayout);
        pages.add(pagerBorder);
        pages.add(pagerColor);

        titles = new ArrayList<>();
        titles.add(activity.getString(StringIds.format));
        titles.add(activity.getString(StringIds.layout));
        titles.add(activity.getString(StringIds.border));
        titles.add(activity.getString(StringIds.color));

        EditorPagerAdapter pagerAdapter = new EditorPagerAdapter(activity, pages, titles);
        viewPager.setAdapter(pagerAdapter);
        // Pages change only through the tabs, with no swipe and no transition animation.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(activity, DensityUtils.dp2px(activity, 24), DensityUtils.dp2px(activity, 3)));
        TabLayoutUtil.setupTabLayout(tabLayout);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                activity.onColorPickerEnd();
                // Compact mode only applies to the first two pages
                if (CollageSettings.compactMode && position > 1) {
                    // Moving to the border or color page (index 2 or 3) while compact mode is on
                    // turns it off and lays the collage out again before the panel is recomputed.
                    CollageSettings.compactMode = false;
                    collageView.updateLayout();
                }
                updatePanel(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void updatePanel(boolean visible) {
        if (visible) {
            // The panel appears only for an even-grid layout on page 0 or 1; on the border page
            // (index 2) it stays gone even for an even grid.
            boolean panelVisible = collageView.getCollageLayout().isEvenGrid() && viewPager.getCurrentItem() < 2;
            panel.setVisibility(panelVisible ? View.VISIBLE : View.GONE);
            if (panelVisible) {
                toggleButton.setSelected(CollageSettings.compactMode);
                // INVISIBLE rather than GONE keeps the space of the seek bar and label reserved
                // while compact mode is off.
                seekBar.setVisibility(CollageSettings.compactMode ? View.VISIBLE : View.INVISIBLE);
                valueText.setVisibility(CollageSettings.compactMode ? View.VISIBLE : View.INVISIBLE);
                // The bar is synced to the stored percent each time the panel is refreshed.
                seekBar.setProgress(CollageSettings.sizePercent);
            }
        } else {
            panel.setVisibility(View.GONE);
        }
    }

    /**
     * Index 3 must be the CollageColorPager for this cast to hold.
     */
    public void setPickerColor(int pickerColor) {
        ((CollageColorPager) pages.get(3)).setPickerColor(pickerColor);
    }

    /**
     * Only the layout and border pages reload; the format and color pages are left as they are.
     */
    public void refreshPages() {
        ((BasePagerItem) pages.get(1)).refreshData();
        ((BasePagerItem) pages.get(2)).refreshData();
    }

    public void setCurrentPage(int index) {
        // Changing the item through the pager runs the same onPageSelected logic as a tab tap.
        viewPager.setCurrentItem(index);
    }
}
