/*
 * Runs a looping slideshow on two stacked full-size ImageViews: each slide zooms to 1.5x and then
 * fades out, revealing the view underneath, which already holds the following image. setData must
 * come first, since it stores the list and start index and builds both views. startSlide then
 * animates the top view, and each animation's end listener brings the other view forward and
 * animates it, so the two alternate indefinitely. index is a shared cursor one past the image last
 * loaded, and getIndex works back from it using mAnimStartTime.
 */
package com.prisario.photoeditor.gallery.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.module.imageloader.ImageLoader;
import com.prisario.photoeditor.gallery.util.GalleryConfig;
import com.lb.library.SimpleAnimationListener;

import java.util.List;

public class SlideView extends RelativeLayout {

	ImageView mTopImage;
	ImageView mDownImage;

	Animation mTopAnim;
	Animation mDownAnim;

	private List<ImageEntity> slideList;
	/**
	 * Position of the next image to load; advanced by setNextImageBitmap and wrapped to 0 at max.
	 */
	private int index;
	private int max;

	/**
	 * Wall-clock time at which the current slide's animation started; getIndex measures elapsed
	 * time from it.
	 */
	long mAnimStartTime = 0;

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideView(Context context) {
		super(context);
	}

	private void addView() {
		mTopImage = new ImageView(getContext());
		mDownImage = new ImageView(getContext());
		LayoutParams paramsTop = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mTopImage.setLayoutParams(paramsTop);
		mTopImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		LayoutParams paramsDown = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mDownImage.setLayoutParams(paramsDown);
		mDownImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mTopImage.setBackgroundColor(0xff000000);
		mDownImage.setBackgroundColor(Color.BLACK);
		// The top view gets the starting image now, and index then points past it.
		setNextImageBitmap(mTopImage);
		// Adding mDownImage first puts mTopImage above it in drawing order.
		this.addView(mDownImage);
		this.addView(mTopImage);
		mTopAnim = createAnimation();
		// The two images take turns: when one finishes fading out, the other one is animated on top.
		mTopAnim.setAnimationListener(new SimpleAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				mDownImage.bringToFront();
				mDownImage.clearAnimation();
				mDownImage.startAnimation(mDownAnim);
			}

			@Override
			public void onAnimationStart(Animation animation) {
				mAnimStartTime = System.currentTimeMillis();
				// Loading the hidden view at the start of a cycle gives it the whole zoom phase to
				// load before the fade reveals it.
				setNextImageBitmap(mDownImage);
			}
		});
		mDownAnim = createAnimation();
		mDownAnim.setAnimationListener(new SimpleAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				mTopImage.bringToFront();
				mTopImage.clearAnimation();
				mTopImage.startAnimation(mTopAnim);
			}

			@Override
			public void onAnimationStart(Animation animation) {
				mAnimStartTime = System.currentTimeMillis();
				setNextImageBitmap(mTopImage);
			}
		});

	}

	/**
	 * Builds one slide's animation: a zoom to 1.5x about the center that lasts the full slide
	 * time, plus a fade to transparent that starts late. Both fills stay applied so the image does
	 * not snap back before the listener swaps views. For slideTime 6 the fade runs from 4000 to
	 * 6000 ms. For slideTime 3 it starts at 1600 ms and lasts 2000 ms, ending at 3600.
	 */
	private Animation createAnimation() {
		AnimationSet as = new AnimationSet(true);
		long animDuration = GalleryConfig.slideTime * 1000;
		long offset, animDu;
		if (GalleryConfig.slideTime >= 5) {
			offset = (GalleryConfig.slideTime - 2) * 1000;
			animDu = 2000;
		} else {
			offset = GalleryConfig.slideTime * 1000 / 2 + 100;
			animDu = GalleryConfig.slideTime * 1000 / 2 + 500;
		}
		ScaleAnimation scale;
		scale = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(animDuration);

		scale.setFillAfter(true);

		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0);
		alpha.setStartOffset(offset);
		alpha.setDuration(animDu);
		alpha.setFillAfter(true);

		as.addAnimation(scale);
		as.addAnimation(alpha);
		return as;
	}

	/**
	 * Loads slideList[index] into the given view and advances index. For example, with max 3 and
	 * index 3, it wraps, loads image 0 and leaves index at 1. An empty list fails at get(0).
	 */
	final void setNextImageBitmap(ImageView imageView) {
		if (index >= max) {
			index = 0;
		}
		ImageEntity entity = slideList.get(index);
		ImageLoader.loadFull(getContext(),entity,imageView);
		index++;
	}

	/**
	 * Returns the entity currently on screen. By the time a slide is visible, the next image has
	 * already been loaded into the hidden view, so the visible one is index - 2. Once elapsed time
	 * passes the fade offset plus 500 ms, index - 1 is returned instead. For slideTime 3 that
	 * switch happens after 2000 ms.
	 */
	public ImageEntity getIndex() {
		long time = System.currentTimeMillis() - mAnimStartTime;
		int offset;

		if (GalleryConfig.slideTime >= 5) {
			offset = (GalleryConfig.slideTime - 2) * 1000;
		} else {
			offset = GalleryConfig.slideTime * 1000 / 2;
		}
		// Once the fade-out is well under way, the next image counts as the shown one.
		int shownIndex;
		if (time > offset + 500) {
			shownIndex = index - 1;
		} else {
			shownIndex = index - 2;
		}

		// After any load index is at least 1, so shownIndex is never below -1, and wrapping to the
		// last item covers the only negative case.
		if (shownIndex < 0) {
			shownIndex = max - 1;
		}
		return slideList.get(shownIndex);
	}

	/**
	 * Replaces the list and builds fresh child views. A second call without stopAnim adds another
	 * pair of views on top.
	 */
	public void setData(List<ImageEntity> slideList, int index) {
		this.slideList = slideList;
		this.index = index;
		this.max = slideList.size();
		addView();
	}

	/**
	 * Clearing both views first restarts the alternating chain from the top view, even if a cycle
	 * was under way.
	 */
	public void startSlide() {
		setVisibility(VISIBLE);
		mTopImage.clearAnimation();
		mDownImage.clearAnimation();
		mTopImage.startAnimation(mTopAnim);
	}

	/**
	 * The null checks let this run before setData has built the views.
	 */
	public void stopAnim() {
		if (mDownImage != null) {
			mDownImage.clearAnimation();
		}
		if (mTopImage != null) {
			mTopImage.clearAnimation();
		}
		// After the views are removed, setData has to be called again to re-add them before
		// another startSlide.
		removeAllViews();
		setVisibility(View.GONE);
	}

}
