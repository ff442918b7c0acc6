/*
 * Runs the text-sticker screen that lays captioned bubbles over the current edit bitmap.
 * onCreateView wires the views, starts on the plain transparent bubble and schedules a first
 * sticker. The bottom bar opens one of three lazily inflated panels (bubble list, color slider,
 * style buttons), whose controls are wired in onInflate. While a panel shows, cancel becomes back
 * and OK is hidden; cancel or onBackPressed restore the bar. Style actions target the sticker
 * selected in mStickerView, typed text goes to the sticker held as the edit box's tag, and OK
 * exports on a thread-pool task or returns the unchanged bitmap when no sticker exists.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Layout.Alignment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.model.EditHistory;
import com.prisario.photoeditor.myview.ColorSeekBar;
import com.prisario.photoeditor.view.EditFrameLayout;
import com.prisario.photoeditor.view.sticker.StickerDeleteEvent;
import com.prisario.photoeditor.view.sticker.StickerIcon;
import com.prisario.photoeditor.view.sticker.StickerRotateEvent;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.prisario.photoeditor.utils.SoftKeyboardHelper;
import com.prisario.photoeditor.utils.UiHelper;
import com.lb.library.thread.ThreadPool;
import com.lb.library.DensityUtils;
import com.lb.library.InputMethodUtil;
import com.lb.library.ToastUtil;

import java.util.Arrays;

import photo.editor.photofilter.photocollage.R;

public class StickerTextFragment extends Fragment implements
		TextWatcher, View.OnClickListener, View.OnTouchListener,
		ViewStub.OnInflateListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Bar of the four tool buttons. Whether it is shown decides if cancel leaves the screen or
	 * just closes a panel.
	 */
	View btnLayout;
	private ViewStub mTextColorViewStub;
	private ViewStub mTextStyleViewStub;
	private ViewStub mTextBgViewStub;
	PhotoEditorActivity mActivity;
	Bitmap mCurrentBitmap;
	StickerBgAdapter mBgAdapter;
	StickerView mStickerView;
	/**
	 * Bubble used for new stickers and the one framed in the bubble list; sticker_background0
	 * stands for the plain transparent background. BgHolder reads and writes it.
	 */
	int mCurrentBubbleDrawableRes;
	EditFrameLayout mEditFrameLayout;
	/**
	 * mCurrentSelectedColorBtn names which of the three color targets the slider edits; it is set
	 * to the text button when the color panel inflates.
	 */
	private View mCurrentSelectedColorBtn, mTextColorBtn, mBgColorBtn, mShadowColorBtn, mOkBtn;
	private AppCompatImageView mCancelImageView;
	private ColorSeekBar mColorSeekBar;
	AppCompatEditText mEditText;
	View mEditTextLayout;
	/**
	 * While true, onTextChanged leaves the sticker alone; it starts false for each new view.
	 */
	boolean isSetText;

	/**
	 * afterTextChanged and beforeTextChanged are required by TextWatcher and do nothing; only
	 * onTextChanged is used.
	 */
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Returns a new sticker, already refreshed, with a transparent 150x50dp background, 4dp
	 * padding and white centered hint text.
	 */
	public TextSticker createTextStickerWithColor() {
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.TRANSPARENT);
		background.setSize(DensityUtils.dp2px(mActivity, 150),
				DensityUtils.dp2px(mActivity, 50));
		return new TextSticker(mActivity, background, DensityUtils.dp2px(mActivity, 4))
				.setText(mActivity.getString(R.string.photoeditor_sticker_text_hint1))
				.setTextColor(Color.WHITE)
				.setTextAlign(Alignment.ALIGN_CENTER).refresh();
	}

	/**
	 * Builds or restyles a bubble sticker from a background drawable. With null it returns a new
	 * sticker showing the hint text. Otherwise it restyles and returns the same instance, keeping
	 * its text, and does not call refresh, so callers must. Unlisted drawables get 12dp padding
	 * on every side.
	 */
	public TextSticker createTextStickerWithPicture(TextSticker textSticker, int backgroundDrawableResId) {
		// mutate gives this sticker its own drawable state, so later changes to it do not reach
		// other drawables loaded from the same resource.
		Drawable drawable = ContextCompat.getDrawable(mActivity, backgroundDrawableResId).mutate();
		int paddingLeft, paddingRight, paddingTop, paddingBottom;
		// Every side starts at 12dp and each branch overrides only some sides. For
		// sticker_background3, left and top stay 12dp while right becomes 48dp and bottom 66dp.
		paddingLeft = paddingRight = paddingTop = paddingBottom = DensityUtils.dp2px(mActivity, 12);
		/* The bubble of special to adjust the internal margins */
		if (backgroundDrawableResId == R.drawable.sticker_background1) {
			paddingLeft = DensityUtils.dp2px(mActivity, 18);
			paddingRight = paddingBottom = DensityUtils.dp2px(mActivity, 44);
		} else if (backgroundDrawableResId == R.drawable.sticker_background2) {
			paddingLeft = paddingTop = DensityUtils.dp2px(mActivity, 16);
			paddingRight = paddingBottom = DensityUtils.dp2px(mActivity, 32);
		} else if (backgroundDrawableResId == R.drawable.sticker_background3) {
			paddingRight = DensityUtils.dp2px(mActivity, 48);
			paddingBottom = DensityUtils.dp2px(mActivity, 66);
		} else if (backgroundDrawableResId == R.drawable.sticker_background4) {
			paddingRight = paddingBottom = DensityUtils.dp2px(mActivity, 50);
		} else if (backgroundDrawableResId == R.drawable.sticker_background5) {
			paddingLeft = DensityUtils.dp2px(mActivity, 24);
			paddingRight = paddingBottom = DensityUtils.dp2px(mActivity, 56);
		} else if (backgroundDrawableResId == R.drawable.sticker_background6) {
			paddingTop = DensityUtils.dp2px(mActivity, 20);
			paddingRight = DensityUtils.dp2px(mActivity, 56);
			paddingBottom = DensityUtils.dp2px(mActivity, 64);
		} else if (backgroundDrawableResId == R.drawable.sticker_background7) {
			paddingLeft = DensityUtils.dp2px(mActivity, 16);
			paddingTop = DensityUtils.dp2px(mActivity, 18);
			paddingRight = paddingBottom = DensityUtils.dp2px(mActivity, 44);
		} else if (backgroundDrawableResId == R.drawable.sticker_background8) {
			paddingLeft = paddingTop = DensityUtils.dp2px(mActivity, 32);
			paddingRight = paddingBottom = DensityUtils.dp2px(mActivity, 56);
		} else if (backgroundDrawableResId == R.drawable.sticker_background9) {
			paddingRight = DensityUtils.dp2px(mActivity, 72);
			paddingBottom = DensityUtils.dp2px(mActivity, 54);
		} else if (backgroundDrawableResId == R.drawable.sticker_background10) {
			paddingLeft = paddingTop = DensityUtils.dp2px(mActivity, 20);
			paddingRight = DensityUtils.dp2px(mActivity, 54);
			paddingBottom = DensityUtils.dp2px(mActivity, 41);
		} else if (backgroundDrawableResId == R.drawable.sticker_background11) {
			paddingLeft = DensityUtils.dp2px(mActivity, 28);
			paddingTop = DensityUtils.dp2px(mActivity, 20);
			paddingRight = paddingBottom = DensityUtils.dp2px(mActivity, 48);
		} else if (backgroundDrawableResId == R.drawable.sticker_background12) {
			paddingLeft = paddingTop = DensityUtils.dp2px(mActivity, 16);
			paddingRight = DensityUtils.dp2px(mActivity, 32);
			paddingBottom = DensityUtils.dp2px(mActivity, 56);
		} else if (backgroundDrawableResId == R.drawable.sticker_background13) {
			paddingLeft = paddingTop = DensityUtils.dp2px(mActivity, 24);
			paddingRight = DensityUtils.dp2px(mActivity, 50);
			paddingBottom = DensityUtils.dp2px(mActivity, 48);
		} else if (backgroundDrawableResId == R.drawable.sticker_background14) {
			paddingRight = paddingBottom = DensityUtils.dp2px(mActivity, 60);
		}
		// Text is white except on the seven listed bubbles, which use preset color4;
		// sticker_background5 and 9 to 14 keep white.
		int color = Color.WHITE;
		if (backgroundDrawableResId == R.drawable.sticker_background1
				|| backgroundDrawableResId == R.drawable.sticker_background2
				|| backgroundDrawableResId == R.drawable.sticker_background3
				|| backgroundDrawableResId == R.drawable.sticker_background4
				|| backgroundDrawableResId == R.drawable.sticker_background6
				|| backgroundDrawableResId == R.drawable.sticker_background7
				|| backgroundDrawableResId == R.drawable.sticker_background8) {
			color = mActivity.getResources().getColor(R.color.color_picker_preset_color4);
		}
		if (textSticker == null) {
			textSticker = new TextSticker(mActivity, drawable, paddingLeft, paddingTop, paddingRight, paddingBottom)
					.setText(mActivity.getString(R.string.photoeditor_sticker_text_hint1))
					.setTextColor(color).setTextAlign(Alignment.ALIGN_CENTER).refresh();
			return textSticker;
		} else {
			return textSticker.setTextColor(color).setDrawable(drawable, paddingLeft, paddingTop, paddingRight, paddingBottom);
		}
	}

	/**
	 * Fills the icon and label of a tool button; the layout must contain btn_icon and btn_name
	 * views.
	 */
	private void setupImageBtn(LinearLayout layout, int imageRes, int textRes) {
		((AppCompatImageView) layout.findViewById(R.id.btn_icon)).setImageResource(imageRes);
		((TextView) layout.findViewById(R.id.btn_name)).setText(textRes);
	}

	/**
	 * Time of the last tip toast; it starts at 0, so the first tip always shows.
	 */
	private long time;

	/**
	 * Shows at most one tip per 2.5 seconds. Taps at 0s, 1s and 3s give toasts at 0s and 3s, since
	 * 1000 ms is not over 2500 but 3000 ms is. isText picks the no-text or the no-bubble message.
	 */
	public void noSelectedStickerTip(boolean isText) {
		long timeTemp = System.currentTimeMillis();
		if (timeTemp - time > 2500) {
			ToastUtil.show(mActivity, isText ? R.string.photoeditor_sticker_text_no_selected_text :
					R.string.photoeditor_sticker_text_no_selected_bubble);
			// The timestamp updates only when a toast shows, so a steady stream of taps still gets
			// one toast every 2.5 seconds.
			time = timeTemp;
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a PhotoEditorActivity, or this cast throws.
		mActivity = (PhotoEditorActivity) context;
	}

	public boolean onBackPressed() {
		// A shown cancel with a hidden OK means a panel is open; closing it consumes back and
		// returns true, otherwise false leaves back to the caller.
		if (mCancelImageView.isShown() && !mOkBtn.isShown()) {
			btnLayout.setVisibility(View.VISIBLE);
			// Hiding a stub that was never shown does not inflate it, so all three can be set to
			// GONE.
			mTextColorViewStub.setVisibility(View.GONE);
			mTextStyleViewStub.setVisibility(View.GONE);
			mTextBgViewStub.setVisibility(View.GONE);
			mCancelImageView.setImageResource(R.drawable.vector_close);
			mOkBtn.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Clicks from all tool buttons and panel controls arrive here and are told apart by view
		// id.
		int id = v.getId();
		if (id == R.id.edit_text_layout) {
			InputMethodUtil.showSoftInput(mEditText, mActivity);
		} else if (id == R.id.cancel_btn) {
			// On the main bar cancel leaves the screen through the activity; with a panel open it
			// only closes the panel, as onBackPressed does.
			if (btnLayout.isShown()) {
				mActivity.onBackPressed();
				return;
			}
			btnLayout.setVisibility(View.VISIBLE);
			mTextColorViewStub.setVisibility(View.GONE);
			mTextStyleViewStub.setVisibility(View.GONE);
			mTextBgViewStub.setVisibility(View.GONE);
			mCancelImageView.setImageResource(R.drawable.vector_close);
			mOkBtn.setVisibility(View.VISIBLE);
		} else if (id == R.id.ok_btn) {
			// With stickers, progress is shown and StickerExportRunnable runs on the thread pool;
			// with none, the bitmap loaded in onCreateView goes back unchanged and the screen
			// closes.
			if (mStickerView.getStickerCount() > 0) {
				mActivity.processing(true);
				ThreadPool.execute(new StickerExportRunnable(this));
			} else {
				mActivity.onBitmapChanged(mCurrentBitmap);
				mActivity.onBackPressed();
			}

		} else if (id == R.id.text_add) {
			// At most seven stickers; at seven a tip shows instead. A new sticker takes the
			// current bubble, the plain one for sticker_background0.
			if (mStickerView.getStickerCount() < 7) {
				if (mCurrentBubbleDrawableRes == R.drawable.sticker_background0) {
					mStickerView.addSticker(createTextStickerWithColor());
				} else {
					mStickerView.addSticker(createTextStickerWithPicture(null, mCurrentBubbleDrawableRes));
				}
			} else {
				UiHelper.showStickerTips(mStickerView.getContext());
			}
		} else if (id == R.id.bubble_background) {
			// Showing a stub inflates it the first time, which calls onInflate, and a runnable is
			// then posted to btnLayout. The back icon with a hidden OK marks the open-panel state
			// that onBackPressed and cancel look for.
			mTextBgViewStub.setVisibility(View.VISIBLE);
			btnLayout.post(new HideTextLayoutRunnable(this));
			mCancelImageView.setImageResource(R.drawable.vector_back_white);
			mOkBtn.setVisibility(View.INVISIBLE);
		} else if (id == R.id.sticker_color) {
			mTextColorViewStub.setVisibility(View.VISIBLE);
			btnLayout.post(new HideTextToolsRunnable(this));
			mCancelImageView.setImageResource(R.drawable.vector_back_white);
			mOkBtn.setVisibility(View.INVISIBLE);
		} else if (id == R.id.text_style) {
			mTextStyleViewStub.setVisibility(View.VISIBLE);
			btnLayout.post(new HideTextButtonsRunnable(this));
			mCancelImageView.setImageResource(R.drawable.vector_back_white);
			mOkBtn.setVisibility(View.INVISIBLE);
		} else if (id == R.id.text_color || id == R.id.background_color || id == R.id.shadow_color) {
			// Tapping the active color target does nothing; otherwise the old one goes back to
			// white, the new one turns blue, and later slider moves color that target.
			if (mCurrentSelectedColorBtn == v) {
				return;
			}
			((TextView) mCurrentSelectedColorBtn).setTextColor(Color.WHITE);
			mCurrentSelectedColorBtn = v;
			((TextView) mCurrentSelectedColorBtn).setTextColor(mActivity.getResources().getColor(R.color.this_blue));
		} else if (id == R.id.alignment_center) {
			// Style actions apply to the selected sticker and cast it to TextSticker; with nothing
			// selected a throttled text tip shows.
			TextSticker s = (TextSticker) mStickerView.getCurrentSticker();
			if (s != null) {
				// Alignment changes call refresh before the redraw; the underline, weight and font
				// changes below only invalidate.
				s.setTextAlign(Alignment.ALIGN_CENTER).refresh();
				mStickerView.invalidate();
			} else {
				noSelectedStickerTip(true);
			}
		} else if (id == R.id.alignment_left) {
			TextSticker s = (TextSticker) mStickerView.getCurrentSticker();
			if (s != null) {
				s.setTextAlign(Alignment.ALIGN_NORMAL).refresh();
				mStickerView.invalidate();
			} else {
				noSelectedStickerTip(true);
			}
		} else if (id == R.id.alignment_right) {
			TextSticker s = (TextSticker) mStickerView.getCurrentSticker();
			if (s != null) {
				s.setTextAlign(Alignment.ALIGN_OPPOSITE).refresh();
				mStickerView.invalidate();
			} else {
				noSelectedStickerTip(true);
			}
		} else if (id == R.id.underline) {
			TextSticker s = (TextSticker) mStickerView.getCurrentSticker();
			if (s != null) {
				// Toggles from the sticker's own state, so a second tap undoes the first.
				s.setUnderline(!s.isUnderline());
				mStickerView.invalidate();
			} else {
				noSelectedStickerTip(true);
			}
		} else if (id == R.id.text_normal) {
			TextSticker s = (TextSticker) mStickerView.getCurrentSticker();
			if (s != null) {
				// Normal clears the custom font and both bold and italic in one tap.
				s.setTypeface(null);
				s.setBold(false);
				s.setItalic(false);
				mStickerView.invalidate();
			} else {
				noSelectedStickerTip(true);
			}
		} else if (id == R.id.text_italic) {
			TextSticker s = (TextSticker) mStickerView.getCurrentSticker();
			if (s != null) {
				s.setItalic(!s.isItalic());
				mStickerView.invalidate();
			} else {
				noSelectedStickerTip(true);
			}
		} else if (id == R.id.text_bold) {
			TextSticker s = (TextSticker) mStickerView.getCurrentSticker();
			if (s != null) {
				s.setBold(!s.isBold());
				mStickerView.invalidate();
			} else {
				noSelectedStickerTip(true);
			}
		} else if (id == R.id.text_font1) {
			TextSticker s = (TextSticker) mStickerView.getCurrentSticker();
			if (s != null) {
				// The font is loaded from the app assets on each tap.
				s.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "font/crafty_girls.ttf"));
				mStickerView.invalidate();
			} else {
				noSelectedStickerTip(true);
			}
		} else if (id == R.id.text_font2) {
			TextSticker s = (TextSticker) mStickerView.getCurrentSticker();
			if (s != null) {
				s.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "font/zeyada.ttf"));
				mStickerView.invalidate();
			} else {
				noSelectedStickerTip(true);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mInflate = inflater.inflate(R.layout.fragment_text_sticker, null);
		// Returning true from onTouch makes the root consume every touch that reaches it.
		mInflate.setOnTouchListener(this);
		// The bitmap from the edit history is the base; OK with no stickers hands it back
		// unchanged.
		mCurrentBitmap = EditHistory.getInstance().getBitmap();
		mEditFrameLayout = mInflate.findViewById(R.id.edit_layout);
		ImageView stickerImageView = mInflate.findViewById(R.id.sticker_text_image);
		mCurrentBubbleDrawableRes = R.drawable.sticker_background0;
		mStickerView = mInflate.findViewById(R.id.sticker_text_view);
		mStickerView.setMinDistance(DensityUtils.dp2px(mActivity, 88));
		// Size changes of the edit frame are handled by StickerTextSizeListener, which also gets
		// the backing image view.
		mEditFrameLayout.setOnViewSizeChangeListener(new StickerTextSizeListener(this, stickerImageView));
		// Both corner icons share a 10dp radius: delete at top left, rotate at bottom right.
		final int iconSize = DensityUtils.dp2px(mActivity, 10);
		Drawable delete = VectorDrawableCompat.create(mActivity.getResources(), R.drawable.vector_sticker_delete, null);
		StickerIcon deleteIcon = new StickerIcon(delete, StickerIcon.LEFT_TOP);
		deleteIcon.setIconRadius(iconSize);
		deleteIcon.setIconEvent(new StickerDeleteEvent());
		Drawable rotate = VectorDrawableCompat.create(mActivity.getResources(), R.drawable.vector_sticker_rotate, null);
		StickerIcon rotateIcon = new StickerIcon(rotate, StickerIcon.RIGHT_BOTTOM);
		rotateIcon.setIconRadius(iconSize);
		rotateIcon.setIconEvent(new StickerRotateEvent());
		mStickerView.setIcons(Arrays.asList(deleteIcon, rotateIcon));
		mStickerView.setLocked(false);
		mStickerView.setConstrained(true);
		// Selection changes from the sticker view go to StickerSelectListener, which holds this
		// fragment.
		mStickerView.setOnStickerOperationListener(new StickerSelectListener(this));
		mCancelImageView = mInflate.findViewById(R.id.cancel_btn);
		mCancelImageView.setOnClickListener(this);
		mOkBtn = mInflate.findViewById(R.id.ok_btn);
		mOkBtn.setOnClickListener(this);
		// The first sticker is added by a runnable 50 ms later, not during view creation.
		mStickerView.postDelayed(new AddTextStickerRunnable(this), 50);
		mEditTextLayout = mInflate.findViewById(R.id.edit_text_layout);
		mEditTextLayout.setOnClickListener(this);
		mEditText = mInflate.findViewById(R.id.edit_text);
		mEditText.addTextChangedListener(this);
		LinearLayout layout = mInflate.findViewById(R.id.text_add);
		layout.setOnClickListener(this);
		setupImageBtn(layout, R.drawable.vector_text_sticker_add, R.string.photoeditor_add);
		layout = mInflate.findViewById(R.id.bubble_background);
		layout.setOnClickListener(this);
		setupImageBtn(layout, R.drawable.vector_text_sticker_bubble, R.string.photoeditor_bubble);
		layout = mInflate.findViewById(R.id.sticker_color);
		layout.setOnClickListener(this);
		setupImageBtn(layout, R.drawable.vector_text_sticker_color, R.string.photoeditor_color);
		layout = mInflate.findViewById(R.id.text_style);
		layout.setOnClickListener(this);
		setupImageBtn(layout, R.drawable.vector_text_sticker_style, R.string.photoeditor_style);
		btnLayout = mInflate.findViewById(R.id.btn_layout);
		// Each stub reports its inflation here so onInflate can wire the panel the first time it
		// opens.
		mTextBgViewStub = mInflate.findViewById(R.id.add_text_bg_layout);
		mTextBgViewStub.setOnInflateListener(this);
		mTextColorViewStub = mInflate.findViewById(R.id.text_color_layout);
		mTextColorViewStub.setOnInflateListener(this);
		mTextStyleViewStub = mInflate.findViewById(R.id.text_style_layout);
		mTextStyleViewStub.setOnInflateListener(this);
		// Keyboard callbacks start here; onDestroyView removes them.
		SoftKeyboardHelper.attach(mActivity, new StickerTextCallback(this));
		isSetText = false;
		return mInflate;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the text listener added in onCreateView before the view goes away.
		mEditText.removeTextChangedListener(this);
		SoftKeyboardHelper.detach(mActivity);
	}

	@Override
	public void onInflate(ViewStub stub, View inflated) {
		int id = stub.getId();
		if (id == R.id.add_text_bg_layout) {
			RecyclerView mBgColorRecyclerView = inflated.findViewById(R.id.sticker_bg_recycler_view);
			// Horizontal bubble list with item spacing from recycler_view_item_space.
			int padding = mActivity.getResources().getDimensionPixelSize(R.dimen.recycler_view_item_space);
			mBgColorRecyclerView.addItemDecoration(new SpacingDecoration(padding, false));
			LinearLayoutManager layoutManager = new LinearLayoutManager(mBgColorRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
			mBgColorRecyclerView.setLayoutManager(layoutManager);
			mBgAdapter = new StickerBgAdapter(this);
			mBgColorRecyclerView.setAdapter(mBgAdapter);
		} else if (id == R.id.text_color_layout) {
			mTextColorBtn = inflated.findViewById(R.id.text_color);
			mTextColorBtn.setOnClickListener(this);
			mBgColorBtn = inflated.findViewById(R.id.background_color);
			mBgColorBtn.setOnClickListener(this);
			mShadowColorBtn = inflated.findViewById(R.id.shadow_color);
			mShadowColorBtn.setOnClickListener(this);
			mColorSeekBar = inflated.findViewById(R.id.color_seek_bar);
			mColorSeekBar.setOnSeekBarChangeListener(this);
			((TextView) mTextColorBtn).setTextColor(mActivity.getResources().getColor(R.color.this_blue));
			mCurrentSelectedColorBtn = mTextColorBtn;
		} else if (id == R.id.text_style_layout) {
			LinearLayout layout = inflated.findViewById(R.id.alignment_center);
			layout.setOnClickListener(this);
			setupImageBtn(layout, R.drawable.vector_text_sticker_alignment_center, R.string.photoeditor_alignment_center);
			layout = inflated.findViewById(R.id.alignment_left);
			layout.setOnClickListener(this);
			setupImageBtn(layout, R.drawable.vector_text_sticker_align_left, R.string.photoeditor_alignment_left);
			layout = inflated.findViewById(R.id.alignment_right);
			layout.setOnClickListener(this);
			setupImageBtn(layout, R.drawable.vector_text_sticker_align_right, R.string.photoeditor_alignment_right);
			layout = inflated.findViewById(R.id.underline);
			layout.setOnClickListener(this);
			setupImageBtn(layout, R.drawable.vector_text_sticker_underline, R.string.photoeditor_underline);
			layout = inflated.findViewById(R.id.text_normal);
			layout.setOnClickListener(this);
			setupImageBtn(layout, R.drawable.vector_text_sticker_normal_text, R.string.photoeditor_normal);
			layout = inflated.findViewById(R.id.text_bold);
			layout.setOnClickListener(this);
			setupImageBtn(layout, R.drawable.vector_text_sticker_bold, R.string.photoeditor_bold);
			layout = inflated.findViewById(R.id.text_italic);
			layout.setOnClickListener(this);
			setupImageBtn(layout, R.drawable.vector_text_sticker_italic, R.string.photoeditor_italic);
			layout = inflated.findViewById(R.id.text_font1);
			layout.setOnClickListener(this);
			setupImageBtn(layout, R.drawable.vector_text_sticker_font_crafty_girls, R.string.photoeditor_font1);
			layout = inflated.findViewById(R.id.text_font2);
			layout.setOnClickListener(this);
			setupImageBtn(layout, R.drawable.vector_text_sticker_font_zeyada, R.string.photoeditor_font2);
		}
	}

	/**
	 * Maps the slider position to a color and applies it to the chosen target on the selected
	 * sticker. It also runs for changes not made by the user, since fromUser is not checked.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		synchronized (this) {
			TextSticker s = (TextSticker) mStickerView.getCurrentSticker();
			if (s == null) {
				noSelectedStickerTip(true);
				return;
			}
			int color = mColorSeekBar.getColor(progress);
			if (mCurrentSelectedColorBtn == mTextColorBtn) {
				s.setTextColor(color);
			} else if (mCurrentSelectedColorBtn == mBgColorBtn) {
				s.setBackgroundColor(color);
			} else if (mCurrentSelectedColorBtn == mShadowColorBtn) {
				s.setShadowColor(color);
			}
			mStickerView.replace(s);
			mStickerView.invalidate();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// The flag on the color slider is on only between the start and stop of a drag.
		mColorSeekBar.setIsStartTouch(true);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mColorSeekBar.setIsStartTouch(false);
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		// Typed text goes to the sticker stored as the edit box's tag, and the sticker is
		// refreshed; with no tag, or while isSetText is true, nothing changes.
		if (!isSetText) {
			TextSticker s = (TextSticker) mEditText.getTag();
			if (s != null) {
				s.setText(text.toString()).refresh();
				mStickerView.invalidate();
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
