/*
 * Previews a list of ImageEntity items in a paging ViewPager with a hideable top bar and no bottom
 * bar. The two static openers store the list, plus either a selection helper or null, under fixed
 * DataHolder keys and parcel the starting entity into the Intent; initData reads them back and
 * picks the start page. With an ImageSelection present the screen is a picker: the bar stays up,
 * the menu is hidden and a select toggle mirrors the helper's state for each page. Without one,
 * the menu can move the current image to trash, and a five-second hideViewRunnable post is
 * restarted on each touch and cancelled when the window loses focus.
 */
package com.prisario.photoeditor.gallery.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.prisario.photoeditor.gallery.adapter.pager.PhotoPreviewAdapter;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.base.BasePopup;
import com.prisario.photoeditor.gallery.dialog.PhotoPreviewTrashMenu;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.group.ImageSelection;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.util.GalleryConfig;
import com.prisario.photoeditor.gallery.util.ImageOperationUtils;
import com.prisario.photoeditor.gallery.util.MenuUtils;
import com.prisario.photoeditor.gallery.util.TimeUtils;
import com.lb.library.AndroidUtil;
import com.lb.library.DataHolder;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

/**
 * 相似照片图片预览界面
 *
 */
public class PhotoPreviewSimilarPhotoActivity extends BaseActivity implements OnPageChangeListener, OnClickListener {

    private ViewPager mViewPager;
    private TextView mTime;
    private TextView mAddr;
    private ViewGroup mInfoLayout;
    private ImageView mSelectView;
    private ImageSelection mPictureSelector;
    /**
     * Index of the shown page; stays 0 unless initData or onPageSelected sets it.
     */
    private int mCurrentPosition;
    private ArrayList<ImageEntity> mImageList = new ArrayList<>();
    ViewGroup mActionBarLayout;
    private PhotoPreviewAdapter mAdapter;
    private BasePopup mMainMenu;
    /**
     * A single instance posted on mActionBarLayout; it is removed before each repost, on focus
     * loss and in onDestroy.
     */
    private Runnable hideViewRunnable = new PhotoPreviewSimilarHideRunnable(this);

    /**
     * Keys shared by the openers and initData; only POSITION_IMAGE travels in the Intent, while
     * the list and selector go through DataHolder.
     */
    private static final String DATA = "preview_data";
    private static final String POSITION_IMAGE = "preview_position";
    private static final String PICTURE_SELECTOR = "picture_selector";

    /** 从图库中打开图片预览 */
    public static void openPreviewActivity(
            BaseActivity activity, List<ImageEntity> data, int position, GroupEntity group) {
        Intent intent = new Intent(activity, PhotoPreviewSimilarPhotoActivity.class);
        DataHolder.put(DATA, data);
        // The selector key is set to null here, whereas openSelectActivity stores a selector;
        // initData picks the mode by whether that key yields one.
        DataHolder.put(PICTURE_SELECTOR, null);
        // Only the entity is parcelled, not its index, so position must be a valid index into
        // data; initData finds it again with indexOf, which relies on ImageEntity equality.
        intent.putExtra(POSITION_IMAGE, data.get(position));
        activity.startActivity(intent);
    }

    /** 从选图界面打开 */
    public static void openSelectActivity(
            Context context, List<ImageEntity> data, ImageSelection selector,
            int position) {
        Intent intent = new Intent(context, PhotoPreviewSimilarPhotoActivity.class);
        DataHolder.put(DATA, data);
        DataHolder.put(PICTURE_SELECTOR, selector);
        intent.putExtra(POSITION_IMAGE, data.get(position));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        MainThreadDispatcher.getInstance().register(this);
        initView();
        initData();
    }

    /** 初始化数据 */
    @SuppressWarnings("unchecked")
    private void initData() {
        mImageList = (ArrayList<ImageEntity>) DataHolder.get(DATA, false);
        // A null list ends the screen with a data error before the pager is given an adapter.
        if (mImageList == null) {
            ToastUtil.show(this, R.string.data_error);
            AndroidUtil.end(this);
            return;
        }
        mPictureSelector = (ImageSelection) DataHolder.get(PICTURE_SELECTOR, false);
        ImageEntity selectImage = getIntent().getParcelableExtra(POSITION_IMAGE);
        // With previewFromLast and no parcelled entity the start is the last index, for example 4
        // for five items; with an entity it is that entity's index; otherwise it stays 0. An empty
        // list under previewFromLast gives -1, which changePageShowInfo's guard skips.
        if (GalleryConfig.previewFromLast && selectImage == null) {
            mCurrentPosition = mImageList.size() - 1;
        } else if (selectImage != null) {
            // An entity not in the list falls back to 0, the page the pager shows.
            mCurrentPosition = Math.max(mImageList.indexOf(selectImage), 0);
        }
        mAdapter = new PhotoPreviewAdapter(this, mImageList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mCurrentPosition);
        mViewPager.setOnPageChangeListener(this);
        // Picker mode forces the bar visible and leaves it there, because showView and hideView do
        // nothing while a selector is set.
        if (mPictureSelector != null) {
            mActionBarLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.imagePager_menu).setVisibility(View.GONE);
            mSelectView.setVisibility(View.VISIBLE);
        } else {
            showView();
        }
        changePageShowInfo();
    }

    /** 初始化View */
    private void initView() {
        mViewPager = findViewById(R.id.preview_view_pager);
        // Adds 10 dp, converted to pixels, of spacing between pages.
        mViewPager.setPageMargin(DensityUtils.dp2px(this, 10f));
        mActionBarLayout = findViewById(R.id.actionbar_layout);
        // This screen never uses the bottom bar, so it is hidden once and never shown again.
        findViewById(R.id.bottombar_layotu).setVisibility(View.GONE);
        mInfoLayout = findViewById(R.id.imagePager_info);
        mSelectView = findViewById(R.id.select_image);
        mTime = findViewById(R.id.imagePager_time);
        if (GalleryConfig.showPicTime) {
            mTime.setVisibility(View.VISIBLE);
        }

        mAddr = findViewById(R.id.imagePager_addr);
        if (GalleryConfig.showPicAddr) {
            mAddr.setVisibility(View.VISIBLE);
        }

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
    }

    /** 图片信息显示 */
    @SuppressLint("SetTextI18n")
    private void changePageShowInfo() {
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
                mAddr.setText("");
            } else {
                mAddr.setText(data.getFullAddress());
            }
            // In picker mode the toggle is refreshed on every page change to match the selector's
            // state for that entity.
            if (mPictureSelector != null) {
                mSelectView.setSelected(mPictureSelector.isSelected(data));
            }
        }
    }

    /** 顶部菜单栏点击事件 */
    public void onStartClick(View v) {
        if (MenuUtils.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.imagePager_back:
                onBackPressed();
                break;
            case R.id.imagePager_menu:
                // The menu only opens without a selector and while the bar is visible.
                if (mPictureSelector == null && mActionBarLayout.getVisibility() == View.VISIBLE) {
                    mMainMenu = new PhotoPreviewTrashMenu(this, this);
                    mMainMenu.show(v);
                    // The trash popup is reused: its edit item is hidden and its empty item is
                    // relabelled as delete, and onClick turns a click on that item into moving the
                    // current image to trash.
                    mMainMenu.mPopupWindow.getContentView().findViewById(R.id.popup_tarsh_edit).setVisibility(View.GONE);
                    ((TextView) mMainMenu.mPopupWindow.getContentView().findViewById(R.id.popup_tarsh_empty))
                            .setText(R.string.delete);
                }
                break;
            case R.id.select_image:
                if (mPictureSelector != null) {
                    // The selector gets the opposite of the toggle's current state, and then the
                    // toggle flips, so both end up agreeing; without a selector only the toggle
                    // changes.
                    mPictureSelector.setItemSelected(mImageList.get(mCurrentPosition), !mSelectView.isSelected());
                }
                mSelectView.setSelected(!mSelectView.isSelected());
                break;
            default:
                break;
        }
    }

    /** 窗口焦点变化时调用 */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus restarts the hide countdown; losing focus cancels the pending post, so
        // nothing is hidden while the window lacks focus.
        if (hasFocus) {
            startHideViewRunnable();
        } else {
            mActionBarLayout.removeCallbacks(hideViewRunnable);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch restarts the countdown; an exception from dispatch is dropped and the event
        // is reported as not consumed.
        startHideViewRunnable();
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // The popup is closed before acting so it does not stay open over the changing list.
        if (mMainMenu != null) {
            mMainMenu.closePop();
        }
        if (v.getId() == R.id.popup_tarsh_empty) {
            ArrayList<ImageEntity> delete = new ArrayList<>(1);
            delete.add(mImageList.get(mCurrentPosition));
            ImageOperationUtils.moveToTrash(this, delete, null);
        }

    }

    /** 显示bar */
    private void showView() {
        // Showing and hiding both do nothing in picker mode, so the bar state set in initData
        // holds.
        if (mPictureSelector == null) {
            mActionBarLayout.setVisibility(View.VISIBLE);
            mInfoLayout.setVisibility(View.GONE);
            startHideViewRunnable();
        }
    }

    /** 隐藏bar */
    final void hideView() {
        if (mPictureSelector == null) {
            mActionBarLayout.setVisibility(View.GONE);
            mInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    private void startHideViewRunnable() {
        mActionBarLayout.removeCallbacks(hideViewRunnable);
        mActionBarLayout.postDelayed(hideViewRunnable, 5 * 1000);
    }

    /** 隐藏和显示bar */
    public void changeViewShowHide() {
        if (mActionBarLayout.getVisibility() == View.VISIBLE) {
            // Hiding is skipped while the window lacks focus, but showing always goes ahead.
            if (hasWindowFocus()) {
                hideView();
            }
        } else {
            showView();
        }
    }

    /** event广播接收 */
    @Subscribe
    public void onDataChange(PositionedEntity positionedEntity) {
        int position = positionedEntity.position;
        // Only codes 8 and 9 are handled; each one removes the current entity and closes the
        // screen once no entities remain.
        if (position == 8 || position == 9) {
            mImageList.remove(mCurrentPosition);
            if (mImageList.size() == 0) {
                AndroidUtil.end(this);
            } else {
                mAdapter.notifyDataSetChanged();
                changePageShowInfo();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The adapter is told the new page index before mCurrentPosition moves to it and the info
        // is refreshed.
        mAdapter.resetZoom(position);
        mCurrentPosition = position;
        changePageShowInfo();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending post and leaves the dispatcher, so neither can reach this activity
        // after destruction.
        mActionBarLayout.removeCallbacks(hideViewRunnable);
        MainThreadDispatcher.getInstance().unregister(this);
        super.onDestroy();
    }

}
