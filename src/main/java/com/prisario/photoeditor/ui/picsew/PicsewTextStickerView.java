/*
 * Builds and runs the bottom panel for adding and editing text stickers on a StickerView inside
 * the Picsew screen. The constructor inflates the panel, wires its four tool buttons and, when the
 * view holds fewer than seven stickers, schedules one starting sticker. Three ViewStubs hold the
 * bubble-background, color and style sub-panels; each inflates on its first VISIBLE call, and
 * onInflate then wires its children. Most edits go to the sticker from getCurrentTextSticker, but
 * typed text goes to the sticker held as the edit field's tag. mCurrentBubbleDrawableRes is shared
 * by the add button, the bubble list and its rows, and picks the bubble for new stickers.
 */
package com.prisario.photoeditor.ui.picsew;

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

import com.prisario.photoeditor.activity.PicsewActivity;
import com.prisario.photoeditor.myview.ColorSeekBar;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.prisario.photoeditor.utils.SoftKeyboardHelper;
import com.prisario.photoeditor.utils.UiHelper;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtil;

import photo.editor.photofilter.photocollage.R;

/**
 * One instance serves as the text watcher, click handler, stub inflate listener and seek bar
 * listener, so every callback below shares the fields of this controller.
 */
public class PicsewTextStickerView extends FunctionViewController
        implements TextWatcher, View.OnClickListener, ViewStub.OnInflateListener,
        SeekBar.OnSeekBarChangeListener {

    private View mView;
    View btnLayout;
    private ViewStub mTextBgViewStub;
    private ViewStub mTextColorViewStub;
    private ViewStub mTextStyleViewStub;

    /**
     * The three color-target buttons exist only after the color stub inflates.
     * mCurrentSelectedColorBtn then points at one of them and decides whether the seek bar
     * recolors the text, the background or the shadow.
     */
    private View mTextColorBtn, mBgColorBtn, mShadowColorBtn;
    private View mCurrentSelectedColorBtn;
    private ColorSeekBar mColorSeekBar;

    StickerView mStickerView;
    AppCompatEditText mEditText;
    View mEditTextLayout;
    /**
     * While true, onTextChanged ignores edits, so text placed into the field by code is not
     * written back into a sticker. The constructor starts it as false.
     */
    boolean isSetText;

    private AppCompatImageView mBackView;
    /**
     * Time in milliseconds of the last tip toast. It starts at 0, so the first tip is shown at
     * once.
     */
    private long time;

    /**
     * Throttles the "no sticker selected" toast to at most one per 2.5 seconds. Suppressed calls
     * leave time unchanged, so with a toast at 10000 ms, a call at 11000 is dropped (1000 is not
     * over 2500) and a call at 12600 is shown. The flag picks the text-sticker message or the
     * bubble message.
     */
    public void noSelectedStickerTip(boolean text) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - time > 2500) {
            ToastUtil.show(mActivity, text ? R.string.photoeditor_sticker_text_no_selected_text
                    : R.string.photoeditor_sticker_text_no_selected_bubble);
            time = currentTime;
        }

    }

    /**
     * sticker_background0 means a plain transparent box with no picture. Any other bubble resource
     * is drawn behind the text. BgHolder.onClick updates this value, and bind reads it to frame
     * the selected row.
     */
    int mCurrentBubbleDrawableRes;

    public PicsewTextStickerView(PicsewActivity activity, StickerView stickerView) {
        super(activity);
        mStickerView = stickerView;

        // The panel is inflated without a parent. show(true) is what attaches it to the function
        // view group.
        mView = activity.getLayoutInflater().inflate(R.layout.collage_text_sticker_view, null);
        // Consuming every touch keeps taps on empty parts of the panel from reaching the views
        // behind it.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mCurrentBubbleDrawableRes = R.drawable.sticker_background0;
        mBackView = mView.findViewById(R.id.back_btn);
        mBackView.setOnClickListener(this);
        stickerView.setOnStickerOperationListener(new StickerSelectListener(this));
        // Seven is the sticker limit, the same one the add button enforces. The starting sticker
        // is only queued below that limit, and AddTextStickerTask runs 50 ms later on the sticker
        // view's handler.
        if (stickerView.getStickerCount() < 7) {
            stickerView.postDelayed(new AddTextStickerTask(this, stickerView), 50);
        }

        // The edit field and its layout belong to the activity layout, not to mView, so they are
        // found through the activity.
        mEditTextLayout = activity.findViewById(R.id.edit_text_layout);
        mEditTextLayout.setOnClickListener(this);
        mEditText = activity.findViewById(R.id.edit_text);
        mEditText.addTextChangedListener(this);
        LinearLayout textAdd = mView.findViewById(R.id.text_add);
        textAdd.setOnClickListener(this);
        setupImageBtn(textAdd, R.drawable.vector_text_sticker_add, R.string.photoeditor_add);

        LinearLayout bubbleBackground = mView.findViewById(R.id.bubble_background);
        bubbleBackground.setOnClickListener(this);
        setupImageBtn(bubbleBackground, R.drawable.vector_text_sticker_bubble,
                R.string.photoeditor_bubble);

        LinearLayout stickerColor = mView.findViewById(R.id.sticker_color);
        stickerColor.setOnClickListener(this);
        setupImageBtn(stickerColor, R.drawable.vector_text_sticker_color, R.string.photoeditor_color);

        LinearLayout textStyle = mView.findViewById(R.id.text_style);
        textStyle.setOnClickListener(this);
        setupImageBtn(textStyle, R.drawable.vector_text_sticker_style, R.string.photoeditor_style);

        btnLayout = mView.findViewById(R.id.btn_layout);

        mTextBgViewStub = mView.findViewById(R.id.add_text_bg_layout);
        mTextBgViewStub.setOnInflateListener(this);

        mTextColorViewStub = mView.findViewById(R.id.text_color_layout);
        mTextColorViewStub.setOnInflateListener(this);

        mTextStyleViewStub = mView.findViewById(R.id.text_style_layout);
        mTextStyleViewStub.setOnInflateListener(this);

        SoftKeyboardHelper.attach(mActivity, new EditViewListener(this));

        isSetText = false;
    }

    /**
     * Each tool button shares the child ids btn_icon and btn_name, so this one helper can fill any
     * of them with its icon and label.
     */
    private void setupImageBtn(LinearLayout layout, int imageId, int stringId) {
        ((AppCompatImageView) layout.findViewById(R.id.btn_icon)).setImageResource(imageId);
        ((TextView) layout.findViewById(R.id.btn_name)).setText(stringId);
    }

    /**
     * When a sub-panel is open, the button row is hidden. Back then restores the row, hides all
     * three stubs and consumes the event. Setting GONE on a stub that was never inflated does not
     * inflate it. In every other case the base class handles back.
     */
    @Override
    public boolean onBackPressed() {
        if (isWholeShow() && !btnLayout.isShown()) {
            btnLayout.setVisibility(View.VISIBLE);
            mTextBgViewStub.setVisibility(View.GONE);
            mTextColorViewStub.setVisibility(View.GONE);
            mTextStyleViewStub.setVisibility(View.GONE);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Each keystroke copies the whole field text into the tagged sticker. refresh re-lays out its
     * text and invalidate redraws it. If no sticker is tagged, the edit is ignored.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!isSetText) {
            TextSticker currentTextSticker = (TextSticker) mEditText.getTag();
            if (currentTextSticker != null) {
                currentTextSticker.setText(s.toString()).refresh();
                mStickerView.invalidate();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Pass true only on the first show. addView fails if mView already has a parent, while false
     * just raises the attached panel above its siblings.
     */
    public void show(boolean isIntoMode) {
        super.show();
        if (isIntoMode) {
            mFunctionViewGroup.addView(mView);
        } else {
            mFunctionViewGroup.bringChildToFront(mView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.text_add) {
            // Same seven-sticker limit as the constructor. At the limit a tip is shown and nothing
            // is added.
            if (mStickerView.getStickerCount() >= 7) {
                UiHelper.showStickerTips(mStickerView.getContext());
                return;
            }
            // A new sticker takes the last bubble picked in the background list, or a plain box if
            // none has been picked.
            if (mCurrentBubbleDrawableRes == R.drawable.sticker_background0) {
                mStickerView.addSticker(createTextStickerWithColor());
            } else {
                mStickerView.addSticker(
                        createTextStickerWithPicture(null, mCurrentBubbleDrawableRes));
            }
        } else if (v.getId() == R.id.bubble_background) {
            // The first VISIBLE call inflates the stub and triggers onInflate. Hiding the button
            // row is posted, so it happens on a later pass of the main loop, after the sub-panel
            // is shown.
            mTextBgViewStub.setVisibility(View.VISIBLE);
            btnLayout.post(new Runnable() {
                @Override
                public void run() {
                    btnLayout.setVisibility(View.GONE);
                }
            });
        } else if (v.getId() == R.id.sticker_color) {
            mTextColorViewStub.setVisibility(View.VISIBLE);
            btnLayout.post(new Runnable() {
                @Override
                public void run() {
                    btnLayout.setVisibility(View.GONE);
                }
            });
        } else if (v.getId() == R.id.text_style) {
            mTextStyleViewStub.setVisibility(View.VISIBLE);
            btnLayout.post(new Runnable() {
                @Override
                public void run() {
                    btnLayout.setVisibility(View.GONE);
                }
            });
        } else if (v.getId() == R.id.text_color || v.getId() == R.id.background_color
                || v.getId() == R.id.shadow_color) {
            // Tapping the button that is already selected changes nothing.
            if (mCurrentSelectedColorBtn == v) {
                return;
            }
            ((TextView) mCurrentSelectedColorBtn).setTextColor(Color.WHITE);
            mCurrentSelectedColorBtn = v;
            ((TextView) v).setTextColor(mActivity.getResources().getColor(R.color.this_blue));
        } else if (v.getId() == R.id.alignment_center) {
            // Alignment edits need refresh, because the text layout changes before the redraw.
            TextSticker sticker = mStickerView.getCurrentTextSticker();
            if (sticker != null) {
                sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER).refresh();
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (v.getId() == R.id.alignment_left) {
            TextSticker sticker = mStickerView.getCurrentTextSticker();
            if (sticker != null) {
                // ALIGN_NORMAL and ALIGN_OPPOSITE are start and end alignment, which read as left
                // and right for left-to-right text.
                sticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL).refresh();
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (v.getId() == R.id.alignment_right) {
            TextSticker sticker = mStickerView.getCurrentTextSticker();
            if (sticker != null) {
                sticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE).refresh();
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (v.getId() == R.id.underline) {
            TextSticker sticker = mStickerView.getCurrentTextSticker();
            if (sticker != null) {
                // Underline, italic and bold toggle their current state. Each is followed only by
                // invalidate, without the refresh that alignment uses.
                sticker.setUnderline(!sticker.isUnderline());
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (v.getId() == R.id.text_normal) {
            TextSticker sticker = mStickerView.getCurrentTextSticker();
            if (sticker != null) {
                // "Normal" clears the custom typeface and turns off both bold and italic in one
                // step.
                sticker.setTypeface((Typeface) null);
                sticker.setBold(false);
                sticker.setItalic(false);
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (v.getId() == R.id.text_italic) {
            TextSticker sticker = mStickerView.getCurrentTextSticker();
            if (sticker != null) {
                sticker.setItalic(!sticker.isItalic());
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (v.getId() == R.id.text_bold) {
            TextSticker sticker = mStickerView.getCurrentTextSticker();
            if (sticker != null) {
                sticker.setBold(!sticker.isBold());
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (v.getId() == R.id.text_font1) {
            TextSticker sticker = mStickerView.getCurrentTextSticker();
            if (sticker != null) {
                // Each tap loads a new Typeface from the app's assets folder.
                sticker.setTypeface(Typeface
                        .createFromAsset(mActivity.getAssets(), "font/crafty_girls.ttf"));
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (v.getId() == R.id.text_font2) {
            TextSticker sticker = mStickerView.getCurrentTextSticker();
            if (sticker != null) {
                sticker.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "font/zeyada.ttf"));
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        }
    }

    /**
     * Runs once per stub, when it is first made visible. It wires the children that exist only
     * after inflation.
     */
    @Override
    public void onInflate(ViewStub stub, View inflated) {
        switch (stub.getId()) {
        case R.id.add_text_bg_layout:
            RecyclerView bgRecyclerView = (RecyclerView) inflated
                    .findViewById(R.id.sticker_bg_recycler_view);
            int space = mActivity.getResources()
                    .getDimensionPixelSize(R.dimen.recycler_view_item_space);
            // The item spacing comes from a dimension resource, and the list scrolls horizontally.
            bgRecyclerView.addItemDecoration(new SpacingDecoration(space, false));
            bgRecyclerView.setLayoutManager(new LinearLayoutManager(bgRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // The adapter is created here, so mBgAdapter stays null until the bubble stub has been
            // opened once.
            mBgAdapter = new BackgroundAdapter(this);
            bgRecyclerView.setAdapter(mBgAdapter);
            break;
        case R.id.text_color_layout:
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
            break;
        case R.id.text_style_layout:
            LinearLayout alignment_center = (LinearLayout) inflated
                    .findViewById(R.id.alignment_center);
            alignment_center.setOnClickListener(this);
            setupImageBtn(alignment_center, R.drawable.vector_text_sticker_alignment_center,
                    R.string.photoeditor_alignment_center);

            LinearLayout alignment_left = inflated.findViewById(R.id.alignment_left);
            alignment_left.setOnClickListener(this);
            setupImageBtn(alignment_left, R.drawable.vector_text_sticker_align_left,
                    R.string.photoeditor_alignment_left);

            LinearLayout alignment_right = (LinearLayout) inflated
                    .findViewById(R.id.alignment_right);
            alignment_right.setOnClickListener(this);
            setupImageBtn(alignment_right, R.drawable.vector_text_sticker_align_right,
                    R.string.photoeditor_alignment_right);

            LinearLayout underline = inflated.findViewById(R.id.underline);
            underline.setOnClickListener(this);
            setupImageBtn(underline, R.drawable.vector_text_sticker_underline,
                    R.string.photoeditor_underline);

            LinearLayout normal_text = inflated.findViewById(R.id.text_normal);
            normal_text.setOnClickListener(this);
            setupImageBtn(normal_text, R.drawable.vector_text_sticker_normal_text,
                    R.string.photoeditor_normal);

            LinearLayout text_bold = inflated.findViewById(R.id.text_bold);
            text_bold.setOnClickListener(this);
            setupImageBtn(text_bold, R.drawable.vector_text_sticker_bold, R.string.photoeditor_bold);

            LinearLayout text_italic = inflated.findViewById(R.id.text_italic);
            text_italic.setOnClickListener(this);
            setupImageBtn(text_italic, R.drawable.vector_text_sticker_italic,
                    R.string.photoeditor_italic);

            LinearLayout font1 = inflated.findViewById(R.id.text_font1);
            font1.setOnClickListener(this);
            setupImageBtn(font1, R.drawable.vector_text_sticker_font_crafty_girls,
                    R.string.photoeditor_font1);

            LinearLayout font2 = inflated.findViewById(R.id.text_font2);
            font2.setOnClickListener(this);
            setupImageBtn(font2, R.drawable.vector_text_sticker_font_zeyada,
                    R.string.photoeditor_font2);
            break;
        default:
            break;
        }
    }

    /**
     * BgHolder reads the bgColors resource ids and the bgIcons from this adapter by row index.
     */
    BackgroundAdapter mBgAdapter;

    /**
     * Builds a plain text sticker: a transparent 150 by 50 dp drawable with 4 dp padding on every
     * side, and white, centered hint text in the default style.
     */
    public TextSticker createTextStickerWithColor() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setSize(DensityUtils.dp2px(mActivity, 150), DensityUtils.dp2px(mActivity, 50));
        return new TextSticker(mActivity, drawable, DensityUtils.dp2px(mActivity, 4))
                .setText(mActivity.getString(R.string.photoeditor_sticker_text_hint1))
                .setTextColor(Color.WHITE).resetStyle().setTextAlign(Layout.Alignment.ALIGN_CENTER)
                .refresh();
    }

    /**
     * Builds a new bubble sticker when textSticker is null, and otherwise re-skins the given
     * sticker. mutate gives this drawable its own state, so changes to it do not reach other users
     * of the same resource.
     */
    public TextSticker createTextStickerWithPicture(TextSticker textSticker, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(mActivity, drawableId).mutate();
        // Text padding inside each bubble drawable
        int paddingLeft = DensityUtils.dp2px(mActivity, 12);
        // Every side has 12 dp padding unless the branch below overrides it. For
        // sticker_background3 that gives left 12, top 12, right 48 and bottom 66 dp, so the text
        // stays inside that bubble's body.
        int paddingTop = DensityUtils.dp2px(mActivity, 12);
        int paddingRight = DensityUtils.dp2px(mActivity, 12);
        int paddingBottom = DensityUtils.dp2px(mActivity, 12);
        if (drawableId == R.drawable.sticker_background1) {
            paddingLeft = DensityUtils.dp2px(mActivity, 18);
            paddingRight = DensityUtils.dp2px(mActivity, 44);
            paddingBottom = DensityUtils.dp2px(mActivity, 44);
        } else if (drawableId == R.drawable.sticker_background2) {
            paddingLeft = DensityUtils.dp2px(mActivity, 16);
            paddingTop = DensityUtils.dp2px(mActivity, 16);
            paddingRight = DensityUtils.dp2px(mActivity, 32);
            paddingBottom = DensityUtils.dp2px(mActivity, 32);
        } else if (drawableId == R.drawable.sticker_background3) {
            paddingRight = DensityUtils.dp2px(mActivity, 48);
            paddingBottom = DensityUtils.dp2px(mActivity, 66);
        } else if (drawableId == R.drawable.sticker_background4) {
            paddingRight = DensityUtils.dp2px(mActivity, 50);
            paddingBottom = DensityUtils.dp2px(mActivity, 50);
        } else if (drawableId == R.drawable.sticker_background5) {
            paddingLeft = DensityUtils.dp2px(mActivity, 24);
            paddingRight = DensityUtils.dp2px(mActivity, 56);
            paddingBottom = DensityUtils.dp2px(mActivity, 56);
        } else if (drawableId == R.drawable.sticker_background6) {
            paddingTop = DensityUtils.dp2px(mActivity, 20);
            paddingRight = DensityUtils.dp2px(mActivity, 56);
            paddingBottom = DensityUtils.dp2px(mActivity, 64);
        } else if (drawableId == R.drawable.sticker_background7) {
            paddingLeft = DensityUtils.dp2px(mActivity, 16);
            paddingTop = DensityUtils.dp2px(mActivity, 18);
            paddingRight = DensityUtils.dp2px(mActivity, 44);
            paddingBottom = DensityUtils.dp2px(mActivity, 44);
        } else if (drawableId == R.drawable.sticker_background8) {
            paddingLeft = DensityUtils.dp2px(mActivity, 32);
            paddingTop = DensityUtils.dp2px(mActivity, 32);
            paddingRight = DensityUtils.dp2px(mActivity, 56);
            paddingBottom = DensityUtils.dp2px(mActivity, 56);
        } else if (drawableId == R.drawable.sticker_background9) {
            paddingRight = DensityUtils.dp2px(mActivity, 72);
            paddingBottom = DensityUtils.dp2px(mActivity, 54);
        } else if (drawableId == R.drawable.sticker_background10) {
            paddingLeft = DensityUtils.dp2px(mActivity, 20);
            paddingTop = DensityUtils.dp2px(mActivity, 20);
            paddingRight = DensityUtils.dp2px(mActivity, 54);
            paddingBottom = DensityUtils.dp2px(mActivity, 41);
        } else if (drawableId == R.drawable.sticker_background11) {
            paddingLeft = DensityUtils.dp2px(mActivity, 28);
            paddingTop = DensityUtils.dp2px(mActivity, 20);
            paddingRight = DensityUtils.dp2px(mActivity, 48);
            paddingBottom = DensityUtils.dp2px(mActivity, 48);
        } else if (drawableId == R.drawable.sticker_background12) {
            paddingLeft = DensityUtils.dp2px(mActivity, 16);
            paddingTop = DensityUtils.dp2px(mActivity, 16);
            paddingRight = DensityUtils.dp2px(mActivity, 32);
            paddingBottom = DensityUtils.dp2px(mActivity, 56);
        } else if (drawableId == R.drawable.sticker_background13) {
            paddingLeft = DensityUtils.dp2px(mActivity, 24);
            paddingTop = DensityUtils.dp2px(mActivity, 24);
            paddingRight = DensityUtils.dp2px(mActivity, 50);
            paddingBottom = DensityUtils.dp2px(mActivity, 48);
        } else if (drawableId == R.drawable.sticker_background14) {
            paddingRight = DensityUtils.dp2px(mActivity, 60);
            paddingBottom = DensityUtils.dp2px(mActivity, 60);
        }
        // Bubbles 1, 2, 3, 4, 6, 7 and 8 get the preset picker color. Every other resource gets
        // white text, including 5, 9 to 14 and any id not listed.
        int textColor;
        if (drawableId == R.drawable.sticker_background1
                || drawableId == R.drawable.sticker_background2
                || drawableId == R.drawable.sticker_background3
                || drawableId == R.drawable.sticker_background4
                || drawableId == R.drawable.sticker_background6
                || drawableId == R.drawable.sticker_background7
                || drawableId == R.drawable.sticker_background8) {
            textColor = mActivity.getResources().getColor(R.color.color_picker_preset_color4);
        } else {
            textColor = Color.WHITE;
        }
        // A new sticker gets the hint text, centered, and is refreshed here, so it is ready to
        // add.
        if (textSticker == null) {
            return new TextSticker(mActivity, drawable, paddingLeft, paddingTop, paddingRight,
                    paddingBottom)
                            .setText(mActivity.getString(R.string.photoeditor_sticker_text_hint1))
                            .setTextColor(textColor).resetStyle()
                            .setTextAlign(Layout.Alignment.ALIGN_CENTER).refresh();
        }
        // An existing sticker only gets its color, style and drawable replaced here. refresh
        // is not called, so the caller must call it, as BgHolder.onClick does before invalidating.
        return textSticker.setTextColor(textColor).resetStyle().setDrawable(drawable, paddingLeft,
                paddingTop, paddingRight, paddingBottom);
    }

    /**
     * One row of the bubble-background list. Its GradientDrawable is created once and recolored on
     * each bind, so rebinding does not allocate a new one.
     */
    class BgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final GradientDrawable drawable;
        private ImageView mImageView;
        private int drawableRes;

        public BgHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.sticker_bg_icon);
            itemView.setOnClickListener(this);
            drawable = new GradientDrawable();
            drawable.setCornerRadius(DensityUtils.dp2px(mActivity, 3));
        }

        /**
         * The tile color repeats every four rows: row 0 uses sticker_bg_color1, row 1 uses color0,
         * row 2 uses color2 and row 3 uses color3, so row 5 gets color0 again. The default case is
         * only reached for a negative index.
         */
        public void bind(int index) {
            int color = Color.WHITE;
            switch (index % 4) {
            case 0:
                color = mActivity.getResources().getColor(R.color.sticker_bg_color1);
                break;
            case 1:
                color = mActivity.getResources().getColor(R.color.sticker_bg_color0);
                break;
            case 2:
                color = mActivity.getResources().getColor(R.color.sticker_bg_color2);
                break;
            case 3:
                color = mActivity.getResources().getColor(R.color.sticker_bg_color3);
                break;
            default:
                break;
            }
            drawable.setColor(color);
            itemView.setBackground(drawable);
            // The row's bubble resource is kept for onClick. The frame foreground appears only on
            // the row that matches the current bubble.
            drawableRes = mBgAdapter.bgColors[index];
            ((FrameLayout) itemView).setForeground(
                    drawableRes == mCurrentBubbleDrawableRes ? ContextCompat.getDrawable(mActivity,
                            R.drawable.sticker_text_bubble_frame) : null);
            mImageView.setImageResource(mBgAdapter.bgIcons[index]);
        }

        /**
         * With no selected sticker and no stickers at all, a sticker using this bubble is added.
         * With stickers present but none selected, the bubble tip is shown and the current choice
         * stays as it was. A selected sticker is re-skinned in place.
         */
        @Override
        public void onClick(View v) {
            TextSticker textSticker = mStickerView.getCurrentTextSticker();
            if (textSticker == null) {
                if (mStickerView.getStickerCount() == 0) {
                    if (drawableRes == R.drawable.sticker_background0) {
                        mStickerView.addSticker(createTextStickerWithColor());
                    } else {
                        mStickerView
                                .addSticker(createTextStickerWithPicture(null, drawableRes));
                    }
                } else {
                    noSelectedStickerTip(false);
                    return;
                }
            } else {
                // Row 0 is handled as the plain box. The sticker gets the same transparent 150 by
                // 50 dp drawable, 4 dp padding and white text that createTextStickerWithColor
                // uses.
                if (getAdapterPosition() == 0) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.TRANSPARENT);
                    drawable.setSize(DensityUtils.dp2px(mActivity, 150),
                            DensityUtils.dp2px(mActivity, 50));
                    int padding = DensityUtils.dp2px(mActivity, 4);
                    textSticker.setTextColor(Color.WHITE).resetStyle()
                            .setDrawable(drawable, padding, padding, padding, padding);
                } else {
                    createTextStickerWithPicture(textSticker, drawableRes);
                }
                // Both re-skin paths leave layout to this call, because
                // createTextStickerWithPicture does not refresh an existing sticker.
                textSticker.refresh();
                mStickerView.invalidate();
            }

            // Saving the choice and rebinding every row moves the frame to the tapped row. The
            // next sticker added with the add button then uses this bubble.
            mCurrentBubbleDrawableRes = drawableRes;
            mBgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Also runs when progress changes from code, since fromUser is not checked. The progress is
     * mapped through the color bar, and the color goes to whichever target button is selected.
     * replace hands the edited sticker back to the view before it redraws.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        synchronized (this) {
            TextSticker currentTextSticker = mStickerView.getCurrentTextSticker();
            // Without a selected sticker, only the throttled tip is shown and no color is applied.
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
            mStickerView.replace(currentTextSticker);
            mStickerView.invalidate();
        }
    }

    /**
     * Tells the color bar when a drag starts and ends, through setIsStartTouch.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mColorSeekBar.setIsStartTouch(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mColorSeekBar.setIsStartTouch(false);
    }

}
