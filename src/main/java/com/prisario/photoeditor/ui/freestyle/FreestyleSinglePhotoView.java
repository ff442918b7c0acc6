/*
 * Drives the slide-up editing panel for the currently selected sticker photo in the freestyle
 * screen. The panel offers filter thumbnails, adjustment sliders and one-tap transforms. It is
 * inflated lazily from a ViewStub. onInflate wires its buttons and then slides it in by animating
 * the root view's bottom margin up to zero through the shared update listener. Each time the panel
 * is shown, loadScaleBmp reads the sticker's filter and adjustment group, starts a background
 * bitmap load and resets the adjust buttons. Releasing the slider applies a rebuilt FilterGroup to
 * the sticker, while tapping a filter applies that single filter, after a download first if it is
 * not ready yet.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Build;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.activity.FreeStyleActivity;
import com.prisario.photoeditor.model.autofix.AdjustableFilter;
import com.prisario.photoeditor.model.autofix.GpuImageEditor;
import com.prisario.photoeditor.model.gpu.filter.DownloadableFilter;
import com.prisario.photoeditor.model.gpu.filter.Filter;
import com.prisario.photoeditor.model.gpu.filter.FilterGroup;
import com.prisario.photoeditor.model.gpu.loader.FilterLoader;
import com.prisario.photoeditor.model.download.DownloadListener;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.myview.DoubleOriSeekBar;
import com.prisario.photoeditor.myview.freestyle.FreeStyleView;
import com.prisario.photoeditor.myview.freestyle.StickerImage;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.prisario.photoeditor.utils.thread.BackgroundExecutor;
import com.prisario.photoeditor.utils.ResourceLists;
import com.prisario.photoeditor.utils.IntentLauncher;
import com.prisario.photoeditor.utils.UiHelper;
import com.prisario.photoeditor.utils.transform.ItemTransformation;
import com.lb.library.ScreenMetrics;
import com.lb.library.DensityUtil;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

/**
 * Serves as the click, seek bar, stub-inflate and animator-update listener at once, so one
 * instance owns the whole panel's state.
 */
public class FreestyleSinglePhotoView implements ValueAnimator.AnimatorUpdateListener, View.OnClickListener,
        ViewStub.OnInflateListener, SeekBar.OnSeekBarChangeListener {
    FreeStyleActivity mActivity;
    private FrameLayout mEditRootView;
    /**
     * Filter sub-panel laid over the main menu; hideMenu checks whether it is shown to decide what
     * to close first.
     */
    View mFilterView;
    SinglePhotoFilterAdapter mFilterAdapter;
    private LinearLayout mCollageFilterBtn;
    private LinearLayout mCollageAdjustBtn;
    /**
     * Layout params of the panel root whose bottomMargin is the slide position: 0 is fully shown
     * and minus the root height is fully hidden. They stay null until the stub is inflated.
     */
    private FrameLayout.LayoutParams mRootViewLayoutParams;
    FreeStyleView mFreeStyleView;
    private FreestyleViewCallback editViewShowListener;
    /**
     * Both animators report to onAnimationUpdate, and their value ranges are set just before each
     * start.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    View mAdjustView;
    private LinearLayout imageButtonLayouts;
    /**
     * Button currently highlighted in the adjust row; mLastSelectedView is the one it replaced, so
     * setSelectedBtn can revert that one.
     */
    private LinearLayout mCurrentSelectedView;
    private LinearLayout mLastSelectedView;
    private TextView mCurrentValueTxt;
    private TextView mAdjustValueTextView;
    /**
     * Index of the active adjustment, used both in gpuImageFilters and as the selected button;
     * onClick maps brightness to 0 through temperature to 6.
     */
    private int operationIndex;
    private DoubleOriSeekBar mAdjustSb;
    /**
     * Adjustments of the current sticker. Every element is cast to AdjustableFilter, and element i
     * is paired with child i of imageButtonLayouts.
     */
    private ArrayList<Filter> gpuImageFilters;
    /**
     * Selectable filters loaded in onInflate; loadScaleBmp searches this list by name resource id
     * to find the sticker's current filter.
     */
    ArrayList<Filter> gpuFilters;
    /**
     * Source bitmap that FilterHolder.bind shows directly or renders through a filter for each
     * thumbnail.
     */
    Bitmap mCurrentScaleBitmap;
    /**
     * Adapter position of the highlighted filter. It is 0 when the sticker has no filter or no
     * filter in the list matches.
     */
    int mCurrentFilterIndex;

    public FreestyleSinglePhotoView(FreeStyleActivity editor, FreeStyleView mFreeStyleView,
                                    FreestyleViewCallback listener) {
        mActivity = editor;
        this.mFreeStyleView = mFreeStyleView;
        editViewShowListener = listener;
        // ofInt without a target acts as a plain value animator; the 0-to-0 range is only a
        // placeholder that showMenu and hideMenu replace.
        showAnimator = ObjectAnimator.ofInt(0, 0);
        showAnimator.addUpdateListener(this);

        hideAnimator = ObjectAnimator.ofInt(0, 0);
        hideAnimator.addUpdateListener(this);
    }

    /**
     * Resets every adjust button to white and shows the value of its paired filter. Children 1, 2
     * and 3 of each button are its icon, its name and its value label. gpuImageFilters must hold
     * at least as many items as the row has buttons.
     */
    private void initAdjustParameter() {
        int childCount = imageButtonLayouts.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LinearLayout button = (LinearLayout) imageButtonLayouts.getChildAt(i);
            AppCompatImageView imageView = (AppCompatImageView) button.getChildAt(1);
            TextView textView = (TextView) button.getChildAt(2);
            TextView textView1 = (TextView) button.getChildAt(3);
            imageView.setColorFilter(0xffffffff);
            textView.setTextColor(0xffffffff);
            textView1.setTextColor(0xffffffff);

            AdjustableFilter adjustableFilter = (AdjustableFilter) gpuImageFilters.get(i);
            int progress = adjustableFilter.getProgress();
            // A max progress of 50 marks a two-sided adjustment whose label is centred on 50:
            // progress 20 displays as -30 and progress 50 as 0.
            boolean isDoubleOri = adjustableFilter.getMaxProgress() == 50;
            String text;
            if (isDoubleOri) {
                text = progress - 50 + "";
            } else {
                text = progress + "";
            }
            textView1.setText(text);
            // Adjustments at their neutral value show no number, so only changed ones display a
            // value.
            textView1.setVisibility(adjustableFilter.isZero() ? View.INVISIBLE : View.VISIBLE);
        }
        // Selection always restarts at the first button and operationIndex 0, which keeps the two
        // in step.
        mCurrentSelectedView = (LinearLayout) imageButtonLayouts.getChildAt(0);
        mLastSelectedView = null;
        operationIndex = 0;
    }

    /**
     * Highlights currentBtn and loads the filter at operationIndex into the slider and both
     * labels, so operationIndex must already point at that button's filter. lastBtn is turned back
     * to white, and its value is hidden when needReset says the filter it left was at zero.
     */
    private void setSelectedBtn(LinearLayout currentBtn, LinearLayout lastBtn, boolean needReset) {
        if (currentBtn != null) {
            AppCompatImageView imageView = (AppCompatImageView) currentBtn.getChildAt(1);
            TextView textView = (TextView) currentBtn.getChildAt(2);
            // Kept so updateText can change the selected button's label while the slider moves.
            mCurrentValueTxt = (TextView) currentBtn.getChildAt(3);

            int color = mActivity.getResources().getColor(R.color.this_blue);
            imageView.setColorFilter(color);
            textView.setTextColor(color);
            mCurrentValueTxt.setTextColor(color);
            mCurrentValueTxt.setVisibility(View.VISIBLE);

            AdjustableFilter adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
            int progress = adjustableFilter.getProgress();
            boolean isDoubleOri = adjustableFilter.getMaxProgress() == 50;
            mAdjustSb.setDoubleOri(isDoubleOri);
            String text;
            if (isDoubleOri) {
                text = (progress - 50) + "";
            } else {
                text = progress + "";
            }
            mCurrentValueTxt.setText(text);
            mAdjustValueTextView.setText(text);
            // Setting the progress triggers onProgressChanged, which calls updateText and writes
            // the same value back into the filter.
            mAdjustSb.setProgress(progress);
        }
        if (lastBtn != null) {
            AppCompatImageView imageView = (AppCompatImageView) lastBtn.getChildAt(1);
            TextView textView = (TextView) lastBtn.getChildAt(2);
            TextView textView1 = (TextView) lastBtn.getChildAt(3);
            imageView.setColorFilter(0xffffffff);
            textView.setTextColor(0xffffffff);
            textView1.setTextColor(0xffffffff);
            // needReset is the isZero state of the filter being left, so a button returned to
            // neutral drops its number.
            textView1.setVisibility(needReset ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Reloads the sticker's state on every call, even when the panel is already fully up, so
     * reopening always reflects the current sticker. Only then does it slide the root from -height
     * to 0, and only if the panel is not already fully shown.
     */
    private void showMenu(int height) {
        loadScaleBmp();
        if (isWholeShow()) {
            return;
        }
        if (editViewShowListener != null) {
            editViewShowListener.onShow();
        }
        showAnimator.setIntValues(-height, 0);
        showAnimator.start();
    }

    /**
     * Returns false when the menu is already hidden; with hideChildMenu set, an open
     * filter or adjust panel is closed alone.
     */
    public boolean hideMenu(boolean hideChildMenu) {
        if (isWholeHide()) {
            return false;
        }
        // On API 21 and above the filter panel shrinks in a circle, from the root width down to
        // radius 0. The centre is the filter button's horizontal middle, half a button height
        // above the root's bottom. Older versions hide the panel at once.
        if (mFilterView.isShown()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int[] location = new int[2];
                mCollageFilterBtn.getLocationOnScreen(location);
                Animator animator = ViewAnimationUtils.createCircularReveal(mFilterView,
                        location[0] + mCollageFilterBtn.getWidth() / 2,
                        mEditRootView.getHeight() - mCollageFilterBtn.getHeight() / 2,
                        mEditRootView.getWidth(), 0);
                animator.setDuration(400);
                animator.addListener(new HideFilterViewListener(this));
                animator.start();
            } else {
                mFilterView.setVisibility(View.GONE);
            }
            // With hideChildMenu set, closing this sub-panel is all one back press does. Otherwise
            // the code falls through to close the adjust panel and the main menu as well.
            if (hideChildMenu) {
                return true;
            }
        }
        // Closes the adjust panel with the same circle animation, centred on the adjust button.
        if (mAdjustView.isShown()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int[] location = new int[2];
                mCollageAdjustBtn.getLocationOnScreen(location);
                Animator animator = ViewAnimationUtils.createCircularReveal(mAdjustView,
                        location[0] + mCollageAdjustBtn.getWidth() / 2,
                        mEditRootView.getHeight() - mCollageAdjustBtn.getHeight() / 2,
                        mEditRootView.getWidth(), 0);
                animator.setDuration(400);
                animator.addListener(new HideAdjustViewListener(this));
                animator.start();
            } else {
                mAdjustView.setVisibility(View.GONE);
            }
            if (hideChildMenu) {
                return true;
            }
        }
        if (editViewShowListener != null) {
            editViewShowListener.onHide();
        }
        // Reverses showMenu by sliding the root down until it is a full height below its resting
        // place.
        hideAnimator.setIntValues(0, -mEditRootView.getHeight());
        hideAnimator.start();
        return true;
    }

    /**
     * Reaches the same end state as hideMenu(false) by setting the bottom margin directly, with no
     * animation.
     */
    public boolean hideMenuWithoutAnim() {
        if (isWholeHide()) {
            return false;
        }
        if (mFilterView.isShown()) {
            mFilterView.setVisibility(View.GONE);
        }
        if (mAdjustView.isShown()) {
            mAdjustView.setVisibility(View.GONE);
        }
        if (editViewShowListener != null) {
            editViewShowListener.onHide();
        }
        mRootViewLayoutParams.bottomMargin = -mEditRootView.getHeight();
        mEditRootView.setLayoutParams(mRootViewLayoutParams);
        return true;
    }

    /**
     * isStarted is checked as well as isRunning because a started animator is not yet running
     * during its start delay.
     */
    public boolean isAnimatorRunning() {
        return showAnimator.isRunning() || showAnimator.isStarted() || hideAnimator.isRunning() ||
                hideAnimator.isStarted();
    }

    /**
     * Counts the panel as hidden before inflation, or when the margin is within 5 px of minus the
     * height, which allows for rounding. For a height of 480, a margin of -477 already counts as
     * hidden.
     */
    public boolean isWholeHide() {
        return mRootViewLayoutParams == null ||
                Math.abs(mRootViewLayoutParams.bottomMargin + mEditRootView.getHeight()) < 5;
    }

    /**
     * True only once the margin reaches 0; during a slide both isWholeShow and isWholeHide return
     * false.
     */
    public boolean isWholeShow() {
        return mRootViewLayoutParams != null && mRootViewLayoutParams.bottomMargin >= 0;
    }

    /**
     * Needs gpuFilters from onInflate and a current sticker. It finds the sticker's filter by
     * comparing name resource ids, then starts the bitmap work and loads the sticker's adjustments
     * into the row.
     */
    public void loadScaleBmp() {
        StickerImage stickerView = mFreeStyleView.getCurrentSticker();
        mCurrentFilterIndex = 0;
        Filter filter = stickerView.getModel();
        if (filter != null) {
            for (int i = 0; i < gpuFilters.size(); i++) {
                if (gpuFilters.get(i).getNameResId() == filter.getNameResId()) {
                    mCurrentFilterIndex = i;
                    break;
                }
            }
        }
        // Bitmap work runs off the UI thread through SinglePhotoBitmapLoader, which is given this
        // view and the sticker.
        BackgroundExecutor.execute(new SinglePhotoBitmapLoader(this, stickerView));

        List<StickerImage> itemImages = mFreeStyleView.getStickers();
        // The sticker's source model is its adjustment group; a sticker without one falls back to
        // the list from ResourceLists.getEditModels.
        FilterGroup group = (FilterGroup) itemImages.get(itemImages.indexOf(stickerView)).getSourceModel();
        gpuImageFilters = group != null ? (ArrayList<Filter>) group.getFilters() :
                ResourceLists.getEditModels();
        // initAdjustParameter resets the selection to the first button before setSelectedBtn
        // highlights it. Passing false keeps the previous button's label visible.
        initAdjustParameter();
        setSelectedBtn(mCurrentSelectedView, mLastSelectedView, false);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Both animators move the same bottom margin, and reassigning the layout params makes the
        // root lay out again at the new offset.
        mRootViewLayoutParams.bottomMargin = (int) animation.getAnimatedValue();
        mEditRootView.setLayoutParams(mRootViewLayoutParams);
    }

    @Override
    public void onClick(View v) {
        boolean isReset;
        switch (v.getId()) {
            case R.id.dropdown_btn:
            case R.id.filter_back_btn:
            case R.id.adjust_back_btn:
                // The dropdown and both back buttons defer to the activity's back handling instead
                // of closing panels here.
                mActivity.onBackPressed();
                break;
            case R.id.collage_filter:
                // Opening reverses the close animation: the circle grows from radius 0 to the root
                // width, centred on the tapped button.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    Animator animator = ViewAnimationUtils.createCircularReveal(mFilterView,
                            location[0] + v.getWidth() / 2,
                            mEditRootView.getHeight() - v.getHeight() / 2, 0, mEditRootView.getWidth());
                    animator.setDuration(400);
                    animator.addListener(new ShowFilterViewListener(this));
                    animator.start();
                } else {
                    mFilterView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.collage_adjust:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    Animator animator = ViewAnimationUtils.createCircularReveal(mAdjustView,
                            location[0] + v.getWidth() / 2,
                            mEditRootView.getHeight() - v.getHeight() / 2, 0, mEditRootView.getWidth());
                    animator.setDuration(400);
                    animator.addListener(new ShowAdjustViewListener(this));
                    animator.start();
                } else {
                    mAdjustView.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.collage_mosaic:
                // Mosaic, crop and replace hand the sticker's path, or nothing in the case of
                // replace, to IntentLauncher. Each passes its own number: 5, 4 and 3.
                IntentLauncher.mosaicImage(mActivity, mFreeStyleView.getCurrentSticker().getPath(), 5);
                break;
            case R.id.collage_crop:
                IntentLauncher.cropImage(mActivity, mFreeStyleView.getCurrentSticker().getPath(), 4);
                break;
            case R.id.collage_rotate:
                mFreeStyleView.rotateSelectedSticker(mFreeStyleView.getCurrentSticker());
                break;
            case R.id.collage_v:
                // flipSelectedSticker gets false for the vertical button and true for the
                // horizontal one.
                mFreeStyleView.flipSelectedSticker(mFreeStyleView.getCurrentSticker(), false);
                break;
            case R.id.collage_h:
                mFreeStyleView.flipSelectedSticker(mFreeStyleView.getCurrentSticker(), true);
                break;
            case R.id.collage_replace:
                IntentLauncher.selectPicture(mActivity, 3);
                break;
            case R.id.btn_reset:
                // Reset moves the slider to the filter's max progress and then commits as if a
                // drag had ended. For a two-sided filter that is 50, which displays as 0.
                AdjustableFilter adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
                int progress = adjustableFilter.getMaxProgress();
                mAdjustSb.setProgress(progress);
                onStopTrackingTouch(mAdjustSb);
                break;
            // Each adjust case first reads whether the filter being left is at zero, so its button
            // can hide its number, and only then switches operationIndex. Tapping the button that
            // is already selected does nothing. The constants 0 to 6 must match these buttons'
            // positions among imageButtonLayouts' children, since initAdjustParameter pairs child
            // i with filter i.
            case R.id.brightness_btn:
                if (operationIndex != 0) {
                    adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
                    isReset = adjustableFilter.isZero();
                    operationIndex = 0;
                    onClickBtn(v, isReset);
                }
                break;
            case R.id.contrast_btn:
                if (operationIndex != 1) {
                    adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
                    isReset = adjustableFilter.isZero();
                    operationIndex = 1;
                    onClickBtn(v, isReset);
                }
                break;
            case R.id.hue_btn:
                if (operationIndex != 2) {
                    adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
                    isReset = adjustableFilter.isZero();
                    operationIndex = 2;
                    onClickBtn(v, isReset);
                }
                break;
            case R.id.saturation_btn:
                if (operationIndex != 3) {
                    adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
                    isReset = adjustableFilter.isZero();
                    operationIndex = 3;
                    onClickBtn(v, isReset);
                }
                break;
            case R.id.exposure_btn:
                if (operationIndex != 4) {
                    adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
                    isReset = adjustableFilter.isZero();
                    operationIndex = 4;
                    onClickBtn(v, isReset);
                }
                break;
            case R.id.shadow_btn:
                if (operationIndex != 5) {
                    adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
                    isReset = adjustableFilter.isZero();
                    operationIndex = 5;
                    onClickBtn(v, isReset);
                }
                break;
            case R.id.temperature_btn:
                if (operationIndex != 6) {
                    adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
                    isReset = adjustableFilter.isZero();
                    operationIndex = 6;
                    onClickBtn(v, isReset);
                }
                break;
        }
    }

    /**
     * Shifts the selection to the tapped button; callers set operationIndex first, because
     * setSelectedBtn reads it.
     */
    public void onClickBtn(View view, boolean isReset) {
        mLastSelectedView = mCurrentSelectedView;
        mCurrentSelectedView = (LinearLayout) view;
        setSelectedBtn(mCurrentSelectedView, mLastSelectedView, isReset);
    }

    /**
     * Runs once, when the stub is inflated. It caches the views, labels the action buttons, builds
     * the filter list and adjust row, and then slides the panel in.
     */
    @Override
    public void onInflate(ViewStub stub, View inflated) {
        mEditRootView = (FrameLayout) inflated;
        mRootViewLayoutParams = (FrameLayout.LayoutParams) mEditRootView.getLayoutParams();
        inflated.findViewById(R.id.dropdown_btn).setOnClickListener(this);

        mCollageFilterBtn = (LinearLayout) inflated.findViewById(R.id.collage_filter);
        mCollageFilterBtn.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(mCollageFilterBtn, R.drawable.vector_main_filter,
                R.string.photoeditor_main_filters);
        mCollageAdjustBtn = (LinearLayout) inflated.findViewById(R.id.collage_adjust);
        mCollageAdjustBtn.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(mCollageAdjustBtn, R.drawable.vector_main_adjust,
                R.string.photoeditor_main_adjust);
        LinearLayout collageBtn = (LinearLayout) inflated.findViewById(R.id.collage_mosaic);
        collageBtn.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(collageBtn, R.drawable.vector_main_mosaic,
                R.string.photoeditor_main_mosaic);
        collageBtn = (LinearLayout) inflated.findViewById(R.id.collage_crop);
        collageBtn.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(collageBtn, R.drawable.vector_main_crop,
                R.string.photoeditor_main_crop);
        collageBtn = (LinearLayout) inflated.findViewById(R.id.collage_rotate);
        collageBtn.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(collageBtn, R.drawable.vector_rotate_right,
                R.string.photoeditor_rotate);
        collageBtn = (LinearLayout) inflated.findViewById(R.id.collage_v);
        collageBtn.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(collageBtn, R.drawable.vector_crop_vflip,
                R.string.v_flip);
        collageBtn = (LinearLayout) inflated.findViewById(R.id.collage_h);
        collageBtn.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(collageBtn, R.drawable.vector_crop_h_flip,
                R.string.h_flip);
        collageBtn = (LinearLayout) inflated.findViewById(R.id.collage_replace);
        collageBtn.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(collageBtn, R.drawable.vector_replace,
                R.string.replace);

        // init filter
        inflated.findViewById(R.id.filter_back_btn).setOnClickListener(this);
        mFilterView = inflated.findViewById(R.id.filter_view);
        // Consuming every touch keeps taps on the sub-panel from reaching the views behind it.
        mFilterView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        RecyclerView recyclerView = (RecyclerView) inflated.findViewById(R.id.
                filter_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity,
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        int spacing = mActivity.getResources().getDimensionPixelSize(R.dimen.
                recycler_view_item_space);
        recyclerView.addItemDecoration(new SpacingDecoration(spacing, false));
        mFilterAdapter = new SinglePhotoFilterAdapter(this);
        recyclerView.setAdapter(mFilterAdapter);
        // The adapter is attached before gpuFilters is assigned.
        gpuFilters = (ArrayList<Filter>) FilterLoader.loadFilters(mActivity, new Filter());

        // init adjust
        inflated.findViewById(R.id.adjust_back_btn).setOnClickListener(this);
        mAdjustView = inflated.findViewById(R.id.adjust_view);
        mAdjustView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        imageButtonLayouts = (LinearLayout) inflated.findViewById(R.id.image_button_layouts);
        int itemCount = imageButtonLayouts.getChildCount();
        int buttonWidth = mActivity.getResources().getDimensionPixelSize(R.dimen.adjust_image_button_w);
        // When all buttons fit across the screen the row is centred; otherwise it keeps its layout
        // gravity. For example, 7 buttons 120 px wide take 840 px, which is under 1080, so the row
        // is centred.
        if (itemCount * buttonWidth < ScreenMetrics.getDisplayMetrics(mActivity).widthPixels) {
            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) imageButtonLayouts.getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL;
        }
        inflated.findViewById(R.id.btn_reset).setOnClickListener(this);
        ((LinearLayout) inflated.findViewById(R.id.brightness_btn)).setOnClickListener(this);
        ((LinearLayout) inflated.findViewById(R.id.contrast_btn)).setOnClickListener(this);
        ((LinearLayout) inflated.findViewById(R.id.hue_btn)).setOnClickListener(this);
        ((LinearLayout) inflated.findViewById(R.id.saturation_btn)).setOnClickListener(this);
        ((LinearLayout) inflated.findViewById(R.id.exposure_btn)).setOnClickListener(this);
        ((LinearLayout) inflated.findViewById(R.id.shadow_btn)).setOnClickListener(this);
        ((LinearLayout) inflated.findViewById(R.id.temperature_btn)).setOnClickListener(this);
        mAdjustValueTextView = (TextView) inflated.findViewById(R.id.adjust_value_txt);
        mAdjustSb = (DoubleOriSeekBar) inflated.findViewById(R.id.
                adjust_seek_bar);
        mAdjustSb.setOnSeekBarChangeListener(this);

        // Right after inflation the root has not been measured and getHeight returns 0, so a fixed
        // 160 dp serves as the starting offset.
        int rootVIewHeight = DensityUtil.dp2px(mActivity, 160.0F);
        showMenu(rootVIewHeight);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updateText(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Stores the adjusted filter back at operationIndex and applies a new group of all
        // adjustments to the sticker, with false where the filter list passes true.
        AdjustableFilter adjustableFilter = updateText(seekBar.getProgress());
        gpuImageFilters.set(operationIndex, adjustableFilter);
        mFreeStyleView.setFilter(mFreeStyleView.getCurrentSticker(),
                new FilterGroup(gpuImageFilters), false);
    }

    /**
     * On the first call the stub is found and inflated, and onInflate shows the panel. On later
     * calls findViewById returns null because the stub has been replaced, so the panel slides in
     * using its measured height.
     */
    public void showSinglePhotoEdit() {
        ViewStub stub = (ViewStub) mActivity.findViewById(R.id.single_photo_edit_stub);
        if (stub != null) {
            stub.setOnInflateListener(this);
            stub.inflate();
        } else {
            showMenu(mEditRootView.getHeight());
        }
    }

    /**
     * Writes the progress into the active adjustment and refreshes both labels. It needs
     * mCurrentValueTxt, which setSelectedBtn assigns.
     */
    public AdjustableFilter updateText(int progress) {
        AdjustableFilter adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
        adjustableFilter.setProgress(progress);
        String text;
        if (adjustableFilter.getMaxProgress() == 50) {
            text = progress - 50 + "";
        } else {
            text = progress + "";
        }
        mCurrentValueTxt.setText(text);
        mAdjustValueTextView.setText(text);
        return adjustableFilter;
    }

    /**
     * One thumbnail in the filter list. Each holder renders with its own GpuImageEditor and
     * listens for downloads of its filter's url.
     */
    class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView mFilterThumb;
        private TextView mFilterName;
        private DownloadProgressView mProgressView;
        private String downloadUrl;
        private GpuImageEditor mGpuImage;

        public FilterHolder(View itemView) {
            super(itemView);
            mFilterThumb = (ImageView) itemView.findViewById(R.id.filter_thumb);
            mFilterName = (TextView) itemView.findViewById(R.id.filter_name);
            mProgressView = (DownloadProgressView) itemView.findViewById(R.id.download_progress);
            itemView.setOnClickListener(this);
            mGpuImage = new GpuImageEditor(mActivity);
        }

        /**
         * Download states as used here: 0 means not downloaded or failed, 1 means requested, 2
         * means progress arriving, and 3 means ready. Built-in filters count as 3.
         */
        public void bind(int position) {
            updateFrame(position);
            Filter item = (Filter) mFilterAdapter.items.get(position);

            int state;
            // Position 0 is the unfiltered entry, so it shows the plain bitmap and never has a
            // download.
            if (position == 0) {
                mProgressView.setState(3);
                downloadUrl = null;
                mFilterThumb.setImageBitmap(mCurrentScaleBitmap);
            } else {
                if (item instanceof DownloadableFilter) {
                    downloadUrl = ((DownloadableFilter) item).getUrl();
                    state = DownloadManager.getStatus(downloadUrl);
                    if (downloadUrl != null) {
                        // Recycled holders stay registered for earlier urls, which is why every
                        // callback compares against the current downloadUrl.
                        DownloadManager.addListener(downloadUrl, this);
                    }
                } else {
                    downloadUrl = null;
                    state = 3;
                }
                mProgressView.setState(state);
                if (state == 3) {
                    mGpuImage.setImage(mCurrentScaleBitmap);
                    mGpuImage.setFilter(item);
                    // The filtered thumbnail is rendered through ItemTransformation with the disk
                    // and memory caches off, so each bind renders it from the current bitmap.
                    Glide.with(mActivity).load(mCurrentScaleBitmap)
                            .transform(new ItemTransformation(mGpuImage)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true)
                            .into(mFilterThumb);
                } else {
                    mFilterThumb.setImageBitmap(mCurrentScaleBitmap);
                }
            }

            int nameResId = item.getNameResId();
            // A name id of -1 marks the entry with no filter.
            if (nameResId == -1) {
                mFilterName.setText(R.string.filter_none);
            } else {
                mFilterName.setText(nameResId);
            }
        }

        @Override
        public void onClick(View v) {
            // Tapping the highlighted filter does nothing. A downloadable filter that is requested
            // or downloading is also ignored. One that is not downloaded starts a download when
            // the network is up, and is not applied yet.
            if (mCurrentFilterIndex == getAdapterPosition()) {
                return;
            }
            Filter filter = (Filter) mFilterAdapter.items.get(getAdapterPosition());
            if (filter instanceof DownloadableFilter) {
                DownloadableFilter downloadableFilter = (DownloadableFilter) filter;
                int state = DownloadManager.getStatus(downloadableFilter.getUrl());
                if (state == 2 || state == 1) {
                    return;
                }
                if (state == 0) {
                    if (!NetworkUtil.isConnected(mActivity)) {
                        ToastUtil.showToast(mActivity, R.string.network_request_exception);
                        return;
                    }
                    mProgressView.setState(1);
                    DownloadManager.download(downloadableFilter.getUrl(), this);
                    return;
                }
            }
            // Applies the filter, then rebinds the old and new positions with payload 0 so the
            // border moves.
            mFreeStyleView.setFilter(mFreeStyleView.getCurrentSticker(), filter, true);
            int pastIndex = mCurrentFilterIndex;
            mFilterAdapter.notifyItemChanged(pastIndex, 0);
            mCurrentFilterIndex = getAdapterPosition();
            mFilterAdapter.notifyItemChanged(mCurrentFilterIndex, 0);
        }

        @Override
        public void onDownloadStart(String downloadUrl) {
            if (this.downloadUrl != null && this.downloadUrl.equals(downloadUrl)) {
                mProgressView.setState(2);
                mProgressView.setProgress(0);
            }
        }

        @Override
        public void onDownloadProgress(String downloadUrl, long sizeDownloaded, long totalSize) {
            if (this.downloadUrl != null && this.downloadUrl.equals(downloadUrl)) {
                mProgressView.setState(2);
                // Progress is a fraction: 512 bytes of 2048 gives 0.25.
                mProgressView.setProgress((float) sizeDownloaded / totalSize);
            }
        }

        @Override
        public void onDownloadEnd(String downloadUrl, boolean success) {
            if (this.downloadUrl != null && this.downloadUrl.equals(downloadUrl)) {
                if (success) {
                    // A successful download becomes ready (3), while a failure returns to 0 so a
                    // later tap can retry.
                    mProgressView.setState(3);
                } else {
                    mProgressView.setState(0);
                }
            }
        }

        /**
         * Draws the adapter's border as foreground only on the highlighted position and clears it
         * on every other holder.
         */
        public void updateFrame(int position) {
            ((FrameLayout) itemView).setForeground(mCurrentFilterIndex == position ?
                    mFilterAdapter.borderDrawable : null);
        }
    }
}
