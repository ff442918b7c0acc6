/*
 * Lets the user edit the activity's current bitmap with a chain of GPU filters drawn in a
 * GPUImageView, using filter, adjust and glitch pages hosted in a ViewPager that cannot be swiped.
 * onBindView builds a sixteen-slot ImageFilterGroup and chooses which pages and titles appear from
 * the open type stored by create. It also selects the starting page. Each page is constructed with
 * this fragment, and public methods let callers swap slots 14 and 15 or request a re-render.
 * Holding the touch view shows the image with a plain AdjustItem in place of the group. Apply
 * renders the filtered bitmap on a pool thread and passes it to the activity on the UI thread.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.EditorPagerAdapter;
import com.prisario.photoeditor.base.BaseEditorFragment;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.ui.filter.pager.AdjustPagerItem;
import com.prisario.photoeditor.ui.filter.pager.FilterPagerItem;
import com.prisario.photoeditor.ui.filter.pager.GlitchPagerItem;
import com.prisario.photoeditor.view.editor.GestureViewBinder;
import com.lb.library.DensityUtils;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import com.lfj.common.view.tablayout.ExtendTabLayout;
import com.lfj.common.view.viewpager.NoScrollViewPager;
import com.lfj.common.view.viewpager.TabIndicatorDrawable;

import adjust.BrightnessAdjustItem;
import adjust.ColorTemperatureAdjustItem;
import adjust.ContrastAdjustItem;
import adjust.ExposureAdjustItem;
import adjust.FadeAdjustItem;
import adjust.GrainAdjustItem;
import adjust.HighlightShadowAdjustItem;
import adjust.HueAdjustItem;
import adjust.OverlayAdjustItem;
import adjust.SaturationAdjustItem;
import adjust.SharpenAdjustItem;
import adjust.TintAdjustItem;
import adjust.VignetteAdjustItem;

import shop.ShopGroupItem;
import filter.AdjustItem;
import filter.GpuCurveFilter;
import filter.ImageFilterGroup;

import resources.ColorIds;
import resources.StringIds;
import app.resources.ViewIds;
import app.resources.LayoutIds;

import com.lb.library.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

public class GpuFilterFragment extends BaseEditorFragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Argument key under which create stores the open type that onBindView reads back.
     */
    private static final String KEY_FILTER_TYPE = "key_filter_type";
    /**
     * pagerItems and titles are parallel lists, so index i of each describes tab i. Both are
     * filled only in onBindView, and the tab strategy and the adapter read them.
     */
    private final List<BasePagerItem> pagerItems = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private PhotoEditorActivity mActivity;
    private Bitmap mCurrentBitmap;
    /**
     * Plain AdjustItem that is swapped in while the touch view is held, so the user sees the image
     * without the group's effects.
     */
    private AdjustItem originalFilter;
    private GPUImageView gpuImageView;
    /**
     * Backing list of gpuImageFilterSet. getGpuImageFilters returns this same list reference.
     */
    private List<AdjustItem> gpuImageFilters;
    private ImageFilterGroup gpuImageFilterSet;
    /**
     * Page whose back handling onBack consults. It is set by onPageSelected and at the end of
     * onBindView, and stays null when the open type matches no page.
     */
    private BasePagerItem currentPagerItem;

    private ExtendTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * 100 and 103 start on the filter page, 101 and 104 on adjust, and 102 and 105 on glitch. Any
     * other value leaves pagerItems empty and currentPagerItem unset.
     */
    private int openType;

    private FilterPagerItem filterPagerItem;
    private AdjustPagerItem adjustPagerItem;
    private GlitchPagerItem glitchPagerItem;

    /**
     * Overwrites slot 15, the last of the sixteen, then hands the group to the view again so the
     * new filter is used. This only works after onBindView has built the group.
     */
    public void replaceGlitchFilter(AdjustItem gpuImageFilter) {
        gpuImageFilterSet.replaceFilter(15, gpuImageFilter);
        gpuImageView.setFilter(gpuImageFilterSet);
    }

    /**
     * Same as replaceGlitchFilter, but for slot 14, the second-to-last slot.
     */
    public void replaceSortFilter(AdjustItem gpuImageFilter) {
        gpuImageFilterSet.replaceFilter(14, gpuImageFilter);
        gpuImageView.setFilter(gpuImageFilterSet);
    }

    /**
     * onBindView reads the open type through getArguments, so instances must come from this
     * factory, or at least carry the same argument.
     */
    public static GpuFilterFragment create(int whichId) {
        GpuFilterFragment fragment = new GpuFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FILTER_TYPE, whichId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public List<AdjustItem> getGpuImageFilters() {
        return gpuImageFilters;
    }

    @Override
    public int getViewLayoutId() {
        return LayoutIds.gpuFilterFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a PhotoEditorActivity; any other host throws
        // ClassCastException here.
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public boolean onBack() {
        // Returns true only when the current page consumed the back press. It returns false once
        // exit is agreed or when no page is current. onClick's apply branch goes ahead only on
        // false.
        return agreeExit ? false : currentPagerItem == null ? false : currentPagerItem.onBackPressed();
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        super.onBindView(view, inflater, savedInstanceState);
        openType = getArguments().getInt(KEY_FILTER_TYPE);

        // 消耗掉触摸事件
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mCurrentBitmap = mActivity.getCurrentBitmap();
        gpuImageView = view.findViewById(ViewIds.gpuImage);
        GestureViewBinder.create(view.findViewById(ViewIds.gpuImageContainer), gpuImageView, true, true, false);
        int color = mActivity.getResources().getColor(ColorIds.editorBackground);
        // GL wants colour channels as 0–1 floats, so each 0–255 channel is divided by 255: a red
        // of 51 becomes 0.2.
        gpuImageView.setBackgroundColor(Color.red(color) / 255.0f, Color.green(color) / 255.0f, Color.blue(color) / 255.0f);
        // The 1f factor forces float division: a 1200×800 bitmap gives 1.5 rather than the integer
        // 1.
        gpuImageView.setRatio(1f * mCurrentBitmap.getWidth() / mCurrentBitmap.getHeight());
        gpuImageView.setImage(mCurrentBitmap);
        // The curves and thirteen adjustments take indices 0 to 13, in the adjust page's order
        // (its item 0 opens the curve panel). The two trailing plain AdjustItems are
        // placeholders at 14 and 15, which replaceSortFilter and replaceGlitchFilter overwrite by
        // index.
        gpuImageFilters = new ArrayList<>();
        gpuImageFilters.add(new GpuCurveFilter());
        gpuImageFilters.add(new BrightnessAdjustItem());
        gpuImageFilters.add(new ContrastAdjustItem());
        gpuImageFilters.add(new SaturationAdjustItem());
        gpuImageFilters.add(new ExposureAdjustItem());
        gpuImageFilters.add(new HighlightShadowAdjustItem());
        gpuImageFilters.add(new SharpenAdjustItem());
        gpuImageFilters.add(new ColorTemperatureAdjustItem());
        gpuImageFilters.add(new TintAdjustItem());
        gpuImageFilters.add(new HueAdjustItem());
        gpuImageFilters.add(new VignetteAdjustItem(mActivity));
        gpuImageFilters.add(new FadeAdjustItem());
        gpuImageFilters.add(new GrainAdjustItem(mActivity));
        gpuImageFilters.add(new OverlayAdjustItem(mActivity));
        gpuImageFilters.add(new AdjustItem());
        gpuImageFilters.add(new AdjustItem());
        // The group wraps the list built above, so slot indices in the replace methods refer to
        // positions in gpuImageFilters.
        gpuImageFilterSet = new ImageFilterGroup(gpuImageFilters);
        gpuImageView.setFilter(gpuImageFilterSet);
        originalFilter = new AdjustItem();

        view.findViewById(ViewIds.applyButton).setOnClickListener(this);
        view.findViewById(ViewIds.cancelButton).setOnClickListener(this);
        // onTouch checks the view id, so only this view toggles the before/after preview.
        view.findViewById(ViewIds.touchView).setOnTouchListener(this);
        tabLayout = view.findViewById(ViewIds.tabLayout);
        viewPager = view.findViewById(ViewIds.viewPager);
        filterPagerItem = new FilterPagerItem(mActivity, this);
        adjustPagerItem = new AdjustPagerItem(mActivity, this);
        glitchPagerItem = new GlitchPagerItem(mActivity, this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The seek bar shows only on the selected page, and only if that page is adjust or
                // glitch. The filter page and every unselected page get it hidden.
                currentPagerItem = pagerItems.get(position);
                for (BasePagerItem pagerItem : pagerItems) {
                    if (pagerItem == currentPagerItem) {
                        if (pagerItem instanceof FilterPagerItem) {
                            ((FilterPagerItem) pagerItem).showSeekBarLayout(false);
                        } else if (pagerItem instanceof AdjustPagerItem) {
                            ((AdjustPagerItem) pagerItem).showSeekBarLayout(true);
                        } else if (pagerItem instanceof GlitchPagerItem) {
                            ((GlitchPagerItem) pagerItem).showSeekBarLayout(true);
                        }
                    } else {
                        if (pagerItem instanceof FilterPagerItem) {
                            ((FilterPagerItem) pagerItem).showSeekBarLayout(false);
                        } else if (pagerItem instanceof AdjustPagerItem) {
                            ((AdjustPagerItem) pagerItem).showSeekBarLayout(false);
                        } else if (pagerItem instanceof GlitchPagerItem) {
                            ((GlitchPagerItem) pagerItem).showSeekBarLayout(false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 100-102 显示全部分组，103-105 只显示单个分组
        if (openType != 100
                && openType != 101 && openType != 102) {
            // Each single-page type adds exactly one page and its title.
            if (openType == 103) {
                pagerItems.add(filterPagerItem);
                titles.add(mActivity.getString(StringIds.filterTitle));
            } else if (openType == 104) {
                pagerItems.add(adjustPagerItem);
                titles.add(mActivity.getString(StringIds.adjustTitle));
            } else if (openType == 105) {
                pagerItems.add(glitchPagerItem);
                titles.add(mActivity.getString(StringIds.glitchTitle));
            }
        } else {
            // In the all-groups mode, tab order and titles follow the filter manager's group list.
            List<ShopGroupItem> groupItems = PhotoEditorManager.getInstance().getFilterManager().getGroupItems();
            for (ShopGroupItem shopGroupItem : groupItems) {
                if (shopGroupItem.getType() == 0) {
                    pagerItems.add(filterPagerItem);
                } else if (shopGroupItem.getType() == 1) {
                    pagerItems.add(adjustPagerItem);
                } else if (shopGroupItem.getType() == 2) {
                    pagerItems.add(glitchPagerItem);
                }
                titles.add(mActivity.getString(shopGroupItem.getTitle()));
            }
        }

        tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, final int location) {
                View view = LayoutInflater.from(mActivity).inflate(LayoutIds.tabItemLayout, tab.view, false);
                TextView title = view.findViewById(ViewIds.tabTitle);
                title.setText(titles.get(location));

                // With a single tab the title is restyled as a plain heading, and the tab
                // background is removed.
                if (pagerItems.size() == 1) {
                    title.setTextColor(androidx.core.content.ContextCompat.getColor(mActivity, ColorIds.singleTabTitle));
                    title.setTextSize(16);
                    view.setBackground(null);
                }
                tab.setCustomView(view);
            }
        });
        // Several tabs get a 24dp-wide, 3dp-high indicator. A lone tab gets a transparent one, so
        // nothing appears selected.
        tabLayout.setSelectedTabIndicator(pagerItems.size() > 1 ? new TabIndicatorDrawable(mActivity, DensityUtils.dp2px(mActivity, 24), DensityUtils.dp2px(mActivity, 3)) : new ColorDrawable(Color.TRANSPARENT));
        //设置填充的ViewPager
        EditorPagerAdapter adapter = new EditorPagerAdapter(mActivity, pagerItems, titles);
        viewPager.setAdapter(adapter);
        // 设置adapter，并禁用滑动
        viewPager.setScrollable(false);
        // Turns off the page-change animation along with swiping, so pages change only by tab
        // selection.
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);

        BasePagerItem current = null;
        // The starting page follows the open type, whichever mode it is in. An unknown type
        // returns here and skips selection.
        if (openType == 100 || openType == 103) {
            current = filterPagerItem;
        } else if (openType == 101 || openType == 104) {
            current = adjustPagerItem;
        } else if (openType == 102 || openType == 105) {
            current = glitchPagerItem;
        } else {
            return;
        }
        currentPagerItem = current;
        // indexOf gives the page's tab position. In all-groups mode that position depends on the
        // manager's group order; e.g. adjust listed first makes it 0.
        viewPager.setCurrentItem(pagerItems.indexOf(current));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Setting agreeExit makes onBack return false, so the page's own back handling is bypassed
        // on cancel.
        if (id == ViewIds.cancelButton) {
            agreeExit = true;
            onBackPressed();
        } else if (id == ViewIds.applyButton) {
            // On the filter page, apply exits directly. On other pages onBack runs first, and
            // apply stops there if the page consumed it.
            if (currentPagerItem instanceof FilterPagerItem) {
                agreeExit = true;
            }
            if (onBack()) {
                return;
            }

            // The GL view is hidden while the filtered bitmap is produced.
            mActivity.processing(true);
            gpuImageView.setVisibility(View.GONE);
            //耗时操作在子线程中
            ThreadPool.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The full-resolution filtered render runs on the pool thread, off the UI
                    // thread.
                    Bitmap bitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                    // Activity updates and fragment exit must run on the UI thread, so they are
                    // posted back here.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                            mActivity.onBitmapChanged(bitmap);
                            onBackPressed();
                        }
                    });
                }
            });

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == ViewIds.touchView) {
            // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this listener.
            // Up, cancel and outside all restore the group.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    gpuImageView.setFilter(originalFilter);
                    v.setPressed(true);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    gpuImageView.setFilter(gpuImageFilterSet);
                    v.setPressed(false);
                    return true;
            }
            // Other actions, such as ACTION_MOVE, are not consumed by the touch view.
            return false;
        }
        // 消耗掉触摸事件
        return true;
    }

    /**
     * Redraws with the current group without replacing any slot, so parameter changes made in
     * place on the group's items appear.
     */
    public void refreshFilter() {
        gpuImageView.requestRender();
    }
}
