/*
 * Drives the bottom edit sheet of PicsewActivity: it inflates the sheet from a ViewStub on first
 * use, slides it in and out by animating its bottom margin, and turns button taps into photo
 * edits. Two sub-panels open over the sheet with a circular reveal: a filter strip filled by
 * FilterAdapter and FilterHolder, and an adjust panel where seven buttons pick an AdjustableFilter
 * and a seek bar edits its progress. The holders share state through package fields such as
 * mCurrentPhoto, mCurrentFilterIndex and mCurrentScaleBitmap. showBottomEditMenu must run first,
 * because it sets mCurrentPhoto before inflation leads to the first showMenu and loadScaleBmp.
 */
package com.prisario.photoeditor.ui.picsew;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.photoeditor.activity.PicsewActivity;
import com.prisario.photoeditor.entity.PicSewPhoto;
import com.prisario.photoeditor.model.autofix.AdjustableFilter;
import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.filter.FilterGroup;
import com.prisario.photoeditor.model.autofix.loader.FilterLoader;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.myview.DoubleOriSeekBar;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.prisario.photoeditor.utils.IntentLauncher;
import com.prisario.photoeditor.utils.ResourceLists;
import com.prisario.photoeditor.utils.UiHelper;
import com.lb.library.thread.ThreadPool;
import com.lb.library.ScreenMetrics;

import java.util.ArrayList;

import photo.editor.photofilter.photocollage.R;

/**
 * One instance listens to both animators, every button in the sheet, the stub's inflation and the
 * adjust seek bar.
 */
public class BottomEditMenu implements ValueAnimator.AnimatorUpdateListener, View.OnClickListener,
		ViewStub.OnInflateListener, SeekBar.OnSeekBarChangeListener {
	/**
	 * Position of the photo being edited; showBottomEditMenu compares it with the new position
	 * before overwriting it.
	 */
	int mCurrentPosition;
	PicsewActivity mPicSewAct;
	PicSewPhoto mCurrentPhoto;
	/**
	 * Position of the current photo's filter in gpuFilters, clamped to 0 when indexOf finds no
	 * match; FilterHolder reads it to draw the selection border.
	 */
	int mCurrentFilterIndex;
	/**
	 * Filters shown in the filter strip, loaded once in onInflate.
	 */
	ArrayList<Filter> gpuFilters;

	View filterView;
	private FrameLayout mBottomEditMenu;
	private FrameLayout.LayoutParams mBottomEditMenuLayoutParams;
	private ValueAnimator showAnimator;
	private ValueAnimator hideAnimator;
	private LinearLayout mCurrentSelectedView, mLastSelectedView, mAdjustBtn, mFilterBtn;
	private TextView mCurrentValueTxt;
	private LinearLayout imageButtonLayouts;
	/**
	 * Source image that FilterHolder renders every thumbnail from; nothing in this class assigns
	 * it.
	 */
	Bitmap mCurrentScaleBitmap;
	/**
	 * Adjustment filters of the current photo, indexed by operationIndex and matched by position
	 * with the children of imageButtonLayouts.
	 */
	private ArrayList<Filter> gpuImageFilters;
	View adjustView;
	private DoubleOriSeekBar mAdjustSb;
	private TextView mAdjustValueTextView;
	/**
	 * Index of the selected adjustment button: onClick sets 0 for brightness, then contrast, hue,
	 * saturation, exposure and shadow, up to 6 for temperature.
	 */
	private int operationIndex;
	FilterAdapter mFilterAdapter;
	/**
	 * May be null, in which case the onShow and onHide callbacks are skipped.
	 */
	private SheetVisibilityListener menuShowListener;

	public BottomEditMenu(PicsewActivity picSewActivity, SheetVisibilityListener listener) {
		this.mPicSewAct = picSewActivity;
		// Both animators start with placeholder values. showMenu and hideMenu set the real range
		// before each start, and onAnimationUpdate writes every frame into the sheet's bottom
		// margin.
		showAnimator = ObjectAnimator.ofInt(new int[] { 0, 0 });
		showAnimator.addUpdateListener(this);
		hideAnimator = ObjectAnimator.ofInt(new int[] { 0, 0 });
		hideAnimator.addUpdateListener(this);
		this.menuShowListener = listener;
	}

	/**
	 * Repaints every adjust button white, writes its filter's value, then resets the selection to
	 * the first button. Child i must match element i of gpuImageFilters, and each button holds its
	 * icon, label and value text at children 1, 2 and 3.
	 */
	private void initAdjustParameter() {
		TextView valueTxt;
		AdjustableFilter adjustableFilter;
		int count = imageButtonLayouts.getChildCount();
		for (int i = 0; i < count; i++) {
			LinearLayout imageButtonLayout = (LinearLayout) imageButtonLayouts.getChildAt(i);
			AppCompatImageView imageView = (AppCompatImageView) imageButtonLayout.getChildAt(1);
			TextView textView = (TextView) imageButtonLayout.getChildAt(2);
			valueTxt = (TextView) imageButtonLayout.getChildAt(3);
			imageView.setColorFilter(Color.WHITE);
			textView.setTextColor(Color.WHITE);
			valueTxt.setTextColor(Color.WHITE);
			adjustableFilter = (AdjustableFilter) gpuImageFilters.get(i);
			int progress = adjustableFilter.getProgress();
			// When getMaxProgress() is 50, the shown value is progress minus 50, so 70 shows 20
			// and 50 shows 0; any other filter shows its raw progress.
			boolean doubleOri = adjustableFilter.getMaxProgress() == 50;
			String progressStr = "";
			if (doubleOri) {
				progress = progress - 50;
				progressStr = progressStr + progress;
			} else {
				progressStr = String.valueOf(progress);
			}
			valueTxt.setText(progressStr);
			// Values of filters reporting isZero are made INVISIBLE rather than GONE, so they keep
			// their space.
			valueTxt.setVisibility(adjustableFilter.isZero() ? View.INVISIBLE : View.VISIBLE);
		}
		// mLastSelectedView is cleared so that the next setSelectedBtn only highlights and
		// repaints no old button.
		mCurrentSelectedView = (LinearLayout) imageButtonLayouts.getChildAt(0);
		mLastSelectedView = null;
		operationIndex = 0;
	}

	/**
	 * Highlights selectedView in this_blue and loads the filter at operationIndex into its value
	 * text, the panel label and the seek bar, so operationIndex must already point at the new
	 * filter. lastSelectedView goes back to white, and its value is hidden when isZero, which
	 * callers compute for the previous filter.
	 */
	private void setSelectedBtn(LinearLayout selectedView, LinearLayout lastSelectedView, boolean isZero) {
		if (selectedView != null) {
			AdjustableFilter adjustableFilter;
			AppCompatImageView imageView = (AppCompatImageView) selectedView.getChildAt(1);
			TextView textView = (TextView) selectedView.getChildAt(2);
			// Assigned before the seek bar is touched, so the text that updateText writes lands on
			// the newly selected button.
			mCurrentValueTxt = (TextView) selectedView.getChildAt(3);
			int color = mPicSewAct.getResources().getColor(R.color.this_blue);
			imageView.setColorFilter(color);
			textView.setTextColor(color);
			mCurrentValueTxt.setTextColor(color);
			mCurrentValueTxt.setVisibility(View.VISIBLE);
			adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
			int progress = adjustableFilter.getProgress();
			boolean doubleOri = adjustableFilter.getMaxProgress() == 50;
			// The seek bar switches to two-sided mode under the same max-of-50 rule used for the
			// text.
			mAdjustSb.setDoubleOri(doubleOri);
			String progressStr = "";
			if (doubleOri) {
				progressStr += (progress - 50);
			} else {
				progressStr = String.valueOf(progress);
			}
			mCurrentValueTxt.setText(progressStr);
			mAdjustValueTextView.setText(progressStr);
			mAdjustSb.setProgress(progress);
		}
		if (lastSelectedView != null) {
			AppCompatImageView imageView = (AppCompatImageView) lastSelectedView.getChildAt(1);
			TextView textView = (TextView) lastSelectedView.getChildAt(2);
			TextView valueTxt = (TextView) lastSelectedView.getChildAt(3);
			imageView.setColorFilter(Color.WHITE);
			textView.setTextColor(Color.WHITE);
			valueTxt.setTextColor(Color.WHITE);
			valueTxt.setVisibility(isZero ? View.INVISIBLE : View.VISIBLE);
		}
	}

	/**
	 * Reloads the photo's data even when the sheet is already fully shown, and only then returns
	 * early. Otherwise it notifies the listener, slides the sheet from bottomMargin -startY up to
	 * 0 and hides the ad banner.
	 */
	private void showMenu(int startY) {
		loadScaleBmp();
		if (isWholeShow()) {
			return;
		}
		if (menuShowListener != null) {
			menuShowListener.onShow();
		}
		showAnimator.setIntValues(-startY, 0);
		showAnimator.start();
		mPicSewAct.mAdBannerView.setVisibility(View.GONE);
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	/**
	 * Closes one layer per call unless hideAll is true: first an open filter panel, then an open
	 * adjust panel. Only when neither is shown, or hideAll is set, does the whole sheet slide down
	 * and the ad banner come back.
	 */
	public void hideMenu(boolean hideAll) {
		if (isWholeHide()) {
			return;
		}
		if (filterView.isShown()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				int[] location = new int[2];
				mFilterBtn.getLocationOnScreen(location);
				// Reverse reveal whose radius shrinks from the sheet width to 0. It is centred on
				// the button's horizontal middle at y = sheet height minus half the button height;
				// for example, a 400 px sheet with a 100 px button gives y = 350.
				Animator reveal = ViewAnimationUtils.createCircularReveal(filterView,
						location[0] + mFilterBtn.getWidth() / 2, mBottomEditMenu.getHeight() - mFilterBtn.getHeight() / 2,
						(float) mBottomEditMenu.getWidth(), 0);
				reveal.setDuration(400);
				reveal.addListener(new FilterHideListener(this));
				reveal.start();
			} else {
				// Before Lollipop there is no circular reveal, so the panel is hidden at once.
				filterView.setVisibility(View.GONE);
			}
			// Filter downloads are cancelled every time the filter panel closes, even when hideAll
			// goes on to close the sheet.
			DownloadManager.cancelAll();
			if (!hideAll)
				return;
		}
		if (adjustView.isShown()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				int[] location = new int[2];
				mAdjustBtn.getLocationOnScreen(location);
				Animator reveal = ViewAnimationUtils.createCircularReveal(adjustView,
						location[0] + mAdjustBtn.getWidth() / 2, mBottomEditMenu.getHeight() - mAdjustBtn.getHeight() / 2,
						(float) mBottomEditMenu.getWidth(), 0);
				reveal.setDuration(400);
				reveal.addListener(new AdjustHideListener(this));
				reveal.start();
			} else {
				adjustView.setVisibility(View.GONE);
			}
			if (!hideAll)
				return;
		}
		if (menuShowListener != null) {
			menuShowListener.onHide();
		}
		// Slides from 0 down to minus the sheet height, the position that isWholeHide tests for.
		hideAnimator.setIntValues(0, -mBottomEditMenu.getHeight());
		hideAnimator.start();
		mPicSewAct.mAdBannerView.setVisibility(View.VISIBLE);
	}

	public boolean isAnimatorRunning() {
		// isStarted also covers a start delay before the animator begins running, so both checks
		// are made.
		return showAnimator.isRunning() || showAnimator.isStarted() || hideAnimator.isRunning() || hideAnimator.isStarted();
	}

	public boolean isWholeHide() {
		// The sheet counts as hidden when bottomMargin is within 5 px of minus its height; a
		// height of 300 with a margin of -298 gives |2| < 5.
		return Math.abs(mBottomEditMenuLayoutParams.bottomMargin + mBottomEditMenu.getHeight()) < 5;
	}

	public boolean isWholeShow() {
		// Any margin at or above 0 counts as fully shown, so a sheet in mid-slide is neither
		// wholly shown nor wholly hidden.
		return mBottomEditMenuLayoutParams.bottomMargin >= 0;
	}

	/**
	 * Syncs the sheet with mCurrentPhoto: it finds the position of the photo's filter, runs
	 * LoadScaleBitmapTask on ThreadPool, picks the photo's adjust filters, and rebuilds the adjust
	 * buttons with the first one selected.
	 */
	public void loadScaleBmp() {
		mCurrentFilterIndex = gpuFilters.indexOf(mCurrentPhoto.getFilter());
		// indexOf gives -1 when the photo's filter is not in the list; both -1 and 0 map to the
		// first strip item.
		if (mCurrentFilterIndex <= 0) {
			mCurrentFilterIndex = 0;
		}
		ThreadPool.execute(new LoadScaleBitmapTask(this));
		FilterGroup filterGroup = (FilterGroup) mCurrentPhoto.getAdjustFilter();
		// A photo without a FilterGroup takes its list from ResourceLists.getEditModels().
		gpuImageFilters = filterGroup != null ? (ArrayList<Filter>) filterGroup.getFilters() : ResourceLists.getEditModels();
		initAdjustParameter();
		// mLastSelectedView is null after initAdjustParameter, so passing false for isZero has no
		// effect here.
		setSelectedBtn(mCurrentSelectedView, mLastSelectedView, false);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		// Both animators share this listener; setting the params again makes the view lay out at
		// the new margin.
		mBottomEditMenuLayoutParams.bottomMargin = (Integer) animator.getAnimatedValue();
		mBottomEditMenu.setLayoutParams(mBottomEditMenuLayoutParams);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Every tap in the sheet, the back buttons included, calls setNeedPopSaveDialog(false)
		// before its action runs.
		mPicSewAct.setNeedPopSaveDialog(false);
		boolean isZero;
		switch (id) {
		case R.id.dropdown_btn:
			mPicSewAct.onBackPressed();
			return;
		case R.id.pic_sew_filter:
			// The adapter is filled on the first open and only refreshed after that, so rebinding
			// picks up the current bitmap and mCurrentFilterIndex.
			if (mFilterAdapter.isEmpty()) {
				mFilterAdapter.setFilters(gpuFilters);
			} else {
				mFilterAdapter.notifyDataSetChanged();
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				int[] location = new int[2];
				mFilterBtn.getLocationOnScreen(location);
				// Opening reveal that grows from radius 0 to the sheet width, with the same centre
				// as in hideMenu.
				Animator reveal = ViewAnimationUtils.createCircularReveal(filterView, location[0] + mFilterBtn.getWidth() / 2,
						mBottomEditMenu.getHeight() - mFilterBtn.getHeight() / 2, 0,
						(float) mBottomEditMenu.getWidth());
				reveal.setDuration(400);
				reveal.addListener(new FilterShowListener(this));
				reveal.start();
			} else {
				filterView.setVisibility(View.VISIBLE);
			}
			return;
		case R.id.pic_sew_replace:
			// Each picker action uses its own request code: 1 here, 4 for mosaic and 3 for crop.
			IntentLauncher.selectPicture(mPicSewAct, 1);
			return;
		case R.id.pic_sew_adjust:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				Animator reveal = ViewAnimationUtils.createCircularReveal(adjustView, location[0] + view.getWidth() / 2,
						mBottomEditMenu.getHeight() - view.getHeight() / 2, 0, (float) mBottomEditMenu.getWidth());
				reveal.setDuration(400);
				reveal.addListener(new AdjustShowListener(this));
				reveal.start();
			} else {
				adjustView.setVisibility(View.VISIBLE);
			}
			return;
		case R.id.pic_sew_rotate:
			// Rotate passes false to updatePhotos, while both flips below pass true.
			mCurrentPhoto.rotate(mPicSewAct);
			mPicSewAct.updatePhotos(mCurrentPhoto, mCurrentPosition, false);
			return;
		case R.id.pic_sew_mosaic:
			IntentLauncher.mosaicImage(mPicSewAct, mCurrentPhoto.getPath(), 4);
			return;
		case R.id.pic_sew_h:
			mCurrentPhoto.hFlip(mPicSewAct);
			mPicSewAct.updatePhotos(mCurrentPhoto, mCurrentPosition, true);
			return;
		case R.id.pic_sew_v:
			mCurrentPhoto.vFlip(mPicSewAct);
			mPicSewAct.updatePhotos(mCurrentPhoto, mCurrentPosition, true);
			return;
		case R.id.pic_sew_crop:
			IntentLauncher.cropImage(mPicSewAct, mCurrentPhoto.getPath(), 3);
			return;
		case R.id.btn_reset:
			// Reset moves the seek bar to getMaxProgress(), which shows as 0 for a filter whose
			// max is 50. It then commits through onStopTrackingTouch, as if the user had let go.
			AdjustableFilter adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
			int maxProgress = adjustableFilter.getMaxProgress();
			mAdjustSb.setProgress(maxProgress);
			onStopTrackingTouch(mAdjustSb);
			return;
		case R.id.brightness_btn:
			// isZero is read from the previously selected filter before operationIndex changes, so
			// the old button can hide its value. Tapping the button that is already selected falls
			// through to break and does nothing.
			if (operationIndex != 0) {
				isZero = ((AdjustableFilter) gpuImageFilters.get(operationIndex)).isZero();
				operationIndex = 0;
				onClickBtn(view, isZero);
				return;
			}
			break;
		case R.id.contrast_btn:
			if (operationIndex != 1) {
				isZero = ((AdjustableFilter) gpuImageFilters.get(operationIndex)).isZero();
				operationIndex = 1;
				onClickBtn(view, isZero);
				return;
			}
			break;
		case R.id.hue_btn:
			if (operationIndex != 2) {
				isZero = ((AdjustableFilter) gpuImageFilters.get(operationIndex)).isZero();
				operationIndex = 2;
				onClickBtn(view, isZero);
				return;
			}
			break;
		case R.id.saturation_btn:
			if (operationIndex != 3) {
				isZero = ((AdjustableFilter) gpuImageFilters.get(operationIndex)).isZero();
				operationIndex = 3;
				onClickBtn(view, isZero);
				return;
			}
			break;
		case R.id.exposure_btn:
			if (operationIndex != 4) {
				isZero = ((AdjustableFilter) gpuImageFilters.get(operationIndex)).isZero();
				operationIndex = 4;
				onClickBtn(view, isZero);
				return;
			}
			break;
		case R.id.shadow_btn:
			if (operationIndex != 5) {
				isZero = ((AdjustableFilter) gpuImageFilters.get(operationIndex)).isZero();
				operationIndex = 5;
				onClickBtn(view, isZero);
				return;
			}
			break;
		case R.id.temperature_btn:
			if (operationIndex != 6) {
				isZero = ((AdjustableFilter) gpuImageFilters.get(operationIndex)).isZero();
				operationIndex = 6;
				onClickBtn(view, isZero);
				return;
			}
			break;
		case R.id.filter_back_btn:
			mPicSewAct.onBackPressed();
			return;
		case R.id.adjust_back_btn:
			mPicSewAct.onBackPressed();
			return;
		default:
			break;
		}
	}

	/**
	 * Moves the current button to last and makes curent the current one; callers must have updated
	 * operationIndex first.
	 */
	public void onClickBtn(View curent, boolean isZero) {
		mLastSelectedView = mCurrentSelectedView;
		mCurrentSelectedView = (LinearLayout) curent;
		setSelectedBtn(mCurrentSelectedView, mLastSelectedView, isZero);
	}

	@Override
	public void onInflate(ViewStub stub, View view) {
		this.mBottomEditMenu = (FrameLayout) view;
		// The animators change this params instance in place, so this one reference is kept.
		mBottomEditMenuLayoutParams = (FrameLayout.LayoutParams) this.mBottomEditMenu.getLayoutParams();

		View dropdownView = view.findViewById(R.id.dropdown_btn);
		dropdownView.setOnClickListener(this);

		mFilterBtn = view.findViewById(R.id.pic_sew_filter);
		mFilterBtn.setOnClickListener(this);
		UiHelper.setButtonIconAndNameRes(mFilterBtn, R.drawable.vector_main_filter, R.string.photoeditor_main_filters);

		mAdjustBtn = view.findViewById(R.id.pic_sew_adjust);
		mAdjustBtn.setOnClickListener(this);
		UiHelper.setButtonIconAndNameRes(mAdjustBtn, R.drawable.vector_main_adjust, R.string.photoeditor_main_adjust);

		LinearLayout mosaicBtn = view.findViewById(R.id.pic_sew_mosaic);
		mosaicBtn.setOnClickListener(this);
		UiHelper.setButtonIconAndNameRes(mosaicBtn, R.drawable.vector_main_mosaic, R.string.photoeditor_main_mosaic);

		LinearLayout cropBtn = view.findViewById(R.id.pic_sew_crop);
		cropBtn.setOnClickListener(this);
		UiHelper.setButtonIconAndNameRes(cropBtn, R.drawable.vector_main_crop, R.string.photoeditor_main_crop);

		LinearLayout rotateBtn = view.findViewById(R.id.pic_sew_rotate);
		rotateBtn.setOnClickListener(this);
		UiHelper.setButtonIconAndNameRes(rotateBtn, R.drawable.vector_rotate_right, R.string.photoeditor_rotate);

		LinearLayout vBtn = view.findViewById(R.id.pic_sew_v);
		vBtn.setOnClickListener(this);
		UiHelper.setButtonIconAndNameRes(vBtn, R.drawable.vector_crop_vflip, R.string.v_flip);

		LinearLayout hBtn = view.findViewById(R.id.pic_sew_h);
		hBtn.setOnClickListener(this);
		UiHelper.setButtonIconAndNameRes(hBtn, R.drawable.vector_crop_h_flip, R.string.h_flip);

		LinearLayout replaceBtn = view.findViewById(R.id.pic_sew_replace);
		replaceBtn.setOnClickListener(this);
		UiHelper.setButtonIconAndNameRes(replaceBtn, R.drawable.vector_replace, R.string.replace);

		View filterBackBtn = view.findViewById(R.id.filter_back_btn);
		filterBackBtn.setOnClickListener(this);

		filterView = mBottomEditMenu.findViewById(R.id.filter_view);
		filterView.setOnTouchListener(new FilterTouchListener(this));

		RecyclerView recyclerView = view.findViewById(R.id.filter_recyclerview);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
		int space = mPicSewAct.getResources().getDimensionPixelSize(R.dimen.recycler_view_item_space);
		recyclerView.addItemDecoration(new SpacingDecoration(space, false));
		mFilterAdapter = new FilterAdapter(this);
		recyclerView.setAdapter(mFilterAdapter);

		// Loaded before the final showMenu, because loadScaleBmp looks up the photo's filter in
		// this list.
		gpuFilters = (ArrayList<Filter>) FilterLoader.loadFilters(mPicSewAct, new Filter());

		View adjustBackBtn = view.findViewById(R.id.adjust_back_btn);
		adjustBackBtn.setOnClickListener(this);

		this.adjustView = view.findViewById(R.id.adjust_view);
		this.adjustView.setOnTouchListener(new AdjustTouchListener(this));

		imageButtonLayouts = view.findViewById(R.id.image_button_layouts);
		// The buttons are centred only when their total width is under the screen width; for
		// example, 7 children of 60 px give 420, which is less than 1080.
		if (imageButtonLayouts.getChildCount() * mPicSewAct.getResources().getDimensionPixelSize(R.dimen.adjust_image_button_w)
				< ScreenMetrics.getDisplayMetrics(mPicSewAct).widthPixels) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageButtonLayouts.getLayoutParams();
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		}

		view.findViewById(R.id.btn_reset).setOnClickListener(this);
		((LinearLayout) view.findViewById(R.id.brightness_btn)).setOnClickListener(this);
		((LinearLayout) view.findViewById(R.id.contrast_btn)).setOnClickListener(this);
		((LinearLayout) view.findViewById(R.id.hue_btn)).setOnClickListener(this);
		((LinearLayout) view.findViewById(R.id.saturation_btn)).setOnClickListener(this);
		((LinearLayout) view.findViewById(R.id.exposure_btn)).setOnClickListener(this);
		((LinearLayout) view.findViewById(R.id.shadow_btn)).setOnClickListener(this);
		((LinearLayout) view.findViewById(R.id.temperature_btn)).setOnClickListener(this);

		mAdjustValueTextView = view.findViewById(R.id.adjust_value_txt);
		mAdjustSb = view.findViewById(R.id.adjust_seek_bar);
		mAdjustSb.setOnSeekBarChangeListener(this);

		// Uses the dimension rather than getHeight(), which is 0 before the freshly inflated view
		// has been laid out.
		showMenu(mPicSewAct.getResources().getDimensionPixelSize(R.dimen.bottom_sheet_height));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Live changes only update the filter's progress and the text; the photo is redrawn when
		// the user lets go.
		updateText(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// updateText has already changed the filter object. Storing it back and wrapping the whole
		// list in a new FilterGroup attaches the adjustments to the photo before it is redrawn.
		AdjustableFilter adjustableFilter = updateText(seekBar.getProgress());
		gpuImageFilters.set(operationIndex, adjustableFilter);
		mCurrentPhoto.setAdjustFilter(mPicSewAct, new FilterGroup(gpuImageFilters));
		mPicSewAct.updatePhotos(mCurrentPhoto, mCurrentPosition, false);
	}

	/**
	 * Entry point for a tap on a photo. The first call inflates the stub, and findViewById returns
	 * null afterwards. A repeat tap on the shown photo closes one layer unless forceHide is set,
	 * another photo reloads the content, and a hidden sheet slides in.
	 */
	public void showBottomEditMenu(int position, PicSewPhoto data, boolean forceHide) {
		// Set before inflate, because onInflate ends in loadScaleBmp, which reads it.
		this.mCurrentPhoto = data;
		ViewStub bottomEditMenuStub = mPicSewAct.findViewById(R.id.bottom_edit_stub);
		if (bottomEditMenuStub != null) {
			bottomEditMenuStub.setOnInflateListener(this);
			bottomEditMenuStub.inflate();
		} else if (isWholeShow()) {
			if (mCurrentPosition == position && !forceHide) {
				hideMenu(false);
			} else {
				loadScaleBmp();
			}
		} else {
			showMenu(mBottomEditMenu.getHeight());
		}
		// Updated only after the comparison above, so that a repeat tap can be detected.
		mCurrentPosition = position;
	}

	/**
	 * Points the photo at a new file. When exactly two sizes are passed, they become its
	 * resolution and rotation resets to 0; otherwise only the path changes. The sheet then reloads
	 * from the photo.
	 */
	public void updateCurrentPhoto(String path, int... size) {
		mCurrentPhoto.setPath(path);
		if (size != null && size.length == 2) {
			mCurrentPhoto.setRotationDegrees(0);
			mCurrentPhoto.setResWidth(size[0]);
			mCurrentPhoto.setResHeight(size[1]);
		}
		mPicSewAct.updatePhotos(mCurrentPhoto, mCurrentPosition, false);
		loadScaleBmp();
	}

	/**
	 * Writes progress into the selected filter and into both value labels, and returns the filter
	 * so that onStopTrackingTouch can commit it.
	 */
	public AdjustableFilter updateText(int progress) {
		AdjustableFilter adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
		adjustableFilter.setProgress(progress);
		String progressStr = "";
		if (adjustableFilter.getMaxProgress() == 50) {
			progressStr = progressStr + (progress - 50);
		} else {
			progressStr = String.valueOf(progress);
		}
		mCurrentValueTxt.setText(progressStr);
		mAdjustValueTextView.setText(progressStr);
		return adjustableFilter;
	}
}
