/*
 * Drives the bottom edit panel for one photo in a grid collage: the panel is inflated lazily from
 * a ViewStub, slid in and out by animating its bottom margin, and offers per-photo actions
 * (filter, adjust, crop, mosaic, rotate, flip, replace, delete). showSinglePhotoEdit is the entry
 * point; on first use onInflate wires every button and ends by calling showMenu, and later calls
 * go straight to showMenu. showMenu calls loadScaleBmp, which reads the selected photo's filter
 * and adjustment state into gpuFilters, mCurrentFilterIndex and gpuImageFilters and resets the
 * adjust buttons. Seek-bar moves only update the labels; releasing the bar rebuilds a FilterGroup
 * and applies it to the photo through mCollageView. FilterHolder reads the package-private fields
 * directly to draw and select filter thumbnails.
 */
package com.prisario.photoeditor.ui.collage;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.model.autofix.AdjustableFilter;
import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.filter.FilterGroup;
import com.prisario.photoeditor.model.autofix.loader.FilterLoader;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.myview.DoubleOriSeekBar;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelView;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.prisario.photoeditor.utils.IntentLauncher;
import com.prisario.photoeditor.utils.ResourceLists;
import com.prisario.photoeditor.utils.UiHelper;
import com.lb.library.thread.ThreadPool;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenMetrics;
import com.lb.library.ToastUtil;

import java.util.ArrayList;

import photo.editor.photofilter.photocollage.R;

public class CollageSinglePhotoView
        implements View.OnClickListener, ViewStub.OnInflateListener, ValueAnimator.AnimatorUpdateListener,
        SeekBar.OnSeekBarChangeListener {
    GridCollageActivity mActivity;
    private LinearLayout imageButtonLayouts;
    JigsawModelLayout mCollageView;
    JigsawModelView jigsawModelView;
    /**
     * Bitmap that FilterHolder draws every filter thumbnail from.
     */
    Bitmap mCurrentScaleBitmap;
    private ItemCallback editViewShowListener;
    private FrameLayout mEditRootView;
    private FrameLayout.LayoutParams mRootViewLayoutParams;
    private final ValueAnimator showAnimator;
    private final ValueAnimator hideAnimator;
    private TextView mAdjustValueTextView;
    /**
     * Adjust button currently highlighted; its value label is cached in mCurrentValueTxt by
     * setSelectedBtn.
     */
    private LinearLayout mCurrentSelectedView;
    private TextView mCurrentValueTxt;
    private LinearLayout mLastSelectedView;
    View mAdjustView;
    View mFilterView;
    private LinearLayout mCollageFilterBtn;
    private LinearLayout mCollageAdjustBtn;
    /**
     * Position in gpuFilters (and the filter adapter) of the selected photo's filter, or 0 when
     * the photo has none or no name matches.
     */
    int mCurrentFilterIndex;
    CollageFilterAdapter mFilterAdapter;
    /**
     * Full filter catalogue loaded once in onInflate, matched by name resource id in loadScaleBmp.
     */
    ArrayList<Filter> gpuFilters;
    /**
     * Adjustment filters of the selected photo, one per adjust button and in the same order as the
     * buttons in imageButtonLayouts.
     */
    private ArrayList<Filter> gpuImageFilters;
    private DoubleOriSeekBar mAdjustSb;
    /**
     * Index of the active adjustment, used both into gpuImageFilters and as the button position;
     * onClick maps brightness, contrast, hue, saturation, exposure, shadow and temperature to 0
     * through 6.
     */
    private int operationIndex;

    public CollageSinglePhotoView(GridCollageActivity mActivity,
                                  JigsawModelLayout mCollageView, ItemCallback viewChangeListener) {
        this.mActivity = mActivity;
        this.mCollageView = mCollageView;
        this.editViewShowListener = viewChangeListener;
        // Both animators have no target and only feed onAnimationUpdate; their start and end
        // values are set just before each start.
        this.showAnimator = ObjectAnimator.ofInt(new int[]{0, 0});
        this.showAnimator.addUpdateListener(this);
        this.hideAnimator = ObjectAnimator.ofInt(new int[]{0, 0});
        this.hideAnimator.addUpdateListener(this);
    }

    private void initAdjustParameter() {
        // Each child is expected to hold the icon at index 1, the name at 2 and the value at 3,
        // and child i pairs with gpuImageFilters entry i.
        int count = this.imageButtonLayouts.getChildCount();
        for (int i = 0; i < count; i++) {
            LinearLayout imageButton = (LinearLayout) this.imageButtonLayouts.getChildAt(i);
            AppCompatImageView imageView = (AppCompatImageView) imageButton.getChildAt(1);
            TextView nameText = (TextView) imageButton.getChildAt(2);
            TextView valueText = (TextView) imageButton.getChildAt(3);
            // White is the unselected colour.
            imageView.setColorFilter(Color.WHITE);
            nameText.setTextColor(Color.WHITE);
            valueText.setTextColor(Color.WHITE);
            AdjustableFilter filter = (AdjustableFilter) this.gpuImageFilters.get(i);
            int progress = filter.getProgress();
            // Filters centred at 50 show a signed value
            boolean doubleChange = filter.getMaxProgress() == 50;
            if (doubleChange) {
                progress -= 50;
            }
            String valueStr;
            if (doubleChange) {
                valueStr = "" + progress;
            } else {
                valueStr = String.valueOf(progress);
            }
            valueText.setText(valueStr);
            // A filter at its neutral value hides its number, but the button keeps its space.
            valueText.setVisibility(filter.isZero() ? View.INVISIBLE : View.VISIBLE);
        }
        // Selection always restarts on the first button, with no previous button and
        // operationIndex 0, so the setSelectedBtn call in loadScaleBmp highlights brightness.
        this.mCurrentSelectedView = (LinearLayout) this.imageButtonLayouts.getChildAt(0);
        this.mLastSelectedView = null;
        this.operationIndex = 0;
    }

    /**
     * Highlights viewGroup and binds mCurrentValueTxt to it. It also reverts lastSelected to white.
     * When label is true, lastSelected's value is hidden.
     */
    private void setSelectedBtn(LinearLayout viewGroup, LinearLayout lastSelected,
                                boolean label) {
        if (viewGroup != null) {
            AppCompatImageView imageView = (AppCompatImageView) viewGroup.getChildAt(1);
            TextView nameText = (TextView) viewGroup.getChildAt(2);
            this.mCurrentValueTxt = (TextView) viewGroup.getChildAt(3);
            int iconColor = this.mActivity.getResources().getColor(R.color.this_blue);
            imageView.setColorFilter(iconColor);
            nameText.setTextColor(iconColor);
            this.mCurrentValueTxt.setTextColor(iconColor);
            this.mCurrentValueTxt.setVisibility(View.VISIBLE);
            // The filter is looked up by operationIndex rather than by viewGroup, so callers must
            // update operationIndex before calling.
            AdjustableFilter filter = (AdjustableFilter) this.gpuImageFilters
                    .get(this.operationIndex);
            int progress = filter.getProgress();
            boolean doubleChange = filter.getMaxProgress() == 50;
            // The double-sided mode must be set before setProgress so the bar draws from the right
            // origin.
            this.mAdjustSb.setDoubleOri(doubleChange);
            String valueStr = doubleChange ? "" + (progress - 50) : String.valueOf(progress) ;
            this.mCurrentValueTxt.setText(valueStr);
            this.mAdjustValueTextView.setText(valueStr);
            // Setting progress fires onProgressChanged, which writes through mCurrentValueTxt; it
            // is assigned above so the text lands on the new button.
            this.mAdjustSb.setProgress(progress);
        }

        if (lastSelected != null) {
            AppCompatImageView lastImageView = (AppCompatImageView) lastSelected.getChildAt(1);
            TextView lastNameText = (TextView) lastSelected.getChildAt(2);
            TextView lastValueText = (TextView) lastSelected.getChildAt(3);
            lastImageView.setColorFilter(Color.WHITE);
            lastNameText.setTextColor(Color.WHITE);
            lastValueText.setTextColor(Color.WHITE);
            // label carries whether the old filter is neutral (isZero), so a neutral value is
            // hidden and a changed one stays visible in white.
            lastValueText.setVisibility(label ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * y is the distance to slide from; the panel starts at a bottom margin of -y and animates to
     * 0, for example from -480 to 0 for a 480 px tall panel.
     */
    private void showMenu(int y) {
        loadScaleBmp();
        // The photo state is reloaded even when the panel is already fully shown, so switching
        // photos refreshes the buttons without a second slide-in.
        if (!isWholeShow()) {
            if (this.editViewShowListener != null) {
                this.editViewShowListener.onPrimary();
            }
            this.showAnimator.setIntValues(new int[]{-y, 0});
            this.showAnimator.start();
        }
    }

    /**
     * Closes the innermost open layer first: an open filter panel is collapsed and its downloads
     * cancelled, then an open adjust panel; when isSub is true it stops after closing one of these
     * and keeps the main panel. Otherwise the main panel slides to a bottom margin of minus its
     * height. Returns false only when already fully hidden.
     */
    public boolean hideMenu(boolean isSub) {
        if (isWholeHide()) {
            return false;
        }
        if (this.mFilterView.isShown()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int[] buttonParam = new int[2];
                this.mCollageFilterBtn.getLocationOnScreen(buttonParam);
                // The reveal circle is centred on the filter button's horizontal centre and half a
                // button height above the panel's bottom, and shrinks from the panel width to 0;
                // the listener runs when the animation ends.
                Animator circularAnimator = ViewAnimationUtils
                        .createCircularReveal(this.mFilterView,
                                buttonParam[0] + this.mCollageFilterBtn.getWidth() / 2,
                                this.mEditRootView.getHeight() - this.mCollageFilterBtn
                                        .getHeight() / 2, this.mEditRootView.getWidth(),
                                0.0f);
                circularAnimator.setDuration(400);
                circularAnimator.addListener(new FilterHideListener(this));
                circularAnimator.start();
            } else {
                this.mFilterView.setVisibility(View.GONE);
            }
            // Leaving the filter list stops any thumbnail downloads the list started.
            DownloadManager.cancelAll();
            if (isSub) {
                return true;
            }
        }
        // Checked independently of the filter branch, so with isSub false both panels are closed
        // before the main panel hides.
        if (this.mAdjustView.isShown()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int[] buttonLocation = new int[2];
                this.mCollageAdjustBtn.getLocationOnScreen(buttonLocation);
                Animator circularAnimator = ViewAnimationUtils
                        .createCircularReveal(this.mAdjustView,
                                buttonLocation[0] + this.mCollageAdjustBtn.getWidth() / 2,
                                this.mEditRootView.getHeight() - this.mCollageAdjustBtn
                                        .getHeight() / 2, this.mEditRootView.getWidth(),
                                0.0f);
                circularAnimator.setDuration(400);
                circularAnimator.addListener(new AdjustHideListener(this));
                circularAnimator.start();
            } else {
                this.mAdjustView.setVisibility(View.GONE);
            }
            if (isSub) {
                return true;
            }
        }
        // The callback fires as the slide-out starts, not when it ends.
        if (this.editViewShowListener != null) {
            this.editViewShowListener.onSecondary();
        }
        this.hideAnimator.setIntValues(new int[]{0, -this.mEditRootView.getHeight()});
        this.hideAnimator.start();
        return true;
    }

    /**
     * Same result as hideMenu(false) but applied in one layout pass: both sub-panels become GONE
     * and the margin jumps straight to minus the panel height.
     */
    public boolean hideMenuWithoutAnim() {
        if (isWholeHide()) {
            return false;
        }
        if (this.mFilterView.isShown()) {
            this.mFilterView.setVisibility(View.GONE);
        }
        if (this.mAdjustView.isShown()) {
            this.mAdjustView.setVisibility(View.GONE);
        }
        if (this.editViewShowListener != null) {
            this.editViewShowListener.onSecondary();
        }
        this.mRootViewLayoutParams.bottomMargin = -this.mEditRootView.getHeight();
        this.mEditRootView.setLayoutParams(this.mRootViewLayoutParams);
        return true;
    }

    /**
     * isStarted is also checked because a started animator can be waiting out a start delay while
     * isRunning is still false.
     */
    public boolean isAnimatorRunning() {
        return this.showAnimator.isRunning() || this.showAnimator.isStarted() ||
                this.hideAnimator.isRunning() || this.hideAnimator.isStarted();
    }

    public boolean isWholeHide() {
        // Hidden when not inflated yet, or when the bottom margin is within 5px of the full height
        int cutOff = this.mRootViewLayoutParams == null ? 1 : 0;
        // The 5 px tolerance treats a nearly finished slide-out as hidden: height 480 and margin
        // -478 give |(-480) - (-478)| = 2, which is below 5.
        if (cutOff == 0 && (Math.abs(0 - (-this.mEditRootView.getHeight() - this.mRootViewLayoutParams
                .bottomMargin)) < 5)) {
            cutOff = 1;
        }
        return cutOff != 0;
    }

    /**
     * Any bottom margin at or above 0 counts as shown; a margin partway through an animation
     * counts as neither wholly shown nor wholly hidden.
     */
    public boolean isWholeShow() {
        return this.mRootViewLayoutParams != null &&
                this.mRootViewLayoutParams.bottomMargin >= 0;
    }

    /**
     * Needs gpuFilters, mAdjustSb and the value views from onInflate, which is why onInflate calls
     * showMenu only after wiring them.
     */
    public void loadScaleBmp() {
        CollagePhoto bean = this.jigsawModelView.getCollagePhoto();
        this.mCurrentFilterIndex = 0;
        Filter filter = bean.getFilter();
        if (filter != null) {
            for (int i = 0; i < this.gpuFilters.size(); i++) {
                // Filters are matched by name resource id, so the first catalogue entry with the
                // same id wins.
                if ((this.gpuFilters.get(i)).getNameResId() == filter.getNameResId()) {
                    this.mCurrentFilterIndex = i;
                    break;
                }
            }
        }
        // The thumbnail bitmap is prepared on the background pool; the adjust state below is set
        // up on the calling thread.
        ThreadPool.execute(new LoadBitmapTask(this, bean));
        // The photo's stored adjustments are found by the position of jigsawModelView in the model
        // view list, which must line up with getImagePaths.
        FilterGroup filterGroup = (FilterGroup) ((CollagePhoto) this.mCollageView
                .getImagePaths()
                .get(this.mCollageView.getModelViewList().indexOf(this.jigsawModelView)))
                .getAdjustFilter();
        // A photo without a FilterGroup gets the list from ResourceLists.getEditModels instead.
        this.gpuImageFilters = (filterGroup != null ?
                (ArrayList) filterGroup.getFilters() : ResourceLists.getEditModels());
        initAdjustParameter();
        setSelectedBtn(this.mCurrentSelectedView, this.mLastSelectedView, false);
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        // Shared by both animators: each frame writes the animated int into the bottom margin and
        // reapplies the layout params.
        this.mRootViewLayoutParams.bottomMargin = (Integer) animation.getAnimatedValue();
        this.mEditRootView.setLayoutParams(this.mRootViewLayoutParams);
    }

    public void onClick(View view) {
        int status;
        int type;
        switch (view.getId()) {
            case R.id.adjust_back_btn:
                this.mActivity.onBackPressed();
                return;
            case R.id.brightness_btn:
                // The neutral check reads the filter that is still active, before operationIndex
                // changes, so onClickBtn can hide its value label when it is neutral; tapping the
                // already active button falls to the break and does nothing.
                if (this.operationIndex != 0) {
                    status = ((AdjustableFilter) this.gpuImageFilters.get(this.operationIndex))
                            .isZero() ? 1 : 0;
                    this.operationIndex = 0;
                    onClickBtn(view, status != 0);
                    return;
                }
                break;
            case R.id.btn_reset:
                // The reset sets the bar to the filter's getMaxProgress value (50 for a centred
                // filter, shown as 0) and then commits it through onStopTrackingTouch as if the
                // user had released the bar.
                int defaultProgress = ((AdjustableFilter) this.gpuImageFilters
                        .get(this.operationIndex)).getMaxProgress();
                this.mAdjustSb.setProgress(defaultProgress);
                onStopTrackingTouch(this.mAdjustSb);
                return;
            case R.id.collage_v:
                this.mCollageView.flipSelectedBitmap(this.jigsawModelView.getCollagePhoto(), false);
                return;
            case R.id.contrast_btn:
                if (this.operationIndex != 1) {
                    status = ((AdjustableFilter) this.gpuImageFilters.get(this.operationIndex))
                            .isZero() ? 1 : 0;
                    this.operationIndex = 1;
                    onClickBtn(view, status != 0);
                    return;
                }
                break;
            case R.id.dropdown_btn:
                this.mActivity.onBackPressed();
                return;
            case R.id.exposure_btn:
                if (this.operationIndex != 4) {
                    status = ((AdjustableFilter) this.gpuImageFilters.get(this.operationIndex))
                            .isZero() ? 1 : 0;
                    this.operationIndex = 4;
                    onClickBtn(view, status != 0);
                    return;
                }
                break;
            case R.id.filter_back_btn:
                this.mActivity.onBackPressed();
                return;
            case R.id.hue_btn:
                if (this.operationIndex != 2) {
                    status = ((AdjustableFilter) this.gpuImageFilters.get(this.operationIndex))
                            .isZero() ? 1 : 0;
                    this.operationIndex = 2;
                    onClickBtn(view, status != 0);
                    return;
                }
                break;
            case R.id.saturation_btn:
                if (this.operationIndex != 3) {
                    status = ((AdjustableFilter) this.gpuImageFilters.get(this.operationIndex))
                            .isZero() ? 1 : 0;
                    this.operationIndex = 3;
                    onClickBtn(view, status != 0);
                    return;
                }
                break;
            case R.id.shadow_btn:
                if (this.operationIndex != 5) {
                    status = ((AdjustableFilter) this.gpuImageFilters.get(this.operationIndex))
                            .isZero() ? 1 : 0;
                    this.operationIndex = 5;
                    onClickBtn(view, status != 0);
                    return;
                }
                break;
            case R.id.temperature_btn:
                if (this.operationIndex != 6) {
                    status = ((AdjustableFilter) this.gpuImageFilters.get(this.operationIndex))
                            .isZero() ? 1 : 0;
                    this.operationIndex = 6;
                    onClickBtn(view, status != 0);
                    return;
                }
                break;
            case R.id.collage_adjust:
                // The adjust panel is revealed from the tapped tab as a circle growing from radius
                // 0 to the panel width; before Lollipop it is shown at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    type = 0;
                    int[] tabParam = new int[2];
                    view.getLocationOnScreen(tabParam);
                    Animator circularAnimator = ViewAnimationUtils
                            .createCircularReveal(this.mAdjustView,
                                    tabParam[0] + view.getWidth() / 2,
                                    this.mEditRootView.getHeight() - view.getHeight()
                                            / 2, type, this.mEditRootView.getWidth
                                    ());
                    circularAnimator.setDuration(400);
                    circularAnimator.addListener(new AdjustShowListener
                            (this));
                    circularAnimator.start();
                    return;
                }
                this.mAdjustView.setVisibility(View.VISIBLE);
                return;
            case R.id.collage_crop:
                IntentLauncher.cropImage(this.mActivity, this.jigsawModelView.getCollagePhoto()
                        .getPath(), 4);
                return;
            case R.id.collage_delete:
                // The last remaining photo cannot be deleted; otherwise the panel closes only its
                // sub-panel (isSub true) before the photo is removed.
                if (this.mCollageView.getItemCount() > 1) {
                    hideMenu(true);
                    this.mCollageView.deleteSelectedBitmap(this.jigsawModelView.getCollagePhoto());
                    return;
                }
                ToastUtil.show(this.mActivity,
                        this.mActivity.getString(R.string.collage_photos_could_not_be_empty));
                return;
            case R.id.collage_filter:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    type = 0;
                    int[] tabParam = new int[2];
                    view.getLocationOnScreen(tabParam);
                    Animator circularAnimator = ViewAnimationUtils
                            .createCircularReveal(this.mFilterView,
                                    tabParam[0] + view.getWidth() / 2,
                                    this.mEditRootView.getHeight() - view.getHeight()
                                            / 2, type, this.mEditRootView.getWidth
                                    ());
                    circularAnimator.setDuration(400);
                    circularAnimator.addListener(new FilterShowListener(this));
                    circularAnimator.start();
                    return;
                }
                this.mFilterView.setVisibility(View.VISIBLE);
                return;
            case R.id.collage_h:
                this.mCollageView.flipSelectedBitmap(this.jigsawModelView.getCollagePhoto(), true);
                return;
            case R.id.collage_mosaic:
                IntentLauncher.mosaicImage(this.mActivity, this.jigsawModelView.getCollagePhoto()
                        .getPath(), 5);
                return;
            case R.id.collage_replace:
                IntentLauncher.selectPicture(this.mActivity, 3);
                return;
            case R.id.collage_rotate:
                this.mCollageView.rotateSelectedBitmap(this.jigsawModelView.getCollagePhoto());
                return;
            default:
                return;
        }
    }

    /**
     * Rotates the selection: the current button becomes the previous one, and label is passed on
     * to decide whether the previous value stays visible.
     */
    public void onClickBtn(View view, boolean label) {
        this.mLastSelectedView = this.mCurrentSelectedView;
        this.mCurrentSelectedView = (LinearLayout) view;
        setSelectedBtn(this.mCurrentSelectedView, this.mLastSelectedView, label);
    }

    /**
     * Called once when the ViewStub inflates; it caches the root and its layout params, which the
     * show/hide logic depends on, and ends by sliding the panel in.
     */
    public void onInflate(ViewStub stub, View inflated) {
        this.mEditRootView = (FrameLayout) inflated;
        this.mRootViewLayoutParams = (FrameLayout.LayoutParams) this.mEditRootView
                .getLayoutParams();

        inflated.findViewById(R.id.dropdown_btn).setOnClickListener(this);

        this.mCollageFilterBtn = inflated.findViewById(R.id.collage_filter);
        this.mCollageFilterBtn.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(this.mCollageFilterBtn,
                R.drawable.vector_main_filter, R.string.photoeditor_main_filters);

        this.mCollageAdjustBtn = inflated.findViewById(R.id.collage_adjust);
        this.mCollageAdjustBtn.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(this.mCollageAdjustBtn,
                R.drawable.vector_main_adjust,
                R.string.photoeditor_main_adjust);

        int groupId = R.drawable.vector_main_mosaic;
        LinearLayout mosaicButton = inflated.findViewById(R.id.collage_mosaic);
        mosaicButton.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(mosaicButton, groupId,
                R.string.photoeditor_main_mosaic);

        groupId = R.drawable.vector_main_crop;
        LinearLayout cropButton = inflated.findViewById(R.id.collage_crop);
        cropButton.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(cropButton, groupId,
                R.string.photoeditor_main_crop);

        groupId = R.drawable.vector_rotate_right;
        LinearLayout rotateButton = inflated.findViewById(R.id.collage_rotate);
        rotateButton.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(rotateButton, groupId,
                R.string.photoeditor_rotate);

        groupId = R.drawable.vector_crop_vflip;
        LinearLayout vFlipButton = inflated.findViewById(R.id.collage_v);
        vFlipButton.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(vFlipButton, groupId, R.string.v_flip);

        groupId = R.drawable.vector_crop_h_flip;
        LinearLayout hFlipButton = inflated.findViewById(R.id.collage_h);
        hFlipButton.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(hFlipButton, groupId, R.string.h_flip);

        groupId = R.drawable.vector_replace;
        LinearLayout replaceButton = inflated.findViewById(R.id.collage_replace);
        replaceButton.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(replaceButton, groupId, R.string.replace);

        groupId = R.drawable.vector_detail_delete;
        LinearLayout deleteButton = inflated.findViewById(R.id.collage_delete);
        deleteButton.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(deleteButton, groupId, R.string.photoeditor_delete);

        inflated.findViewById(R.id.filter_back_btn).setOnClickListener(this);
        this.mFilterView = inflated.findViewById(R.id.filter_view);
        // Consume touches so they do not reach the views underneath
        this.mFilterView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        RecyclerView recyclerView = inflated.findViewById(R.id.filter_recyclerView);
        // The 0 orientation is a horizontal list, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 0, false));
        recyclerView.addItemDecoration(
                new SpacingDecoration(mActivity.getResources().getDimensionPixelSize(
                        R.dimen.recycler_view_item_space), false));
        this.mFilterAdapter = new CollageFilterAdapter(this);
        recyclerView.setAdapter(this.mFilterAdapter);
        // The catalogue must be loaded before showMenu below, because loadScaleBmp searches it.
        this.gpuFilters = (ArrayList) FilterLoader.loadFilters(this.mActivity, new Filter());
        inflated.findViewById(R.id.adjust_back_btn).setOnClickListener(this);
        this.mAdjustView = inflated.findViewById(R.id.adjust_view);
        this.mAdjustView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        this.imageButtonLayouts = inflated.findViewById(R.id.image_button_layouts);
        // Center the adjust buttons when they do not fill the screen width
        if (this.imageButtonLayouts.getChildCount() * this.mActivity.getResources()
                .getDimensionPixelSize(R.dimen.adjust_image_button_w) < ScreenMetrics
                .getDisplayMetrics(this.mActivity).widthPixels) {
            ((FrameLayout.LayoutParams) this.imageButtonLayouts.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
        }

        inflated.findViewById(R.id.btn_reset).setOnClickListener(this);
        ((LinearLayout) inflated.findViewById(R.id.brightness_btn)).setOnClickListener(this);
        ((LinearLayout) inflated.findViewById(R.id.contrast_btn)).setOnClickListener(this);
        ((LinearLayout) inflated.findViewById(R.id.hue_btn)).setOnClickListener(this);
        ((LinearLayout) inflated.findViewById(R.id.saturation_btn)).setOnClickListener(this);
        ((LinearLayout) inflated.findViewById(R.id.exposure_btn)).setOnClickListener(this);
        ((LinearLayout) inflated.findViewById(R.id.shadow_btn)).setOnClickListener(this);
        ((LinearLayout) inflated.findViewById(R.id.temperature_btn)).setOnClickListener(this);
        this.mAdjustValueTextView = inflated.findViewById(R.id.adjust_value_txt);
        this.mAdjustSb = inflated.findViewById(R.id.adjust_seek_bar);
        this.mAdjustSb.setOnSeekBarChangeListener(this);
        // The first slide-in starts 160 dp below, converted to pixels, because the new panel's
        // height is not measured yet.
        showMenu(DensityUtils.dp2px(this.mActivity, 160.0f));
    }

    /**
     * Only the labels and the filter's stored progress change while dragging; the photo is
     * re-rendered on release.
     */
    public void onProgressChanged(SeekBar adjustSb, int progress, boolean fromUser) {
        updateText(progress);
    }

    public void onStartTrackingTouch(SeekBar adjustSb) {
    }

    /**
     * Commits the drag: the updated filter is stored back at operationIndex and a new FilterGroup
     * over the whole list is applied to the selected photo.
     */
    public void onStopTrackingTouch(SeekBar adjustSb) {
        AdjustableFilter filter = updateText(adjustSb.getProgress());
        this.gpuImageFilters.set(this.operationIndex, filter);
        this.mCollageView.setFilter(this.jigsawModelView.getCollagePhoto(), new FilterGroup(
                this.gpuImageFilters), false);
    }

    public void showSinglePhotoEdit(JigsawModelView modelView) {
        this.jigsawModelView = modelView;
        ViewStub viewStub = this.mActivity.findViewById(R.id.single_photo_edit_stub);
        // The stub is found only before the first inflate, since inflating replaces it; later
        // calls reuse the panel and slide it in from its measured height.
        if (viewStub != null) {
            viewStub.setOnInflateListener(this);
            viewStub.inflate();
        } else {
            showMenu(this.mEditRootView.getHeight());
        }
    }

    /**
     * Writes the progress into the active filter and shows it in both the button label and the
     * large value label, using the same signed rule as initAdjustParameter; returns the filter so
     * onStopTrackingTouch can store it.
     */
    public AdjustableFilter updateText(int progress) {
        AdjustableFilter filter = (AdjustableFilter) this.gpuImageFilters.get(this.operationIndex);
        filter.setProgress(progress);
        String valueStr = filter.getMaxProgress() == 50 ?
                "" + (progress - 50) : String.valueOf(progress);
        this.mCurrentValueTxt.setText(valueStr);
        this.mAdjustValueTextView.setText(valueStr);
        return filter;
    }
}
