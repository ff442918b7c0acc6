/*
 * Shows a list of gallery items full screen in a swipeable pager, and also works as a picker and
 * as a slideshow. The three static open methods put the list and an optional selection in
 * DataHolder and add intent extras. onCreate registers for bus events, builds the views, then
 * initData picks the start page and the mode. Page changes keep mCurrentPosition in step, and
 * every action reads mImageList at that index. Bus subscribers remove or insert items and shift
 * the index. Two delayed runnables, one that hides the bars and one for auto-slide, are
 * rescheduled on every touch and cancelled on focus loss or destroy.
 */
package com.prisario.photoeditor.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.adapter.pager.PhotoPreviewAdapter;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.base.BasePopup;
import com.prisario.photoeditor.gallery.dialog.EditTextDialog;
import com.prisario.photoeditor.gallery.dialog.PhotoPreviewMenu;
import com.prisario.photoeditor.gallery.dialog.PhotoRotateMenu;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.group.ImageSelection;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.ImageListHolder;
import com.prisario.photoeditor.gallery.module.event.IndexHolder;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.module.event.SelectedListHolder;
import com.prisario.photoeditor.gallery.module.media.MediaScanner;
import com.prisario.photoeditor.gallery.util.GalleryConfig;
import com.prisario.photoeditor.gallery.util.GalleryFiles;
import com.prisario.photoeditor.gallery.util.ImageOperationUtils;
import com.prisario.photoeditor.gallery.util.MenuUtils;
import com.prisario.photoeditor.gallery.util.TimeUtils;
import com.prisario.photoeditor.gallery.videoeditor.VideoCutActivity;
import com.prisario.photoeditor.gallery.view.PreviewPager;
import com.prisario.photoeditor.gallery.view.SlideView;
import com.lb.library.AndroidUtil;
import com.lb.library.DataHolder;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

/**
 * Acts as its own page-change listener and as the click listener for the items in both popup
 * menus.
 */
public class PhotoPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * DATA and PICTURE_SELECTOR are DataHolder keys; the other four keys are intent extras.
     */
    private static final String DATA = "preview_data";
    private static final String GROUP_ENTITY = "group_entity";
    private static final String IS_SLIDE = "is_slide";
    private static final String NEED_UPDATE_DATA = "updata_data";
    private static final String PICTURE_SELECTOR = "picture_selector";
    private static final String POSITION_IMAGE = "preview_position";
    /**
     * Read from the IS_SLIDE extra; it asks for a slideshow at launch and for keep-screen-on in
     * setScreenKeepState.
     */
    private boolean isPlaySlide;
    /**
     * True from startSlide until stopSlide; back presses and focus changes check it.
     */
    private boolean isSliding;
    ViewGroup mActionBarLayout;
    private PhotoPreviewAdapter mAdapter;
    private TextView mAddr;
    private ViewGroup mBottomBarLayout;
    /**
     * Index into mImageList of the page in view; it starts at 0 unless initData changes it.
     */
    int mCurrentPosition;
    private GroupEntity mGroupEntity;
    private ViewGroup mInfoLayout;
    private BasePopup mMainMenu;
    /**
     * Null in browse and slide modes; when set, the activity is in selection mode and the bars are
     * never auto-hidden.
     */
    private ImageSelection mPictureSelector;
    private BasePopup mRotateMenu;
    private ImageView mSelectView;
    private TextView mTime;
    private PreviewPager mViewPager;
    /**
     * Set only by openPreviewActivity for a null group or group ids 4 and 3; onDataInsert then
     * takes every inserted batch.
     */
    private boolean needInsertNewImage;
    private SlideView slideView;
    ArrayList<ImageEntity> mImageList = new ArrayList<>();
    /**
     * Replaced in setScreenKeepState by the system screen-off setting in milliseconds; it stays 15
     * when that setting is missing or never read.
     */
    private int screenOffTimeout = 15;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable hideViewRunnable = new PhotoPreviewHideRunnable(this);
    private Runnable slideRunnable = new PhotoPreviewSlideRunnable(this);

    /**
     * Refreshes the info texts and bottom-bar buttons for the current item; it returns early on an
     * empty list or a negative index.
     */
    final void changePageShowInfo() {
        if (this.mImageList.size() == 0 || this.mCurrentPosition < 0) {
            return;
        }
        ImageEntity imageEntity = this.mImageList.get(this.mCurrentPosition);
        // A taken date of 0 counts as unknown and clears the text.
        if (imageEntity.getDateTaken() != 0) {
            this.mTime.setText(TimeUtils.formatDate(imageEntity.getDateTaken()));
        } else {
            this.mTime.setText("");
        }
        // Both null and the "unknow_address" marker count as no address.
        if (imageEntity.getFullAddress() == null || imageEntity.getFullAddress().equals("unknow_address")) {
            this.mAddr.setText("");
        } else {
            this.mAddr.setText(imageEntity.getFullAddress());
        }
        // Only selection mode has a selector whose state the check mark must mirror.
        ImageSelection imageSelection = this.mPictureSelector;
        if (imageSelection != null) {
            this.mSelectView.setSelected(imageSelection.isSelected(imageEntity));
        }
        // Encrypted items hide the favourite button, so its icon tint is refreshed only when the
        // button is visible.
        boolean isEncrypted = imageEntity.isEncrypted();
        // The cut button shows only for non-encrypted items that are not images.
        this.mBottomBarLayout.findViewById(R.id.preview_cut).setVisibility((imageEntity.isImage() || isEncrypted) ? View.GONE : View.VISIBLE);
        this.mBottomBarLayout.findViewById(R.id.imagePager_collection).setVisibility(isEncrypted ? View.GONE : View.VISIBLE);
        if (!isEncrypted) {
            setupFavoriteBtn(imageEntity.isCollected());
        }
        // Puzzle is offered only for images.
        this.mBottomBarLayout.findViewById(R.id.imagePager_puzzle).setVisibility(imageEntity.isImage() ? View.VISIBLE : View.GONE);
        // Edit is hidden for non-images and for GIF files.
        this.mBottomBarLayout.findViewById(R.id.imagePager_edit).setVisibility((!imageEntity.isImage() || GalleryFiles.isGifFile(imageEntity.getPath())) ? View.GONE : View.VISIBLE);
    }

    /**
     * Swaps the bars for the info layout, but only in browse mode; in selection mode the bars
     * stay.
     */
    final void hideView() {
        if (this.mPictureSelector == null) {
            this.mActionBarLayout.setVisibility(View.GONE);
            this.mBottomBarLayout.setVisibility(View.GONE);
            this.mInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the list and selector from DataHolder and the rest from the intent, then sets up the
     * pager and picks one of three modes.
     */
    private void initData() {
        this.mImageList = (ArrayList<ImageEntity>) DataHolder.get(DATA, false);
        // A missing list means the activity was not opened through an open method, so it ends at
        // once.
        if (this.mImageList == null) {
            ToastUtil.show(this, R.string.data_error);
            AndroidUtil.end(this);
            return;
        }
        this.mPictureSelector = (ImageSelection) DataHolder.get(PICTURE_SELECTOR, false);
        this.mGroupEntity = (GroupEntity) getIntent().getParcelableExtra(GROUP_ENTITY);
        this.isPlaySlide = getIntent().getBooleanExtra(IS_SLIDE, false);
        this.needInsertNewImage = getIntent().getBooleanExtra(NEED_UPDATE_DATA, false);
        ImageEntity imageEntity = (ImageEntity) getIntent().getParcelableExtra(POSITION_IMAGE);
        // With reverse order and no start item, the last page is shown first, e.g. index 9 for 10
        // items; the slideshow launch passes no start item, so without reverse order it starts at
        // 0.
        if (GalleryConfig.reverseOrder && imageEntity == null) {
            this.mCurrentPosition = this.mImageList.size() - 1;
        } else if (imageEntity != null) {
            // An image absent from the list falls back to 0, the page the pager shows.
            this.mCurrentPosition = Math.max(this.mImageList.indexOf(imageEntity), 0);
        }
        // Must come after isPlaySlide is read, since that flag decides whether the screen is kept
        // on.
        setScreenKeepState();
        this.mAdapter = new PhotoPreviewAdapter(this, this.mImageList);
        this.mViewPager.setAdapter(this.mAdapter);
        // The listener is attached only after the first page is set, so the first page's info is
        // filled by the explicit call at the end instead.
        this.mViewPager.setCurrentItem(this.mCurrentPosition);
        this.mViewPager.setOnPageChangeListener(this);
        // Slide mode wins; otherwise a selector gives selection mode, with the menu hidden and the
        // check mark shown; otherwise the bars are shown and the hide timer starts.
        if (this.isPlaySlide) {
            startSlide();
        } else if (this.mPictureSelector != null) {
            this.mActionBarLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.imagePager_menu).setVisibility(View.GONE);
            this.mSelectView.setVisibility(View.VISIBLE);
        } else {
            showView();
        }
        changePageShowInfo();
    }

    /**
     * Must run before initData, which uses the pager, the bars and the text views found here.
     */
    private void initView() {
        this.slideView = findViewById(R.id.imagePager_SlideView);
        this.mViewPager = findViewById(R.id.preview_view_pager);
        // Adds 10 dp of space between pages.
        this.mViewPager.setPageMargin(DensityUtils.dp2px(this, 10.0f));
        this.mViewPager.setmSlideUpListener(new PhotoPreviewDetailListener(this));
        this.mActionBarLayout = findViewById(R.id.actionbar_layout);
        this.mBottomBarLayout = findViewById(R.id.bottombar_layotu);
        this.mInfoLayout = findViewById(R.id.imagePager_info);
        this.mSelectView = findViewById(R.id.select_image);
        this.mTime = findViewById(R.id.imagePager_time);
        // Time and address stay in their layout visibility unless the config turns them on.
        if (GalleryConfig.showPicTime) {
            this.mTime.setVisibility(View.VISIBLE);
        }
        this.mAddr = findViewById(R.id.imagePager_addr);
        if (GalleryConfig.showPicAddr) {
            this.mAddr.setVisibility(View.VISIBLE);
        }
        // Back and menu go through onStartClick so that its fast-click guard applies to them.
        findViewById(R.id.imagePager_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoPreviewActivity.this.onStartClick(view);
            }
        });
        findViewById(R.id.imagePager_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoPreviewActivity.this.onStartClick(view);
            }
        });
    }

    /**
     * Browse mode; postion must be a valid index into imageEntities, because the item at it
     * becomes the start page.
     */
    public static void openPreviewActivity(BaseActivity activity, List<ImageEntity> imageEntities, int postion, GroupEntity groupEntity) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra(GROUP_ENTITY, groupEntity);
        intent.putExtra(POSITION_IMAGE, imageEntities.get(postion));
        // A null group, or group id 4 or 3, asks the activity to take every inserted batch in
        // onDataInsert rather than only batches from the same bucket.
        if (groupEntity == null || groupEntity.getId() == 4 || groupEntity.getId() == 3) {
            intent.putExtra(NEED_UPDATE_DATA, true);
        }
        DataHolder.put(DATA, imageEntities);
        // Clears any selector left from an earlier selection launch, so this launch opens in
        // browse mode.
        DataHolder.put(PICTURE_SELECTOR, (Object) null);
        activity.startActivity(intent);
    }

    /**
     * Selection mode; no group extra is sent, so the group-dependent branches in onDataChange and
     * onDataInsert do not apply.
     */
    public static void openSelectActivity(Context context, List<ImageEntity> imageEntities, ImageSelection imageSelection, int position) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        DataHolder.put(DATA, imageEntities);
        DataHolder.put(PICTURE_SELECTOR, imageSelection);
        intent.putExtra(POSITION_IMAGE, imageEntities.get(position));
        context.startActivity(intent);
    }

    /**
     * No start item is sent, so initData picks the first or, with reverse order, the last page
     * before the slideshow starts.
     */
    public static void openSlideActivity(Context context, List<ImageEntity> imageEntities, GroupEntity groupEntity) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra(GROUP_ENTITY, groupEntity);
        intent.putExtra(IS_SLIDE, true);
        DataHolder.put(DATA, imageEntities);
        DataHolder.put(PICTURE_SELECTOR, (Object) null);
        context.startActivity(intent);
    }

    /**
     * Opens a text dialog for the current item; the listener gets the item itself, not its index.
     */
    private void renameDialog() {
        ImageEntity imageEntity = this.mImageList.get(this.mCurrentPosition);
        EditTextDialog editTextDialog = new EditTextDialog(this, 2, new PhotoRenameDialogListener(this, imageEntity));
        try {
            // Errors from showing the dialog are printed and not passed on.
            editTextDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setScreenKeepState() {
        // The system timeout is read here to cap the slide delay later.
        if (GalleryConfig.autoPlaySlide || this.isPlaySlide) {
            // Keeps the screen awake whenever auto-play or a slideshow launch is on.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            try {
                this.screenOffTimeout = Settings.System.getInt(getContentResolver(), "screen_off_timeout");
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing in selection mode; otherwise it shows the bars, hides the info layout and
     * starts the auto-hide countdown.
     */
    private void showView() {
        if (this.mPictureSelector == null) {
            this.mActionBarLayout.setVisibility(View.VISIBLE);
            this.mBottomBarLayout.setVisibility(View.VISIBLE);
            this.mInfoLayout.setVisibility(View.GONE);
            startHideViewRunnable();
        }
    }

    /**
     * Removing before posting leaves at most one pending hide, and each call restarts the full
     * 5000 ms delay.
     */
    private void startHideViewRunnable() {
        this.mActionBarLayout.removeCallbacks(this.hideViewRunnable);
        this.mActionBarLayout.postDelayed(this.hideViewRunnable, 5000);
    }

    /**
     * Plays a slideshow from the current item on a copy of the list, so reversing the order never
     * changes mImageList.
     */
    final void startSlide() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        List<ImageEntity> list = new ArrayList<>(this.mImageList);
        int realIndex = this.mCurrentPosition;
        // In reverse order the current item is found again in the reversed copy, e.g. index 1 of 5
        // items becomes 3.
        if (GalleryConfig.reverseOrder) {
            ImageEntity index = this.mImageList.get(this.mCurrentPosition);
            Collections.reverse(list);
            realIndex = list.indexOf(index);
        }
        this.isSliding = true;
        this.slideView.setData(list, realIndex);
        this.slideView.startSlide();
        // Hides all bars and cancels both timers, so neither the hide nor the auto-slide runnable
        // fires during the show.
        this.mActionBarLayout.setVisibility(View.GONE);
        this.mBottomBarLayout.setVisibility(View.GONE);
        this.mInfoLayout.setVisibility(View.GONE);
        this.mActionBarLayout.removeCallbacks(this.hideViewRunnable);
        this.mHandler.removeCallbacks(this.slideRunnable);
    }

    /**
     * Schedules slideRunnable only in browse mode with auto-play on, replacing any pending one.
     */
    private void startSlideRunnable() {
        long time;
        if (GalleryConfig.autoPlaySlide && this.mPictureSelector == null) {
            this.mHandler.removeCallbacks(this.slideRunnable);
            // autoSlideTime is in seconds and converted to ms, e.g. 3 gives 3000; when that
            // exceeds screenOffTimeout, the timeout is used as the delay.
            time = (long) (GalleryConfig.autoSlideTime * 1000);
            if ((GalleryConfig.autoSlideTime * 1000) > this.screenOffTimeout) {
                time = (long) this.screenOffTimeout;
            }
            this.mHandler.postDelayed(this.slideRunnable, time);
        }
    }

    /**
     * Toggles the bars, with the action bar's visibility standing for the current state; hiding is
     * skipped while the window lacks focus.
     */
    public void changeViewShowHide() {
        if (this.mActionBarLayout.getVisibility() == View.VISIBLE) {
            if (hasWindowFocus()) {
                hideView();
            }
        } else {
            showView();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        startHideViewRunnable();
        startSlideRunnable();
        try {
            // An exception thrown while dispatching is swallowed, and the event is reported as not
            // handled.
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 3 and 2 reload only on RESULT_OK; code 1 always reloads; the video cut
        // started with code 4 reloads only when it returns 4.
        if (requestCode == 3 || requestCode == 2) {
            if (resultCode == RESULT_OK) {
                MediaScanner.getInstance().refreshAsync();
            }
        } else if (requestCode == 1) {
            MediaScanner.getInstance().refreshAsync();
        } else if (requestCode == 4 && resultCode == 4) {
            MediaScanner.getInstance().refreshAsync();
        }
    }

    @Override
    public void onBackPressed() {
        // During a slideshow, back returns to the pager instead of leaving the activity.
        if (this.isSliding) {
            stopSlide();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles items from the main and rotate popups; any open popup is closed first, and each
     * action works on the item at mCurrentPosition.
     */
    @Override
    public void onClick(View view) {
        if (this.mMainMenu != null) {
            this.mMainMenu.closePop();
        }
        if (this.mRotateMenu != null) {
            this.mRotateMenu.closePop();
        }
        switch (view.getId()) {
            case R.id.main_add_to:
                List<ImageEntity> imageList = new ArrayList<>(1);
                imageList.add(this.mImageList.get(this.mCurrentPosition));
                MoveActivity.openMoveActivityInPreview(this, imageList);
                return;
            // Trash is called with a one-item list and a null third argument.
            case R.id.main_delete_device:
                List<ImageEntity> trashedImages = new ArrayList<>(1);
                trashedImages.add(this.mImageList.get(this.mCurrentPosition));
                ImageOperationUtils.moveToTrash(this, trashedImages, null);
                return;
            case R.id.main_exif:
                DetailActivity.openDetailActivity(this, this.mImageList.get(this.mCurrentPosition));
                return;
            case R.id.main_rename:
                renameDialog();
                return;
            case R.id.main_rotate:
                // A new rotate popup is made on each open and kept so the next click can close it.
                this.mRotateMenu = new PhotoRotateMenu(this, this);
                this.mRotateMenu.show(view);
                return;
            case R.id.main_set_up_photos:
                ImageOperationUtils.setAsPicture(this, this.mImageList.get(this.mCurrentPosition));
                return;
            case R.id.main_slide:
                startSlide();
                return;
            // Rotations pass degrees: 180 for a half turn, 270 for left and 90 for right.
            case R.id.menu_rotate_180:
                ImageOperationUtils.rotateImage(this.mImageList.get(this.mCurrentPosition), 180);
                return;
            case R.id.menu_rotate_left:
                ImageOperationUtils.rotateImage(this.mImageList.get(this.mCurrentPosition), 270);
                return;
            case R.id.menu_rotate_right:
                ImageOperationUtils.rotateImage(this.mImageList.get(this.mCurrentPosition), 90);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        // Registers for bus events, which onDestroy unregisters.
        MainThreadDispatcher.getInstance().register(this);
        initView();
        initData();
    }

    /**
     * Reacts to numeric event codes: 3 rotates the current page, several codes remove the current
     * item, and 5 inserts an item.
     */
    @com.squareup.otto.Subscribe
    public void onDataChange(PositionedEntity entity) {
        int data = entity.position;
        if (data == 3) {
            this.mAdapter.rotateItem(this.mCurrentPosition);
        }
        // Codes 6 to 10 always enter this block; code 4 enters only when a group is set, and code
        // 1 only when the group id is 2.
        if (data == 8 || data == 9 || data == 10 || data == 7 || data == 6 || (data == 4 && this.mGroupEntity != null) || (data == 1 && this.mGroupEntity != null && this.mGroupEntity.getId() == 2)) {
            // Code 4 in groups 2, 5 or 3 keeps the item and only refreshes the pager and info; all
            // other entering codes remove the current item.
            if (data != 4 || this.mGroupEntity == null || (this.mGroupEntity.getId() != 2 && this.mGroupEntity.getId() != 5 && this.mGroupEntity.getId() != 3)) {
                this.mImageList.remove(this.mCurrentPosition);
            }
            // Removing the last item closes the activity instead of showing an empty pager.
            if (this.mImageList.size() == 0) {
                AndroidUtil.end(this);
                return;
            }
            this.mAdapter.notifyDataSetChanged();
            changePageShowInfo();
        }
        ImageEntity image = entity.getEntity();
        // Insertion happens only without a group and with a non-null image.
        if (data == 5 && this.mGroupEntity == null && image != null) {
            // The index is clamped to 0..size so the list insert cannot throw.
            if (this.mCurrentPosition < 0) {
                this.mCurrentPosition = 0;
            }
            if (this.mCurrentPosition > this.mImageList.size()) {
                this.mCurrentPosition = this.mImageList.size();
            }
            this.mImageList.add(this.mCurrentPosition, image);
            // The current item moves up one slot after the insert, so the increment keeps it on
            // screen, e.g. inserting at 2 moves the old item 2 to 3 and the pager shows 3.
            this.mCurrentPosition++;
            this.mAdapter.notifyDataSetChanged();
            this.mViewPager.setCurrentItem(this.mCurrentPosition);
        }
    }

    /**
     * Adds newly inserted images; the two branches exclude each other, since the second needs
     * needInsertNewImage to be false.
     */
    @com.squareup.otto.Subscribe
    public void onDataInsert(ImageListHolder holder) {
        if (this.needInsertNewImage) {
            // With reverse order new items go to the end; otherwise they go to the front and the
            // index moves by the batch size, e.g. 4 plus 3 new items gives 7, which keeps the same
            // item shown.
            if (GalleryConfig.reverseOrder) {
                this.mImageList.addAll(holder.getImages());
            } else {
                this.mImageList.addAll(0, holder.getImages());
                this.mCurrentPosition += holder.getImages().size();
            }
            this.mAdapter.notifyDataSetChanged();
            this.mViewPager.setCurrentItem(this.mCurrentPosition);
        }
        // Without the flag, a batch is taken only when its first image has the same bucket id as
        // the group; batch order and other images are not checked.
        if (!this.needInsertNewImage && holder.getImages().size() > 0 && this.mGroupEntity != null && ((ImageEntity) holder.getImages().get(0)).getBucketId() == this.mGroupEntity.getBucketId()) {
            if (GalleryConfig.reverseOrder) {
                this.mImageList.addAll(holder.getImages());
            } else {
                this.mImageList.addAll(0, holder.getImages());
                this.mCurrentPosition += holder.getImages().size();
            }
            this.mAdapter.notifyDataSetChanged();
            this.mViewPager.setCurrentItem(this.mCurrentPosition);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels both pending runnables so neither runs after the activity is gone.
        this.mActionBarLayout.removeCallbacks(this.hideViewRunnable);
        this.mHandler.removeCallbacks(this.slideRunnable);
        MainThreadDispatcher.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Resets the zoom of the newly selected page, stores its index and refreshes the info for it.
     */
    @Override
    public void onPageSelected(int position) {
        this.mAdapter.resetZoom(position);
        this.mCurrentPosition = position;
        changePageShowInfo();
    }

    @com.squareup.otto.Subscribe
    public void onRotateImage(IndexHolder holder) {
        // holder.index is used as the rotation amount for the current item, not as a list index.
        ImageOperationUtils.rotateImage(this.mImageList.get(this.mCurrentPosition), holder.index);
    }

    @com.squareup.otto.Subscribe
    public void onSearchInsert(SelectedListHolder selectedListHolder) {
        if (!selectedListHolder.getSelected().isEmpty()) {
            if (GalleryConfig.reverseOrder) {
                this.mImageList.addAll(selectedListHolder.getSelected());
            } else {
                this.mImageList.addAll(0, selectedListHolder.getSelected());
                this.mCurrentPosition += selectedListHolder.getSelected().size();
            }
            this.mAdapter.notifyDataSetChanged();
            this.mViewPager.setCurrentItem(this.mCurrentPosition);
        }
    }

    /**
     * Handles the pager's own buttons; clicks that MenuUtils reports as too fast are dropped.
     */
    public void onStartClick(View view) {
        if (!MenuUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.imagePager_SlideView:
                    stopSlide();
                    return;
                case R.id.imagePager_back:
                    onBackPressed();
                    return;
                case R.id.imagePager_collection:
                    // The icon is re-tinted at once from the new value before setFavorite is
                    // called with it.
                    ImageEntity imageEntity = this.mImageList.get(this.mCurrentPosition);
                    List<ImageEntity> list = new ArrayList<>(1);
                    list.add(imageEntity);
                    boolean favorite = !imageEntity.isCollected();
                    setupFavoriteBtn(favorite);
                    ImageOperationUtils.setFavorite(this, list, favorite);
                    return;
                case R.id.imagePager_delete:
                    List<ImageEntity> imageList = new ArrayList<>(1);
                    imageList.add(this.mImageList.get(this.mCurrentPosition));
                    ImageOperationUtils.moveToTrash(this, imageList, null);
                    return;
                case R.id.imagePager_edit:
                    ImageOperationUtils.openInEditor(this, this.mImageList.get(this.mCurrentPosition));
                    return;
                case R.id.imagePager_menu:
                    // The menu opens only while the action bar is visible.
                    if (this.mActionBarLayout.getVisibility() == View.VISIBLE) {
                        this.mMainMenu = new PhotoPreviewMenu(this, this, this.mImageList.get(this.mCurrentPosition));
                        this.mMainMenu.show(view);
                        return;
                    }
                    return;
                case R.id.imagePager_puzzle:
                    ArrayList<ImageEntity> imageEntities = new ArrayList<>();
                    imageEntities.add(this.mImageList.get(this.mCurrentPosition));
                    ImageOperationUtils.pickImages(this, imageEntities);
                    return;
                case R.id.imagePager_share:
                    // Share gets the whole list plus the current item.
                    ShareActivity.shareInPreview(this, this.mImageList, null, this.mImageList.get(this.mCurrentPosition));
                    return;
                case R.id.preview_cut:
                    ImageEntity entity = this.mImageList.get(this.mCurrentPosition);
                    Intent intent = new Intent(this, VideoCutActivity.class);
                    intent.setData(Uri.fromFile(new File(entity.getPath())));
                    // Request code 4 matches the branch in onActivityResult that reloads media
                    // when the cutter returns 4.
                    startActivityForResult(intent, 4);
                    return;
                case R.id.select_image:
                    // The selector gets the opposite of the check mark's state before the view is
                    // toggled, so the two agree afterwards.
                    if (this.mPictureSelector != null) {
                        this.mPictureSelector.setItemSelected(this.mImageList.get(this.mCurrentPosition), !this.mSelectView.isSelected());
                    }
                    this.mSelectView.setSelected(!this.mSelectView.isSelected());
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus resumes both timers unless a slideshow is running; losing focus cancels
        // them, so nothing hides or advances behind another window.
        if (hasFocus) {
            if (!this.isSliding) {
                startSlideRunnable();
                startHideViewRunnable();
            }
        } else {
            this.mActionBarLayout.removeCallbacks(this.hideViewRunnable);
            this.mHandler.removeCallbacks(this.slideRunnable);
        }
    }

    /**
     * Tints the favourite icon with a fixed colour when set and white otherwise.
     */
    public void setupFavoriteBtn(boolean favorite) {
        ((AppCompatImageView) this.mBottomBarLayout.findViewById(R.id.imagePager_collection_icon)).setColorFilter(favorite ? -1353136 : Color.WHITE);
    }

    /**
     * Clears keep-screen-on, then finds the slide view's current entry in mImageList by indexOf,
     * which also works for the reversed copy since it looks up the item, not its index.
     */
    public void stopSlide() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.isSliding = false;
        this.mCurrentPosition = this.mImageList.indexOf(this.slideView.getIndex());
        // Jumps to that page without animation before stopping the slide animation and showing the
        // bars.
        this.mViewPager.setCurrentItem(this.mCurrentPosition, false);
        this.slideView.stopAnim();
        showView();
        // Restarts the auto-slide timer, which returns at once unless auto-play is on in browse
        // mode.
        startSlideRunnable();
    }
}
