/*
 * Lays out a photo collage as a grid of JigsawModelView children placed by fractional corner
 * coordinates taken from a CollageLayoutItem template, and draws a background under them and an
 * optional frame drawable over them. setTemplateEntity parses the template into positionList,
 * reLayout and setSpace turn each cell's corners into margins and sizes, and reDraw hands the
 * bitmap loading to a background task. A long press starts a drag: a translucent copy of the cell
 * floats in the activity's content frame, onInterceptTouchEvent diverts the gesture to
 * onTouchEvent, and the drop swaps two entries of photos and reloads both cells. Filter changes
 * run on ThreadPool and return to the main thread through runOnUiThread.
 */
package com.prisario.photoeditor.myview.collage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.callback.BackgroundObjListener;
import com.prisario.photoeditor.myview.collage.entity.CollageLayoutItem;
import com.prisario.photoeditor.myview.collage.entity.CollageLayoutType;
import com.prisario.photoeditor.myview.collage.template.CollageTemplates;
import com.lb.library.thread.ThreadPool;
import com.prisario.photoeditor.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 自定义画图组件使用的layout布局
 */
public class JigsawModelLayout extends RelativeLayout implements BackgroundObjListener {
	
	/**
	 * Cells in the same order as photos, so index i of one list matches index i of the other
	 * throughout this class.
	 */
	List<JigsawModelView> modelViewList;
	/**
	 * Inset in pixels applied on every side of each cell, so two neighbouring cells are separated
	 * by twice this value; init sets it to 10.
	 */
	int space;
	/**
	 * Corner strings "x:y" holding fractions of the inner layout size, four per cell; only offsets
	 * 0 (top-left) and 2 (bottom-right) are read.
	 */
	List<String> positionList;
	/**
	 * Optional display type per cell, read by reLayout only when the list is long enough for that
	 * index.
	 */
	List<Integer> typeArr;
	private List<Bundle> bundleList;
	private int radius;
	private Object background;
	private Matrix matrix;
	private Paint paint;
	private int frameDrawableId;

	private int downX, downY;
	int windowX, windowY;
	
	ArrayList<CollagePhoto> photos;

	private ImageView dragImageView;

	private CollageLayoutItem entity;

	/**
	 * Reused by pointToPosition so that a hit test does not allocate a Region on every touch
	 * event.
	 */
	private Region tmpRegion;

	/**
	 * Boundary of the cell hit by the last ACTION_DOWN, already shifted into this layout's
	 * coordinates; empty means nothing is held.
	 */
	private Region curRegion = new Region();
	
	/**
	 * Window position of this layout, filled on long press; index 1 shifts the floating drag image
	 * down by the layout's top offset.
	 */
	int[] mLocationInWindow;

	//是否显示选中状态
	boolean showSelected = false;

	JigsawModelView curModelView;

	boolean isModelViewClicked;

	/**
	 * onInterceptTouchEvent normally sets curModelView on ACTION_DOWN before the click arrives, so
	 * the clicked view is only used here when nothing was hit-tested.
	 */
	View.OnClickListener itemOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (curModelView == null) {
				curModelView = (JigsawModelView) view;
			}
			showSelected = true;
			curModelView.invalidate();
			isModelViewClicked = true;
		}
	};

	//长按开始拖动当前选中的元素
	View.OnLongClickListener itemOnLongClickListener = new View.OnLongClickListener() {
		// Clears all highlights, then floats the cell's drawing-cache bitmap at the press point;
		// setting isMoving makes onInterceptTouchEvent take over the rest of the gesture.
		@Override
		public boolean onLongClick(View view) {
			if (curModelView != null) {
				setShowSelectedState(false);
				mActivity.onStartDrag();
				Bitmap drawingCacheBitmap = curModelView.getDrawingCacheBitmap();
				getLocationInWindow(mLocationInWindow);
				startDrag(drawingCacheBitmap, windowX, windowY);
				isMoving = true;
			}
			return true;
		}
	};

	SelectionListener onDoubleTapListener = new FindSelectedViewListener(this);
	TouchStateListener onActionUpListener = new TouchStateHandler(this);
	PhotoTapListener onSingleTapListener = new PhotoTapHandler(this);

	GridCollageActivity mActivity;

	/**
	 * The context is cast to GridCollageActivity, so creating this view with any other context
	 * throws ClassCastException.
	 */
	public JigsawModelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mActivity=(GridCollageActivity) context;
		init();
	}

	public JigsawModelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mActivity=(GridCollageActivity) context;
		init();
	}

	public JigsawModelLayout(Context context) {
		super(context);
		mActivity=(GridCollageActivity) context;
		init();
	}

	/**
	 * background holds one of three kinds of value; anything other than a Drawable or Bitmap is
	 * unboxed as a color int, which init guarantees by setting Color.WHITE through the overridden
	 * setBackgroundColor.
	 */
	private void drawBackground(Canvas canvas) {
		if (background instanceof Drawable) {
			((Drawable) background).setBounds(0, 0, getWidth(), getHeight());
			((Drawable) background).draw(canvas);
		} else if (background instanceof Bitmap) {
			canvas.drawBitmap((Bitmap) background, matrix, paint);
		} else {
			canvas.drawColor((int) background);
		}
	}

	private void drawFrame(Canvas canvas) {
		// An id of 0 or less means no frame. The drawable is fetched again on every draw and
		// stretched over the whole view.
		if (frameDrawableId > 0) {
			Drawable frameDrawable = getResources().getDrawable(frameDrawableId);
			frameDrawable.setBounds(0, 0, getWidth(), getHeight());
			frameDrawable.draw(canvas);
		}
	}

	/**
	 * Both cells are reloaded from their new photos, so the swap is symmetric and the order of the
	 * two arguments does not matter.
	 */
	private void exchangeViews(int dragPosition, int dropPosition) {

		//交换在photos中的位置
		java.util.Collections.swap(photos, dragPosition, dropPosition);

		JigsawModelView dragView = (JigsawModelView) modelViewList.get(dragPosition);

		dragView.resetOriginBitmap();

		CollagePhoto dragPhoto = photos.get(dragPosition);
		//对拖动的view和目标位置的view都重新加载图片
		ImageLoader.loadCollageImage(mActivity, dragPhoto.getPath(), dragPhoto.getTransformation(), dragView, false, false);
		dragView.setCollagePhoto(dragPhoto);

		dragView = (JigsawModelView) modelViewList.get(dropPosition);
		dragView.resetOriginBitmap();
		
		dragPhoto = photos.get(dropPosition);
		ImageLoader.loadCollageImage(mActivity, dragPhoto.getPath(), dragPhoto.getTransformation(), dragView, false, false);
		dragView.setCollagePhoto(dragPhoto);
	}

	//找到被选中的view对象
	final void findSelectedView() {
		// Takes the first cell whose boundary is being drawn and stops there; curModelView is left
		// unchanged when no cell is highlighted.
		for (JigsawModelView view : modelViewList) {
			if (view.isNeedDrawBoundary()){
				if(!view.equals(curModelView)){//避免无效操作
					curModelView = view;
				}
				break;
			}
		}
	}
	
	/**
	 * 初始化工具
	 */
	private void init() {
		setBackgroundColor(Color.WHITE);
		modelViewList = new ArrayList<JigsawModelView>();
		bundleList = new ArrayList<Bundle>();
		matrix = new Matrix();
		paint = new Paint();
		paint.setAntiAlias(true);
		space = 10;
		setPadding(5, 5, 5, 5);
		mLocationInWindow = new int[2];
	}
	
	/**
	 * Centers the floating image on the finger: x is a raw screen X, and y is a layout-local Y
	 * that the window offset turns into content-frame space.
	 */
	private void onDrag(int x, int y) {
		if (dragImageView != null) {
			dragImageView.setAlpha(0.6f);
			dragImageView.setTranslationX(x - dragImageView.getWidth() / 2);
			dragImageView.setTranslationY(y - dragImageView.getHeight() / 2 + mLocationInWindow[1]);
		}
	}

	//做元素的位置互换
	private void onDrop(int x, int y) {
		// A drop outside every cell (-1) or onto the dragged cell itself changes nothing. isMoving
		// is still cleared.
		int dropPosition = pointToPosition(x, y);
		if (dropPosition >= 0 && dropPosition != curSelection) {
			exchangeViews(dropPosition,curSelection);
		}
		isMoving = false;
	}
	
	//返回被点击的View的位置
	private int pointToPosition(int x, int y) {
		// Walks from the last cell to the first so that, where regions overlap, the cell added
		// later wins. Each boundary is in the cell's own coordinates and is shifted by margin plus
		// padding; for example leftMargin 15 with padding 5 moves it 20 px right. Returns -1 when
		// no cell contains the point.
		if (tmpRegion == null) {
			tmpRegion = new Region();
		}
		int modelViewSize = modelViewList.size();
		for (int i = modelViewSize - 1; i >= 0; i--) {
			final JigsawModelView view = modelViewList.get(i);
			final LayoutParams lp = (LayoutParams) view.getLayoutParams();
			tmpRegion.setEmpty();
			tmpRegion.set(view.getBoundaryRegion());
			tmpRegion.translate(lp.leftMargin + getPaddingLeft(), lp.topMargin + getPaddingTop());
			if (tmpRegion.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	//开始拖动元素
	final void startDrag(Bitmap bitmap, int x, int y) {
		// Removes any earlier floating image so that only one exists. The 0.6 alpha also serves as
		// the marker that onInterceptTouchEvent checks.
		stopDrag();

		ImageView imageView = new ImageView(getContext());
		imageView.setImageBitmap(bitmap);
		imageView.setAlpha(0.6f);
		imageView.setTranslationX(x - bitmap.getWidth() / 2);
		imageView.setTranslationY(y - bitmap.getHeight() / 2 + mLocationInWindow[1]);

		// The image is added to the activity's content frame, not to this layout, so it can be
		// drawn outside the collage bounds.
		FrameLayout contentView = mActivity.findViewById(android.R.id.content);
		contentView.addView(imageView, new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
		dragImageView = imageView;
	}

	private void stopDrag() {
		if (dragImageView != null) {
			FrameLayout contentView = mActivity.findViewById(android.R.id.content);
			contentView.removeView(dragImageView);
			dragImageView = null;
			// Clearing the held region makes the next ACTION_DOWN run a fresh hit test.
			curRegion.setEmpty();
		}
	}

	//将一堆字符串换成坐标值
	private List<String> str2Coor(String coordinates, String indexGtoupes) {
		// coordinates is a comma list of points and indexGroups is a slash list of comma index
		// groups; the result lists the referenced points group by group. For example
		// "0:0,1:0,1:1,0:1" with groups "0,1,2,3" gives those four points in order. A non-numeric
		// index throws NumberFormatException and an out-of-range index throws
		// ArrayIndexOutOfBoundsException.
		List<String> retList = new ArrayList<String>();

		String[] coorArr = coordinates.split(","); // 全部坐标信息
		String[] groupsArr = indexGtoupes.split("/"); // 每组坐标

		for (String group : groupsArr) {
			String[] indexArr = group.split(",");
			int[] intArr = new int[indexArr.length];

			for (int i = 0; i < intArr.length; i++) {
				intArr[i] = Integer.parseInt(indexArr[i]);
			}

			for (int i : intArr) {
				retList.add(coorArr[i]);
			}
		}

		return retList;
	}

	private ArrayList<Integer> str2TypeArr(String typeString) {
		// A missing type string gives null, which reLayout treats as no display types.
		if (typeString == null)
			return null;
		String[] arr = typeString.split("/");
		ArrayList<Integer> list = new ArrayList<>();
		for (String item : arr) {
			list.add(Integer.parseInt(item));
		}
		return list;
	}

	//在后台设置滤镜并重新加载图片,完成后回到主线程更新
	final void updateBitmap(CollagePhoto photo, Filter filter, boolean isFilter, int position) {
		// isFilter selects between the photo's main filter and its adjustment filter.
		if (isFilter) {
			photo.setFilter(mActivity, filter);
		} else {
			photo.setAdjustFilter(mActivity, filter);
		}
		try {
			// Blocking load, so this must run off the main thread. If it fails, no
			// SetModelBitmapTask is posted and the cell keeps its old bitmap.
			Bitmap bitmap = ImageLoader.loadBitmapWithTransform(mActivity, photo.getPath(), photo.getTransformation());
			mActivity.runOnUiThread(new SetModelBitmapTask(this, position, bitmap));
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
			// Restores the interrupt flag that was cleared when InterruptedException was thrown,
			// so the worker thread can still see it.
			Thread.currentThread().interrupt();
		}
	}

	//记录按下位置,拖动中抬起时结束拖动
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			windowX = (int) ev.getRawX();
			windowY = (int) ev.getY();

			//按下位置在当前选中区域内
			if (!curRegion.isEmpty() && curRegion.contains(downX, downY)) {
				curRegion.setEmpty();
			} else {
				//获得被点击的View对象的索引
				int position = pointToPosition(downX, downY);
				if (position >= 0) {
					curSelection = position;
					JigsawModelView view = modelViewList.get(position);
					curRegion.set(view.getBoundaryRegion());
					LayoutParams lp = (LayoutParams) view.getLayoutParams();
					curRegion.translate(lp.leftMargin + getPaddingLeft(), lp.topMargin + getPaddingTop());
					
						curModelView = modelViewList.get(position);
				}
			}
		} else if (MotionEvent.ACTION_UP == ev.getAction()) {
			// Covers a long press that is released before any move has been intercepted: the
			// floating image is removed and no swap happens.
			if (isMoving && dragImageView != null && dragImageView.getAlpha() == 0.6f) {
				stopDrag();
				isMoving = false;
			}
		}
		// Returning true only while a drag is active sends the rest of the gesture to onTouchEvent
		// and away from the cells.
		return isMoving;
	}

	private int curSelection;
	boolean isMoving=false;//长摁拖动中

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
		// The per-view bundles come from bundleList as filled by onSaveInstanceState on this same
		// object; they are not part of the returned Parcelable. modelViewList must hold at least
		// as many views as there are bundles.
		for (int i = bundleList.size() - 1; i >= 0; i--) {
			modelViewList.get(i).restoreInstanceState(bundleList.get(i));
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		if (bundleList == null) {
			bundleList = new ArrayList<Bundle>();
		} else {
			bundleList.clear();
		}
		for (JigsawModelView view : modelViewList) {
			bundleList.add(view.saveInstanceState());
		}
		return super.onSaveInstanceState();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The fit matrix depends on the view size, so a bitmap that was set before layout, while
		// the size was still 0, is fitted again here.
		if (background instanceof Bitmap) {
			setBackgroundBitmapFitView(w, h);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only an active drag is handled here; otherwise the event falls through to
		// RelativeLayout.
		if (dragImageView != null) {

			int x = (int) ev.getX();
			int y = (int) ev.getY();
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = (int) ev.getX();
					downY = (int) ev.getY();
					windowX = (int) ev.getRawX();
					windowY = (int) ev.getY();
					return true;
				case MotionEvent.ACTION_UP:
					// The image is removed before the drop so that the swap reloads happen with no
					// floating copy left on screen. curModelView is expected to be set by the
					// ACTION_DOWN in onInterceptTouchEvent.
					stopDrag();
					onDrop(x, y);
					// 清空移动痕迹
					movePosition = -1;
					if (onMoveView != null && onMoveView != curModelView) {
						onMoveView.setNeedDrawBoundary(false);
					}
					//避免每个动画都被残留
					curModelView.setNeedDrawBoundary(false);
					curModelView=null;
					onMoveView=null;
					return true;
				case MotionEvent.ACTION_MOVE:
					onDrag((int) ev.getRawX(), (int) ev.getY());

					int position = pointToPosition((int) ev.getX(), (int) ev.getY());
					// The hovered cell is re-highlighted only when the finger enters a different
					// cell. The previous highlight is cleared unless it belongs to the dragged
					// cell, which keeps its own highlight.
					if (position >= 0 && movePosition != position) {
						if (onMoveView != null && onMoveView != curModelView) {
							onMoveView.setNeedDrawBoundary(false);
						}
						movePosition = position;
						onMoveView = modelViewList.get(position);
						onMoveView.setNeedDrawBoundary(true);// 设置移动痕迹
					}
					return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	private JigsawModelView onMoveView;

	private int movePosition = -1;

	//初始显示和重画
	public void reDraw(int layoutWidth, int layoutHeight) {
		// Nothing is done until a template, a photo list and a non-zero size all exist.
		if (positionList == null || photos == null || layoutWidth == 0
			|| layoutHeight == 0) {
			return;
		}

		mActivity.processing(true);
		// Existing children are dropped right away, and LoadBitmapsTask rebuilds the cells on a
		// worker thread while the activity shows its processing state.
		removeAllViews();
		ThreadPool.execute(new LoadBitmapsTask(this,layoutWidth,layoutHeight));
	}

	//给modelViews赋值,并设置好layoutparam属性
	public void reLayout(int layoutWidth, int layoutHeight) {
		if (positionList == null || photos == null || layoutWidth == 0
			|| layoutHeight == 0) {
			return;
		}

		// Fractions apply to the inner size; padding is added back only in hit tests, because
		// margins are already measured inside the padding. For example, width 1000 with padding 5
		// gives 990, so a left fraction of 0.5 gives 495 + 10 = 505 and a right fraction of 1.0
		// gives 990 - 10 = 980, a cell 475 wide.
		layoutWidth -= getPaddingLeft() + getPaddingRight();
		layoutHeight -= getPaddingTop() + getPaddingBottom();

		LayoutParams lp;

		for (int i = 0; i < photos.size(); i++) {
			JigsawModelView modelView = modelViewList.get(i);
			String rate = positionList.get(i * 4);
			String leftTopCoor[] = rate.split(":");
			String rightBottomCoor[] = positionList.get(i * 4 + 2).split(":");

			int left = (int) (Float.parseFloat(leftTopCoor[0]) * layoutWidth) + space;
			int top = (int) (Float.parseFloat(leftTopCoor[1]) * layoutHeight) + space;
			int right = (int) (Float.parseFloat(rightBottomCoor[0]) * layoutWidth) - space;
			int bottom = (int) (Float.parseFloat(rightBottomCoor[1]) * layoutHeight) - space;
			// abs keeps the size non-negative when the inset is larger than half the cell.
			int width = Math.abs(right - left);
			int height = Math.abs(bottom - top);

			lp = new LayoutParams(width, height);
			lp.leftMargin = left;
			lp.topMargin = top;
			modelView.setLayoutParams(lp);
			modelView.setCollagePhoto(photos.get(i));

			if (typeArr != null && typeArr.size() > i) {
				modelView.setDisplayType(typeArr.get(i));
			}
		}
	}

	/**
	 * 删除被选中的位图
	 */
	public void deleteSelectedBitmap(CollagePhoto photo) {
		curRegion.setEmpty();
		curModelView=null;//设置整个任务状态的重置，避免缓存到下一个状态

		// With one photo fewer, the layout switches to the first template for the new count and
		// rebuilds every cell.
		photos.remove(photo);
		CollageLayoutType collageLayoutType = CollageTemplates.getLayoutType(photos.size());
		CollageLayoutItem layoutItem = CollageTemplates.getLayoutItem(mActivity,collageLayoutType, 0);
		setTemplateEntity(layoutItem);

		//重图
		reDraw(getWidth(), getHeight());
	}

	public void deleteSomeBitmap(ArrayList<CollagePhoto> photos) {
		curRegion.setEmpty();
		curModelView=null;//设置整个任务状态的重置，避免缓存到下一个状态

		// this.photos is the caller's list from setImagePathList, so these removals also change
		// that list.
		this.photos.removeAll(photos);
		CollageLayoutType collageLayoutType = CollageTemplates.getLayoutType(this.photos.size());
		CollageLayoutItem layoutItem = CollageTemplates.getLayoutItem(mActivity,collageLayoutType, 0);
		setTemplateEntity(layoutItem);
		
		//重图
		reDraw(getWidth(), getHeight());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		drawBackground(canvas);
		super.dispatchDraw(canvas);
		drawFrame(canvas);
	}

	/**
	 * 翻转被选中的位图
	 */
	public void flipSelectedBitmap(CollagePhoto photo, boolean horizontal) {
		// photo is supplied by the caller and is expected to be the selected cell's photo; nothing
		// happens when no cell is selected.
		if(curModelView!=null){
			if (horizontal)
				photo.hFlip(mActivity);
			else
				photo.vFlip(mActivity);

			curModelView.resetOriginBitmap();
			//重新加载图片
			ImageLoader.loadCollageImage(mActivity, photo.getPath(), photo.getTransformation(), curModelView, true, false);
		}
	}

	public int getBackgroundBlurProgress() {
		return mBackgroundBlurProgress;
	}

	private String mBackgroundImagePath;

	public String getBackgroundImagePath() {
		// Returns "" when no background image path has been set.
		return mBackgroundImagePath == null ? "" : mBackgroundImagePath;
	}

	public Object getBackgroundObj() {
		return background;
	}
	public JigsawModelView getCurrentSelectedView() {
		return curModelView;
	}

	public int getFrameDrawableId() {
		return frameDrawableId;
	}

	public List<CollagePhoto> getImagePaths() {
		return photos;
	}

	/**
	 * 图片的个数
	 */
	public int getItemCount() {
		return photos.size();
	}

	public List<JigsawModelView> getModelViewList() {
		return modelViewList;
	}

	public int getRadius() {
		return radius;
	}

	public boolean getShowSelectedState() {
			return showSelected;
	}

	/**
	 * 边框
	 */
	public int getSpace() {
		return space;
	}

	public CollageLayoutItem getTemplateEntity() {
		return entity;
	}

	/**
	 * 用新位图替换原来的位图
	 */
	public void replaceSelectedBitmap(CollagePhoto photo) {
		if(curModelView!=null){
			// Cell and photo indices match, so the selected cell's index also picks its entry in
			// photos.
			int replacePosition = modelViewList.indexOf(curModelView);
			//设置替换图片
			photos.set(replacePosition, photo);

			//替换本地显示
			curModelView.resetOriginBitmap();
			curModelView.setCollagePhoto(photo);
			ImageLoader.loadCollageImage(mActivity, photo.getPath(), photo.getTransformation(), curModelView, false, true);
		}
	}

	public void replaceSelectedBitmap(String path) {
		if(curModelView!=null){
			int replacePosition = modelViewList.indexOf(curModelView);
			// Keeps the existing photo object and its transformation and changes only the source
			// path.
			CollagePhoto photo = photos.get(replacePosition);
			photo.setPath(path);

			curModelView.resetOriginBitmap();
			curModelView.setCollagePhoto(photo);
			ImageLoader.loadCollageImage(mActivity, path, photo.getTransformation(), curModelView, false, true);
		}
	}

	/**
	 * 旋转被选中的位图
	 */
	public void rotateSelectedBitmap(CollagePhoto photo) {
		if(curModelView!=null) {
			photo.rotate(mActivity);

			curModelView.resetOriginBitmap();
			//重新加载图片
			ImageLoader.loadCollageImage(mActivity, photo.getPath(), photo.getTransformation(), curModelView, true, false);
		}
	}

	@Override
	public void setBackground(Drawable background) {
		// Drawables go into the custom background that dispatchDraw paints; super is not called,
		// so the platform background stays as it was.
		setBackgroundObj(background);
	}

	public void setBackgroundBitmapFitView(int viewWidth, int viewHeight) {
		Bitmap bitmap = (Bitmap) background;
		float scale;
		matrix.reset();
		// Center-crop: the bitmap is scaled to cover the whole view and centered on the axis that
		// overflows. For a 1000x500 view and a 400x400 bitmap, scale = 2.5, the scaled height is
		// 1000, and dy = -250, so 250 px are cropped at the top and at the bottom.
		if ((float) viewWidth / viewHeight > (float) bitmap.getWidth() / (float) bitmap.getHeight()) {
			scale = (float) viewWidth / (float) bitmap.getWidth();
			float dy = (viewHeight - bitmap.getHeight() * scale) / 2;
			matrix.postScale(scale, scale);
			matrix.postTranslate(0, dy);
		} else {
			scale = (float) viewHeight / (float) bitmap.getHeight();
			float dx = (viewWidth - bitmap.getWidth() * scale) / 2;
			matrix.postScale(scale, scale);
			matrix.postTranslate(dx, 0);
		}
	}

	private int mBackgroundBlurProgress;

	public void setBackgroundBlurProgress(int blurProgress) {
		mBackgroundBlurProgress = blurProgress;
	}

	@Override
	public void setBackgroundColor(int color) {
		// Colors are stored as a boxed int in background, not handed to the platform background.
		setBackgroundObj(color);
	}

	public void setBackgroundImagePath(String imgPath) {
		mBackgroundImagePath = imgPath;
	}

	@Override
	public void setBackgroundObj(Object background) {
		this.background = background;
		if (this.background instanceof Bitmap) {
			setBackgroundBitmapFitView(getWidth(), getHeight());
		}
		invalidate();
	}

	@Override
	public void setBackgroundResource(int resid) {
		// Unlike setBackground and setBackgroundColor, this passes through to the platform
		// background and does not touch the custom background object.
		super.setBackgroundResource(resid);
	}
	
	public void setFilter(CollagePhoto photo, Filter filter, boolean refresh) {
		// Filters a single photo; the three-argument overload's UpdatePhotoTask does the work on
		// ThreadPool.
		mActivity.processing(true);
		//直接在后台设置好了
		ThreadPool.execute(new UpdatePhotoTask(this,photo,filter,refresh));
	}
	
	public void setFilter(Filter filter, boolean refresh) {
		mActivity.processing(true);
		// Applies one filter to every photo in a single background task.
		ThreadPool.execute(new UpdateAllBitmapsTask(this,filter,refresh));
	}

	public void setFrameDrawableId(int frameDrawableId) {
		this.frameDrawableId = frameDrawableId;
		invalidate();
	}

	public void setImagePathList(ArrayList<CollagePhoto> photos) {
		// A null list is ignored; otherwise the list is stored by reference and not copied.
		if (photos != null)
			this.photos = photos;
	}

	/**
	 * Three-argument overload: applies the same padding on all sides, then re-inserts every cell
	 * for the given outer size while keeping the current inset.
	 */
	public void setPadding(int left,int width, int height){
		setPadding(left,left,left,left);
		
		setSpace(this.space,width,height);
	}

	/*
	 * 设置照片圆角
	 */ 
	public void setRadius(int radius) {
		// The radius is stored so that it can be read later through getRadius; existing cells are
		// updated and redrawn at once.
		this.radius = radius;
		int size = modelViewList.size();
		for (int i = 0; i < size; i++) {
			JigsawModelView view = modelViewList.get(i);
			view.setCornerRadius(radius);
			view.invalidate();
		}
	}

	//控制展示状态.如果是false需要清理所有相关内容
	public void setShowSelectedState(boolean showState) {
			showSelected = showState;

			// Hiding the selection also removes every cell's boundary highlight; showing it
			// changes no cell.
			if(!showSelected) {
				for (JigsawModelView view : modelViewList) {
					view.setNeedDrawBoundary(false);
				}
			}
	}

	public void setSpace(int space, int width, int height) {
		this.space = space;
		// Same geometry as reLayout, but it edits the existing LayoutParams in place, so every
		// cell must already have been laid out once and positionList must be set.
		width -= getPaddingLeft() + getPaddingRight();
		height -= getPaddingTop() + getPaddingBottom();
		int size = modelViewList.size();
		
		for (int i = 0; i < size; i++) {
			JigsawModelView modelView = modelViewList.get(i);
			String rate = positionList.get(i * 4);
			String leftTopCoor[] = rate.split(":");
			String rightBottomCoor[] = positionList.get(i * 4 + 2).split(":");

			int left = (int) (Float.parseFloat(leftTopCoor[0]) * width) + space;
			int top = (int) (Float.parseFloat(leftTopCoor[1]) * height) + space;
			int right = (int) (Float.parseFloat(rightBottomCoor[0]) * width) - space;
			int bottom = (int) (Float.parseFloat(rightBottomCoor[1]) * height) - space;
			int w = Math.abs(right - left);
			int h = Math.abs(bottom - top);

			LayoutParams lp = (LayoutParams) modelView.getLayoutParams();
			lp.width = w;
			lp.height = h;
			lp.leftMargin = left;
			lp.topMargin = top;
			modelView.setLayoutParams(lp);
		}
	}

	public void setTemplateEntity(CollageLayoutItem entity) {
		// A null template is ignored and the previous positions and types stay in place.
		if (entity != null) {
			this.entity = entity;
			positionList = str2Coor(entity.getCoordinates(), entity.getIndexGroups());
			this.typeArr=str2TypeArr(entity.getTypeString());
		}
	}
}
