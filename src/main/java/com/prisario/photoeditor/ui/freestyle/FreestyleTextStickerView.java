/*
 * Runs the text-sticker panel of the freestyle editor: it creates text stickers with or without a
 * bubble background, adds them to a shared StickerView, and edits whichever text sticker is
 * currently selected there. The constructor inflates the panel, wires its four main buttons,
 * registers listeners and may queue a first sticker. The bubble, color and style sub-panels are
 * ViewStubs that inflate on first use, and onInflate wires their controls back to this same
 * object. Text typed into the activity's edit field goes to the sticker stored in that field's
 * tag. The bubble last picked is kept in mCurrentBubbleDrawableRes and decides how the add button
 * builds new stickers.
 */
package com.prisario.photoeditor.ui.freestyle;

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

import com.prisario.photoeditor.activity.FreeStyleActivity;
import com.prisario.photoeditor.myview.ColorSeekBar;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.prisario.photoeditor.utils.SoftKeyboardHelper;
import com.prisario.photoeditor.utils.UiHelper;
import com.lb.library.DensityUtil;
import com.lb.library.ToastUtil;

import photo.editor.photofilter.photocollage.R;

/**
 * One instance acts as the text watcher, click listener, stub-inflate listener and seek bar
 * listener, so every control in the panel and its sub-panels reports back to the methods below.
 */
public class FreestyleTextStickerView extends FunctionView implements TextWatcher, View.OnClickListener,
        ViewStub.OnInflateListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Builds a plain text sticker with no bubble: a transparent 150x50 dp background, 4 dp text
     * padding and white centered hint text. resizeText is called last so the size is worked out
     * after the text and alignment are set.
     */
    public TextSticker createTextStickerWithColor() {
        int padding = DensityUtil.dp2px(mActivity, 4.0f);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.TRANSPARENT);
        bg.setSize(DensityUtil.dp2px(mActivity, 150.0f), DensityUtil.dp2px(mActivity, 50.0f));

        return new TextSticker(mActivity, bg, padding)
                .setText(mActivity.getString(R.string.photoeditor_sticker_text_hint1))
                .setTextColor(Color.WHITE).resetStyle().setTextAlign(Layout.Alignment.ALIGN_CENTER).resizeText();
    }

    /**
     * Picks text padding to match the given bubble drawable and either builds a new sticker (tp
     * null) or restyles tp in place and returns it. Any resource not matched below falls back to
     * 12 dp on all four sides. For example, sticker_background3 gives left = top = 12 dp, right =
     * 48 dp and bottom = 66 dp. The restyle branch does not call resizeText, so BgHolder.onClick
     * calls it afterwards.
     */
    public TextSticker createTextStickerWithPicture(TextSticker tp, int resource) {
        // mutate gives this drawable its own state, so changing it does not affect other drawables
        // loaded from the same resource.
        Drawable bg = ContextCompat.getDrawable(mActivity, resource).mutate();
        // text padding inside each bubble: left, top, right, bottom
        int l, t, r, b;
        // 12 dp is the shared small inset, reused by several bubbles and by the fallback case.
        int d = DensityUtil.dp2px(mActivity, 12.0f);
        if (resource == R.drawable.sticker_background1) {
            l = DensityUtil.dp2px(mActivity, 18.0f);
            t = d;
            r = DensityUtil.dp2px(mActivity, 44.0f);
            b = r;
        } else if (resource == R.drawable.sticker_background2) {
            l = DensityUtil.dp2px(mActivity, 16.0f);
            t = l;
            r = DensityUtil.dp2px(mActivity, 32.0f);
            b = r;
        } else if (resource == R.drawable.sticker_background3) {
            l = d;
            t = d;
            r = DensityUtil.dp2px(mActivity, 48.0f);
            b = DensityUtil.dp2px(mActivity, 66.0f);
        } else if (resource == R.drawable.sticker_background4) {
            l = d;
            t = d;
            r = DensityUtil.dp2px(mActivity, 50.0f);
            b = r;
        } else if (resource == R.drawable.sticker_background5) {
            t = d;
            l = DensityUtil.dp2px(mActivity, 24.0f);
            r = DensityUtil.dp2px(mActivity, 56.0f);
            b = r;
        } else if (resource == R.drawable.sticker_background6) {
            l = d;
            t = DensityUtil.dp2px(mActivity, 20.0f);
            r = DensityUtil.dp2px(mActivity, 56.0f);
            b = DensityUtil.dp2px(mActivity, 64.0f);
        } else if (resource == R.drawable.sticker_background7) {
            l = DensityUtil.dp2px(mActivity, 16.0f);
            t = DensityUtil.dp2px(mActivity, 18.0f);
            r = DensityUtil.dp2px(mActivity, 44.0f);
            b = r;
        } else if (resource == R.drawable.sticker_background8) {
            l = DensityUtil.dp2px(mActivity, 32.0f);
            t = l;
            r = DensityUtil.dp2px(mActivity, 56.0f);
            b = r;
        } else if (resource == R.drawable.sticker_background9) {
            l = d;
            t = d;
            r = DensityUtil.dp2px(mActivity, 72.0f);
            b = DensityUtil.dp2px(mActivity, 54.0f);
        } else if (resource == R.drawable.sticker_background10) {
            l = DensityUtil.dp2px(mActivity, 20.0f);
            t = l;
            r = DensityUtil.dp2px(mActivity, 54.0f);
            b = DensityUtil.dp2px(mActivity, 41.0f);
        } else if (resource == R.drawable.sticker_background11) {
            l = DensityUtil.dp2px(mActivity, 28.0f);
            t = DensityUtil.dp2px(mActivity, 20.0f);
            r = DensityUtil.dp2px(mActivity, 48.0f);
            b = r;
        } else if (resource == R.drawable.sticker_background12) {
            l = DensityUtil.dp2px(mActivity, 16.0f);
            t = l;
            r = DensityUtil.dp2px(mActivity, 32.0f);
            b = DensityUtil.dp2px(mActivity, 56.0f);
        } else if (resource == R.drawable.sticker_background13) {
            l = DensityUtil.dp2px(mActivity, 24.0f);
            t = l;
            r = DensityUtil.dp2px(mActivity, 50.0f);
            b = DensityUtil.dp2px(mActivity, 48.0f);
        } else if (resource == R.drawable.sticker_background14) {
            t = d;
            r = DensityUtil.dp2px(mActivity, 60.0f);
            b = r;
            l = t;
        } else {
            l = d;
            t = l;
            r = l;
            b = l;
        }
        // these bubbles use the preset text color instead of white
        int color = Color.WHITE;
        if (resource == R.drawable.sticker_background1 || resource == R.drawable.sticker_background2
                || resource == R.drawable.sticker_background3 || resource == R.drawable.sticker_background4
                || resource == R.drawable.sticker_background6 || resource == R.drawable.sticker_background7
                || resource == R.drawable.sticker_background8) {
            color = mActivity.getResources().getColor(R.color.color_picker_preset_color4);
        }
        // With no sticker given, a new one is built with the hint text, centered and resized.
        // Otherwise only the color, style and drawable of the existing sticker change and its text
        // is kept.
        if (tp == null) {
            return new TextSticker(mActivity, bg, l, t, r, b)
                    .setText(mActivity.getString(R.string.photoeditor_sticker_text_hint1))
                    .setTextColor(color).resetStyle().setTextAlign(Layout.Alignment.ALIGN_CENTER).resizeText();
        } else {
            return tp.setTextColor(color).resetStyle().setDrawable(bg, l, t, r, b);
        }
    }

    /**
     * System time in milliseconds of the last no-selection toast. It starts at zero, so the first
     * call always shows.
     */
    private long time;

    /**
     * Each button layout must contain btn_icon and btn_name children. This fills in the icon and
     * the label of one of them.
     */
    private void setupImageBtn(LinearLayout layout, int icon, int nameRes) {
        AppCompatImageView img = (AppCompatImageView) layout.findViewById(R.id.btn_icon);
        img.setImageResource(icon);
        TextView name = (TextView) layout.findViewById(R.id.btn_name);
        name.setText(nameRes);
    }

    /**
     * Shows at most one no-selection toast per 2.5 seconds. isText picks the text message or the
     * bubble message. Example: if a toast was shown at 10000 ms, a call at 12000 ms is skipped
     * (2000 ≤ 2500) and a call at 12600 ms shows it again and sets time to 12600.
     */
    public void noSelectedStickerTip(boolean isText) {
        long now = System.currentTimeMillis();
        // throttle the hint so repeated actions don't stack toasts
        if (now - time > 2500) {
            ToastUtil.show(mActivity, isText ? R.string.photoeditor_sticker_text_no_selected_text
                    : R.string.photoeditor_sticker_text_no_selected_bubble);
            time = now;
        }
    }

    /**
     * While the panel is fully shown and the button row is hidden, a sub-panel is open. In that
     * case back restores the row, hides all three stubs and consumes the event. Otherwise the base
     * class handles it.
     */
    @Override
    public boolean onBackPressed() {
        if (isWholeShow() && !btnLayout.isShown()) {
            btnLayout.setVisibility(View.VISIBLE);
            // Setting GONE on a stub that was never inflated only hides the stub and does not
            // inflate it. On an inflated stub it hides the inflated layout.
            mTextColorViewStub.setVisibility(View.GONE);
            mTextStyleViewStub.setVisibility(View.GONE);
            mTextBgViewStub.setVisibility(View.GONE);
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Bubble drawable that the add button uses for new stickers. sticker_background0 means the
     * plain transparent sticker. BgHolder updates this value and compares against it to frame the
     * selected item.
     */
    int mCurrentBubbleDrawableRes;
    private View mView;
    StickerView mStickerView;
    TextStickerBgAdapter mBgAdapter;
    private AppCompatImageView mBackView;
    View mEditTextLayout;
    /**
     * Lives in the activity layout. Its tag holds the TextSticker that onTextChanged writes into.
     */
    AppCompatEditText mEditText;
    private ViewStub mTextBgViewStub;
    private ViewStub mTextColorViewStub;
    private ViewStub mTextStyleViewStub;
    View btnLayout;
    private View mTextColorBtn;
    private View mBgColorBtn;
    private View mShadowColorBtn;
    /**
     * Which of the three color buttons the seek bar applies to. It is set to the text color button
     * when the color stub inflates, before any color button can be clicked.
     */
    private View mCurrentSelectedColorBtn;
    /**
     * Exists only after the color stub has inflated. The seek bar callbacks below use it.
     */
    private ColorSeekBar mColorSeekBar;

    public FreestyleTextStickerView(FreeStyleActivity activity, StickerView stickerView) {
        super(activity);
        this.mStickerView = stickerView;
        // Inflated with no parent. show(true) attaches it to mFunctionViewGroup.
        mView = activity.getLayoutInflater().inflate(R.layout.collage_text_sticker_view,
                null);
        // consume touches so they don't reach the views below
        mView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mCurrentBubbleDrawableRes = R.drawable.sticker_background0;
        mBackView = (AppCompatImageView) mView.findViewById(R.id.back_btn);
        mBackView.setOnClickListener(this);

        // The sticker view reports its sticker events to this panel through a listener that holds
        // this instance.
        mStickerView.setOnStickerOperationListener(new TextStickerListener(this));
        // Seven is the same sticker limit the add button enforces. A first sticker is added with a
        // 50 ms delay only when the canvas holds fewer than seven.
        if (mStickerView.getStickerCount() < 7) {
            mStickerView.postDelayed(new AddTextStickerRunnable(this, mStickerView), 50);
        }
        // The edit field and its wrapper belong to the activity's layout, not the panel, so they
        // are looked up on the activity.
        mEditTextLayout = activity.findViewById(R.id.edit_text_layout);
        mEditTextLayout.setOnClickListener(this);
        mEditText = (AppCompatEditText) activity.findViewById(R.id.edit_text);
        mEditText.addTextChangedListener(this);

        LinearLayout textAdd = (LinearLayout) mView.findViewById(R.id.text_add);
        textAdd.setOnClickListener(this);
        setupImageBtn(textAdd, R.drawable.vector_text_sticker_add,
                R.string.photoeditor_add);
        LinearLayout bg = (LinearLayout) mView.findViewById(R.id.bubble_background);
        bg.setOnClickListener(this);
        setupImageBtn(bg, R.drawable.vector_text_sticker_bubble,
                R.string.photoeditor_bubble);
        LinearLayout textColor = (LinearLayout) mView.findViewById(R.id.sticker_color);
        textColor.setOnClickListener(this);
        setupImageBtn(textColor, R.drawable.vector_text_sticker_color,
                R.string.photoeditor_color);
        LinearLayout textStyle = (LinearLayout) mView.findViewById(R.id.text_style);
        textStyle.setOnClickListener(this);
        setupImageBtn(textStyle, R.drawable.vector_text_sticker_style,
                R.string.photoeditor_style);

        btnLayout = mView.findViewById(R.id.btn_layout);

        mTextBgViewStub = (ViewStub) mView.findViewById(R.id.add_text_bg_layout);
        mTextBgViewStub.setOnInflateListener(this);
        mTextColorViewStub = (ViewStub) mView.findViewById(R.id.text_color_layout);
        mTextColorViewStub.setOnInflateListener(this);
        mTextStyleViewStub = (ViewStub) mView.findViewById(R.id.text_style_layout);
        mTextStyleViewStub.setOnInflateListener(this);

        // The keyboard helper is given a callback bound to this panel.
        SoftKeyboardHelper.attach(mActivity, new TextStickerEditCallback(this));
        // Starts false so typing is copied into the sticker.
        isSetText = false;
    }

    /**
     * While true, onTextChanged ignores changes in the edit field and leaves the sticker text as
     * it is.
     */
    boolean isSetText;

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * Copies the whole current text into the sticker stored in the edit field's tag, then resizes
     * and redraws. If no sticker is tagged, or isSetText is true, nothing changes.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!isSetText) {
            TextSticker sticker = (TextSticker) mEditText.getTag();
            if (sticker != null) {
                sticker.setText(s.toString()).resizeText();
                mStickerView.invalidate();
            }

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches on view id. The main row, color, style and alignment buttons all route here.
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.text_add) {
            // Caps the canvas at seven stickers and shows a tip instead of adding more.
            if (mStickerView.getStickerCount() >= 7) {
                UiHelper.showStickerTips(mStickerView.getContext());
                return;
            }
            // A new sticker copies the bubble picked last. For example, after choosing
            // sticker_background5, each add builds that bubble with its padding and preset text
            // color.
            if (mCurrentBubbleDrawableRes == R.drawable.sticker_background0) {
                mStickerView.addSticker(createTextStickerWithColor());
            } else {
                mStickerView.addSticker(createTextStickerWithPicture(null,
                        mCurrentBubbleDrawableRes));
            }
        } else if (id == R.id.bubble_background) {
            // The first VISIBLE on a stub inflates it and triggers onInflate. Later calls only
            // show it again. The follow-up work is posted to the button row's queue, so it runs
            // after this click returns.
            mTextBgViewStub.setVisibility(View.VISIBLE);
            btnLayout.post(new HideButtonLayoutRunnable(this));
        } else if (id == R.id.sticker_color) {
            mTextColorViewStub.setVisibility(View.VISIBLE);
            btnLayout.post(new ColorLayoutRunnable(this));
        } else if (id == R.id.text_style) {
            mTextStyleViewStub.setVisibility(View.VISIBLE);
            btnLayout.post(new StyleLayoutRunnable(this));
        } else if (id == R.id.text_color || id == R.id.background_color || id == R.id.shadow_color) {
            // Clicking the already selected color target does nothing. Otherwise the old target's
            // label turns white, the new one turns blue, and later seek bar moves apply to the new
            // target.
            if (mCurrentSelectedColorBtn == v) {
                return;
            }
            ((TextView) mCurrentSelectedColorBtn).setTextColor(Color.WHITE);
            mCurrentSelectedColorBtn = v;
            ((TextView) mCurrentSelectedColorBtn).setTextColor(mActivity
                    .getResources().getColor(R.color.this_blue));
        } else if (id == R.id.alignment_center) {
            // Changing the alignment can change the layout of the text, so resizeText runs before
            // the redraw.
            TextSticker sp = mStickerView.getCurrentTextSticker();
            if (sp != null) {
                sp.setTextAlign(Layout.Alignment.ALIGN_CENTER).resizeText();
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (id == R.id.alignment_left) {
            TextSticker sp = mStickerView.getCurrentTextSticker();
            if (sp != null) {
                // ALIGN_NORMAL is used for the left button and ALIGN_OPPOSITE for the right.
                sp.setTextAlign(Layout.Alignment.ALIGN_NORMAL).resizeText();
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (id == R.id.alignment_right) {
            TextSticker sp = mStickerView.getCurrentTextSticker();
            if (sp != null) {
                sp.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE).resizeText();
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (id == R.id.underline) {
            TextSticker sp = mStickerView.getCurrentTextSticker();
            if (sp != null) {
                // Toggles the current state, so pressing twice restores it.
                sp.setUnderline(!sp.isUnderline());
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (id == R.id.text_normal) {
            TextSticker sp = mStickerView.getCurrentTextSticker();
            if (sp != null) {
                // Normal clears the custom font and turns off both bold and italic in one step.
                sp.setTypeface((Typeface) null);
                sp.setBold(false);
                sp.setItalic(false);
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (id == R.id.text_italic) {
            TextSticker sp = mStickerView.getCurrentTextSticker();
            if (sp != null) {
                sp.setItalic(!sp.isItalic());
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (id == R.id.text_bold) {
            TextSticker sp = mStickerView.getCurrentTextSticker();
            if (sp != null) {
                sp.setBold(!sp.isBold());
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (id == R.id.text_font1) {
            TextSticker sp = mStickerView.getCurrentTextSticker();
            if (sp != null) {
                // The font is loaded from the app's assets on each click and set on the selected
                // sticker.
                Typeface tf = Typeface.createFromAsset(
                        mActivity.getAssets(), "font/crafty_girls.ttf");
                sp.setTypeface(tf);
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }
        } else if (id == R.id.text_font2) {
            TextSticker sp = mStickerView.getCurrentTextSticker();
            if (sp != null) {
                Typeface tf = Typeface.createFromAsset(
                        mActivity.getAssets(), "font/zeyada.ttf");
                sp.setTypeface(tf);
                mStickerView.invalidate();
            } else {
                noSelectedStickerTip(true);
            }

        }
    }

    /**
     * Called once per stub, on its first inflation. It wires the inflated controls to this object.
     */
    @Override
    public void onInflate(ViewStub stub, View inflated) {
        int id = stub.getId();
        if (id == R.id.add_text_bg_layout) {
            RecyclerView recyclerView = (RecyclerView) inflated.findViewById(R.id.sticker_bg_recycler_view);
            int space = mActivity.getResources().getDimensionPixelSize(R.dimen.recycler_view_item_space);
            // Lays out the bubble choices as a horizontal, spaced list. The adapter is kept in
            // mBgAdapter because BgHolder reads its arrays and refreshes it.
            recyclerView.addItemDecoration(new SpacingDecoration(space, false));
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            mBgAdapter = new TextStickerBgAdapter(this);
            recyclerView.setAdapter(mBgAdapter);
        } else if (id == R.id.text_color_layout) {
            mTextColorBtn = inflated.findViewById(R.id.text_color);
            mTextColorBtn.setOnClickListener(this);
            mBgColorBtn = inflated.findViewById(R.id.background_color);
            mBgColorBtn.setOnClickListener(this);
            mShadowColorBtn = inflated.findViewById(R.id.shadow_color);
            mShadowColorBtn.setOnClickListener(this);

            mColorSeekBar = (ColorSeekBar) inflated
                    .findViewById(R.id.color_seek_bar);
            mColorSeekBar.setOnSeekBarChangeListener(this);

            ((TextView) mTextColorBtn).setTextColor(mActivity.getResources()
                    .getColor(R.color.this_blue));
            mCurrentSelectedColorBtn = mTextColorBtn;

        } else if (id == R.id.text_style_layout) {
            // Each style button goes through setupImageBtn for its icon and label, and onClick
            // handles its id.
            LinearLayout alignCenter = (LinearLayout) inflated.findViewById(R.id.alignment_center);
            alignCenter.setOnClickListener(this);
            setupImageBtn(alignCenter,
                    R.drawable.vector_text_sticker_alignment_center,
                    R.string.photoeditor_alignment_center);
            LinearLayout alignLeft = (LinearLayout) inflated.findViewById(R.id.alignment_left);
            alignLeft.setOnClickListener(this);
            setupImageBtn(alignLeft, R.drawable.vector_text_sticker_align_left,
                    R.string.photoeditor_alignment_left);
            LinearLayout alignRight = (LinearLayout) inflated.findViewById(R.id.alignment_right);
            alignRight.setOnClickListener(this);
            setupImageBtn(alignRight,
                    R.drawable.vector_text_sticker_align_right,
                    R.string.photoeditor_alignment_right);

            LinearLayout underline = (LinearLayout) inflated.findViewById(R.id.underline);
            underline.setOnClickListener(this);
            setupImageBtn(underline, R.drawable.vector_text_sticker_underline,
                    R.string.photoeditor_underline);
            LinearLayout normal = (LinearLayout) inflated.findViewById(R.id.text_normal);
            normal.setOnClickListener(this);
            setupImageBtn(normal,
                    R.drawable.vector_text_sticker_normal_text,
                    R.string.photoeditor_normal);
            LinearLayout bold = (LinearLayout) inflated.findViewById(R.id.text_bold);
            bold.setOnClickListener(this);
            setupImageBtn(bold, R.drawable.vector_text_sticker_bold,
                    R.string.photoeditor_bold);
            LinearLayout italic = (LinearLayout) inflated.findViewById(R.id.text_italic);
            italic.setOnClickListener(this);
            setupImageBtn(italic, R.drawable.vector_text_sticker_italic,
                    R.string.photoeditor_italic);
            LinearLayout font1 = (LinearLayout) inflated.findViewById(R.id.text_font1);
            font1.setOnClickListener(this);
            setupImageBtn(font1,
                    R.drawable.vector_text_sticker_font_crafty_girls,
                    R.string.photoeditor_font1);
            LinearLayout font2 = (LinearLayout) inflated.findViewById(R.id.text_font2);
            font2.setOnClickListener(this);
            setupImageBtn(font2,
                    R.drawable.vector_text_sticker_font_zeyada,
                    R.string.photoeditor_font2);
        }
    }

    /**
     * Maps the seek bar position to a color through the color seek bar and applies it to the
     * selected target of the current sticker. fromUser is not checked, so changes made by code
     * apply too. With no sticker selected, a throttled tip is shown and nothing changes.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        synchronized (this) {
            TextSticker sp = mStickerView.getCurrentTextSticker();
            if (sp == null) {
                noSelectedStickerTip(true);
                return;
            }
            int color = mColorSeekBar.getColor(progress);
            if (mCurrentSelectedColorBtn == mTextColorBtn) {
                sp.setTextColor(color);
            } else if (mCurrentSelectedColorBtn == mBgColorBtn) {
                sp.setBackgroundColor(color);
            } else if (mCurrentSelectedColorBtn == mShadowColorBtn) {
                sp.setShadowColor(color);
            }
            // The sticker view is given the changed sticker through replace and is then redrawn.
            mStickerView.replace(sp);
            mStickerView.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Tells the color seek bar that a drag is in progress. onStopTrackingTouch clears this
        // flag.
        mColorSeekBar.setIsStartTouch(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mColorSeekBar.setIsStartTouch(false);
    }

    /**
     * Pass true only on the first show. Adding mView again once it has a parent throws
     * IllegalStateException. Later shows only bring the existing panel to the front.
     */
    public void show(boolean mFirstShow) {
        super.show();
        if (mFirstShow) {
            mFunctionViewGroup.addView(mView);
        } else {
            mFunctionViewGroup.bringChildToFront(mView);
        }
    }

    /**
     * View holder for one bubble choice in the horizontal list. It draws a rounded colored tile
     * and applies its bubble when clicked.
     */
    class BgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mImageView;
        private final GradientDrawable drawable;
        private int drawableRes;

        public BgHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.sticker_bg_icon);
            itemView.setOnClickListener(this);
            // Each holder owns its own background drawable with 3 dp corners, so setting a color
            // in bind does not affect other items.
            this.drawable = new GradientDrawable();
            float radii = DensityUtil.dp2px(
                    FreestyleTextStickerView.this.mActivity, 3.0f);
            this.drawable.setCornerRadius(radii);
        }

        /**
         * Colors the tile, reads this position's bubble resource and icon from the adapter arrays,
         * and frames the item if its bubble is the one currently in use.
         */
        public void bind(int position) {
            int color = Color.WHITE;
            // Tile colors cycle every four items. For example, position 5 gives 5 % 4 = 1, so the
            // tile uses sticker_bg_color0.
            switch (position % 4) {
                case 0:
                    color = FreestyleTextStickerView.this.mActivity
                            .getResources().getColor(R.color.sticker_bg_color1);
                    break;
                case 1:
                    color = FreestyleTextStickerView.this.mActivity
                            .getResources().getColor(R.color.sticker_bg_color0);
                    break;
                case 2:
                    color = FreestyleTextStickerView.this.mActivity
                            .getResources().getColor(R.color.sticker_bg_color2);
                    break;
                case 3:
                    color = FreestyleTextStickerView.this.mActivity
                            .getResources().getColor(R.color.sticker_bg_color3);
                    break;
            }
            this.drawable.setColor(color);
            this.itemView.setBackground(this.drawable);
            this.drawableRes = mBgAdapter.bgColors[position];
            // frame marks the bubble currently in use
            if (drawableRes == mCurrentBubbleDrawableRes) {
                ((FrameLayout) this.itemView).setForeground(ContextCompat
                        .getDrawable(mActivity, R.drawable.sticker_text_bubble_frame));
            } else {
                ((FrameLayout) this.itemView).setForeground(null);
            }
            mImageView.setImageResource(mBgAdapter.gradientColors[position]);
        }

        /**
         * With a sticker selected, the bubble is applied to that sticker. With an empty canvas, a
         * new sticker with this bubble is added. With stickers present but none selected, a tip is
         * shown and the current bubble stays unchanged.
         */
        @Override
        public void onClick(View v) {
            TextSticker sp = mStickerView.getCurrentTextSticker();
            if (sp != null) {
                // The first item resets the sticker to the plain look: transparent 150x50 dp
                // background, 4 dp padding and white text, the same as createTextStickerWithColor
                // but keeping its text.
                if (getAdapterPosition() == 0) {
                    int padding = DensityUtil.dp2px(mActivity, 4.0f);
                    GradientDrawable bg = new GradientDrawable();
                    bg.setColor(Color.TRANSPARENT);
                    bg.setSize(DensityUtil.dp2px(mActivity, 150.0f),
                            DensityUtil.dp2px(mActivity, 50.0f));
                    sp.setTextColor(Color.WHITE).resetStyle()
                            .setDrawable(bg, padding, padding, padding, padding);
                } else {
                    createTextStickerWithPicture(sp, drawableRes);
                }
                // resizeText runs for both branches after the drawable and padding change.
                sp.resizeText();
                mStickerView.invalidate();
            } else if (mStickerView.getStickerCount() == 0) {
                // This branch checks the resource rather than the position to choose between the
                // plain and the bubble constructor.
                if (drawableRes == R.drawable.sticker_background0) {
                    mStickerView.addSticker(createTextStickerWithColor());
                } else {
                    mStickerView.addSticker(createTextStickerWithPicture(null, drawableRes));
                }
            } else {
                noSelectedStickerTip(false);
                return;
            }
            // Records the choice for later adds. Refreshing the whole adapter moves the selection
            // frame to this item.
            mCurrentBubbleDrawableRes = drawableRes;
            mBgAdapter.notifyDataSetChanged();
        }

    }
}
