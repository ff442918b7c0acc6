/*
 * Runs the grid collage editing screen. It reads the "PHOTO_DATUM" photo list from the launching
 * intent, turns it into CollagePhoto entries with a template chosen by photo count, and sizes the
 * collage area as a square of screen width. Toolbar clicks open tool panels that are created on
 * first use and then reused. The most recent panel is kept in mFunctionView so that back presses
 * and outside touches close the open layers in a fixed order. Results from picker, crop and store
 * screens come back through onActivityResult. Saving runs on ThreadPool with the window made
 * untouchable, and the action bar slides by animating its top margin.
 */
package com.prisario.photoeditor.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.media.MediaObserverManager;
import com.prisario.photoeditor.myview.collage.entity.CollageLayoutItem;
import com.prisario.photoeditor.myview.collage.template.CollageTemplates;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelView;
import com.prisario.photoeditor.view.sticker.StickerDeleteEvent;
import com.prisario.photoeditor.view.sticker.StickerIcon;
import com.prisario.photoeditor.view.sticker.StickerRotateEvent;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.ui.collage.AdjustView;
import com.prisario.photoeditor.ui.collage.CollageSinglePhotoView;
import com.prisario.photoeditor.ui.collage.FilterView;
import com.prisario.photoeditor.ui.collage.GridCollageDoodleView;
import com.prisario.photoeditor.ui.collage.GridCollageFrameView;
import com.prisario.photoeditor.ui.collage.GridCollagePropertyView;
import com.prisario.photoeditor.ui.collage.GridCollageStickerView;
import com.prisario.photoeditor.ui.collage.GridCollageTextStickerView;
import com.prisario.photoeditor.ui.collage.ThreeLevelViewManager;
import com.prisario.photoeditor.ui.panel.FunctionPanel;
import com.prisario.photoeditor.utils.IntentLauncher;
import com.prisario.photoeditor.utils.RsBlurHelper;
import com.prisario.photoeditor.utils.SoftKeyboardHelper;
import com.prisario.photoeditor.utils.UiHelper;
import com.lb.library.thread.ThreadPool;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtils;
import com.lb.library.FileUtils;
import com.lb.library.ScreenMetrics;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

/**
 * The activity is its own animator update listener, click listener and root touch listener, so the
 * one instance handles action bar motion, toolbar buttons and taps outside panels.
 */
public class GridCollageActivity extends BaseActivity implements ValueAnimator.AnimatorUpdateListener, View.OnClickListener, View.OnTouchListener {
    /**
     * Intent extra that selects a panel to open on start: OPEN_BACKGROUND opens property page 3 on
     * a background folder, OPEN_STICKER opens the sticker panel, and any other value (default -1)
     * opens nothing.
     */
    public static final String OPEN_KEY = "OPEN_KEY";
    public static final int OPEN_BACKGROUND = 0;
    public static final int OPEN_STICKER = 1;
    public static final String OPEN_GROUP_NAME = "OPEN_GROUP_NAME";
    /**
     * Request codes that onActivityResult uses to route each returning screen's result, so each
     * one must stay distinct.
     */
    public static final int REQUEST_ADD_PHOTO_CODE = 2;
    public static final int REQUEST_REPLACE_PHOTO_CODE = 3;
    public static final int REQUEST_CROP_PHOTO_CODE = 4;
    public static final int REQUEST_MOSAIC_PHOTO_CODE = 5;
    public static final int REQUEST_PICK_PICTURE_CODE = 6;
    public static final int REQUEST_MORE_BACKGROUND_CODE = 7;
    public static final int REQUEST_MORE_STICKER_CODE = 8;
    /**
     * One sticker surface is handed to both the sticker panel and the text sticker panel.
     */
    private StickerView mStickerView;
    /**
     * The hide and show animators drive only the action bar top margin through onAnimationUpdate.
     */
    private ValueAnimator hideAnimator;
    private FrameLayout mActionBar;
    /**
     * Held once and changed in place on every animation frame, then re-applied to the bar.
     */
    private LinearLayout.LayoutParams mActionBarLayoutParams;
    private CollageSinglePhotoView mSinglePhotoEditView;

    ValueAnimator showAnimator;
    JigsawModelLayout mCollageView;
    FrameLayout mCollageParent;
    /**
     * Set true after bind and after most toolbar actions; while it is true, back shows the save
     * prompt instead of leaving.
     */
    boolean needPopSaveDialog;

    private GridCollagePropertyView mCollagePropertyView;
    private GridCollageStickerView mStickView;
    private int openKey = -1;
    private GridCollageTextStickerView mTextStickView;
    private GridCollageFrameView mFrameView;
    private GridCollageDoodleView mDoodleView;
    private CircularProgressDrawable mProgressDrawable;
    private View mAdBannerView;
    private FilterView mFilterView;
    private AdjustView mAdjustView;
    private String openGroupName;
    /**
     * Paths the user picked as background images; stays null until the first
     * REQUEST_PICK_PICTURE_CODE result and is handed out by getBackgroundBlurPictures.
     */
    private ArrayList<String> mBackgroundBlurPictures;
    /**
     * The last tool panel opened from the toolbar, or null if none; the back and touch chains
     * close it last.
     */
    private FunctionPanel mFunctionView;
    private ThreeLevelViewManager mThreeLevelView;
    /**
     * Not assigned in this class; onDestroy checks it for null before destroy.
     */
    RsBlurHelper mRsBlur;

    @Override
    protected int getLayoutId() {
        // Starts blur initialisation on ThreadPool as a side effect, before the layout id is
        // returned.
        ThreadPool.execute(new GridCollageBlurInitRunnable(this));
        return R.layout.activity_grid_collage;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The same "PHOTO_DATUM" key is used for the returned list in setBackData and for single
        // photos from the add and replace pickers.
        ArrayList<Photo> photoArrayList = intent.getParcelableArrayListExtra("PHOTO_DATUM");
        openKey = intent.getIntExtra(OPEN_KEY, -1);
        openGroupName = intent.getStringExtra(OPEN_GROUP_NAME);
        mProgressDrawable = UiHelper.createLoadingDrawable(this);
        findViewById(R.id.process_progress).setBackground(mProgressDrawable);

        // Lets a tap on empty screen space close open menus and panels through onTouch.
        rootView.setOnTouchListener(this);

        mActionBar = findViewById(R.id.action_bar);
        mActionBarLayoutParams = (LinearLayout.LayoutParams) mActionBar.getLayoutParams();
        // Both animators start with a dummy 0..0 range; showActionBar and hideActionBar set the
        // real range before each start.
        showAnimator = ObjectAnimator.ofInt(0, 0);
        hideAnimator = ObjectAnimator.ofInt(0, 0);
        showAnimator.addUpdateListener(this);
        hideAnimator.addUpdateListener(this);

        mCollageView = findViewById(R.id.collage_view);
        mCollageParent = findViewById(R.id.collage_parent);

        // Photos and template are set before the redraw so the first draw already uses them.
        setBitmap(photoArrayList);
        int screenWidth = ScreenMetrics.getDisplayMetrics(this).widthPixels;
        // The collage starts as a square of screen width (for example 1080 x 1080 on a
        // 1080-pixel-wide screen), and canClear true makes it a full reDraw.
        reDrawModelArea(screenWidth, screenWidth, true);

        findViewById(R.id.save_btn).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);

        mStickerView = findViewById(R.id.sticker_view);
        // 10 dp converted to pixels, used as the radius of both sticker handles.
        int padding = DensityUtils.dp2px(this, 10);
        StickerIcon delete = new StickerIcon(VectorDrawableCompat.create(getResources(), R.drawable.vector_sticker_delete, null), StickerIcon.LEFT_TOP);
        delete.setIconRadius(padding);
        delete.setIconEvent(new StickerDeleteEvent());
        StickerIcon rotate = new StickerIcon(VectorDrawableCompat.create(getResources(), R.drawable.vector_sticker_rotate, null), StickerIcon.RIGHT_BOTTOM);
        rotate.setIconRadius(padding);
        rotate.setIconEvent(new StickerRotateEvent());
        // Delete sits at the sticker's top left and rotate at its bottom right.
        mStickerView.setIcons(Arrays.asList(delete, rotate));
        mStickerView.setLocked(false);
        mStickerView.setConstrained(true);

        LinearLayout ratio = findViewById(R.id.ratio);
        ratio.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(ratio, R.drawable.vector_ratio, R.string.ratio);
        LinearLayout layout = findViewById(R.id.layout);
        layout.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(layout, R.drawable.vector_layout, R.string.layout);
        LinearLayout border = findViewById(R.id.border);
        border.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(border, R.drawable.vector_all_border, R.string.border);
        LinearLayout background = findViewById(R.id.background);
        background.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(background, R.drawable.vector_background, R.string.background);
        LinearLayout filter = findViewById(R.id.filter);
        filter.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(filter, R.drawable.vector_main_filter, R.string.photoeditor_main_filters);
        LinearLayout adjust = findViewById(R.id.adjust);
        adjust.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(adjust, R.drawable.vector_main_adjust, R.string.photoeditor_main_adjust);
        LinearLayout sticker = findViewById(R.id.sticker);
        sticker.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(sticker, R.drawable.vector_main_sticker, R.string.photoeditor_main_stickers);
        LinearLayout doodle = findViewById(R.id.doodle);
        doodle.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(doodle, R.drawable.vector_main_doodle, R.string.photoeditor_main_doodle);
        LinearLayout textSticker = findViewById(R.id.text_sticker);
        textSticker.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(textSticker, R.drawable.vector_main_sticker_text, R.string.photoeditor_main_text);
        LinearLayout frame = findViewById(R.id.frame);
        frame.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(frame, R.drawable.vector_main_frame, R.string.photoeditor_frame);
        LinearLayout add = findViewById(R.id.add);
        add.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(add, R.drawable.vector_add_picture, R.string.photoeditor_add);
        findViewById(R.id.shuffle_btn).setOnClickListener(this);

        mAdBannerView = findViewById(R.id.layout_ad_banner);

        mThreeLevelView = new ThreeLevelViewManager(this);


        // Property view pages used in this class: 0 ratio, 1 layout, 2 border, 3 background.
        mCollagePropertyView = new GridCollagePropertyView(this, mThreeLevelView, mCollageView);

        mSinglePhotoEditView = new CollageSinglePhotoView(this, mCollageView, new GridCollageBarsListener(this));

        if (openKey == OPEN_BACKGROUND) {
            // Page 3 must be shown before its folder can be opened.
            mCollagePropertyView.show(3);
            mCollagePropertyView.openBackgroundFolder(openGroupName);
        }
        if (openKey == OPEN_STICKER) {
            // On this first bind the sticker panel has not been created, so show(true) runs; it
            // uses the same create-or-reuse pattern as the toolbar sticker button.
            if (mStickView == null) {
                mStickView = new GridCollageStickerView(this, mThreeLevelView, mStickerView);
                mStickView.show(true);
            } else {
                mStickView.show(false);
            }
            mStickView.showGroup(openGroupName);
            // Recording the panel here lets back and outside taps close it like one opened by the
            // toolbar.
            mFunctionView = mStickView;
        }

        needPopSaveDialog = true;
    }

    public RsBlurHelper getRsBlur() {
        return mRsBlur;
    }

    public ArrayList<String> getBackgroundBlurPictures() {
        return mBackgroundBlurPictures;
    }

    final void savePic() {
        // Saving needs more than 50 MB of free storage
        if (UiHelper.getAvailableStorage() <= 50 * 1000 * 1000) {
            ToastUtil.show(this, R.string.space_is_running_out_of);
            return;
        }
        // Starts the spinner and blocks touches until processing(false) is called.
        processing(true);
        // Clears cell selection and sticker handles so they are not part of the captured image.
        mCollageView.setShowSelectedState(false);
        mStickerView.setHandlingSticker(null);
        // bg is true when the collage parent has no foreground; any foreground is cleared before
        // the save runnable starts.
        boolean bg = mCollageParent.getForeground() == null;
        if (!bg) {
            mCollageParent.setForeground(null);
        }
        ThreadPool.execute(new GridCollageSaveRunnable(this, bg));
    }

    final void setBackData() {
        // Returns each photo's original path, not an edited one, with dimensions read fresh from
        // the file.
        List<CollagePhoto> collagePhotos = mCollageView.getImagePaths();
        ArrayList<Photo> resultPhotos = new ArrayList<>();
        for (CollagePhoto collagePhoto : collagePhotos) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the bounds, so no pixels are allocated; if the file cannot be decoded,
            // BitmapFactory sets outWidth and outHeight to -1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(collagePhoto.getOriginalPath(), options);
            resultPhotos.add(new Photo(collagePhoto.getOriginalPath(), options.outWidth, options.outHeight));
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra("PHOTO_DATUM", resultPhotos);
        setResult(RESULT_OK, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_PHOTO_CODE && RESULT_OK == resultCode) {
            Photo photo = data.getParcelableExtra("PHOTO_DATUM");
            List<CollagePhoto> collagePhotos = mCollageView.getImagePaths();
            // The new photo is added to the list from getImagePaths, and a template for the new
            // count, variant 0, replaces the layout.
            collagePhotos.add(new CollagePhoto(this, photo));
            CollageLayoutItem entity = CollageTemplates.getTemplate(this, CollageTemplates.getTemplateIndex(collagePhotos.size()), 0);

            mCollageView.setTemplateEntity(entity);
            int realWidth = mCollageView.getWidth();
            int realHeight = mCollageView.getHeight();
            // If the collage has not been laid out yet it has no size, so the screen-width square
            // is used instead.
            if (realWidth == 0 || realHeight == 0) {
                int screenWidth = ScreenMetrics.getDisplayMetrics(this).widthPixels;
                realWidth = screenWidth;
                realHeight = screenWidth;
            }

            reDrawModelArea(realWidth, realHeight, true);


        } else if (requestCode == REQUEST_REPLACE_PHOTO_CODE && RESULT_OK == resultCode) {
            Photo photo = data.getParcelableExtra("PHOTO_DATUM");
            CollagePhoto collagePhoto = new CollagePhoto(this, photo);
            mCollageView.replaceSelectedBitmap(collagePhoto);

        } else if (requestCode == REQUEST_CROP_PHOTO_CODE && RESULT_OK == resultCode) {
            String cropPath = data.getStringExtra("CROP_PATH");
            mCollageView.replaceSelectedBitmap(cropPath);
        } else if (requestCode == REQUEST_MOSAIC_PHOTO_CODE && RESULT_OK == resultCode) {
            String cropPath = data.getStringExtra("MOSAIC_PATH");
            mCollageView.replaceSelectedBitmap(cropPath);
        } else if (requestCode == REQUEST_PICK_PICTURE_CODE && RESULT_OK == resultCode) {
            String selectPath = null;
            if (data != null) {
                Uri selectUri = data.getData();
                if (selectUri != null) {
                    ContentResolver resolver = getContentResolver();
                    // Asks the resolver for the file path column of the picked image.
                    Cursor cursor = resolver.query(selectUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    // If there is no cursor, no row, or no DATA column, the URI's own path is used
                    // instead; the finally block closes the cursor on every path through.
                    if (cursor == null) {
                        selectPath = selectUri.getPath();
                    } else {
                        try {
                            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                            if (cursor.moveToFirst() && idx >= 0) {
                                selectPath = cursor.getString(idx);
                            } else {
                                selectPath = selectUri.getPath();
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                    // The list is created on first use and keeps every pick in order, duplicates
                    // included.
                    if (mBackgroundBlurPictures == null) {
                        mBackgroundBlurPictures = new ArrayList<>();
                    }
                    mBackgroundBlurPictures.add(selectPath);
                    mCollagePropertyView.onImagePickBack(selectPath);
                }
            }
        } else if (requestCode == REQUEST_MORE_BACKGROUND_CODE && RESULT_OK == resultCode) {
            // The store screen reports whether local data changed, which triggers a reload, and
            // may name a group to open.
            if (mCollagePropertyView != null) {
                boolean usedChange = data.getBooleanExtra("LOCAL_DATA_CHANGE", false);
                if (usedChange) {
                    mCollagePropertyView.setBackgroundData();
                }
                String folderName = data.getStringExtra("USE_GROUP");
                if (folderName != null) {
                    mCollagePropertyView.openBackgroundFolder(folderName);
                }
            }
        } else if (requestCode == REQUEST_MORE_STICKER_CODE && RESULT_OK == resultCode) {
            // Applied only if the sticker panel already exists; otherwise the result is dropped.
            if (mStickView != null) {
                boolean usedChange = data.getBooleanExtra("LOCAL_DATA_CHANGE", false);
                if (usedChange) {
                    mStickView.buildGroupFolders();
                }
                String folderName = data.getStringExtra("USE_GROUP");
                if (folderName != null) {
                    mStickView.showGroup(folderName);
                }
            }
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Both show and hide animators feed this method, so each frame writes the current margin
        // and re-applies the params to trigger layout.
        mActionBarLayoutParams.topMargin = (Integer) animation.getAnimatedValue();
        mActionBar.setLayoutParams(mActionBarLayoutParams);
    }


    @Override
    public void onBackPressed() {
        if (mSinglePhotoEditView.hideMenu(true)) {
            return;
        }
        if (mThreeLevelView != null && mThreeLevelView.closeTopView()) {
            return;
        }
        if (mCollagePropertyView.onBackPressed()) {
            return;
        }
        if (mFunctionView != null && mFunctionView.onBackPressed()) {
            return;
        }
        if (needPopSaveDialog) {
            UiHelper.showSaveDialog(this, new GridCollageSaveListener(this), new GridCollageBackListener(this));
        } else {
            setBackData();
            super.onBackPressed();
        }
    }

    /**
     * Leaves the screen past the save prompt (the prompt's discard button).
     */
    final void superOnBackPressed() {
        // Calls the base implementation directly so the overridden chain above does not run again.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_btn:
                savePic();

                break;
            case R.id.back_btn:
                onBackPressed();
                return;
            case R.id.ratio:
                mCollagePropertyView.show(0);
                break;
            case R.id.layout:
                mCollagePropertyView.show(1);

                break;
            case R.id.border:
                mCollagePropertyView.show(2);

                break;
            case R.id.background:
                mCollagePropertyView.show(3);

                break;
            case R.id.add:
                // Adding is allowed only below 9 photos; at 9 a toast is shown instead of the
                // picker.
                if (mCollageView.getItemCount() < 9) {
                    IntentLauncher.selectPicture(this, REQUEST_ADD_PHOTO_CODE);
                } else {
                    ToastUtil.show(this, R.string.collage_photo_amount_tip);
                }
                break;
            case R.id.shuffle_btn:
                int index = CollageTemplates.getTemplateIndex(mCollageView.getItemCount());
                // Shuffle chooses a template for the current count with variant -1 instead of the
                // 0 used elsewhere. It then uses reLayout at the current size rather than reDraw,
                // and refreshes the property view to match.
                CollageLayoutItem entity = CollageTemplates.getTemplate(this, index, -1);
                mCollageView.setTemplateEntity(entity);
                mCollageView.reLayout(mCollageView.getWidth(), mCollageView.getHeight());
                needPopSaveDialog = true;
                mCollagePropertyView.update();
                return;
            case R.id.sticker:
                // Each tool panel is created once and reused: show(true) on creation and
                // show(false) afterwards. The opened panel becomes mFunctionView.
                if (mStickView == null) {
                    mStickView = new GridCollageStickerView(this, mThreeLevelView, mStickerView);
                    mStickView.show(true);
                } else {
                    mStickView.show(false);
                }
                mFunctionView = mStickView;
                break;
            case R.id.frame:
                if (mFrameView == null) {
                    mFrameView = new GridCollageFrameView(this, mCollageView);
                    mFrameView.show(true);
                } else {
                    mFrameView.show(false);
                }
                mFunctionView = mFrameView;
                break;
            case R.id.filter:
                if (mFilterView == null) {
                    mFilterView = new FilterView(this, mCollageView);
                    mFilterView.show(true);
                } else {
                    mFilterView.show(false);
                }
                mFunctionView = mFilterView;
                break;
            case R.id.adjust:
                if (mAdjustView == null) {
                    mAdjustView = new AdjustView(this, mCollageView);
                    mAdjustView.show(true);
                } else {
                    mAdjustView.show(false);
                }
                mFunctionView = mAdjustView;
                break;
            case R.id.doodle:
                if (mDoodleView == null) {
                    // Unlike the others, the doodle panel receives only the activity.
                    mDoodleView = new GridCollageDoodleView(this);
                    mDoodleView.show(true);
                } else {
                    mDoodleView.show(false);
                }
                mFunctionView = mDoodleView;
                break;

            case R.id.text_sticker:
                if (mTextStickView == null) {
                    mTextStickView = new GridCollageTextStickerView(this, mStickerView);
                    mTextStickView.show(true);
                } else {
                    mTextStickView.show(false);
                }
                mFunctionView = mTextStickView;
                break;
            default:
                return;
        }
        needPopSaveDialog = true;

    }

    @Override
    protected void onDestroy() {
        // Pending downloads and the UI cache are cleared first. The property view, media observer
        // registration, keyboard helper and blur helper are then released, the blur helper only if
        // present.
        DownloadManager.cancelAll();
        UiHelper.clearCache();
        super.onDestroy();
        if (mCollagePropertyView != null) {
            mCollagePropertyView.onDestroy();
        }
        MediaObserverManager.getInstance().removeActivity(this);
        SoftKeyboardHelper.detach(this);
        if (mRsBlur != null) {
            mRsBlur.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registered with the media observer only while paused; onResume unregisters it, so
        // changes are tracked just while the screen is away.
        MediaObserverManager.getInstance().addActivity(this);
    }

    public void onPhotoTaped(JigsawModelView imgSrc) {
        // Opens the single-photo menu for the tapped cell.
        mSinglePhotoEditView.showSinglePhotoEdit(imgSrc);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaObserverManager.getInstance().removeActivity(this);
        // isMediaDataChanged comes from the base class. Each photo file is checked for existence:
        // if every file is gone the activity ends, and if only some are, those cells are removed.
        // For example, with 4 photos and 1 deleted, one cell is removed; with all 4 deleted, the
        // screen closes.
        if (isMediaDataChanged) {
            List<CollagePhoto> photos = mCollageView.getImagePaths();
            ArrayList<CollagePhoto> notifyPhotos = new ArrayList<>();
            for (CollagePhoto photo : photos) {
                if (!FileUtils.exists(photo.getPath())) {
                    notifyPhotos.add(photo);
                }
            }
            if (notifyPhotos.size() > 0) {
                if (notifyPhotos.size() == photos.size()) {
                    AndroidUtil.end(this);
                } else {
                    mCollageView.deleteSomeBitmap(notifyPhotos);
                }
            }

        }
    }

    public void onStartDrag() {
        // Passes false, where the back and touch chains pass true when hiding this menu.
        mSinglePhotoEditView.hideMenu(false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN runs the same closing chain as back. Returning true consumes the touch
        // once a layer closed, and false lets the event continue.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mSinglePhotoEditView.hideMenu(true)) {
                return true;
            }
            if (mThreeLevelView != null && mThreeLevelView.closeTopView()) {
                return true;
            }
            if (mCollagePropertyView.onBackPressed()) {
                return true;
            }
            if (mFunctionView != null && mFunctionView.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * true starts the spinner and sets FLAG_NOT_TOUCHABLE on the window so no touch reaches the
     * screen during work; false stops the spinner and clears that flag.
     */
    public void processing(boolean savePathLibrary) {
        if (savePathLibrary) {
            mProgressDrawable.start();
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            mProgressDrawable.stop();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void reDrawModelArea(int realWidth, int realHeight, boolean canClear) {
        // The parent frame gets the exact pixel size first, then the collage view is sized to
        // match: canClear picks reDraw, and false keeps the current content with reLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCollageParent.getLayoutParams();
        layoutParams.width = realWidth;
        layoutParams.height = realHeight;
        mCollageParent.setLayoutParams(layoutParams);
        if (canClear) {
            mCollageView.reDraw(realWidth, realHeight);
        } else {
            mCollageView.reLayout(realWidth, realHeight);
        }
    }

    public void setBitmap(ArrayList<Photo> datum) {
        // The photo count picks the template index with variant 0; the photo list is set before
        // the template.
        int count = datum.size();
        int index = CollageTemplates.getTemplateIndex(count);
        CollageLayoutItem entity = CollageTemplates.getTemplate(this, index, 0);
        ArrayList<CollagePhoto> collagePhotos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            collagePhotos.add(new CollagePhoto(this, datum.get(i)));
        }
        mCollageView.setImagePathList(collagePhotos);
        mCollageView.setTemplateEntity(entity);

    }

    public void showActionBar() {
        // Acts only when the bar is fully hidden, meaning the top margin equals minus its height.
        // With a 120-pixel bar, for example, the margin animates from -120 to 0.
        if (mSinglePhotoEditView.isWholeHide()
                && mActionBarLayoutParams != null
                && mActionBarLayoutParams.topMargin == (-mActionBar.getHeight())) {
            mAdBannerView.setVisibility(View.VISIBLE);
            showAnimator.setIntValues(-mActionBar.getHeight(), 0);
            // removeAllListeners drops only animator listeners; the update listener added in
            // bindView stays.
            showAnimator.removeAllListeners();
            showAnimator.addListener(new GridCollageAnimatorListener(this));
            showAnimator.start();

        } else if (mCollagePropertyView.isWholeHide() && (mFunctionView == null
                || mFunctionView.isWholeHide())
                && mActionBarLayoutParams != null
                && mActionBarLayoutParams.topMargin == (-mActionBar.getHeight())) {

            mAdBannerView.setVisibility(View.VISIBLE);
            showAnimator.setIntValues(-mActionBar.getHeight(), 0);
            showAnimator.start();

        }
    }

    public void hideActionBar() {
        // Acts only when the bar is fully shown at margin 0; the banner disappears at once while
        // the bar slides up by its own height.
        if (mActionBarLayoutParams != null
                && mActionBarLayoutParams.topMargin == 0) {
            mAdBannerView.setVisibility(View.GONE);
            hideAnimator.setIntValues(0, -mActionBar.getHeight());
            hideAnimator.start();
        }
    }


}
