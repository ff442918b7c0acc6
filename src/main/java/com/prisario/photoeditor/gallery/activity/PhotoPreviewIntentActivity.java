/*
 * Shows an image that another app hands over as an Intent Uri, in a one-page ViewPager with top
 * and bottom bars. onCreate builds the views, then initData runs this activity as a Runnable on
 * TaskExecutor's pool. There, run resolves the Uri to an ImageEntity off the main thread and posts
 * a one-item list back with runOnUiThread; onLoadEnded takes such a list, puts it into the pager
 * and sets up the bars and info text. Each touch restarts a five-second post of hideViewRunnable
 * on the action bar. Menu clicks, bottom-bar buttons and Otto events from MainThreadDispatcher all
 * act on the entity at mCurrentPosition.
 */
package com.prisario.photoeditor.gallery.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.prisario.photoeditor.gallery.adapter.pager.PhotoPreviewAdapter;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.base.BasePopup;
import com.prisario.photoeditor.gallery.dialog.PhotoPreviewMenu;
import com.prisario.photoeditor.gallery.dialog.PhotoRotateMenu;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.group.GalleryGroups;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.util.GalleryConfig;
import com.prisario.photoeditor.gallery.util.ImageOperationUtils;
import com.prisario.photoeditor.gallery.util.MenuUtils;
import com.prisario.photoeditor.gallery.util.TimeUtils;
import com.prisario.photoeditor.gallery.util.executor.TaskExecutor;
import com.prisario.photoeditor.utils.AdHelper;
import com.lb.library.AndroidUtil;
import com.lb.library.ActivityTracker;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

/**
 * 从外部打开图片预览
 *
 */
public class PhotoPreviewIntentActivity extends BaseActivity
        implements OnPageChangeListener, OnClickListener, Runnable {

    private ViewPager mViewPager;
    private TextView mTime;
    private TextView mAddr;
    private ViewGroup mInfoLayout;
    /**
     * Index into mImageList of the shown page; every action reads the entity here, and only
     * onPageSelected moves it.
     */
    private int mCurrentPosition = 0;
    private ArrayList<ImageEntity> mImageList = new ArrayList<>();
    ViewGroup mActionBarLayout;
    private ViewGroup mBottomBarLayout;
    private PhotoPreviewAdapter mAdapter;
    private BasePopup mMainMenu;
    private BasePopup mRotateMenu;
    /**
     * Posted on mActionBarLayout five seconds after a touch or after the bars are shown; the same
     * instance is removed before each post and in onDestroy, so at most one post is pending.
     */
    private Runnable hideViewRunnable = new PhotoPreviewIntentHideRunnable(this);
    /**
     * Set in initData before the background task starts; run is its only reader.
     */
    private Uri data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView runs before initData because the load result and the info and bar methods use
        // the views it looks up; registering comes first so Otto events can reach onDataChange,
        // and onDestroy unregisters.
        super.onCreate(savedInstanceState);
        // This screen can be opened directly by an outside intent, so ads are initialized here
        // only if ActivityTracker reports the app has not gone past its first screen.
        if (!ActivityTracker.getInstance().isStarted()) AdHelper.initAds(getApplication());
        setContentView(R.layout.activity_photo_preview);
        MainThreadDispatcher.getInstance().register(this);
        initView();
        initData();
    }

    /** 初始化数据 */
    private void initData() {
        data = getIntent().getData();
        // With no Uri there is nothing to resolve, so the activity reports failure and closes
        // before any background work is queued.
        if (data != null) {
            // 在后台加载图片信息
            TaskExecutor.getPoolExecutor().execute(this);
        } else {
            ToastUtil.show(this, R.string.open_failed);
            AndroidUtil.end(this);
        }
    }

    /** 加载完成 */
    final void onLoadEnded(List<ImageEntity> images) {
        // 填充图片列表
        mImageList.clear();
        // Clearing first keeps the list equal to the loaded result even if a load result arrives
        // twice.
        mImageList.addAll(images);
        // 填充图片适配器
        mAdapter = new PhotoPreviewAdapter(this, mImageList);
        mViewPager.setAdapter(mAdapter);
        // mCurrentPosition is still 0 here, which is the single loaded entity.
        mViewPager.setCurrentItem(mCurrentPosition);
        mViewPager.addOnPageChangeListener(this);
        // 自动隐藏和显示bar
        changeViewShowHide();
        // The bars are toggled from whatever visibility the layout inflated with; then the time,
        // address and crop button are filled in for the current entity.
        changePageShowInfo();
    }

    /** 初始化View */
    @SuppressLint("InflateParams")
    private void initView() {
        // Back and menu both route through onStartClick so they share its fast-click guard.
        findViewById(R.id.imagePager_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onStartClick(view);
            }
        });
        findViewById(R.id.imagePager_menu).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onStartClick(view);
            }
        });
        mViewPager = findViewById(R.id.preview_view_pager);
        mActionBarLayout = findViewById(R.id.actionbar_layout);
        mBottomBarLayout = findViewById(R.id.bottombar_layotu);

        mInfoLayout = findViewById(R.id.imagePager_info);
        mTime = findViewById(R.id.imagePager_time);
        // Time and address views are only made visible when GalleryConfig enables them; their text
        // is still set either way.
        if (GalleryConfig.showPicTime) {
            mTime.setVisibility(View.VISIBLE);
        }

        mAddr = findViewById(R.id.imagePager_addr);
        if (GalleryConfig.showPicAddr) {
            mAddr.setVisibility(View.VISIBLE);
        }
    }

    /** 图片信息显示 */
    @SuppressLint("SetTextI18n")
    private void changePageShowInfo() {
        // Guards both the empty list before the load finishes and a negative index.
        if (mImageList.size() != 0 && mCurrentPosition >= 0) {
            ImageEntity data = mImageList.get(mCurrentPosition);
            // 设置时间
            if (data.getDateTaken() != 0) {
                mTime.setText(TimeUtils.formatDate(data.getDateTaken()));
            } else {
                mTime.setText("");
            }
            // 设置地址
            if (data.getFullAddress() == null || data.getFullAddress().equals("unknow_address")) {
                // A null address or the sentinel string unknow_address both blank the field, just
                // as a dateTaken of 0 blanks the time.
                mAddr.setText("");
            } else {
                mAddr.setText(data.getFullAddress());
            }

            // 无法裁剪的图片直接隐藏对应按钮
            mBottomBarLayout.findViewById(R.id.preview_cut).setVisibility(data.isImage() || data.isEncrypted() ? View.GONE : View.VISIBLE);
        }
    }

    /** 顶部菜单栏点击事件 */
    public void onStartClick(View v) {
        // Returns without acting whenever MenuUtils.isFastClick reports true.
        if (MenuUtils.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.imagePager_back:
                onBackPressed();
                break;
            case R.id.imagePager_menu:
                // The activity is passed in twice; its onClick handles the main_* and
                // menu_rotate_* ids the menu produces.
                mMainMenu =
                        new PhotoPreviewMenu(this, this, mImageList.get(mCurrentPosition));
                ((PhotoPreviewMenu) mMainMenu).setIsIntentView();
                mMainMenu.show(v);
                break;
            default:
                // Every id other than back and menu falls through to the bottom-bar handler.
                onBottomClick(v);
                break;
        }
    }

    /** 底部菜单点击事件 */
    private void onBottomClick(View v) {
        // The check runs before the switch, so even an unknown id shows the can-not-operate toast
        // when it fails.
        if (!checkImageCanOperation()) {
            ToastUtil.show(this, R.string.can_not_operation);
            return;
        }
        switch (v.getId()) {
            case R.id.imagePager_share:
                ImageOperationUtils.shareImage(this, mImageList.get(mCurrentPosition));
                break;
            case R.id.imagePager_puzzle:
                // Collage picking and deletion take lists, so the single current entity is wrapped
                // in a one-item list.
                ArrayList<ImageEntity> puzzle = new ArrayList<>();
                puzzle.add(mImageList.get(mCurrentPosition));
                ImageOperationUtils.pickImages(this, puzzle);
                break;
            case R.id.imagePager_edit:
                ImageOperationUtils.openInEditor(this, mImageList.get(mCurrentPosition));
                break;
            case R.id.imagePager_delete:
                ArrayList<ImageEntity> delete = new ArrayList<>(1);
                delete.add(mImageList.get(mCurrentPosition));
                // No callback is passed; the list here only changes when onDataChange receives
                // code 8 or 9.
                ImageOperationUtils.moveToTrash(this, delete, null);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch, consumed or not, pushes the pending hide back to five seconds from now.
        startHideViewRunnable();
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // An exception from the view tree is printed and the event is reported as not
            // consumed, so the activity does not crash.
            e.printStackTrace();
            return false;
        }
    }

    private void startHideViewRunnable() {
        // Removing before posting keeps a single pending post; 5 * 1000 is in milliseconds, so
        // five seconds.
        mActionBarLayout.removeCallbacks(hideViewRunnable);
        mActionBarLayout.postDelayed(hideViewRunnable, 5 * 1000);
    }

    /** 隐藏和显示bar */
    public void changeViewShowHide() {
        // Visible bars mean hiding: both bars go away, the info overlay appears and the pager
        // turns black; otherwise the bars return on the other background and a new delayed hide is
        // scheduled.
        if (mActionBarLayout.getVisibility() == View.VISIBLE) {
            mActionBarLayout.setVisibility(View.GONE);
            mBottomBarLayout.setVisibility(View.GONE);
            mInfoLayout.setVisibility(View.VISIBLE);
            mViewPager.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            mActionBarLayout.setVisibility(View.VISIBLE);
            mBottomBarLayout.setVisibility(View.VISIBLE);
            mInfoLayout.setVisibility(View.GONE);
            mViewPager.setBackgroundColor(getResources().getColor(R.color.imagepager_item_bg));
            startHideViewRunnable();
        }
    }

    /** event广播接收 */
    @Subscribe
    public void onDataChange(PositionedEntity positionedEntity) {
        int position = positionedEntity.position;
        // Codes are compared directly; any other position value is ignored.
        if (position == 3) {
            // 旋转完成
            mAdapter.rotateItem(mCurrentPosition);
        }
        if (position == 8 || position == 9) {
            // 删除完成或者移除
            mImageList.remove(mCurrentPosition);
            // run always builds a one-entity list, so removing the current entity empties it and
            // closes the screen; the else branch keeps the pager in step for a longer list.
            if (mImageList.size() == 0) {
                AndroidUtil.end(this);
            } else {
                // 更新图片适配器
                mAdapter.notifyDataSetChanged();
                changePageShowInfo();
            }
        }
    }

    /** 点击事件捕获 */
    @Override
    public void onClick(View v) {
        // Open popups are closed first so the chosen item never leaves a menu on screen.
        if (mMainMenu != null) {
            mMainMenu.closePop();
        }
        if (mRotateMenu != null) {
            mRotateMenu.closePop();
        }
        switch (v.getId()) {
            case R.id.main_exif:
                DetailActivity.openDetailActivity(this, mImageList.get(mCurrentPosition));
                break;
            case R.id.main_rotate:
                // A new rotate menu is made on each click and kept in mRotateMenu so the next
                // click can close it.
                mRotateMenu = new PhotoRotateMenu(this, this);
                mRotateMenu.show(v);
                break;
            case R.id.menu_rotate_right:
                ImageOperationUtils.rotateImage(mImageList.get(mCurrentPosition), 90);
                break;
            case R.id.menu_rotate_left:
                // Left rotation is passed as 270, three of the 90-degree steps used for right.
                ImageOperationUtils.rotateImage(mImageList.get(mCurrentPosition), 270);
                break;
            case R.id.menu_rotate_180:
                ImageOperationUtils.rotateImage(mImageList.get(mCurrentPosition), 180);
                break;
            case R.id.main_set_up_photos:
                ImageOperationUtils.setAsPicture(this, mImageList.get(mCurrentPosition));
                break;
            case R.id.main_delete_device:
                ArrayList<ImageEntity> delete = new ArrayList<>(1);
                delete.add(mImageList.get(mCurrentPosition));
                ImageOperationUtils.moveToTrash(this, delete, null);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only page selection changes the current index; the info text and crop button follow it.
        mCurrentPosition = position;
        changePageShowInfo();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        // Unregistering and removing the pending post keep events and the delayed hide from
        // touching views after destruction.
        MainThreadDispatcher.getInstance().unregister(this);
        mActionBarLayout.removeCallbacks(hideViewRunnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super.
        finish();
    }

    /** 检测图片可否操作 */
    private boolean checkImageCanOperation() {
        if (mImageList == null || mImageList.size() == 0) {
            return false;
        }
        // Only the first entity is checked, which is the one shown here; the fallback entity built
        // in run gets no bucket id set.
        return mImageList.get(0).getBucketId() != 0;
    }

    @Override
    public void run() {
        // Runs on the pool thread, so it only builds data; views are touched only after
        // runOnUiThread hands the list over.
        List<ImageEntity> resultList = new ArrayList<>();
        // 根据Uri获取图片信息
        ImageEntity imageEntity = GalleryGroups.getImageEntity(this, data);
        // When the Uri does not resolve to an entity, a minimal one is built from the Uri string
        // as an image, so the list is never empty.
        if (imageEntity == null) {
            imageEntity = new ImageEntity();
            imageEntity.setPath(data.toString());
            imageEntity.setMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        }
        resultList.add(imageEntity);
        runOnUiThread(new PhotoPreviewIntentLoadEndedRunnable(this, resultList));
    }
}
