/*
 * Shows a swipeable full-screen pager over an image list and, for the visible image, its date and
 * address plus a popup menu that deletes or restores it. Callers go through openSelectActivity or
 * openPreviewActivity, which put the list and an optional ImageSelection in DataHolder and pass
 * only the start image as an Intent extra; initData reads them back and finds the start index.
 * With a selection the screen stays in selection mode: the action bar stays shown, the menu is
 * hidden and the select toggle is shown. Otherwise touches restart a five-second timer on
 * hideViewRunnable, and bus events can drop the current image, closing the screen once the list is
 * empty.
 */
package com.prisario.photoeditor.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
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

public class PhotoPreviewTrashActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Keys shared between the static launchers and initData; the list and selector travel through
     * DataHolder, and only the start image travels through the Intent.
     */
    private static final String POSITION_IMAGE = "preview_position";
    private static final String PICTURE_SELECTOR = "picture_selector";
    private static final String DATA = "preview_data";
    private PhotoPreviewAdapter mAdapter;
    ViewGroup mActionBarLayout;
    private ViewGroup mInfoLayout;
    private ArrayList<ImageEntity> mImageList = new ArrayList<>();
    private BasePopup mMainMenu;
    private ViewPager mViewPager;
    private TextView mTime, mAddr;
    private ImageSelection mPictureSelector;
    private ImageView mSelectView;
    /**
     * Index into mImageList of the page on screen; set in initData and onPageSelected, and read by
     * the info refresh, the select toggle, the popup actions and onDataChange.
     */
    private int mCurrentPosition;
    /**
     * A single instance, so removeCallbacks in startHideViewRunnable, onWindowFocusChanged and
     * onDestroy all cancel the same pending post.
     */
    private Runnable hideViewRunnable = new PhotoPreviewTrashHideRunnable(this);

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_photo_preview);
        // Registered before initData so bus events arrive from the start; onDestroy unregisters,
        // even when initData has already ended the activity.
        MainThreadDispatcher.getInstance().register(this);
        initView();
        initData();
    }

    private void initView() {
        mViewPager = findViewById(R.id.preview_view_pager);
        // Leaves a 10 dp gap between adjacent pages while swiping.
        mViewPager.setPageMargin(DensityUtils.dp2px(this, 10.0f));
        mActionBarLayout = findViewById(R.id.actionbar_layout);
        // The bottom bar of the layout is always hidden on this screen.
        findViewById(R.id.bottombar_layotu).setVisibility(View.GONE);
        mInfoLayout = findViewById(R.id.imagePager_info);
        mSelectView = findViewById(R.id.select_image);
        mTime = findViewById(R.id.imagePager_time);
        // The time and address fields become visible only when GalleryConfig enables them;
        // otherwise they keep their layout visibility.
        if (GalleryConfig.showPicTime) {
            mTime.setVisibility(View.VISIBLE);
        }
        mAddr = findViewById(R.id.imagePager_addr);
        if (GalleryConfig.showPicAddr) {
            mAddr.setVisibility(View.VISIBLE);
        }
        // Both buttons go through onStartClick, so they share its fast-click guard.
        findViewById(R.id.imagePager_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick(v);
            }
        });
        findViewById(R.id.imagePager_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick(v);
            }
        });
    }

    /**
     * position must be a valid index into imageList; the entity at that index is what initData
     * later locates with indexOf.
     */
    public static void openSelectActivity(Context context, List<ImageEntity> imageList, ImageSelection pictureSelector, int position) {
        Intent intent = new Intent(context, PhotoPreviewTrashActivity.class);
        DataHolder.put(DATA, imageList);
        DataHolder.put(PICTURE_SELECTOR, pictureSelector);
        intent.putExtra(POSITION_IMAGE, imageList.get(position));
        context.startActivity(intent);
    }

    /**
     * Stores null as the selector, so initData starts preview mode with the menu and the auto-hide
     * timer.
     */
    public static void openPreviewActivity(BaseActivity activity, List<ImageEntity> imageList, int position, GroupEntity groupEntity) {
        Intent intent = new Intent(activity, PhotoPreviewTrashActivity.class);
        DataHolder.put(DATA, imageList);
        DataHolder.put(PICTURE_SELECTOR, null);
        intent.putExtra(POSITION_IMAGE, imageList.get(position));
        activity.startActivity(intent);
    }

    private void initData() {
        // Because of the cast, the stored list must be an ArrayList; if no list is found, the
        // screen shows an error toast and ends.
        mImageList = (ArrayList<ImageEntity>) DataHolder.get(DATA, false);
        if (mImageList == null) {
            ToastUtil.show(this, R.string.data_error);
            AndroidUtil.end(this);
            return;
        }
        mPictureSelector = (ImageSelection) DataHolder.get(PICTURE_SELECTOR, false);
        ImageEntity entity = getIntent().getParcelableExtra(POSITION_IMAGE);
        // With no entity and openLastByDefault, the pager opens on the last item; with neither, it
        // stays at 0. An entity not found in the list falls back to 0, the page the pager shows.
        // An empty list here can still give -1, which changePageShowInfo catches.
        if (GalleryConfig.openLastByDefault && entity == null) {
            mCurrentPosition = mImageList.size() - 1;
        } else if (entity != null) {
            mCurrentPosition = Math.max(mImageList.indexOf(entity), 0);
        }
        mAdapter = new PhotoPreviewAdapter(this, mImageList);
        mViewPager.setAdapter(mAdapter);
        // The listener is attached after setCurrentItem, so the initial jump fires no
        // onPageSelected; changePageShowInfo below fills in the info once instead.
        mViewPager.setCurrentItem(mCurrentPosition);
        mViewPager.setOnPageChangeListener(this);
        // Selection mode: the action bar stays shown and the select toggle takes the menu button's
        // place.
        if (mPictureSelector != null) {
            mActionBarLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.imagePager_menu).setVisibility(View.GONE);
            mSelectView.setVisibility(View.VISIBLE);
        } else {
            showView();
        }
        changePageShowInfo();
    }

    private void changePageShowInfo() {
        // Guards the empty list and the -1 index from size() - 1.
        if (mImageList.size() == 0 || mCurrentPosition < 0) {
            return;
        }
        ImageEntity entity = mImageList.get(mCurrentPosition);
        // A dateTaken of 0 is treated as unknown and clears the time text.
        if (entity.getDateTaken() != 0) {
            mTime.setText(TimeUtils.formatDate(entity.getDateTaken()));
        } else {
            mTime.setText("");
        }
        // The literal "unknow_address" marks a missing address and, like null, leaves the field
        // blank.
        if (entity.getFullAddress() != null && !entity.getFullAddress().equals("unknow_address")) {
            mAddr.setText(entity.getFullAddress());
        } else {
            mAddr.setText("");
        }
        if (mPictureSelector != null) {
            // Copies the selector's state for this image onto the toggle each time the page
            // changes.
            mSelectView.setSelected(mPictureSelector.isSelected(entity));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Resets zoom on the newly selected page before switching the index and refreshing the
        // info.
        mAdapter.resetZoom(position);
        mCurrentPosition = position;
        changePageShowInfo();
    }

    public void onStartClick(View view) {
        // Returns early when MenuUtils.isFastClick reports a rapid repeat, so a quick second tap
        // does nothing.
        if (MenuUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.imagePager_back:
                onBackPressed();
                break;
            case R.id.imagePager_menu:
                // In selection mode the menu does nothing; otherwise it opens only while the
                // action bar is visible. The activity is handed to the menu, and onClick below
                // handles the popup item ids.
                if (mPictureSelector != null) {
                    return;
                }
                if (mActionBarLayout.getVisibility() == View.VISIBLE) {
                    mMainMenu = new PhotoPreviewTrashMenu(this, this);
                    mMainMenu.show(view);
                }
                break;
            case R.id.select_image:
                if (mPictureSelector != null) {
                    // Passes the opposite of the toggle's current state, then flips the toggle to
                    // match; without a selector only the view changes.
                    mPictureSelector.setItemSelected(mImageList.get(mCurrentPosition), !mSelectView.isSelected());
                }
                mSelectView.setSelected(!mSelectView.isSelected());
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Closes the popup before acting on the chosen item.
        if (mMainMenu != null) {
            mMainMenu.closePop();
        }
        switch (view.getId()) {
            case R.id.popup_tarsh_empty:
                // Deletes only the image on screen; PhotoPreviewTrashDeleteCallback receives the
                // result.
                List<ImageEntity> deleteImages = new ArrayList<>(1);
                deleteImages.add(mImageList.get(mCurrentPosition));
                ImageOperationUtils.deleteImages(this, deleteImages, new PhotoPreviewTrashDeleteCallback(this));
                break;
            case R.id.popup_tarsh_edit:
                List<ImageEntity> editImages = new ArrayList<>(1);
                // Restores only the current image, with no callback.
                editImages.add(mImageList.get(mCurrentPosition));
                ImageOperationUtils.restoreImages(this, editImages, null);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch, whether handled or not, pushes the hide deadline back.
        startHideViewRunnable();
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    // Hides the action bar after five seconds without touch input.
    private void startHideViewRunnable() {
        // Removing first keeps at most one pending post, so the five seconds count from the latest
        // call.
        mActionBarLayout.removeCallbacks(hideViewRunnable);
        mActionBarLayout.postDelayed(hideViewRunnable, 5000);
    }

    /**
     * Does nothing in selection mode; otherwise swaps the action bar for the info layout.
     */
    final void hideView() {
        if (mPictureSelector == null) {
            mActionBarLayout.setVisibility(View.GONE);
            mInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The reverse of hideView; it also restarts the hide timer.
     */
    private void showView() {
        if (mPictureSelector == null) {
            mActionBarLayout.setVisibility(View.VISIBLE);
            mInfoLayout.setVisibility(View.GONE);
            startHideViewRunnable();
        }
    }

    /**
     * Toggles the action bar; hiding is skipped while the window has no focus, but showing is not.
     */
    public void changeViewShowHide() {
        if (mActionBarLayout.getVisibility() == View.VISIBLE) {
            if (hasWindowFocus()) {
                hideView();
            }
        } else {
            showView();
        }
    }

    @Subscribe
    public void onDataChange(PositionedEntity event) {
        // Only event positions 8, 9 and 10 act here: the image at mCurrentPosition is removed and
        // the pager refreshed, and the screen ends once nothing is left.
        int position = event.position;
        if (position == 8 || position == 9 || position == 10) {
            mImageList.remove(mCurrentPosition);
            if (mImageList.isEmpty()) {
                AndroidUtil.end(this);
                return;
            }
            mAdapter.notifyDataSetChanged();
            changePageShowInfo();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus restarts the hide timer; losing it cancels the pending post, so the bar is
        // not hidden while another window is in front.
        if (hasFocus) {
            startHideViewRunnable();
        } else {
            mActionBarLayout.removeCallbacks(hideViewRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending hide and leaves the bus before the activity is destroyed.
        mActionBarLayout.removeCallbacks(hideViewRunnable);
        MainThreadDispatcher.getInstance().unregister(this);
        super.onDestroy();
    }
}
