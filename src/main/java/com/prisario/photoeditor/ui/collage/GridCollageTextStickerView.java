/*
 * Runs the text-sticker panel of the grid collage screen: it adds text stickers to a shared
 * StickerView and edits the selected one's text, bubble background, colours, alignment and font.
 * Taps on the panel's top-row buttons open one of three ViewStub sub-panels, and onInflate wires
 * each sub-panel's controls the first time it appears. Text typed in the activity's edit field
 * flows through onTextChanged into the sticker stored as that field's tag. The nested holder
 * shares mCurrentBubbleDrawableRes and mBgAdapter with the panel, so the bubble picked in the list
 * decides what the add button creates.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.myview.ColorSeekBar;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.prisario.photoeditor.ui.panel.FunctionPanel;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.prisario.photoeditor.utils.SoftKeyboardHelper;
import com.prisario.photoeditor.utils.UiHelper;
import com.lb.library.ToastUtil;
import com.lb.library.DensityUtils;

import photo.editor.photofilter.photocollage.R;

/**
 * A FunctionPanel whose root view is mView; the panel itself is the click, text, inflate and
 * seek-bar listener for every control it wires up.
 */
public class GridCollageTextStickerView extends FunctionPanel implements TextWatcher, View.OnClickListener, ViewStub.OnInflateListener, SeekBar.OnSeekBarChangeListener {
    private View mView;
    View btnLayout;
    View mEditTextLayout;
    /**
     * mCurrentSelectedColorBtn always points at one of the three colour buttons once the colour
     * sub-panel is inflated, and it decides which channel the seek bar recolours.
     */
    private View mCurrentSelectedColorBtn, mTextColorBtn, mBgColorBtn, mShadowColorBtn;
    private AppCompatImageView mBackView;
    AppCompatEditText mEditText;
    private ViewStub mTextBgViewStub, mTextColorViewStub, mTextStyleViewStub;
    /**
     * Holds the time of the last toast from noSelectedStickerTip; it starts at 0, so the first
     * call always shows a toast.
     */
    private long time;//the time of 判断提示的显示频率
    private ColorSeekBar mColorSeekBar;
    StickerView mStickerView;
    TextBgAdapter mBgAdapter;
    /**
     * The bubble drawable that the add button uses for new stickers; sticker_background0 means a
     * plain sticker with no bubble image. The list in BgHolder also uses it to draw the selection
     * frame.
     */
    int mCurrentBubbleDrawableRes;
    /**
     * While true, edits in mEditText are not copied into the sticker. The field is package-visible
     * and only this constructor sets it here, to false.
     */
    boolean isSetText;

    public GridCollageTextStickerView(GridCollageActivity activity, StickerView stickerView) {
        super(activity);
        mStickerView = stickerView;
        mView = activity.getLayoutInflater().inflate(R.layout.collage_text_sticker_view, null);
        // Returning true consumes every touch on the panel, so taps on empty panel space do not
        // fall through to the views below it.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mCurrentBubbleDrawableRes = R.drawable.sticker_background0;
        mBackView = mView.findViewById(R.id.back_btn);
        mBackView.setOnClickListener(this);

        // The listener and the add task receive this panel, so they can reach its package-visible
        // fields.
        mStickerView.setOnStickerOperationListener(new TextStickerListener(this));
        // Posts the add task 50 ms later, and only when there are fewer than 7 stickers, the same
        // cap the add button enforces.
        if (mStickerView.getStickerCount() < 7) {
            mStickerView.postDelayed(new AddTextStickerTask(this, stickerView), 50);
        }

        // The edit field and its container belong to the activity layout, not to mView, so they
        // are looked up on the activity.
        mEditTextLayout = activity.findViewById(R.id.edit_text_layout);
        mEditTextLayout.setOnClickListener(this);
        mEditText = activity.findViewById(R.id.edit_text);
        mEditText.addTextChangedListener(this);

        LinearLayout imageBtn = mView.findViewById(R.id.text_add);
        imageBtn.setOnClickListener(this);
        setupImageBtn(imageBtn, R.drawable.vector_text_sticker_add, R.string.photoeditor_add);

        imageBtn = mView.findViewById(R.id.bubble_background);
        imageBtn.setOnClickListener(this);
        setupImageBtn(imageBtn, R.drawable.vector_text_sticker_bubble, R.string.photoeditor_bubble);

        imageBtn = mView.findViewById(R.id.sticker_color);
        imageBtn.setOnClickListener(this);
        setupImageBtn(imageBtn, R.drawable.vector_text_sticker_color, R.string.photoeditor_color);

        imageBtn = mView.findViewById(R.id.text_style);
        imageBtn.setOnClickListener(this);
        setupImageBtn(imageBtn, R.drawable.vector_text_sticker_style, R.string.photoeditor_style);
        btnLayout = mView.findViewById(R.id.btn_layout);

        mTextBgViewStub = mView.findViewById(R.id.add_text_bg_layout);
        mTextBgViewStub.setOnInflateListener(this);
        mTextColorViewStub = mView.findViewById(R.id.text_color_layout);
        mTextColorViewStub.setOnInflateListener(this);
        mTextStyleViewStub = mView.findViewById(R.id.text_style_layout);
        mTextStyleViewStub.setOnInflateListener(this);
        // Registers a keyboard callback that receives this panel, so it can react to the soft
        // keyboard showing or hiding.
        SoftKeyboardHelper.attach(mActivity, new TextStickerVisibilityCallback(this));
        isSetText = false;
    }

    /**
     * Fills one icon-plus-label button; the layout must have children with ids btn_icon and
     * btn_name, or findViewById returns null and the calls fail.
     */
    private void setupImageBtn(LinearLayout btn, int iconId, int stringId) {
        AppCompatImageView imageView = btn.findViewById(R.id.btn_icon);
        imageView.setImageResource(iconId);
        TextView textView = btn.findViewById(R.id.btn_name);
        textView.setText(stringId);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Copies the new text into the sticker stored as the edit field's tag, then redraws the
     * sticker view. It does nothing when isSetText is true or when no sticker is tagged.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!isSetText) {
            TextSticker textSticker = (TextSticker) mEditText.getTag();
            if (textSticker != null) {
                textSticker.setText(s.toString()).refresh();
                mStickerView.invalidate();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Builds a plain sticker: a transparent 150 x 50 dp shape with 4 dp padding, white centred
     * hint text, and refresh called so it is laid out before it is added.
     */
    public TextSticker createTextStickerWithColor() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setSize(DensityUtils.dp2px(mActivity, 150), DensityUtils.dp2px(mActivity, 50));
        TextSticker sticker = new TextSticker(mActivity, drawable,
                DensityUtils.dp2px(mActivity, 4));
        return sticker.setText(mActivity.getString(R.string.photoeditor_sticker_text_hint1))
                .setTextColor(Color.WHITE)
                .resetStyle()
                .setTextAlign(Layout.Alignment.ALIGN_CENTER)
                .refresh();
    }

    /**
     * Bubble sticker. Each bubble image has its own padding so the text stays inside the drawn
     * shape. Unlisted resources get MIN_PADDING on all sides. When textSticker is null, a new
     * laid-out sticker is returned. Otherwise the given sticker is restyled and returned without
     * refresh, so the caller must refresh it.
     */
    public TextSticker createTextStickerWithPicture(TextSticker textSticker, int drawableRes) {
        // mutate() gives this sticker its own drawable state, so changes to it do not reach other
        // drawables loaded from the same resource.
        Drawable drawable = ContextCompat.getDrawable(mActivity, drawableRes).mutate();
        int left, top, right, bottom;
        // In the chain below, values such as top = left reuse a padding already set. For example,
        // sticker_background4 gives right = bottom = 50 dp and left = top = 12 dp.
        final int MIN_PADDING = DensityUtils.dp2px(mActivity, 12);
        if (drawableRes == R.drawable.sticker_background1) {
            left = DensityUtils.dp2px(mActivity, 18);
            right = DensityUtils.dp2px(mActivity, 44);
            top = MIN_PADDING;
            bottom = right;
        } else if (drawableRes == R.drawable.sticker_background2) {
            left = DensityUtils.dp2px(mActivity, 16);
            right = DensityUtils.dp2px(mActivity, 32);
            top = left;
            bottom = right;
        } else if (drawableRes == R.drawable.sticker_background3) {
            right = DensityUtils.dp2px(mActivity, 48);
            bottom = DensityUtils.dp2px(mActivity, 66);
            left = MIN_PADDING;
            top = left;
        } else if (drawableRes == R.drawable.sticker_background4) {
            right = DensityUtils.dp2px(mActivity, 50);
            bottom = right;
            left = MIN_PADDING;
            top = left;
        } else if (drawableRes == R.drawable.sticker_background5) {
            left = DensityUtils.dp2px(mActivity, 24);
            right = DensityUtils.dp2px(mActivity, 56);
            bottom = right;
            top = MIN_PADDING;
        } else if (drawableRes == R.drawable.sticker_background6) {
            top = DensityUtils.dp2px(mActivity, 20);
            right = DensityUtils.dp2px(mActivity, 56);
            bottom = DensityUtils.dp2px(mActivity, 64);
            left = MIN_PADDING;
        } else if (drawableRes == R.drawable.sticker_background7) {
            left = DensityUtils.dp2px(mActivity, 16);
            top = DensityUtils.dp2px(mActivity, 18);
            right = DensityUtils.dp2px(mActivity, 44);
            bottom = right;
        } else if (drawableRes == R.drawable.sticker_background8) {
            left = DensityUtils.dp2px(mActivity, 32);
            right = DensityUtils.dp2px(mActivity, 56);
            top = left;
            bottom = right;
        } else if (drawableRes == R.drawable.sticker_background9) {
            right = DensityUtils.dp2px(mActivity, 72);
            bottom = DensityUtils.dp2px(mActivity, 54);
            left = MIN_PADDING;
            top = left;
        } else if (drawableRes == R.drawable.sticker_background10) {
            left = DensityUtils.dp2px(mActivity, 20);
            top = left;
            right = DensityUtils.dp2px(mActivity, 54);
            bottom = DensityUtils.dp2px(mActivity, 41);
        } else if (drawableRes == R.drawable.sticker_background11) {
            left = DensityUtils.dp2px(mActivity, 28);
            top = DensityUtils.dp2px(mActivity, 20);
            right = DensityUtils.dp2px(mActivity, 48);
            bottom = right;
        } else if (drawableRes == R.drawable.sticker_background12) {
            left = DensityUtils.dp2px(mActivity, 16);
            right = DensityUtils.dp2px(mActivity, 32);
            bottom = DensityUtils.dp2px(mActivity, 56);
            top = left;
        } else if (drawableRes == R.drawable.sticker_background13) {
            left = DensityUtils.dp2px(mActivity, 24);
            right = DensityUtils.dp2px(mActivity, 50);
            bottom = DensityUtils.dp2px(mActivity, 48);
            top = left;
        } else if (drawableRes == R.drawable.sticker_background14) {
            right = DensityUtils.dp2px(mActivity, 60);
            bottom = right;
            left = MIN_PADDING;
            top = left;
        } else {
            left = MIN_PADDING;
            top = left;
            right = left;
            bottom = right;
        }

        int color;
        // Backgrounds 1, 2, 3, 4, 6, 7 and 8 get the preset colour for their text; every other
        // bubble gets white text.
        if (drawableRes == R.drawable.sticker_background1
                || drawableRes == R.drawable.sticker_background2
                || drawableRes == R.drawable.sticker_background3
                || drawableRes == R.drawable.sticker_background4
                || drawableRes == R.drawable.sticker_background6
                || drawableRes == R.drawable.sticker_background7
                || drawableRes == R.drawable.sticker_background8) {
            color = mActivity.getResources().getColor(R.color.color_picker_preset_color4);
        } else {
            color = Color.WHITE;
        }

        // Only the new-sticker branch calls refresh(). The restyle branch returns the result of
        // setDrawable without refreshing, so BgHolder.onClick refreshes afterwards.
        if (textSticker == null) {
            TextSticker sticker = new TextSticker(mActivity, drawable, left, top, right, bottom);
            return sticker.setText(mActivity.getString(R.string.photoeditor_sticker_text_hint1))
                    .setTextColor(color)
                    .resetStyle()
                    .setTextAlign(Layout.Alignment.ALIGN_CENTER)
                    .refresh();
        } else {
            return textSticker.setTextColor(color)
                    .resetStyle()
                    .setDrawable(drawable, left, top, right, bottom);
        }
    }

    /**
     * Throttles the toast to one per 2500 ms: a call at t=0 shows it, a call at t=1000 is dropped,
     * and a call at t=2600 shows it again and resets the clock. isText picks the "no text
     * selected" or "no bubble selected" message.
     */
    public void noSelectedStickerTip(boolean isText) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - time > 2500) {
            ToastUtil.show(mActivity, isText ?
                    R.string.photoeditor_sticker_text_no_selected_text :
                    R.string.photoeditor_sticker_text_no_selected_bubble);
            time = currentTime;
        }
    }

    /**
     * Pass true only the first time. Adding mView again while it already has a parent is rejected
     * by ViewGroup, so later calls just bring it to the front.
     */
    public void show(boolean isNew) {
        super.show();
        if (isNew) {
            mFunctionViewGroup.addView(mView);
        } else {
            mFunctionViewGroup.bringChildToFront(mView);
        }
    }

    @Override
    public boolean onBackPressed() {
        // A hidden button row means a sub-panel is open. Back then closes the sub-panel instead of
        // the whole panel and reports the event as handled.
        if (isWholeShow() && !btnLayout.isShown()) {
            btnLayout.setVisibility(View.VISIBLE);
            // After a stub has inflated, ViewStub forwards setVisibility to the inflated layout.
            // On a stub never inflated, GONE leaves it uninflated, so this is harmless for stubs
            // not yet opened.
            mTextColorViewStub.setVisibility(View.GONE);
            mTextStyleViewStub.setVisibility(View.GONE);
            mTextBgViewStub.setVisibility(View.GONE);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.text_add) {
            // The limit of 7 stickers counts all stickers in the view, not only text stickers.
            if (mStickerView.getStickerCount() >= 7) {
                UiHelper.showStickerTips(mStickerView.getContext());
            } else {
                // The new sticker follows the bubble last picked in the list, so after a bubble
                // pick every added sticker uses that bubble.
                if (mCurrentBubbleDrawableRes == R.drawable.sticker_background0) {
                    mStickerView.addSticker(createTextStickerWithColor());
                } else {
                    mStickerView.addSticker(createTextStickerWithPicture(
                            null, mCurrentBubbleDrawableRes));
                }
            }
        } else if (id == R.id.bubble_background) {
            // Making a stub visible inflates it the first time, which triggers onInflate. The
            // button row is then hidden in a posted task, so the change runs after this click
            // finishes.
            mTextBgViewStub.setVisibility(View.VISIBLE);
            btnLayout.post(new HideBtnLayoutTask(this));
        } else if (id == R.id.sticker_color) {
            mTextColorViewStub.setVisibility(View.VISIBLE);
            btnLayout.post(new HideBtnLayoutTask(this));
        } else if (id == R.id.text_style) {
            mTextStyleViewStub.setVisibility(View.VISIBLE);
            btnLayout.post(new HideBtnLayoutTask(this));
        } else if (id == R.id.text_color || id == R.id.background_color || id == R.id.shadow_color) {
            // A tap on the button already selected is ignored. Any other tap moves the blue
            // highlight from the old button to the new one.
            if (mCurrentSelectedColorBtn == v) {
                return;
            }
            ((TextView) mCurrentSelectedColorBtn).setTextColor(Color.WHITE);
            mCurrentSelectedColorBtn = v;
            ((TextView) mCurrentSelectedColorBtn).setTextColor(mActivity.getResources().getColor(R.color.this_blue));
        } else if (id == R.id.alignment_center) {
            TextSticker currentTextSticker = mStickerView.getCurrentTextSticker();
            if (currentTextSticker != null) {
                currentTextSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER).refresh();
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (id == R.id.alignment_left) {
            TextSticker currentTextSticker = mStickerView.getCurrentTextSticker();
            if (currentTextSticker != null) {
                // ALIGN_NORMAL and ALIGN_OPPOSITE follow the text direction, so they give left and
                // right alignment only for left-to-right text.
                currentTextSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL).refresh();
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (id == R.id.alignment_right) {
            TextSticker currentTextSticker = mStickerView.getCurrentTextSticker();
            if (currentTextSticker != null) {
                currentTextSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE).refresh();
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (id == R.id.underline) {
            TextSticker currentTextSticker = mStickerView.getCurrentTextSticker();
            if (currentTextSticker != null) {
                // The style toggles call invalidate() but not refresh(), unlike the alignment
                // buttons.
                currentTextSticker.setUnderline(!currentTextSticker.isUnderline());
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (id == R.id.text_normal) {
            TextSticker currentTextSticker = mStickerView.getCurrentTextSticker();
            if (currentTextSticker != null) {
                // "Normal" clears all three settings together: the custom typeface, bold and
                // italic.
                currentTextSticker.setTypeface((Typeface) null);
                currentTextSticker.setBold(false);
                currentTextSticker.setItalic(false);
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (id == R.id.text_italic) {
            TextSticker currentTextSticker = mStickerView.getCurrentTextSticker();
            if (currentTextSticker != null) {
                currentTextSticker.setItalic(!currentTextSticker.isItalic());
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (id == R.id.text_bold) {
            TextSticker currentTextSticker = mStickerView.getCurrentTextSticker();
            if (currentTextSticker != null) {
                currentTextSticker.setBold(!currentTextSticker.isBold());
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (id == R.id.text_font1) {
            TextSticker currentTextSticker = mStickerView.getCurrentTextSticker();
            if (currentTextSticker != null) {
                // The font is loaded from the asset file on every tap. A missing asset would make
                // createFromAsset throw.
                currentTextSticker.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "font/crafty_girls.ttf"));
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (id == R.id.text_font2) {
            TextSticker currentTextSticker = mStickerView.getCurrentTextSticker();
            if (currentTextSticker != null) {
                currentTextSticker.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "font/zeyada.ttf"));
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        }
    }

    /**
     * Runs once for each stub, the first time it is made visible, and wires that sub-panel's
     * controls to this panel.
     */
    @Override
    public void onInflate(ViewStub stub, View inflated) {
        int id = stub.getId();
        if (id == R.id.add_text_bg_layout) {
            RecyclerView bgRecyclerView = inflated.findViewById(R.id.sticker_bg_recycler_view);
            int spacing = mActivity.getResources().getDimensionPixelSize(R.dimen.recycler_view_item_space);
            // The bubble list scrolls horizontally. mBgAdapter is stored on the panel because
            // BgHolder reads its arrays and calls notifyDataSetChanged on it.
            bgRecyclerView.addItemDecoration(new SpacingDecoration(spacing, false));
            bgRecyclerView.setLayoutManager(new LinearLayoutManager(bgRecyclerView.getContext(), RecyclerView.HORIZONTAL, false));
            mBgAdapter = new TextBgAdapter(this);
            bgRecyclerView.setAdapter(mBgAdapter);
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
            LinearLayout imageBtn = inflated.findViewById(R.id.alignment_center);
            imageBtn.setOnClickListener(this);
            setupImageBtn(imageBtn, R.drawable.vector_text_sticker_alignment_center, R.string.photoeditor_alignment_center);
            imageBtn = inflated.findViewById(R.id.alignment_left);
            imageBtn.setOnClickListener(this);
            setupImageBtn(imageBtn, R.drawable.vector_text_sticker_align_left, R.string.photoeditor_alignment_left);
            imageBtn = inflated.findViewById(R.id.alignment_right);
            imageBtn.setOnClickListener(this);
            setupImageBtn(imageBtn, R.drawable.vector_text_sticker_align_right, R.string.photoeditor_alignment_right);
            imageBtn = inflated.findViewById(R.id.underline);
            imageBtn.setOnClickListener(this);
            setupImageBtn(imageBtn, R.drawable.vector_text_sticker_underline, R.string.photoeditor_underline);
            imageBtn = inflated.findViewById(R.id.text_normal);
            imageBtn.setOnClickListener(this);
            setupImageBtn(imageBtn, R.drawable.vector_text_sticker_normal_text, R.string.photoeditor_normal);
            imageBtn = inflated.findViewById(R.id.text_bold);
            imageBtn.setOnClickListener(this);
            setupImageBtn(imageBtn, R.drawable.vector_text_sticker_bold, R.string.photoeditor_bold);
            imageBtn = inflated.findViewById(R.id.text_italic);
            imageBtn.setOnClickListener(this);
            setupImageBtn(imageBtn, R.drawable.vector_text_sticker_italic, R.string.photoeditor_italic);
            imageBtn = inflated.findViewById(R.id.text_font1);
            imageBtn.setOnClickListener(this);
            setupImageBtn(imageBtn, R.drawable.vector_text_sticker_font_crafty_girls, R.string.photoeditor_font1);
            imageBtn = inflated.findViewById(R.id.text_font2);
            imageBtn.setOnClickListener(this);
            setupImageBtn(imageBtn, R.drawable.vector_text_sticker_font_zeyada, R.string.photoeditor_font2);
        }
    }

    /**
     * Applies the seek bar's colour to the channel chosen by mCurrentSelectedColorBtn: text,
     * background or shadow. It runs for user drags and for programmatic changes alike, since
     * fromUser is not checked.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        synchronized (this) {
            TextSticker currentTextSticker = mStickerView.getCurrentTextSticker();
            // With no text sticker selected, moving the bar only shows the throttled tip.
            if (currentTextSticker == null) {
                noSelectedStickerTip(true);
                return;
            }
            int color = mColorSeekBar.getColor(progress);
            if (mCurrentSelectedColorBtn == mTextColorBtn) {
                currentTextSticker.setTextColor(color);
            } else if (mCurrentSelectedColorBtn == mBgColorBtn) {
                currentTextSticker.setBackgroundColor(color);
            } else if (mCurrentSelectedColorBtn == mShadowColorBtn) {
                currentTextSticker.setShadowColor(color);
            }
            // replace() is called even when no channel matched, and the sticker view is then
            // redrawn.
            mStickerView.replace(currentTextSticker);
            mStickerView.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Tells the colour bar when a drag starts and ends, through its own flag.
        mColorSeekBar.setIsStartTouch(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mColorSeekBar.setIsStartTouch(false);
    }

    /**
     * One cell of the bubble list. The cell's root view must be a FrameLayout, because bind casts
     * it to one to set the selection frame.
     */
    static class BgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final GridCollageTextStickerView textStickerView;
        /**
         * The holder reuses one rounded GradientDrawable and recolours it on each bind, instead of
         * building a new one per cell.
         */
        private final GradientDrawable drawable;
        private ImageView mImageView;
        private int drawableRes;

        public BgHolder(GridCollageTextStickerView textStickerView, View view) {
            super(view);
            this.textStickerView = textStickerView;
            this.mImageView = view.findViewById(R.id.sticker_bg_icon);
            view.setOnClickListener(this);
            drawable = new GradientDrawable();
            drawable.setCornerRadius(DensityUtils.dp2px(textStickerView.mActivity, 3));
        }

        /**
         * Cell backgrounds cycle through four colours by position % 4; for example, position 5
         * gives 5 % 4 = 1, which is sticker_bg_color0. The default case is reached only for a
         * negative position.
         */
        public void bind(int position) {
            int curColor;
            switch (position % 4) {
                case 0:
                    curColor = textStickerView.mActivity.getResources().getColor(R.color.sticker_bg_color1);
                    break;
                case 1:
                    curColor = textStickerView.mActivity.getResources().getColor(R.color.sticker_bg_color0);
                    break;
                case 2:
                    curColor = textStickerView.mActivity.getResources().getColor(R.color.sticker_bg_color2);
                    break;
                case 3:
                    curColor = textStickerView.mActivity.getResources().getColor(R.color.sticker_bg_color3);
                    break;
                default:
                    curColor = Color.WHITE;
                    break;
            }

            drawable.setColor(curColor);
            itemView.setBackground(drawable);
            // The bubble resource for this cell comes from the adapter's colors array, and its
            // preview image from textures at the same index, so the two arrays must line up.
            drawableRes = textStickerView.mBgAdapter.colors[position];
            ((FrameLayout) itemView).setForeground(drawableRes == textStickerView.mCurrentBubbleDrawableRes ?
                    ContextCompat.getDrawable(textStickerView.mActivity, R.drawable.sticker_text_bubble_frame) : null);
            mImageView.setImageResource((textStickerView.mBgAdapter.textures[position]));
        }

        /**
         * Applies the tapped bubble. If no text sticker is selected, it creates a new sticker only
         * when the view is empty; otherwise it shows the tip and returns without changing the
         * current bubble.
         */
        @Override
        public void onClick(View v) {
            TextSticker curSticker = textStickerView.mStickerView.getCurrentTextSticker();
            if (curSticker == null) {
                if (textStickerView.mStickerView.getStickerCount() == 0) {
                    if (drawableRes == R.drawable.sticker_background0) {
                        textStickerView.mStickerView.addSticker(textStickerView.createTextStickerWithColor());
                    } else {
                        textStickerView.mStickerView.addSticker(textStickerView.createTextStickerWithPicture(null, drawableRes));
                    }
                } else {
                    textStickerView.noSelectedStickerTip(false);
                    return;
                }
            } else {
                int position = getAdapterPosition();
                // Position 0 turns the sticker back into the plain style: a transparent 150 x 50
                // dp shape with 4 dp padding and white text. This is decided by adapter position,
                // not by drawableRes.
                if (position == 0) {
                    GradientDrawable d = new GradientDrawable();
                    d.setColor(Color.TRANSPARENT);
                    d.setSize(DensityUtils.dp2px(textStickerView.mActivity, 150), DensityUtils.dp2px(textStickerView.mActivity, 50));
                    int padding = DensityUtils.dp2px(textStickerView.mActivity, 4);
                    curSticker.setTextColor(Color.WHITE)
                            .resetStyle()
                            .setDrawable(d, padding, padding, padding, padding);
                } else {
                    // The return value is ignored because the sticker is restyled in place.
                    // refresh() below then lays it out, since this path does not refresh.
                    textStickerView.createTextStickerWithPicture(curSticker, drawableRes);
                }
                curSticker.refresh();
                textStickerView.mStickerView.invalidate();
            }
            // Remembers the pick for later add-button taps, and rebinds every cell so the frame
            // moves to the tapped bubble.
            textStickerView.mCurrentBubbleDrawableRes = drawableRes;
            textStickerView.mBgAdapter.notifyDataSetChanged();
        }
    }
}
