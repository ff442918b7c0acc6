/*
 * Builds the sticker picker: a tab strip and a ViewPager2 over one group list. The first two
 * entries of that list are local groups named custom and default, and the rest are online groups.
 * The constructor wires the tabs through TabPagerMediator, seeds the two local groups, builds the
 * list, and calls refreshData, which calls loadData. loadDataInBackgroundThread returns the
 * configured online groups sorted with recent ones first, and onDataLoaded stores such a list and
 * rebuilds the pages through initData. setSelectPager jumps to a named online group, or, before
 * online groups exist, remembers the name for initData.
 */
package com.prisario.photoeditor.ui.sticker;

import android.graphics.LightingColorFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.ui.sticker.adapter.StickerAdapter;
import com.lfj.common.view.tablayout.ExtendTabLayout;
import com.lfj.common.view.viewpager.TabPagerMediator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.photo.config.ConfigHelper;
import download.DownloadManager;
import app.editor.config.ImageLoader;
import resources.ColorIds;
import resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import store.RecentStickerStore;

public class StickerMenuView extends FunctionMenuView implements View.OnClickListener {
    private final ExtendTabLayout tabLayout;
    private final ViewPager2 viewPager;
    /**
     * Pages in order: custom, default, then online groups. Adapter and tab positions index into
     * this list.
     */
    private final List<ResourceBean.GroupBean> allGroupList = new ArrayList<>();
    /**
     * Always holds the custom and default groups, in that order. Their count is the offset of the
     * first online group.
     */
    private final List<ResourceBean.GroupBean> defaultGroupList = new ArrayList<>();
    private View mView;
    /**
     * Selected group, kept so initData can reselect the same page after rebuilding the list. It is
     * updated on every page change.
     */
    private ResourceBean.GroupBean currentGroup;
    private StickerAdapter stickerAdapter;
    private TabPagerMediator mediator;
    /**
     * Null until data has loaded; several methods take null to mean the online groups are not
     * known yet.
     */
    private List<ResourceBean.GroupBean> onlineGroupList;
    /**
     * Group name requested before online groups arrived; initData consumes it and clears it.
     */
    private String openGroupName;

    public StickerMenuView(AppCompatActivity activity) {
        super(activity);
        mView = activity.getLayoutInflater().inflate(LayoutIds.layout_sticker_menu, null);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch on the panel so it does not reach views behind it.
                return true;
            }
        });
        mView.findViewById(ViewIds.btn_shop).setOnClickListener(this);
        // The shop button is hidden when the config disables the shop.
        mView.findViewById(ViewIds.btn_shop).setVisibility(PhotoEditorManager.getInstance().getConfig().isShopEnabled() ? View.VISIBLE : View.GONE);
        mView.findViewById(ViewIds.btn_close).setOnClickListener(this);
        tabLayout = mView.findViewById(ViewIds.tab_layout);
        viewPager = mView.findViewById(ViewIds.sticker_view_pager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentGroup = allGroupList.get(position);
            }
        });
        stickerAdapter = new StickerAdapter(mActivity);
        viewPager.setAdapter(stickerAdapter);
        mediator = new TabPagerMediator(tabLayout, viewPager, new TabPagerMediator.TabConfigurator() {
            @Override
            public int getTabLayout() {
                return LayoutIds.layout_sticker_tab;
            }

            @Override
            public void configureTab(View view, int position) {
                ImageView tab_icon = view.findViewById(ViewIds.tab_image);
                // Tab 0 is the custom group, tab 1 is the default group shown with the recent
                // icon, and the rest are online groups.
                if (position == 0) {
                    ImageLoader.displayEmpty(mActivity, tab_icon);
                    tab_icon.setColorFilter(null);
                    tab_icon.setImageResource(DrawableIds.ic_sticker_custom);
                } else if (position == 1) {
                    tab_icon.setColorFilter(null);
                    ImageLoader.displayResource(mActivity, DrawableIds.ic_sticker_recent, tab_icon);
                } else {
                    ResourceBean.GroupBean groupBean = allGroupList.get(position);
                    // For groups whose light is 1, a LightingColorFilter with multiplier 0
                    // replaces every pixel's colour with the tint and keeps its alpha. Other
                    // groups are untinted.
                    tab_icon.setColorFilter(groupBean.getLight() == 1 ? new LightingColorFilter(0, ContextCompat.getColor(mActivity, ColorIds.sticker_tab_tint)) : null);
                    // The cache file is named by the preview URL's hashCode, so each preview URL
                    // maps to one file in the sticker cache directory.
                    String localCachePath = DownloadPaths.stickerCacheDir + groupBean.getPreview_bg_url().hashCode();
                    if (new File(localCachePath).exists()) {
                        ImageLoader.load(mActivity, localCachePath, tab_icon);
                    } else {
                        // On a cache miss the icon loads from the network and a download to the
                        // cache path starts, so later binds load the local file.
                        ImageLoader.loadUrl(mActivity, DownloadPaths.baseUrl + groupBean.getPreview_bg_url(), tab_icon);
                        DownloadManager.download(DownloadPaths.baseUrl + groupBean.getPreview_bg_url(), localCachePath, true, null);
                    }
                }
            }
        });
        mediator.attach();

        ResourceBean.GroupBean customGroup = new ResourceBean.GroupBean();
        customGroup.setGroup_name("custom");
        defaultGroupList.add(customGroup);

        ResourceBean.GroupBean defaultGroup = new ResourceBean.GroupBean();
        defaultGroup.setGroup_name("default");
        defaultGroupList.add(defaultGroup);
        // The default group is selected first, so the pager opens on page 1.
        currentGroup = defaultGroup;

        // Runs once with only the local groups, so the pager works before online data arrives.
        initData();
        refreshData();

        ConfigHelper.loadSticker();
    }

    public void initData() {
        // Rebuilt from scratch each time, so repeated reloads never append the same groups twice.
        allGroupList.clear();
        allGroupList.addAll(defaultGroupList);
        if (onlineGroupList != null) {
            allGroupList.addAll(onlineGroupList);
        }
        stickerAdapter.setGroups(allGroupList);

        // A pending name wins only once online groups exist; otherwise the saved group's current
        // index is reselected.
        if (!TextUtils.isEmpty(openGroupName) && onlineGroupList != null) {
            setSelectPager(openGroupName);
            openGroupName = null;
        } else {
            viewPager.setCurrentItem(allGroupList.indexOf(currentGroup), false);
        }
    }

    public boolean isSticker(String groupName) {
        // Checks only online groups, so custom and default give false, as does any name before
        // loading.
        if (onlineGroupList == null) {
            return false;
        }
        for (ResourceBean.GroupBean bean : onlineGroupList) {
            if (bean.getGroup_name().equals(groupName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object loadDataInBackgroundThread(Object param) {
        ResourceBean resourceBean = ConfigHelper.getStickerBean();
        if (resourceBean != null) {
            // Copied, so sorting leaves the config bean's own list in its original order.
            List<ResourceBean.GroupBean> groupBeans = new ArrayList<>(resourceBean.getStickers());
            Collections.sort(groupBeans, new Comparator<ResourceBean.GroupBean>() {
                @Override
                public int compare(ResourceBean.GroupBean bean, ResourceBean.GroupBean bean1) {
                    // Recent groups sort ahead of the others. Two non-recent groups compare equal,
                    // and Collections.sort is stable, so they keep config order.
                    boolean isDownloaded = RecentStickerStore.isRecent(bean);
                    boolean isDownloaded1 = RecentStickerStore.isRecent(bean1);
                    if (isDownloaded && isDownloaded1) {
                        File file = new File(DownloadPaths.secondaryResourcePath + bean.getGroup_name());
                        File file1 = new File(DownloadPaths.secondaryResourcePath + bean1.getGroup_name());
                        // Newer folder first: if A was modified at 200 and B at 100, compare(A, B)
                        // is Long.compare(100, 200) = -1, so A comes first. A missing folder reads
                        // 0 and sorts last among the recent groups.
                        return Long.compare(file1.lastModified(), file.lastModified());
                    } else if (isDownloaded) {
                        return -1;
                    } else if (isDownloaded1) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            return groupBeans;
        }
        // Null when no sticker config is available; onDataLoaded then stores null and only the
        // local groups remain.
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.btn_shop) {
            if (mActivity instanceof PhotoEditorActivity) {
                // Only the first argument differs by host type; any other host activity opens
                // nothing.
                ShopActivity.openActivity(mActivity, 0, 1, false, 33);
            } else if (mActivity instanceof CollageActivity) {
                ShopActivity.openActivity(mActivity, 1, 1, false, 33);
            } else if (mActivity instanceof FreestyleActivity) {
                ShopActivity.openActivity(mActivity, 2, 1, false, 33);
            } else if (mActivity instanceof TemplateActivity) {
                ShopActivity.openActivity(mActivity, 5, 1, false, 33);
            }
        } else if (id == ViewIds.btn_close) {
            hide(true);
        }
    }

    @Override
    public void onDataLoaded(Object param, Object data) {
        // Expects a list of groups or null, the shapes loadDataInBackgroundThread returns.
        onlineGroupList = (List<ResourceBean.GroupBean>) data;
        initData();
    }

    public void refreshCustomSticker() {
        // The state payload asks the adapter for a partial rebind of page 0 only. Recent stickers
        // use page 1 the same way.
        stickerAdapter.notifyItemChanged(0, "state");
    }

    public void refreshData() {
        loadData();
    }

    public void refreshRecentSticker() {
        stickerAdapter.notifyItemChanged(1, "state");
    }

    public void setSelectPager(String groupName) {
        if (onlineGroupList != null) {
            for (ResourceBean.GroupBean bean : onlineGroupList) {
                if (bean.getGroup_name().equals(groupName)) {
                    // Online groups follow the two local ones, so an online group at index 3 is
                    // page 5.
                    int position = defaultGroupList.size() + onlineGroupList.indexOf(bean);
                    // Posted so the jump runs on a later pass of the main loop, after the pager
                    // has taken the list just set.
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(position, false);
                        }
                    });
                    // A name not found among the loaded online groups is ignored and not
                    // remembered.
                    return;
                }
            }
        } else {
            // Saved until initData runs with online groups loaded.
            this.openGroupName = groupName;
        }
    }

    public void show(boolean animation, boolean tofront) {
        // The first flag becomes showAll for FunctionMenuView.show.
        super.show(animation);
        if (tofront) {
            // Adding mView requires that it have no parent, so true suits only the first show.
            // false raises the already-added view above the other children of the shared
            // container.
            mFunctionViewGroup.addView(mView);
        } else {
            mFunctionViewGroup.bringChildToFront(mView);
        }
    }
}
