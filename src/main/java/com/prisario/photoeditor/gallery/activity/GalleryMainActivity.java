/*
 * Hosts the gallery's two-tab main screen, a picture page and an album page, in a swipeable pager
 * with tabs and a title bar that flips to a page-supplied operation bar. onCreate finds the views,
 * builds the pages, registers with the event dispatcher and the media scanner, and starts an
 * asynchronous media refresh. Back presses, menu clicks and some activity results are passed on to
 * whichever page is current. onDestroy undoes each registration and detaches every page.
 */
package com.prisario.photoeditor.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.squareup.otto.Subscribe;
import com.prisario.photoeditor.gallery.adapter.ParentPagerAdapter;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.dialog.MainPopupWindow;
import com.prisario.photoeditor.gallery.module.media.MediaScanner;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.Flag;
import com.prisario.photoeditor.gallery.module.home.AlbumGridPageItem;
import com.prisario.photoeditor.gallery.module.home.AlbumListPageItem;
import com.prisario.photoeditor.gallery.module.home.AlbumParentPageItem;
import com.prisario.photoeditor.gallery.module.home.ParentPagerItem;
import com.prisario.photoeditor.gallery.module.home.PicturePageItem;
import com.prisario.photoeditor.gallery.util.GalleryConfig;
import com.prisario.photoeditor.gallery.util.GallerySettings;
import com.prisario.photoeditor.gallery.util.ImageOperationUtils;
import com.prisario.photoeditor.gallery.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class GalleryMainActivity extends BaseActivity implements View.OnClickListener {
    private MyViewPager mMainViewPager;
    private TabLayout mTabLayout;

    /**
     * Index 0 is the picture page and index 1 is the album parent page; replaceAlbumItem depends
     * on this order.
     */
    private List<ParentPagerItem> views;
    private ViewFlipper mTitleViewFlipper;
    private ViewGroup mOperationView;

    private void initData() {
        // The static slide direction is loaded from saved settings before any page is built, so
        // pages see the stored value.
        GalleryConfig.bottomToTopSlide = GallerySettings.getInstance().isBottomToTopSlide();
        PicturePageItem picturePageItem = new PicturePageItem(this);
        AlbumParentPageItem albumParentPageItem = new AlbumParentPageItem(this);
        // The saved list-or-grid choice picks the album page's first child. Later changes arrive
        // through onViewAsChange.
        if (GallerySettings.getInstance().isViewAsList()) {
            albumParentPageItem.replaceChildPageItem(new AlbumListPageItem(this));
        } else {
            albumParentPageItem.replaceChildPageItem(new AlbumGridPageItem(this));
        }
        List<String> titles = new ArrayList<>(2);
        titles.add(getString(R.string.picture));
        titles.add(getString(R.string.album));
        views = new ArrayList<>(2);
        views.add(picturePageItem);
        views.add(albumParentPageItem);
        ParentPagerAdapter adapter = new ParentPagerAdapter(views, titles);
        // With only two pages, this limit keeps both pages built while the other one is on screen.
        mMainViewPager.setOffscreenPageLimit(2);
        mMainViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mMainViewPager);
    }

    /**
     * Entering select mode locks paging, disables tab clicks and dims the tabs to half opacity,
     * then flips the title to the current page's operation view. Leaving undoes all of this. The
     * flipper only steps forward or back, so calls are expected to alternate between true and
     * false.
     */
    public void changeTitleView(final boolean selectMode) {
        mMainViewPager.setScrollble(!selectMode);
        // Tabs cannot be switched while in select mode
        LinearLayout tabStrip = (LinearLayout) mTabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            if (tab != null) {
                tab.setClickable(!selectMode);
            }
        }
        mTabLayout.setAlpha(selectMode ? 0.5f : 1.0f);
        if (selectMode) {
            ParentPagerItem item = views.get(mMainViewPager.getCurrentItem());
            View view = item.getOperationTitleView();
            // Old content is cleared first, so only the current page's operation view is shown.
            mOperationView.removeAllViews();
            mOperationView.addView(view);
            mTitleViewFlipper.showNext();
        } else {
            mTitleViewFlipper.showPrevious();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Because && binds tighter than ||, codes 3 and 2 refresh media only on RESULT_OK, while
        // code 1 refreshes for any result code.
        if ((requestCode == 3 || requestCode == 2) && resultCode == RESULT_OK || requestCode == 1) {
            MediaScanner.getInstance().refreshAsync();
        } else if (resultCode == RESULT_OK && (requestCode == 6 || requestCode == 7 || requestCode == 8)) {
            // For codes 6, 7 and 8 with RESULT_OK, the current page's back handling runs and its
            // return value is ignored.
            ParentPagerItem item = views.get(mMainViewPager.getCurrentItem());
            if (item != null) {
                item.onBackPressed();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The activity's default back action runs only if the current page does not report that it
        // handled the press.
        ParentPagerItem parentPagerItem = views.get(mMainViewPager.getCurrentItem());
        if (parentPagerItem != null && parentPagerItem.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_main_iv_function_pup:
                ParentPagerItem parentPagerItem = views.get(mMainViewPager.getCurrentItem());
                MainPopupWindow popupWindow = new MainPopupWindow(this);
                // The popup is built first, because the current page needs it to create its menu
                // view.
                popupWindow.show(v, parentPagerItem.getMainMenuView(popupWindow));
                break;
            case R.id.image_main_iv_camera:
                ImageOperationUtils.startCamera(this);
                break;
            case R.id.back_btn:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_main);
        // Registering lets the @Subscribe method onViewAsChange receive Flag events; onDestroy
        // unregisters.
        MainThreadDispatcher.getInstance().register(this);
        setActionBarHeight();
        findViewById(R.id.back_btn).setOnClickListener(this);
        mTitleViewFlipper = findViewById(R.id.title_switcher);
        mOperationView = mTitleViewFlipper.findViewById(R.id.main_operation);
        findViewById(R.id.image_main_iv_camera).setOnClickListener(this);
        findViewById(R.id.image_main_iv_function_pup).setOnClickListener(this);
        // The views must be looked up before initData, which uses the pager and tab layout.
        findViewById(R.id.appwall).setVisibility(View.VISIBLE);
        mTabLayout = findViewById(R.id.tab_layout);
        mMainViewPager = findViewById(R.id.main_viewpager);
        initData();
        ImageOperationUtils.removeExpiredFiles();
        // Observers are registered before the first asynchronous refresh is started.
        MediaScanner.getInstance().registerObservers(this);
        MediaScanner.getInstance().refreshAsync();
    }

    @Override
    protected void onDestroy() {
        MainThreadDispatcher.getInstance().unregister(this);
        MediaScanner.getInstance().unregisterObservers(this);
        // Each page is detached before the activity itself is destroyed.
        for (ParentPagerItem item : views) {
            item.detachFromParent();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onViewAsChange(Flag flag) {
        if (flag.enabled) {
            replaceAlbumItem(new AlbumListPageItem(this));
        } else {
            replaceAlbumItem(new AlbumGridPageItem(this));
        }
    }

    /**
     * Swaps the child shown inside the album parent page, which sits at index 1 of the page list.
     */
    public void replaceAlbumItem(ParentPagerItem parentPagerItem) {
        ((AlbumParentPageItem) views.get(1)).replaceChildPageItem(parentPagerItem);
    }
}
