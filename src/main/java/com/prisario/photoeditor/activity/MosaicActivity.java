/*
 * Lets the user paint pixelated, blurred or patterned strokes over a photo with a DoodleView, with
 * undo, redo and an adjustable pen size. getLayoutId creates a one-count latch and schedules
 * MosaicLoadTask on the thread pool, bindView wires the toolbar, seek bar and buttons and then
 * releases the latch, and initDoodleView builds the doodle view around a bitmap. Each brush button
 * picks a DoodleColor that wraps a bitmap: a shrunken copy of the image, a blurred copy, or a
 * repeating drawable tile. Choosing a menu item saves, and onSaved hands the bitmap to
 * MosaicSaveTask on the thread pool.
 */
package com.prisario.photoeditor.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.myview.PenSizeView;
import com.prisario.photoeditor.myview.doodle.DoodleCallback;
import com.prisario.photoeditor.myview.doodle.DoodleColor;
import com.prisario.photoeditor.myview.doodle.DoodleOnTouchGestureListener;
import com.prisario.photoeditor.myview.doodle.DoodlePen;
import com.prisario.photoeditor.myview.doodle.DoodleShape;
import com.prisario.photoeditor.myview.doodle.DoodleStackChangedListener;
import com.prisario.photoeditor.myview.doodle.DoodleView;
import com.prisario.photoeditor.myview.doodle.DoodleDefaultTouchDetector;
import com.prisario.photoeditor.myview.doodle.core.DoodleItem;
import com.lb.library.thread.ThreadPool;
import com.prisario.photoeditor.utils.GalleryQuery;
import com.prisario.photoeditor.utils.RsBlurHelper;
import com.lb.library.ScreenMetrics;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import photo.editor.photofilter.photocollage.R;

public class MosaicActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		DoodleStackChangedListener, DoodleCallback {
	public static final String OUTPUT_DIR = GalleryQuery.buildPhotoEditPath("/Mosaic");

	public static final String MOSAIC_PATH = "MOSAIC_PATH";

	/**
	 * Created with a count of 1 in getLayoutId before the load task is scheduled, and counted down
	 * in bindView once the views exist.
	 */
	CountDownLatch countDownLatch;

	/** 涂鸦View */
	DoodleView mDoodleView;

	/**
	 * Used by getBlurColor and destroyed in onDestroy when it is non-null.
	 */
	RsBlurHelper mRsBlur;

	/**
	 * Cached pixelated brush, reused by the first button and recycled in onDestroy.
	 */
	DoodleColor mMosaicColor;
	DoodleColor mBlurColor;

	private View mMosaicUndoBtn;
	private View mMosaicRedoBtn;
	private AppCompatSeekBar mPenSizeSb;
	private PenSizeView mPenSizeView;

	/** 正在使用的view */
	private View mCurrentSelectedView;

	/**
	 * The pen that each color builder reinstates before it reads the doodle view's bitmap.
	 */
	private MosaicDoodleCallback mMosaicPen;

	/**
	 * Hosts both the doodle view and, while the seek bar is being dragged, the pen size preview.
	 */
	private FrameLayout mDoodleViewWrap;

	/** 生成模糊背景 */
	final DoodleColor getBlurColor(int radius) {
		// Setting this pen first means the bitmap read next is taken under the mosaic pen,
		// whichever pen was active before.
		mDoodleView.setPen(mMosaicPen);
		return new DoodleColor(mRsBlur.blur(mDoodleView.getBitmap(), radius));
	}

	/** 生成马赛克背景 */
	private DoodleColor getMosaicColor(int size) {
		mDoodleView.setPen(mMosaicPen);
		return getMosaicColor(this, mDoodleView.getBitmap(), size);
	}

	/**
	 * The mosaic of image in cells of size screen pixels; the editor's mosaic tool paints it too.
	 */
	public static DoodleColor getMosaicColor(Context context, Bitmap image, int size) {
		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();
		// The int cast truncates the factor, so cells are whole image pixels. Example: a 2160 px
		// wide image on a 1080 px screen with size 30 gives 2160/1080*30 = 60.
		float scale = (int) ((float) imageWidth / ScreenMetrics.getDisplayMetrics(context).widthPixels * size);
		Matrix matrix = new Matrix();
		matrix.setScale(1 / scale, 1 / scale);
		// Filtering is off, so this nearest-neighbour shrink keeps one pixel per cell: 2160/60
		// leaves 36 columns.
		Bitmap mosaicBitmap = Bitmap.createBitmap(image, 0, 0, imageWidth, imageHeight, matrix, false);
		matrix.reset();
		// The shader matrix scales the small bitmap back up by the same factor, so each of its
		// pixels paints a 60x60 block, about 30 screen pixels when the image fits the screen
		// width.
		matrix.setScale(scale, scale);
		DoodleColor mosaicColor = new DoodleColor(mosaicBitmap, matrix);
		mosaicColor.setScale(scale);
		return mosaicColor;
	}

	/** 获取贴图bitmap */
	private DoodleColor getTileColor(int resId) {
		mDoodleView.setPen(mMosaicPen);
		// Ratio of image width to screen width, capped at 1 below. Example: 720/1080 gives about
		// 0.667, so the tile is drawn 1.5 times larger in image pixels. 2160/1080 gives 2, which
		// is clamped to 1, leaving the tile at its own size.
		float scale = (float) mDoodleView.getBitmap().getWidth()
				/ ScreenMetrics.getDisplayMetrics(MosaicActivity.this).widthPixels;
		if (scale > 1) {
			scale = 1;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId, options);
		Matrix matrix = new Matrix();
		matrix.setScale(1 / scale, 1 / scale);
		// REPEAT in both directions tiles the drawable over the whole stroke.
		DoodleColor itemColor = new DoodleColor(bitmap, matrix, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		itemColor.setScale(scale);
		return itemColor;
	}

	/** 初始化涂鸦View */
	final void initDoodleView(Bitmap bitmap) {
		// Passing this as the callback routes onReady and onSaved back to this activity.
		mDoodleView = new DoodleView(this, bitmap, true, this, null);
		mDoodleView.setOnStackChangedListener(this);

		DoodleOnTouchGestureListener touchGestureListener = new DoodleOnTouchGestureListener(mDoodleView, null);
		DoodleDefaultTouchDetector defaultDetector = new DoodleDefaultTouchDetector(this, touchGestureListener);
		mDoodleView.setDefaultTouchDetector(defaultDetector);

		// The pen must exist before getMosaicColor runs, because getMosaicColor sets it on the
		// view.
		mMosaicPen = new MosaicDoodleCallback(this);
		mDoodleView.setPen(mMosaicPen);
		mDoodleView.setShape(DoodleShape.HAND_WRITE);
		mDoodleViewWrap = findViewById(R.id.mosaic_view_wrap);
		mDoodleViewWrap.addView(mDoodleView);

		// 生成马赛克
		mMosaicColor = getMosaicColor(30);
		mDoodleView.setColor(mMosaicColor);

	}

	/**
	 * Clears the highlight on the previous selection and then highlights v. mCurrentSelectedView
	 * must already hold an ImageView, which bindView sets to the first button.
	 */
	private void onClickSelectedView(View v) {
		setViewSelected((ImageView) mCurrentSelectedView, false);
		mCurrentSelectedView = v;
		setViewSelected((ImageView) mCurrentSelectedView, true);
	}

	private void setViewSelected(ImageView v, boolean isSelect) {
		// The eraser is shown by tinting its icon blue or white. Every other button shows or
		// clears a check mark instead.
		if (v.getId() == R.id.mosaic_eraser) {
			v.setColorFilter(isSelect ? getResources().getColor(R.color.this_blue) : Color.WHITE);
		} else {
			if (isSelect) {
				v.setImageResource(R.drawable.vector_check);
			} else {
				v.setImageDrawable(null);
			}
		}
	}

	@Override
	protected void bindView(View view, Bundle savedInstanceState) {
		// Releases the latch created in getLayoutId, since the views now exist.
		countDownLatch.countDown();
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		this.mPenSizeSb = findViewById(R.id.pen_size_seek_bar);
		this.mPenSizeSb.setOnSeekBarChangeListener(this);

		findViewById(R.id.mosaic_btn0).setOnClickListener(this);
		// The first button starts selected, matching the mosaic color that initDoodleView sets.
		mCurrentSelectedView = findViewById(R.id.mosaic_btn0);
		setViewSelected((ImageView) mCurrentSelectedView, true);
		findViewById(R.id.mosaic_btn1).setOnClickListener(this);
		findViewById(R.id.mosaic_btn2).setOnClickListener(this);
		findViewById(R.id.mosaic_btn3).setOnClickListener(this);
		findViewById(R.id.mosaic_btn4).setOnClickListener(this);
		findViewById(R.id.mosaic_btn5).setOnClickListener(this);
		findViewById(R.id.mosaic_btn6).setOnClickListener(this);
		findViewById(R.id.mosaic_btn7).setOnClickListener(this);
		findViewById(R.id.mosaic_btn8).setOnClickListener(this);
		findViewById(R.id.mosaic_btn9).setOnClickListener(this);
		findViewById(R.id.mosaic_btn10).setOnClickListener(this);
		findViewById(R.id.mosaic_btn11).setOnClickListener(this);
		findViewById(R.id.mosaic_btn12).setOnClickListener(this);
		findViewById(R.id.mosaic_btn13).setOnClickListener(this);
		findViewById(R.id.mosaic_btn14).setOnClickListener(this);
		findViewById(R.id.mosaic_eraser).setOnClickListener(this);

		mMosaicUndoBtn = findViewById(R.id.mosaic_undo_btn);
		mMosaicUndoBtn.setOnClickListener(this);
		// Undo and redo start dimmed and disabled until onStackChanged reports steps.
		mMosaicUndoBtn.setAlpha(0.4f);
		mMosaicUndoBtn.setEnabled(false);

		mMosaicRedoBtn = findViewById(R.id.mosaic_redo_btn);
		mMosaicRedoBtn.setOnClickListener(this);
		mMosaicRedoBtn.setAlpha(0.4f);
		mMosaicRedoBtn.setEnabled(false);
	}

	public float calculatePenSize(int seekBarProgress) {
		// Maps progress linearly into doodle units. Example: progress 0 gives (0+20)/2 = 10 units,
		// and progress 40 gives 30 units.
		return (seekBarProgress + 20) / 2.0f * mDoodleView.getUnitSize();
	}

	@Override
	protected int getLayoutId() {
		countDownLatch = new CountDownLatch(1);
		// 在后台线程执行
		ThreadPool.execute(new MosaicLoadTask(this));
		return R.layout.activity_mosaic;
	}

	protected File getOutputFile() {
		long time = System.currentTimeMillis();
		// The name is Mosaic followed by the current time in milliseconds and ".tmp", so files
		// made in different milliseconds get different names.
		String filePath = "Mosaic" + time + ".tmp";

		File file = new File(OUTPUT_DIR, filePath);
		File parentFile = file.getParentFile();
		// Creates the output directory on first use.
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		return file;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.mosaic_btn0) {
			// Rebuilds the pixelated brush only when the cache is empty, so repeat clicks reuse
			// the same bitmap.
			if (mMosaicColor == null) {
				mMosaicColor = getMosaicColor(30);
			}
			mDoodleView.setPen(DoodlePen.BRUSH);
			mDoodleView.setColor(mMosaicColor);
			onClickSelectedView(v);

		} else if (id == R.id.mosaic_btn1) {
			// 点击同一个view不做改变
			if (mCurrentSelectedView.equals(v)) {
				return;
			}
			mDoodleView.setPen(DoodlePen.BRUSH);
			onClickSelectedView(v);
			// The blur itself is built on the thread pool. Only the pen and the highlight change
			// here.
			ThreadPool.execute(new MosaicBlurColorTask(this));

		} else if (id == R.id.mosaic_eraser) {
			// Only the pen changes, so the current color stays set for when another brush is
			// chosen.
			mDoodleView.setPen(DoodlePen.ERASER);
			onClickSelectedView(v);

		} else if (id == R.id.mosaic_btn2) {
			// Each pattern button builds a new tile color from its drawable on every click.
			// getTileColor also swaps back to the mosaic pen.
			mDoodleView.setColor(getTileColor(R.drawable.mosaic_flower1));
			onClickSelectedView(v);

		} else if (id == R.id.mosaic_btn3) {
			mDoodleView.setColor(getTileColor(R.drawable.mosaic_flower2));
			onClickSelectedView(v);

		} else if (id == R.id.mosaic_btn4) {
			mDoodleView.setColor(getTileColor(R.drawable.mosaic_flower3));
			onClickSelectedView(v);

		} else if (id == R.id.mosaic_btn5) {
			mDoodleView.setColor(getTileColor(R.drawable.mosaic_flower4));
			onClickSelectedView(v);

		} else if (id == R.id.mosaic_btn6) {
			mDoodleView.setColor(getTileColor(R.drawable.mosaic_flower5));
			onClickSelectedView(v);

		} else if (id == R.id.mosaic_btn7) {
			mDoodleView.setColor(getTileColor(R.drawable.mosaic_flower6));
			onClickSelectedView(v);

		} else if (id == R.id.mosaic_btn8) {
			mDoodleView.setColor(getTileColor(R.drawable.mosaic_flower7));
			onClickSelectedView(v);

		} else if (id == R.id.mosaic_btn9) {
			mDoodleView.setColor(getTileColor(R.drawable.mosaic_flower8));
			onClickSelectedView(v);

		} else if (id == R.id.mosaic_btn10) {
			mDoodleView.setColor(getTileColor(R.drawable.mosaic_flower9));
			onClickSelectedView(v);

		} else if (id == R.id.mosaic_btn11) {
			mDoodleView.setColor(getTileColor(R.drawable.mosaic_flower10));
			onClickSelectedView(v);

		} else if (id == R.id.mosaic_btn12) {
			mDoodleView.setColor(getTileColor(R.drawable.mosaic_flower11));
			onClickSelectedView(v);

		} else if (id == R.id.mosaic_btn13) {
			mDoodleView.setColor(getTileColor(R.drawable.mosaic_flower12));
			onClickSelectedView(v);

		} else if (id == R.id.mosaic_btn14) {
			mDoodleView.setColor(getTileColor(R.drawable.mosaic_flower13));
			onClickSelectedView(v);

		} else if (id == R.id.mosaic_undo_btn) {
			mDoodleView.undo();

		} else if (id == R.id.mosaic_redo_btn) {
			mDoodleView.redo();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.photo_edit_main_menu, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		// The bitmaps are recycled only if not already recycled, and the fields are nulled so they
		// are not used again.
		if (mMosaicColor != null && !mMosaicColor.getBitmap().isRecycled()) {
			mMosaicColor.getBitmap().recycle();
			mMosaicColor = null;
		}

		if (mBlurColor != null && !mBlurColor.getBitmap().isRecycled()) {
			mBlurColor.getBitmap().recycle();
			mBlurColor = null;
		}

		if (mRsBlur != null) {
			mRsBlur.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 点击完成
		mDoodleView.save();

		return true;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// Programmatic progress changes are ignored. Only drags by the user resize the pen and the
		// preview, whose radius is half the pen size.
		if (fromUser) {
			float size = calculatePenSize(progress);
			mPenSizeView.setRadius(size / 2.0f);
			mDoodleView.setSize(size);
		}
	}

	@Override
	public void onReady(DoodleItem doodleItem) {
		// Each new doodle item takes its size from the seek bar's current progress.
		doodleItem.setSize(calculatePenSize(this.mPenSizeSb.getProgress()));
	}

	@Override
	public void onSaved(DoodleItem doodleItem, Bitmap doodleBitmap, Runnable callback) {
		// Writing the saved bitmap happens on the thread pool.
		ThreadPool.execute(new MosaicSaveTask(this, doodleBitmap));
	}

	@Override
	public void onStackChanged(int paintSteps, int undoSteps) {
		// Undo is enabled only while painted steps exist, and redo only while undone steps exist.
		// Otherwise the button is dimmed to 0.4 alpha.
		mMosaicUndoBtn.setAlpha(paintSteps > 0 ? 1f : 0.4f);
		mMosaicUndoBtn.setEnabled(paintSteps > 0);

		mMosaicRedoBtn.setAlpha(undoSteps > 0 ? 1f : 0.4f);
		mMosaicRedoBtn.setEnabled(undoSteps > 0);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// lazy init
		if (mPenSizeView == null) {
			mPenSizeView = new PenSizeView(this);
			// The preview is built once and sized for progress max+10, larger than any pen the
			// seek bar can produce. Example: with a max of 100 it is (110+20)/2 = 65 units wide.
			int viewSize = (int) calculatePenSize(mPenSizeSb.getMax() + 10);
			mPenSizeView.setLayoutParams(new FrameLayout.LayoutParams(viewSize, viewSize, Gravity.CENTER));
		}
		// The preview is added on each drag start and removed in onStopTrackingTouch, so it is
		// shown only while dragging.
		mDoodleViewWrap.addView(mPenSizeView);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mDoodleViewWrap.removeView(mPenSizeView);
	}

}
