/*
 * Slides a bottom property panel in and out by animating its bottom margin, and switches it among
 * four tabs: ratio, layout, border and background. show() cancels any hide, captures the panel's
 * layout params and animates the margin up to 0. hide() animates it down to minus the panel
 * height. Both animators share one update listener that writes into those captured params. Each
 * tab's panel is built only the first time its button is chosen and added to one shared container.
 * After that it is only brought to the front, so every panel keeps its state between tab switches.
 */
package com.prisario.photoeditor.ui.collage;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;
import com.lb.library.ScreenMetrics;

import photo.editor.photofilter.photocollage.R;

public class GridCollagePropertyView
    implements ValueAnimator.AnimatorUpdateListener, View.OnClickListener {
  /**
   * Tab indices passed to setBtnSelected; they decide both which button is marked selected and
   * which panel is shown.
   */
  private static final int RATIO_BTN_INDEX = 0;
  private final int LAYOUT_BTN_INDEX = 1;
  private final int BORDER_BTN_INDEX = 2;
  private final int BACKGROUND_BTN_INDEX = 3;
  private GridCollageActivity mActivity;
  LinearLayout mPropertyView;
  private FrameLayout mPropertyContainer;
  private ValueAnimator showAnimator;
  private ValueAnimator hideAnimator;

  private View mBackgroundBtn;
  private View mBorderBtn;
  private View mLayoutBtn;
  private View mRatioBtn;

  private RatioView mRatioView;
  private LayoutView mLayoutView;
  private BorderPanel mBorderView;
  private BackgroundView mBackgroundView;
  private final JigsawModelLayout mCollageView;
  private ThreeLevelViewManager mThreeLevelView;
  /**
   * Captured by show() and reused on every animation frame; it stays null until the first show,
   * which isWholeHide reports as fully hidden.
   */
  private FrameLayout.LayoutParams layoutParams;

  public GridCollagePropertyView(GridCollageActivity activity,
      ThreeLevelViewManager collageViewManager, JigsawModelLayout collageView) {
    mActivity = activity;
    mCollageView = collageView;
    mThreeLevelView = collageViewManager;
    mPropertyView = mActivity.findViewById(R.id.collage_property_view);
    // Created with no values; each show() and hide() sets the start and end margins with
    // setIntValues just before starting.
    showAnimator = ObjectAnimator.ofInt();
    showAnimator.addUpdateListener(this);
    showAnimator.addListener(new PropertyShowListener(this));
    hideAnimator = ObjectAnimator.ofInt();
    hideAnimator.addUpdateListener(this);
    hideAnimator.addListener(new PropertyHideListener(this));

    mPropertyView.findViewById(R.id.dropdown).setOnClickListener(this);
    mRatioBtn = mPropertyView.findViewById(R.id.ratio_btn);
    mRatioBtn.setOnClickListener(this);
    mLayoutBtn = mPropertyView.findViewById(R.id.layout_btn);
    mLayoutBtn.setOnClickListener(this);
    mBorderBtn = mPropertyView.findViewById(R.id.border_btn);
    mBorderBtn.setOnClickListener(this);
    mBackgroundBtn = mPropertyView.findViewById(R.id.background_btn);
    mBackgroundBtn.setOnClickListener(this);
    mPropertyContainer = mPropertyView.findViewById(R.id.property_container);
  }

  /**
   * The reveal circle grows from radius 0 at src to the screen width in pixels over 400 ms, which
   * is wide enough to uncover the whole panel.
   */
  private void startAnim(View contentView, int[] src) {
    //将要显示的view变成圆形
    Animator animator = ViewAnimationUtils.createCircularReveal(contentView, src[0], src[1],
        0, ScreenMetrics.getDisplayMetrics(mActivity).widthPixels);
    animator.setDuration(400);
    animator.start();
  }

  public void hide() {
    // Cancelling the show animation first stops its frames from fighting the hide frames over the
    // same bottom margin.
    showAnimator.cancel();
    // Starting from the current margin lets a hide begun mid-show continue from where the panel
    // is. The end value of minus the panel height puts the panel fully below the bottom edge.
    hideAnimator.setIntValues(
        ((FrameLayout.LayoutParams) mPropertyView.getLayoutParams()).bottomMargin,
        -mPropertyView.getHeight());
    hideAnimator.start();
    mActivity.showActionBar();
  }

  /**
   * True before the first show, or once the hide animation has written its final value of minus
   * the panel height.
   */
  public boolean isWholeHide() {
    return layoutParams == null
        || layoutParams.bottomMargin == -mPropertyView.getHeight();
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    // Both animators land here, so the margin always follows whichever one is running; reapplying
    // the params makes the layout update each frame.
    layoutParams.bottomMargin = (int) valueAnimator.getAnimatedValue();
    mPropertyView.setLayoutParams(layoutParams);
  }

  public boolean onBackPressed() {
    if (mPropertyView.getVisibility() == View.VISIBLE) {
      // While the panel is visible the back press is always consumed. A new hide starts only if
      // one is not already under way, so repeated presses do not restart the slide.
      if (!hideAnimator.isStarted() && !hideAnimator.isRunning()) {
        hide();
      }
      return true;
    }
    return false;
  }

  @Override
  public void onClick(View view) {
    // Clicking the tab that is already selected does nothing, so its panel is not re-raised or
    // re-revealed. The dropdown button defers to the activity's back handling.
    switch (view.getId()) {
      case R.id.background_btn:
        if (!view.isSelected()) {
          setBtnSelected(BACKGROUND_BTN_INDEX, view);
        }
        break;
      case R.id.border_btn:
        if (!view.isSelected()) {
          setBtnSelected(BORDER_BTN_INDEX, view);
        }
        break;
      case R.id.dropdown:
        mActivity.onBackPressed();
        break;
      case R.id.layout_btn:
        if (!view.isSelected()) {
          setBtnSelected(LAYOUT_BTN_INDEX, view);
        }
        break;
      case R.id.ratio_btn:
        if (!view.isSelected()) {
          setBtnSelected(RATIO_BTN_INDEX, view);
        }
        break;
    }
  }

  /**
   * Detaches this object and the show/hide listeners so the animators no longer call back into it.
   */
  public void onDestroy() {
    showAnimator.removeAllListeners();
    showAnimator.removeUpdateListener(this);

    hideAnimator.removeAllListeners();
    hideAnimator.removeUpdateListener(this);
  }

  /**
   * Forwards a picked image path to the background panel, which exists only after the background
   * tab has been opened.
   */
  public void onImagePickBack(String path) {
    mBackgroundView.onImagePickBack(path);
  }

  public void openBackgroundFolder(String folder) {
    if (mBackgroundView != null) {
      mBackgroundView.openFolder(folder);
    }
  }

  public void setBackgroundData() {
    if (mBackgroundView != null) {
      mBackgroundView.setData();
    }
  }

  /**
   * Marks exactly one of the four buttons as selected for a valid index. The matching panel is
   * then created and attached on first use, or brought to the front of the container otherwise.
   */
  public void setBtnSelected(int id, View view) {
    mRatioBtn.setSelected(id == RATIO_BTN_INDEX);
    mLayoutBtn.setSelected(LAYOUT_BTN_INDEX == id);
    mBorderBtn.setSelected(BORDER_BTN_INDEX == id);
    mBackgroundBtn.setSelected(BACKGROUND_BTN_INDEX == id);
    if (id == RATIO_BTN_INDEX) {
      if (mRatioView == null) {
        mRatioView = new RatioView(mActivity);
        mRatioView.attach(mPropertyContainer);
      } else {
        mRatioView.bringToFront(mPropertyContainer);
      }
    } else if (LAYOUT_BTN_INDEX == id) {
      if (mLayoutView == null) {
        mLayoutView = new LayoutView(mActivity, mCollageView);
        mLayoutView.attachTo(mPropertyContainer);
      } else {
        mLayoutView.bringToFrontIn(mPropertyContainer);
      }
    } else if (BORDER_BTN_INDEX == id) {
      if (mBorderView == null) {
        mBorderView = new BorderPanel(mActivity, mCollageView);
        mBorderView.show(mPropertyContainer);
      } else {
        mBorderView.showOnTop(mPropertyContainer);
      }
    } else if (BACKGROUND_BTN_INDEX == id) {
      if (mBackgroundView == null) {
        mBackgroundView = new BackgroundView(mActivity, mCollageView, mThreeLevelView);
        mBackgroundView.attach(mPropertyContainer);
      } else {
        mBackgroundView.bringToFront(mPropertyContainer);
      }
    }

    // circular reveal is only available from API 21
    if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      int[] location = new int[2];
      view.getLocationOnScreen(location);
      // The centre uses half the button height for y, and the button's screen left edge plus half
      // its width for x. For example, a button at screen x 270 with width 180 gives x 360.
      location[1] = view.getHeight() / 2;
      location[0] = location[0] + view.getWidth() / 2;
      startAnim(
          mPropertyContainer.getChildAt(mPropertyContainer.getChildCount() - 1),
          location);
    }
  }

  public void show(int index) {
    hideAnimator.cancel();
    // These params must be taken before the animator starts, because onAnimationUpdate writes into
    // them.
    layoutParams = (FrameLayout.LayoutParams) mPropertyView.getLayoutParams();
    showAnimator.setIntValues(layoutParams.bottomMargin, 0);
    showAnimator.start();
    mActivity.hideActionBar();
    setBtnSelected(index, null);
  }

  /**
   * Passing false moves only the highlighted layout row instead of reloading the template list.
   */
  public void update() {
    if (mLayoutView != null) {
      mLayoutView.refreshLayouts(false);
    }
  }
}
