/*
 * Runs the blur editor. The activity's current bitmap is rendered through one of six GPUImage blur
 * filters on a worker thread, and the result goes to BlurView, which blends it with the original
 * according to the chosen area type. Two pager tabs hold the area types and a horizontal filter
 * list. The blur seek bar writes the filter's strength while dragging but re-renders only on
 * release. Area type index 2 swaps the menu for a manual brush panel, whose undo and redo buttons
 * follow BlurView's stack callbacks. Save builds the final bitmap off the UI thread and hands it
 * back to the activity.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.EditorPagerAdapter;
import com.prisario.photoeditor.base.BaseEditorFragment;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.view.editor.blur.BlurView;
import com.lb.library.DensityUtils;
import com.lfj.common.view.navigation.NavigationLayout;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarListener;
import com.lfj.common.view.tablayout.ExtendTabLayout;
import com.lfj.common.view.viewpager.NoScrollViewPager;
import com.lfj.common.view.viewpager.TabIndicatorDrawable;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import java.util.ArrayList;
import java.util.List;

import filter.BoxBlurFilter;
import filter.EffectFilter;
import filter.GaussianBlurFilter;
import filter.LensBlurFilter;
import filter.MosaicBlurFilter;
import filter.MotionBlurFilter;
import filter.ZoomBlurFilter;

import decoration.SpaceItemDecoration;

import com.lb.library.thread.ThreadPool;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import app.editor.config.ImageLoader;

public class BlurFragment extends BaseEditorFragment implements View.OnClickListener, View.OnTouchListener, BlurView.OnManualStackChangedListener{
	private PhotoEditorActivity mActivity;
	/**
	 * Bitmap taken from the activity at bind time; it is both BlurView's original and GPUImage's
	 * input.
	 */
	private Bitmap mCurrentBitmap;
	private BlurView blurView;
	private CustomSeekBar blurSeekBar;
	private TextView tvBlurSize;
	private ExtendTabLayout tabLayout;
	private NoScrollViewPager viewPager;
	private List<String> titles;
	private List<BasePagerItem> pagerItems;
	private ImageView btnUndo;
	private ImageView btnRedo;
	private CustomSeekBar sizeSeekBar;
	private TextView tvPathSize;
	private NavigationLayout navigationLayoutManual;
	private View btnReset;
	private View layoutMenu;
	private Group groupManualTitle;
	private View layoutManual;
	/**
	 * The order of this list fixes the adapter positions in the effect list and the default filter
	 * at index 0.
	 */
	private List<EffectFilter> effectFilters;
	private GPUImage gpuImage;
	/**
	 * Shared between the UI thread and the render task in setBlurEffectFilter, which reads this
	 * field rather than its own argument.
	 */
	private EffectFilter mCurrentFilter;

	@Override
	public int getViewLayoutId() {
		return LayoutIds.fragment_blur;
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// The cast ties this fragment to PhotoEditorActivity; attaching it anywhere else throws
		// ClassCastException.
		mActivity=(PhotoEditorActivity) context;
	}

	@Override
	public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
		super.onBindView(view, inflater, savedInstanceState);
		// Consumes every touch on the fragment's root, so taps on empty areas never fall through
		// to the views behind it.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mCurrentBitmap=mActivity.getCurrentBitmap();
		effectFilters=new ArrayList<>();
		effectFilters.add(new GaussianBlurFilter(mActivity,DrawableIds.thumb_blur_gaussian));
		effectFilters.add(new BoxBlurFilter(mActivity,DrawableIds.thumb_blur_box));
		effectFilters.add(new MotionBlurFilter(mActivity,DrawableIds.thumb_blur_motion));
		effectFilters.add(new ZoomBlurFilter(mActivity,DrawableIds.thumb_blur_zoom));
		effectFilters.add(new LensBlurFilter(mActivity,DrawableIds.thumb_blur_lens));
		effectFilters.add(new MosaicBlurFilter(mActivity,DrawableIds.thumb_blur_mosaic));
		mCurrentFilter=effectFilters.get(0);
		// GPUImage gets its input bitmap only inside the delayed task below, so no filter can be
		// rendered before that task runs.
		gpuImage=new GPUImage(mActivity);
		view.findViewById(ViewIds.btn_close).setOnClickListener(this);
		view.findViewById(ViewIds.btn_save).setOnClickListener(this);
		view.findViewById(ViewIds.btn_select_area).setOnClickListener(this);
		// A touch listener rather than a click listener, so that the original is shown for exactly
		// as long as the finger is down.
		view.findViewById(ViewIds.btn_compare).setOnTouchListener(this);

		blurView = view.findViewById(ViewIds.blur_view);
		blurView.setOnManualStackChangedListener(this);
		blurView.setOriginalBitmap(mCurrentBitmap);

		layoutMenu= view.findViewById(ViewIds.layout_menu);
		btnReset=view.findViewById(ViewIds.btn_reset);
		btnReset.setOnClickListener(this);
		blurSeekBar = view.findViewById(ViewIds.blur_seek_bar);
		tvBlurSize = view.findViewById(ViewIds.tv_blur_size);
		blurSeekBar.setOnSeekBarChangeListener(new SeekBarListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags change the filter; a programmatic setProgress leaves it alone,
				// which is why the reset handler writes the filter itself.
				if(fromUser){
					mCurrentFilter.setProgress(progress);
				}
				// Reset is shown only when the slider is off the filter's default, e.g. hidden at
				// 50 if the default is 50 and shown at 51.
				btnReset.setVisibility(progress==mCurrentFilter.getDefaultProgress()?View.INVISIBLE:View.VISIBLE);
				tvBlurSize.setText(String.valueOf(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Rendering on release instead of in onProgressChanged costs one GPU pass per drag
				// rather than one per step.
				setBlurEffectFilter(mCurrentFilter);
			}
		});
		AreaTypePager areaTypePager = new AreaTypePager(mActivity);
		EffectPager effectPager = new EffectPager(mActivity);
		pagerItems = new ArrayList<>();
		pagerItems.add(areaTypePager);
		pagerItems.add(effectPager);
		titles = new ArrayList<>();
		titles.add(mActivity.getString(ResourceIds.blur_area));
		titles.add(mActivity.getString(ResourceIds.blur_effect));
		tabLayout = view.findViewById(ViewIds.tab_layout);
		tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
			@Override
			public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
				View tabView = LayoutInflater.from(mActivity).inflate(LayoutIds.layout_tab_item, tab.view, false);
				TextView textView=tabView.findViewById(ViewIds.tv_tab_title);
				textView.setText(titles.get(position));
				tab.setCustomView(tabView);
			}
		});
		tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(mActivity, DensityUtils.dp2px(mActivity, 24), DensityUtils.dp2px(mActivity, 3)));
		viewPager = view.findViewById(ViewIds.view_pager);
		EditorPagerAdapter adapter = new EditorPagerAdapter(mActivity, pagerItems, titles);
		viewPager.setAdapter(adapter);
		// Paging happens only through the tabs; swiping and page animation are both off.
		viewPager.setScrollable(false);
		viewPager.setAnimation(false);
		tabLayout.setupWithViewPager(viewPager);
		/**
		 * 划屏选项
		 */
		groupManualTitle=view.findViewById(ViewIds.group_manual_title);
		btnUndo = view.findViewById(ViewIds.btn_undo);
		btnUndo.setOnClickListener(this);
		// Undo and redo start dimmed at 0.4 alpha and disabled; onStackChanged turns them on once
		// BlurView reports stack entries.
		btnUndo.setAlpha(.4f);
		btnUndo.setEnabled(false);
		btnRedo = view.findViewById(ViewIds.btn_redo);
		btnRedo.setOnClickListener(this);
		btnRedo.setAlpha(.4f);
		btnRedo.setEnabled(false);
		layoutManual=view.findViewById(ViewIds.layout_manual);
		sizeSeekBar = view.findViewById(ViewIds.size_seek_bar);
		tvPathSize = view.findViewById(ViewIds.tv_path_size);
		sizeSeekBar.setOnSeekBarChangeListener(new SeekBarListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if(fromUser){
					blurView.setManualPathSize(progress);
				}
				tvPathSize.setText(String.valueOf(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// The brush-size guide stays visible only while the size slider is being dragged.
				blurView.showGuide();

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				blurView.hideGuide();
			}
		});
		navigationLayoutManual = view.findViewById(ViewIds.navigation_layout_manual);
		navigationLayoutManual.setOnNavigationClickListener(new NavigationLayout.OnNavigationClickListener() {
			@Override
			public void onNavigationClick(int index) {
				navigationLayoutManual.selectItem(index);
				// Index 1 of the manual navigation is the eraser, and any other index paints.
				blurView.setManualEraser(index==1);
			}
		});
		view.findViewById(ViewIds.btn_back).setOnClickListener(this);
		// The first render runs inside this delayed task. mCurrentFilter already holds index 0, so
		// anything that reads it earlier, such as the blur seek bar listener, finds that filter.
		mActivity.processing(true);
		// The progress state set just above stays on until the render started here finishes on the
		// UI thread.
		blurView.postDelayed(new Runnable() {
			@Override
			public void run() {
				gpuImage.setImage(mCurrentBitmap);
				setBlurEffectFilter(effectFilters.get(0));
			}
		},300);

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == ViewIds.btn_close || viewId == ViewIds.btn_back) {
			onBackPressed();
		} else if (viewId == ViewIds.btn_save) {
			// While the manual panel is open, Save only closes it, because onBack returns true;
			// the bitmap is saved on the next press.
			if(!onBack()){
				mActivity.processing(true);
				blurView.setAlpha(0);
				ThreadPool.getExecutor().execute(new Runnable() {
					@Override
					public void run() {
						// The save bitmap is built on the pool thread, and the activity update and
						// closing happen back on the UI thread.
						final Bitmap bitmap = blurView.createSaveBitmap();
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mActivity.processing(false);
								mActivity.onBitmapChanged(bitmap);
								onBackPressed();
							}
						});

					}
				});
			}
		} else if(viewId ==ViewIds.btn_select_area){
			boolean selectArea=v.isSelected();
			// Toggles the area-selection mode, then re-sends the eraser state from the manual
			// navigation so BlurView's mode matches the selected item.
			v.setSelected(!selectArea);
			blurView.setBlurSelectArea(!selectArea);
			blurView.setManualEraser(navigationLayoutManual.getSelectedIndex()==1);
		} else if(viewId == ViewIds.btn_reset){
			int value=mCurrentFilter.getDefaultProgress();
			blurSeekBar.setProgress(value);
			// Written directly because the seek bar listener copies progress into the filter only
			// for user-driven changes.
			mCurrentFilter.setProgress(value);
			setBlurEffectFilter(mCurrentFilter);
		} else if(viewId == ViewIds.btn_undo){
			blurView.manualUndo();
		} else if(viewId == ViewIds.btn_redo){
			blurView.manualRedo();
		}
	}
	@Override
	public boolean onBack() {
		if(layoutManual.getVisibility()==View.VISIBLE){
			layoutMenu.setVisibility(View.VISIBLE);
			groupManualTitle.setVisibility(View.GONE);
			layoutManual.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	public class AreaTypePager extends BasePagerItem {
		public AreaTypePager(AppCompatActivity activity) {
			super(activity);
			mContentView = activity.getLayoutInflater().inflate(LayoutIds.layout_blur_area, null);
			NavigationLayout navigationLayout = mContentView.findViewById(ViewIds.navigation_layout_area);
			navigationLayout.setOnNavigationClickListener(new NavigationLayout.OnNavigationClickListener() {
				@Override
				public void onNavigationClick(int index) {
					navigationLayout.selectItem(index);
					// Indices 0 and 1 only change the area type; any other index selects type 2
					// and opens the manual panel that onBack later closes.
					if(index ==0){
						blurView.setAreaType(0);
					}else if(index ==1){
						blurView.setAreaType(1);
					}else{
						blurView.setAreaType(2);
						layoutMenu.setVisibility(View.GONE);
						groupManualTitle.setVisibility(View.VISIBLE);
						layoutManual.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	public class EffectPager extends BasePagerItem {
		public RecyclerView recyclerView;
		public EffectAdapter adapter;
		public EffectPager(AppCompatActivity activity) {
			super(activity);
			mContentView = activity.getLayoutInflater().inflate(LayoutIds.layout_blur_effect, null);
			int space = DensityUtils.dp2px(activity, 8.0f);
			recyclerView = mContentView.findViewById(ViewIds.recycler_view);
			recyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));
			recyclerView.setHasFixedSize(true);
			recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
			adapter = new EffectAdapter();
			recyclerView.setAdapter(adapter);
		}
		public class EffectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			/**
			 * Filter shown by this row; set in bind and compared with mCurrentFilter to draw the
			 * selection overlay.
			 */
			private EffectFilter filter;
			private ImageView ivEffect;
			public EffectHolder(View itemView) {
				super(itemView);
				ivEffect = itemView.findViewById(ViewIds.iv_effect);
				itemView.setOnClickListener(this);
			}
			public void bind(int position) {
				filter = effectFilters.get(position);
				ImageLoader.loadRoundedImage(mActivity,filter.getThumb(),ivEffect,8);
				refreshCheck();
			}

			@Override
			public void onClick(View v) {
				int position = getAdapterPosition();
				// A row that is being removed or re-laid out reports NO_POSITION, and its click is
				// ignored.
				if (position == RecyclerView.NO_POSITION) {
					return;
				}
				mCurrentFilter=effectFilters.get(position);
				// The newly chosen filter inherits the slider's current value, e.g. switching to
				// box blur with the slider at 30 renders box blur at 30.
				mCurrentFilter.setProgress(blurSeekBar.getProgress());
				setBlurEffectFilter(mCurrentFilter);
				// Every row is redrawn with the "check" payload, so only the selection overlays
				// change and the thumbnails are not reloaded.
				adapter.refreshChecks();
			}

			public void refreshCheck() {
				((FrameLayout) itemView).setForeground(filter.equals(mCurrentFilter) ? ContextCompat.getDrawable(mActivity,DrawableIds.bg_effect_selected) : null);
			}
		}
		public class EffectAdapter extends RecyclerView.Adapter<EffectHolder> {
			@Override
			public int getItemCount() {
				return effectFilters.size();
			}
			public void refreshChecks() {
				notifyItemRangeChanged(0, getItemCount(), "check");
			}
			@NonNull
			@Override
			public EffectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
				return new EffectHolder(LayoutInflater.from(mActivity).inflate(LayoutIds.item_blur_effect, parent, false));
			}

			@Override
			public void onBindViewHolder(EffectHolder holder, int position) {
				holder.bind(position);
			}

			@Override
			public void onBindViewHolder(@NonNull EffectHolder holder, int position, @NonNull List<Object> payloads) {
				// Without a payload the default path runs and ends in a full bind(); with one,
				// only the check overlay is refreshed.
				if (payloads.isEmpty()) {
					super.onBindViewHolder(holder, position, payloads);
				} else {
					holder.refreshCheck();
				}
			}
		}

	}

	@Override
	public void onStackChanged(int undoSize, int redoSize) {
		// Each button is enabled at full alpha only when its stack is non-empty, e.g. undoSize 0
		// and redoSize 2 leave undo dimmed and redo active.
		btnUndo.setAlpha(undoSize>0?1:.4f);
		btnUndo.setEnabled(undoSize>0);
		btnRedo.setAlpha(redoSize>0?1:.4f);
		btnRedo.setEnabled(redoSize>0);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int viewId=v.getId();
		if(viewId==ViewIds.btn_compare){
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					blurView.setShowOriginal(true);
					v.setPressed(true);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					blurView.setShowOriginal(false);
					v.setPressed(false);
					break;
			}
			// Returning true for the compare button keeps the gesture with this listener, so the
			// UP or CANCEL that hides the original still arrives.
			return true;
		}
		return false;
	}

	private void setBlurEffectFilter(EffectFilter filter) {
		// The field is set before the task is queued, so if another filter is chosen before the
		// task runs, the task renders the newer one.
		mCurrentFilter=filter;
		mActivity.processing(true);
		ThreadPool.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				gpuImage.setFilter(mCurrentFilter);
				// The GPU render runs on the pool thread, and only the resulting bitmap is posted
				// back to the UI thread.
				final Bitmap bitmap= gpuImage.getBitmapWithFilterApplied();
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						blurView.setBlurBitmap(bitmap);
						mActivity.processing(false);
					}
				});
			}
		});

	}
}
