/*
 * Edits the colours of the StickerView's current TextSticker. Four radio tabs pick text,
 * background, border or shadow, a horizontal RecyclerView lists colour entries, and seek bars set
 * alpha, corner radius, border width or shadow angle. onDataLoaded builds two colour lists, each
 * led by two transparent placeholders, and initData syncs the list and bars to the sticker's
 * values for the checked tab. List taps, drags and setPickerColor write into the sticker and
 * redraw the view. The operation field holds a begun StickerOperation from a drag's start to its
 * stop, or from onColorPickerStart to onColorPickerEnd, and is then pushed to OperationHistory.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.ui.sticker.FunctionMenuView;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.ColorButton;
import com.prisario.photoeditor.view.ColorGradientButton;
import com.prisario.photoeditor.view.TextViewIndicator;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;
import com.lb.library.ScreenMetrics;
import com.lfj.common.view.radio.RadioCustomGroup;
import com.lfj.common.view.radio.RadioTextView;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarListener;

import java.util.ArrayList;
import java.util.List;

import colors.ColorManager;
import decoration.SpaceItemDecoration;
import res.R;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.prisario.photoeditor.view.sticker.TextStickerUtils;
import operation.OperationHistory;
import operation.StickerOperation;
import util.LayoutUtil;

/**
 * Acts as its own listener for the two jump buttons, all four seek bars and the radio group, so
 * the seek-bar callbacks must branch on the checked tab and on which bar fired.
 */
public class TextColorPagerItem extends BasePagerItem implements View.OnClickListener, SeekBarListener, RadioCustomGroup.OnCheckedChangeListener {

    private FunctionMenuView stickerTextMenuView;
    private StickerView mStickerView;
    private RadioTextView mTextColorBtn;
    private RadioTextView mBgColorBtn;
    private RadioTextView mBorderColorBtn;
    private RadioTextView mShadowColorBtn;
    private TextViewIndicator btnColor;
    private TextViewIndicator btnGradient;
    private RecyclerView mColorRv;
    private CustomSeekBar mAlphaSeekBar;
    private TextView mTvAlphaSize;
    private LinearLayout layoutAlphaSeekBar;
    private CustomSeekBar mRadiusSeekBar;
    private TextView mTvRadiusSize;
    private LinearLayout layoutRadiusSeekBar;
    private CustomSeekBar mBorderSeekBar;
    private TextView mTvBorderSize;
    private LinearLayout layoutBorderSeekBar;
    private CustomSeekBar mAngleSeekBar;
    private TextView mTvAngleSize;
    private LinearLayout layoutAngleSeekBar;
    private RadioCustomGroup radioCustomGroup;
    /**
     * When false, list taps, drags and picker sessions still change the sticker, but no operation
     * is pushed to OperationHistory.
     */
    private boolean addOperationStack;
    /**
     * Pending undo step shared by the drag callbacks and the picker start/end pair; it is set back
     * to null once it has been ended and pushed.
     */
    private StickerOperation operation;

    /**
     * Solid colours with the two placeholders in front. It is shown as the list only for the
     * shadow tab, and its size also marks the colour/gradient boundary in onScrolled and in the
     * gradient button's scroll target.
     */
    private List<ColorEntity> colorEntities = new ArrayList<>();
    /**
     * Every colour from ColorManager, again led by the two placeholders; initData shows this list
     * for the text, background and border tabs.
     */
    private List<ColorEntity> allColorEntities = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;

    private ColorAdapter2 mColorAdapter;

    /**
     * initView must run before initData because it creates the adapter, layout manager and seek
     * bars that initData reads. initData returns at once when no text sticker is selected.
     */
    public TextColorPagerItem(AppCompatActivity activity, FunctionMenuView stickerTextMenuView, StickerView stickerView,
                              boolean addOperationStack) {
        super(activity);
        this.stickerTextMenuView = stickerTextMenuView;
        mStickerView = stickerView;
        this.addOperationStack = addOperationStack;
        initView();
        initData();

    }

    /**
     * Reconfigures the page for the checked tab. The nested branches test text, then background,
     * then border, and the last else covers shadow as well as the case where no tab is checked.
     * Each branch picks a list, scrolls to the picker entry when the colour was picked or to the
     * matching entry otherwise, shows that tab's bars and loads their progress. A transparent
     * colour disables the bars and shows the saved values instead of the live ones.
     */
    private void initData() {
        if (mStickerView.getCurrentTextSticker() == null) {
            return;
        }
        TextSticker currentTextSticker = mStickerView.getCurrentTextSticker();
        // Half the screen width is used as the scroll offset: on a 1080 px screen the target entry
        // is placed 540 px in from the list's start.
        int dimensionPixelSize = ScreenMetrics.getScreenWidth(mActivity) / 2;
        if (!mTextColorBtn.isChecked()) {
            if (!mBgColorBtn.isChecked()) {
                if (mBorderColorBtn.isChecked()) {
                    btnColor.setVisibility(View.VISIBLE);
                    btnGradient.setVisibility(View.VISIBLE);
                    mColorAdapter.setItems(allColorEntities);
                    if (currentTextSticker.isBorderColorPicked()) {
                        linearLayoutManager.scrollToPositionWithOffset(1, dimensionPixelSize);
                    } else {
                        ColorEntity colorEntity = currentTextSticker.getBorderColorEntity();
                        // indexOfColor gives -1 when the entry is not in the list, for example
                        // while the lists are still empty, and Math.max turns that into position
                        // 0, the first placeholder.
                        linearLayoutManager.scrollToPositionWithOffset(Math.max(mColorAdapter.indexOfColor(colorEntity), 0), dimensionPixelSize);
                    }
                    layoutAlphaSeekBar.setVisibility(View.GONE);
                    layoutRadiusSeekBar.setVisibility(View.GONE);
                    layoutBorderSeekBar.setVisibility(View.VISIBLE);
                    layoutAngleSeekBar.setVisibility(View.GONE);
                    // The border counts as set only when its entry differs from the transparent
                    // solid entry. Otherwise the bar is disabled and shows getSavedBorderWidth,
                    // the value kept when the transparent entry was tapped.
                    boolean bool = !currentTextSticker.getBorderColorEntity().equals(new ColorEntity(0, Color.TRANSPARENT));
                    setSeekBarEnable(layoutBorderSeekBar, bool);
                    mBorderSeekBar.setProgress(bool ? currentTextSticker.getBorderWidth() : currentTextSticker.getSavedBorderWidth());
                } else {
                    // The shadow tab offers solid colours only, so the colour and gradient jump
                    // buttons are hidden.
                    btnColor.setVisibility(View.GONE);
                    btnGradient.setVisibility(View.GONE);
                    mColorAdapter.setItems(colorEntities);
                    if (currentTextSticker.isShadowColorPicked()) {
                        linearLayoutManager.scrollToPositionWithOffset(1, dimensionPixelSize);
                    } else {
                        ColorEntity colorEntity = currentTextSticker.getShadowColorEntity();
                        linearLayoutManager.scrollToPositionWithOffset(Math.max(mColorAdapter.indexOfColor(colorEntity), 0), dimensionPixelSize);
                    }
                    layoutAlphaSeekBar.setVisibility(View.VISIBLE);
                    layoutRadiusSeekBar.setVisibility(View.GONE);
                    layoutBorderSeekBar.setVisibility(View.GONE);
                    layoutAngleSeekBar.setVisibility(View.VISIBLE);
                    boolean bool = !currentTextSticker.getShadowColorEntity().equals(new ColorEntity(0, Color.TRANSPARENT));
                    setSeekBarEnable(layoutAlphaSeekBar, bool);
                    mAlphaSeekBar.setProgress(bool ? currentTextSticker.getShadowAlpha() : currentTextSticker.getSavedShadowAlpha());
                    setSeekBarEnable(layoutAngleSeekBar, bool);
                    mAngleSeekBar.setProgress(bool ? currentTextSticker.getShadowAngle() : currentTextSticker.getSavedShadowAngle());
                }
            } else {
                btnColor.setVisibility(View.VISIBLE);
                btnGradient.setVisibility(View.VISIBLE);
                mColorAdapter.setItems(allColorEntities);
                if (currentTextSticker.isBgColorPicked()) {
                    linearLayoutManager.scrollToPositionWithOffset(1, dimensionPixelSize);
                } else {
                    ColorEntity colorEntity = currentTextSticker.getBgColorEntity();
                    linearLayoutManager.scrollToPositionWithOffset(Math.max(mColorAdapter.indexOfColor(colorEntity), 0), dimensionPixelSize);
                }
                layoutAlphaSeekBar.setVisibility(View.VISIBLE);
                layoutRadiusSeekBar.setVisibility(View.VISIBLE);
                layoutBorderSeekBar.setVisibility(View.GONE);
                layoutAngleSeekBar.setVisibility(View.GONE);
                boolean bool = !currentTextSticker.getBgColorEntity().equals(new ColorEntity(0, Color.TRANSPARENT));
                setSeekBarEnable(layoutAlphaSeekBar, bool);
                mAlphaSeekBar.setProgress(bool ? currentTextSticker.getBgAlpha() : currentTextSticker.getSavedBgAlpha());
                // The corner radius only applies to a gradient drawable background
                bool = !currentTextSticker.getBgColorEntity().equals(new ColorEntity(0, Color.TRANSPARENT)) && currentTextSticker.getDrawable() instanceof GradientDrawable;
                setSeekBarEnable(layoutRadiusSeekBar, bool);
                mRadiusSeekBar.setProgress(bool ? currentTextSticker.getBgRadius() : currentTextSticker.getSavedBgRadius());
            }
        } else {
            btnColor.setVisibility(View.VISIBLE);
            btnGradient.setVisibility(View.VISIBLE);
            mColorAdapter.setItems(allColorEntities);
            // If the text colour is not in use, the list's scroll position is left unchanged.
            if (currentTextSticker.isTextColorUsed()) {
                if (currentTextSticker.isTextColorPicked()) {
                    linearLayoutManager.scrollToPositionWithOffset(1, dimensionPixelSize);
                } else {
                    ColorEntity colorEntity = currentTextSticker.getTextColorEntity();
                    linearLayoutManager.scrollToPositionWithOffset(Math.max(mColorAdapter.indexOfColor(colorEntity), 0), dimensionPixelSize);
                }
            }
            layoutAlphaSeekBar.setVisibility(View.VISIBLE);
            layoutRadiusSeekBar.setVisibility(View.GONE);
            layoutBorderSeekBar.setVisibility(View.GONE);
            layoutAngleSeekBar.setVisibility(View.GONE);
            // Unlike the other tabs, the alpha bar also stays enabled when the text colour is
            // unused, whatever entry the sticker holds.
            boolean bool = !currentTextSticker.getTextColorEntity().equals(new ColorEntity(0, Color.TRANSPARENT)) || !currentTextSticker.isTextColorUsed();
            setSeekBarEnable(layoutAlphaSeekBar, bool);
            mAlphaSeekBar.setProgress(bool ? currentTextSticker.getTextAlpha() : currentTextSticker.getSavedTextAlpha());
        }
        refreshRadioState();
    }


    /**
     * Inflates the layout with no parent, binds every view this page uses and registers this
     * object as listener. Each value label gets a colour list from createEnabledColors built from
     * seek_bar_text and gray, and setSeekBarEnable toggles the label's enabled flag together with
     * its bar.
     */
    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.fragment_sticker_color, null);
        radioCustomGroup = mContentView.findViewById(R.id.radio_custom_group);
        radioCustomGroup.setOnCheckedChangeListener(this);
        mTextColorBtn = mContentView.findViewById(R.id.sticker_color_text_btn);
        mBgColorBtn = mContentView.findViewById(R.id.sticker_color_bg_btn);
        mBorderColorBtn = mContentView.findViewById(R.id.sticker_color_border_btn);
        mShadowColorBtn = mContentView.findViewById(R.id.sticker_color_shadow_btn);

        btnColor = mContentView.findViewById(R.id.btn_color);
        btnColor.setOnClickListener(this);
        btnGradient = mContentView.findViewById(R.id.btn_gradient);
        btnGradient.setOnClickListener(this);

        int margin = DensityUtils.dp2px(mActivity, 16);
        mColorRv = mContentView.findViewById(R.id.color_rv);
        mColorRv.setHasFixedSize(true);
        mColorRv.addItemDecoration(new SpaceItemDecoration(0, true, false, margin, margin));
        linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mColorRv.setLayoutManager(linearLayoutManager);
        // The adapter starts with no items; getItemCount reports 0 until initData calls setItems.
        mColorRv.setAdapter(mColorAdapter = new ColorAdapter2());
        mColorRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Highlight the color or gradient tab depending on which part of the list is visible
                int computeHorizontalScrollOffset = mColorRv.computeHorizontalScrollOffset();
                int size = colorEntities.size();
                DensityUtils.dp2px(mActivity, 40);
                int screenWidth = ScreenMetrics.getScreenWidth(mActivity);
                boolean rtl = LayoutUtil.isRtl();
                // Treats every entry as 40 dp wide, so tempSize is the pixel length of the solid
                // part of the list, or in RTL of the part of allColorEntities beyond it. With 22
                // entries at 3x density, tempSize is 22 × 120 = 2640 px, and on a 1080 px screen
                // the tab highlight flips once the offset passes 2640 − 540 = 2100 px.
                int tempSize = rtl ? (allColorEntities.size() - colorEntities.size()) * DensityUtils.dp2px(mActivity, 40) :
                        size * DensityUtils.dp2px(mActivity, 40);
                // Past the boundary the gradient button is selected in LTR and the colour button
                // in RTL; before it, the reverse holds.
                if (computeHorizontalScrollOffset > tempSize - screenWidth / 2) {
                    btnColor.setSelected(rtl);
                    btnGradient.setSelected(!rtl);
                } else {
                    btnColor.setSelected(!rtl);
                    btnGradient.setSelected(rtl);
                }
            }
        });

        layoutAlphaSeekBar = mContentView.findViewById(R.id.seek_bar_layout_alpha);
        mAlphaSeekBar = mContentView.findViewById(R.id.sticker_color_alpha_seek_bar);
        mTvAlphaSize = mContentView.findViewById(R.id.sticker_font_alpha_text);
        mTvAlphaSize.setTextColor(DrawableUtils.createEnabledColors(ContextCompat.getColor(mActivity,
                R.color.seek_bar_text), Color.GRAY));
        mAlphaSeekBar.setOnSeekBarChangeListener(this);

        layoutRadiusSeekBar = mContentView.findViewById(R.id.seek_bar_layout_radius);
        mRadiusSeekBar = mContentView.findViewById(R.id.sticker_color_radius_seek_bar);
        mTvRadiusSize = mContentView.findViewById(R.id.sticker_radius_text);
        mTvRadiusSize.setTextColor(DrawableUtils.createEnabledColors(ContextCompat.getColor(mActivity,
                R.color.seek_bar_text), Color.GRAY));
        mRadiusSeekBar.setOnSeekBarChangeListener(this);

        layoutBorderSeekBar = mContentView.findViewById(R.id.seek_bar_layout_border);
        mBorderSeekBar = mContentView.findViewById(R.id.sticker_color_border_seek_bar);
        mTvBorderSize = mContentView.findViewById(R.id.sticker_border_text);
        mTvBorderSize.setTextColor(DrawableUtils.createEnabledColors(ContextCompat.getColor(mActivity,
                R.color.seek_bar_text), Color.GRAY));
        mBorderSeekBar.setOnSeekBarChangeListener(this);

        layoutAngleSeekBar = mContentView.findViewById(R.id.seek_bar_layout_angle);
        mAngleSeekBar = mContentView.findViewById(R.id.sticker_color_angle_seek_bar);
        mTvAngleSize = mContentView.findViewById(R.id.sticker_angle_text);
        mTvAngleSize.setTextColor(DrawableUtils.createEnabledColors(ContextCompat.getColor(mActivity,
                R.color.seek_bar_text), Color.GRAY));
        mAngleSeekBar.setOnSeekBarChangeListener(this);
        // The colour lists stay empty until onDataLoaded fills them.
        loadData();
    }

    /**
     * Uses setSelected rather than the checked state, so several tabs can be marked at once. Each
     * tab is marked when TextStickerUtils reports the sticker has that kind of colour. Nothing
     * changes when no sticker is selected.
     */
    private void refreshRadioState() {
        if (mStickerView.getCurrentTextSticker() != null) {
            mTextColorBtn.setSelected(TextStickerUtils.hasTextColor(mStickerView.getCurrentTextSticker()));
            mBgColorBtn.setSelected(TextStickerUtils.hasBgColor(mStickerView.getCurrentTextSticker()));
            mBorderColorBtn.setSelected(TextStickerUtils.hasBorderColor(mStickerView.getCurrentTextSticker()));
            mShadowColorBtn.setSelected(TextStickerUtils.hasShadowColor(mStickerView.getCurrentTextSticker()));
        }
    }

    /**
     * Maps a seek-bar layout to its bar and value label and sets both enabled flags; any other
     * view returns without changing anything.
     */
    private void setSeekBarEnable(View view, boolean enable) {
        TextView textView = null;
        if (view == layoutAlphaSeekBar) {
            mAlphaSeekBar.setEnabled(enable);
            textView = mTvAlphaSize;
        } else if (view == layoutRadiusSeekBar) {
            mRadiusSeekBar.setEnabled(enable);
            textView = mTvRadiusSize;
        } else if (view == layoutBorderSeekBar) {
            mBorderSeekBar.setEnabled(enable);
            textView = mTvBorderSize;
        } else if (view == layoutAngleSeekBar) {
            mAngleSeekBar.setEnabled(enable);
            textView = mTvAngleSize;
        } else {
            return;
        }
        textView.setEnabled(enable);
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);

    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    @Override
    public Object loadDataInBackgroundThread(Object arg) {
        return ColorManager.getInstance(mActivity);
    }

    /**
     * Both buttons first close any open picker session, then jump the list. The colour button goes
     * to index 0 and the gradient button to index colorEntities.size(), the same boundary
     * onScrolled uses. An offset of 0 puts that entry at the list's start.
     */
    @Override
    public void onClick(View v) {
        onColorPickerEnd();
        int id = v.getId();
        if (id == R.id.btn_color) {
            linearLayoutManager.scrollToPositionWithOffset(0, 0);
        } else if (id == R.id.btn_gradient) {
            linearLayoutManager.scrollToPositionWithOffset(colorEntities.size(), 0);
        }
    }

    /**
     * Notifies the host if it is one of the four listed editor activities. Then, when undo is on
     * and a sticker is selected, it ends and pushes the pending operation. Tab switches, button
     * jumps and every list tap other than the picker entry call this, so a picker session closes
     * as soon as the user does anything else on this page.
     */
    public void onColorPickerEnd() {
        if (mActivity instanceof PhotoEditorActivity) {
            ((PhotoEditorActivity) mActivity).onColorPickerEnd();
        } else if (mActivity instanceof CollageActivity) {
            ((CollageActivity) mActivity).onColorPickerEnd();
        } else if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).onColorPickerEnd();
        } else if (mActivity instanceof TemplateActivity) {
            ((TemplateActivity) mActivity).onColorPickerEnd();
        }
        if (addOperationStack) {
            if (mStickerView.getCurrentTextSticker() != null) {
                // Null when no picker session or drag is open, in which case nothing is pushed.
                if (operation != null) {
                    operation.end();
                    OperationHistory.getInstance().push(operation);
                    operation = null;
                }
            }
        }
    }

    /**
     * Begins a StickerOperation on the current sticker, then notifies the host activity. Colours
     * applied through setPickerColor before onColorPickerEnd fall between this begin and that end.
     * The operation is created even when undo is off, but it is pushed only when undo is on.
     */
    public void onColorPickerStart() {
        operation = new StickerOperation(mStickerView.getCurrentTextSticker());
        operation.begin();
        if (mActivity instanceof PhotoEditorActivity) {
            ((PhotoEditorActivity) mActivity).onColorPickerStart();
        } else if (mActivity instanceof CollageActivity) {
            ((CollageActivity) mActivity).onColorPickerStart();
        } else if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).onColorPickerStart();
        } else if (mActivity instanceof TemplateActivity) {
            ((TemplateActivity) mActivity).onColorPickerStart();
        }
    }

    @Override
    public void onDataLoaded(Object arg, Object result) {
        // Positions 0 and 1 hold placeholders for the "none" and the color picker entries
        colorEntities.clear();
        // Calling clear before addAll keeps repeated loads from stacking entries. The placeholders
        // are inserted afterwards, so solid colour k ends up at index k + 2.
        colorEntities.addAll(ColorManager.getInstance(mActivity).getSolidColors());
        colorEntities.add(0, new ColorEntity(0, Color.TRANSPARENT));
        colorEntities.add(1, new ColorEntity(0, Color.TRANSPARENT));
        allColorEntities.clear();
        allColorEntities.addAll(ColorManager.getInstance(mActivity).getAllColors());
        allColorEntities.add(0, new ColorEntity(0, Color.TRANSPARENT));
        allColorEntities.add(1, new ColorEntity(0, Color.TRANSPARENT));
        // Re-syncs in case the constructor's initData ran before the lists were filled, when every
        // lookup fell back to position 0.
        initData();
    }

    /**
     * Only user drags write to the sticker, and the setter that runs depends on the checked tab.
     * In the background and shadow tabs, any bar other than the alpha bar is taken to be the
     * radius or angle bar. The label update below runs whatever fromUser is.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextSticker currentTextSticker = mStickerView.getCurrentTextSticker();
        if (fromUser && currentTextSticker != null) {
            if (mTextColorBtn.isChecked()) {
                currentTextSticker.setTextAlpha(progress);
            } else if (mBgColorBtn.isChecked()) {
                if (seekBar == mAlphaSeekBar) {
                    currentTextSticker.setBgAlpha(progress);
                } else {
                    currentTextSticker.setBgRadius(progress);
                }
            } else if (mBorderColorBtn.isChecked()) {
                currentTextSticker.setBorderWidth(progress);
            } else if (mShadowColorBtn.isChecked()) {
                if (seekBar == mAlphaSeekBar) {
                    currentTextSticker.setShadowAlpha(progress);
                } else {
                    currentTextSticker.setShadowAngle(progress);
                }
            }
            currentTextSticker.refresh();
            mStickerView.invalidate();
        }
        TextView textView = null;
        if (mTextColorBtn.isChecked()) {
            textView = mTvAlphaSize;
        } else if (mBgColorBtn.isChecked()) {
            if (seekBar == mAlphaSeekBar) {
                textView = mTvAlphaSize;
            } else {
                textView = mTvRadiusSize;
            }
        } else if (mBorderColorBtn.isChecked()) {
            textView = mTvBorderSize;
        } else if (mShadowColorBtn.isChecked()) {
            if (seekBar == mAlphaSeekBar) {
                textView = mTvAlphaSize;
            } else {
                // Progress 25 shows as 25 × 360 / 100 = 90; integer division turns 33 into 11880 /
                // 100 = 118.
                textView = mTvAngleSize;
                // Show the angle in degrees
                progress = progress * 360 / 100;
            }
        }
        if (textView != null) {
            textView.setText(String.valueOf(progress));
        }
    }

    /**
     * Opens an undo step on the first touch of any bar when undo is on and a sticker is selected,
     * so the whole drag ends up in a single step.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (addOperationStack) {
            if (mStickerView.getCurrentTextSticker() != null) {
                operation = new StickerOperation(mStickerView.getCurrentTextSticker());
                operation.begin();
            }
        }
    }

    /**
     * Ends and pushes the step opened on touch, then re-marks the tabs from the sticker's new
     * state.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (addOperationStack) {
            if (mStickerView.getCurrentTextSticker() != null) {
                if (operation != null) {
                    operation.end();
                    OperationHistory.getInstance().push(operation);
                    operation = null;
                }
            }
        }
        refreshRadioState();
    }

    /**
     * Ends any open picker session before the page switches, then rebuilds the page for the newly
     * checked tab.
     */
    @Override
    public void onCheckedChanged(RadioCustomGroup group, int checked) {
        onColorPickerEnd();
        initData();
    }

    /**
     * Re-syncs the page to whichever sticker is now current.
     */
    @Override
    public void refreshData() {
        initData();
    }

    /**
     * Applies a colour chosen in the picker to the checked tab. It re-enables that tab's bars,
     * writes their current values back into the sticker, then sets the colour with true as the
     * second argument, where list taps pass false. Afterwards position 1 shows this colour once
     * the tab's is...Picked getter reports true.
     */
    public void setPickerColor(int color) {
        if (mStickerView.getCurrentTextSticker() != null) {
            TextSticker currentTextSticker = mStickerView.getCurrentTextSticker();
            if (mTextColorBtn.isChecked()) {
                setSeekBarEnable(layoutAlphaSeekBar, true);
                currentTextSticker.setTextAlpha(mAlphaSeekBar.getProgress());
                currentTextSticker.setTextColor(new ColorEntity(0, color), true).refresh();
            } else if (mBgColorBtn.isChecked()) {
                setSeekBarEnable(layoutAlphaSeekBar, true);
                currentTextSticker.setBgAlpha(mAlphaSeekBar.getProgress());
                // The radius bar is touched only for a GradientDrawable background, the same rule
                // initData uses to enable it.
                if (currentTextSticker.getDrawable() instanceof GradientDrawable) {
                    setSeekBarEnable(layoutRadiusSeekBar, true);
                    currentTextSticker.setBgRadius(mRadiusSeekBar.getProgress());
                }
                currentTextSticker.setBgColor(new ColorEntity(0, color), true);
            } else if (mBorderColorBtn.isChecked()) {
                setSeekBarEnable(layoutBorderSeekBar, true);
                currentTextSticker.setBorderWidth(mBorderSeekBar.getProgress());
                currentTextSticker.setBorderColor(new ColorEntity(0, color), true);
            } else if (mShadowColorBtn.isChecked()) {
                setSeekBarEnable(layoutAlphaSeekBar, true);
                currentTextSticker.setShadowAlpha(mAlphaSeekBar.getProgress());

                setSeekBarEnable(layoutAngleSeekBar, true);
                currentTextSticker.setShadowAngle(mAngleSeekBar.getProgress());
                currentTextSticker.setShadowColor(new ColorEntity(0, color), true);
            }
            mStickerView.invalidate();
            mColorAdapter.refreshChecks();
            refreshRadioState();
        }
    }


    /**
     * Holds whichever list initData chose, as a raw List cast per item, plus one stroke drawable
     * that every holder shares as its selection frame.
     */
    public class ColorAdapter2 extends RecyclerView.Adapter {

        public final GradientDrawable strokeDrawable = new GradientDrawable();
        public List items;

        @NonNull
        @Override
        public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ColorHolder(LayoutInflater.from(mActivity).inflate(R.layout.adapter_color, parent, false));
        }

        public void bindItem(ColorHolder holder, int position) {
            holder.bind(position, (ColorEntity) items.get(position));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ColorHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // Items are null before the first setItems and are then counted as empty.
            return items == null ? 0 : items.size();
        }

        /**
         * Stores the caller's list itself, so later changes to colorEntities or allColorEntities
         * appear after the next notify.
         */
        public void setItems(List items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Uses equals and returns the first equal entry or -1. A transparent solid entry equal to
         * the placeholders therefore resolves to index 0.
         */
        public int indexOfColor(ColorEntity colorEntity) {
            return items.indexOf(colorEntity);
        }

        /**
         * Empty payloads go to the base method, which does a full bind through
         * onBindViewHolder(holder, position). The "check" payload from refreshChecks only redraws
         * the selection frame.
         */
        public void bindItemWithPayloads(ColorHolder holder, int position, @NonNull List payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        /**
         * Builds the shared frame: a 2 dp stroke in selected_stroke with 4 dp rounded corners.
         */
        public ColorAdapter2() {

            int round = DensityUtils.dp2px(mActivity, 4);
            strokeDrawable.setStroke(DensityUtils.dp2px(mActivity, 2), ContextCompat.getColor(mActivity,
                    R.color.selected_stroke));
            strokeDrawable.setCornerRadius(round);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            bindItemWithPayloads((ColorHolder) holder, position, payloads);
        }

        private void refreshChecks() {
            // Passing a payload lets each holder keep its bound colour and only rerun
            // refreshCheckState.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

    }

    /**
     * Each item shows either a ColorButton or a ColorGradientButton. A tap applies the entry to
     * the checked tab of the current sticker.
     */
    public class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ColorEntity colorEntity;
        private ColorButton colorButton;
        private ColorGradientButton colorGradientButton;

        public ColorHolder(View itemView) {
            super(itemView);
            colorButton = itemView.findViewById(R.id.adapter_color);
            colorGradientButton = itemView.findViewById(R.id.adapter_color_gradient);
            colorGradientButton.setOrientation(4);
            itemView.setOnClickListener(this);
        }

        /**
         * Indices 0 and 1 get their own styles only when they hold a transparent solid entry. Any
         * other solid entry is drawn with style 3 and its colour, and other types use the gradient
         * button with getColors. The check refresh uses getAdapterPosition, not the position
         * argument.
         */
        public void bind(int position, ColorEntity colorEntity) {
            this.colorEntity = colorEntity;
            if (position == 0 && colorEntity.getType() == 0 && colorEntity.getColor0() == 0) {
                colorButton.setVisibility(View.VISIBLE);
                colorGradientButton.setVisibility(View.GONE);
                colorButton.setStyle(0);
            } else if (position == 1 && colorEntity.getType() == 0 && colorEntity.getColor0() == 0) {
                colorButton.setVisibility(View.VISIBLE);
                colorGradientButton.setVisibility(View.GONE);
                colorButton.setStyle(1);
            } else if (colorEntity.getType() == 0) {
                colorButton.setVisibility(View.VISIBLE);
                colorGradientButton.setVisibility(View.GONE);
                colorButton.setStyle(3);
                colorButton.setColor(colorEntity.getColor0(), false);
            } else {
                colorButton.setVisibility(View.GONE);
                colorGradientButton.setVisibility(View.VISIBLE);
                colorGradientButton.setColors(colorEntity.getColors());
            }
            refreshCheckState(getAdapterPosition());
        }

        /**
         * Decides whether this item shows the shared frame. Position 1 is framed when the tab's
         * colour came from the picker, and then shows that colour; otherwise it shows white. Other
         * positions are framed when the colour was not picked and the entry equals the sticker's.
         * In the text tab, both cases also need the text colour to be in use. With no sticker or
         * no checked tab, the frame is removed.
         */
        public void refreshCheckState(int position) {
            boolean enable = false;
            if (mStickerView.getCurrentTextSticker() != null) {
                TextSticker currentTextSticker = mStickerView.getCurrentTextSticker();
                if (mTextColorBtn.isChecked()) {
                    // Position 1 is the color picker entry, showing the picked color
                    if (position == 1) {
                        enable = currentTextSticker.isTextColorPicked() && currentTextSticker.isTextColorUsed();
                        if (!enable) {
                            colorButton.setColor(Color.WHITE, false);
                        } else {
                            colorButton.setColor(currentTextSticker.getTextColorEntity().getColor0(), true);
                        }
                    } else {
                        enable = !currentTextSticker.isTextColorPicked() && colorEntity.equals(currentTextSticker.getTextColorEntity()) && currentTextSticker.isTextColorUsed();
                    }
                } else if (mBgColorBtn.isChecked()) {
                    if (position == 1) {
                        enable = currentTextSticker.isBgColorPicked();
                        if (!enable) {
                            colorButton.setColor(Color.WHITE, false);
                        } else {
                            colorButton.setColor(currentTextSticker.getBgColorEntity().getColor0(), true);
                        }
                    } else {
                        enable = !currentTextSticker.isBgColorPicked() && colorEntity.equals(currentTextSticker.getBgColorEntity());
                    }
                } else if (mBorderColorBtn.isChecked()) {
                    if (position == 1) {
                        enable = currentTextSticker.isBorderColorPicked();
                        if (!enable) {
                            colorButton.setColor(Color.WHITE, false);
                        } else {
                            colorButton.setColor(currentTextSticker.getBorderColorEntity().getColor0(), true);
                        }
                    } else {
                        enable = !currentTextSticker.isBorderColorPicked() && colorEntity.equals(currentTextSticker.getBorderColorEntity());
                    }
                } else if (mShadowColorBtn.isChecked()) {
                    if (position == 1) {
                        enable = currentTextSticker.isShadowColorPicked();
                        if (!enable) {
                            colorButton.setColor(Color.WHITE, false);
                        } else {
                            colorButton.setColor(currentTextSticker.getShadowColorEntity().getColor0(), true);
                        }
                    } else {
                        enable = !currentTextSticker.isShadowColorPicked() && colorEntity.equals(currentTextSticker.getShadowColorEntity());
                    }
                }
            }
            ((FrameLayout) itemView).setForeground(enable ? mColorAdapter.strokeDrawable : null);
        }

        /**
         * Position 1 starts a picker session; any other entry ends one and applies the entry.
         * Tapping the entry that already matches the sticker's non-picked colour returns early
         * with no change. The transparent entry keeps the tab's current bar values through the
         * setSaved setters, sets the live values to 0 and disables the bars, so initData later
         * shows those saved values.
         */
        @Override
        public void onClick(View view) {
            if (mStickerView.getCurrentTextSticker() != null) {
                TextSticker currentTextSticker = mStickerView.getCurrentTextSticker();
                StickerOperation operation = new StickerOperation(currentTextSticker);
                operation.begin();
                if (getAdapterPosition() == 1) {
                    onColorPickerStart();
                } else {
                    onColorPickerEnd();
                    if (mTextColorBtn.isChecked()) {
                        if (colorEntity.equals(currentTextSticker.getTextColorEntity()) && currentTextSticker.isTextColorUsed() && !currentTextSticker.isTextColorPicked()) {
                            return;
                        }
                        // A transparent solid entry means "no color": keep the alpha for later and clear it
                        if (colorEntity.getType() == 0 && colorEntity.getColor0() == 0) {
                            setSeekBarEnable(layoutAlphaSeekBar, false);
                            currentTextSticker.setSavedTextAlpha(mAlphaSeekBar.getProgress());
                            currentTextSticker.setTextAlpha(0);
                        } else {
                            setSeekBarEnable(layoutAlphaSeekBar, true);
                            currentTextSticker.setTextAlpha(mAlphaSeekBar.getProgress());
                        }
                        currentTextSticker.setTextColor(colorEntity, false).refresh();
                    } else if (mBgColorBtn.isChecked()) {
                        if (colorEntity.equals(currentTextSticker.getBgColorEntity()) && !currentTextSticker.isBgColorPicked()) {
                            return;
                        }
                        if (colorEntity.getType() == 0 && colorEntity.getColor0() == 0) {
                            setSeekBarEnable(layoutAlphaSeekBar, false);
                            currentTextSticker.setSavedBgAlpha(mAlphaSeekBar.getProgress());
                            currentTextSticker.setBgAlpha(0);
                            // Radius is saved and zeroed only for a GradientDrawable background,
                            // the only kind whose radius bar initData enables.
                            if (currentTextSticker.getDrawable() instanceof GradientDrawable) {
                                setSeekBarEnable(layoutRadiusSeekBar, false);
                                currentTextSticker.setSavedBgRadius(mRadiusSeekBar.getProgress());
                                currentTextSticker.setBgRadius(0);
                            }
                        } else {
                            setSeekBarEnable(layoutAlphaSeekBar, true);
                            currentTextSticker.setBgAlpha(mAlphaSeekBar.getProgress());
                            if (currentTextSticker.getDrawable() instanceof GradientDrawable) {
                                setSeekBarEnable(layoutRadiusSeekBar, true);
                                currentTextSticker.setBgRadius(mRadiusSeekBar.getProgress());
                            }
                        }
                        currentTextSticker.setBgColor(colorEntity, false);
                    } else if (mBorderColorBtn.isChecked()) {
                        if (colorEntity.equals(currentTextSticker.getBorderColorEntity()) && !currentTextSticker.isBorderColorPicked()) {
                            return;
                        }
                        if (colorEntity.getType() == 0 && colorEntity.getColor0() == 0) {
                            setSeekBarEnable(layoutBorderSeekBar, false);
                            currentTextSticker.setSavedBorderWidth(mBorderSeekBar.getProgress());
                            currentTextSticker.setBorderWidth(0);
                        } else {
                            setSeekBarEnable(layoutBorderSeekBar, true);
                            currentTextSticker.setBorderWidth(mBorderSeekBar.getProgress());
                        }
                        currentTextSticker.setBorderColor(colorEntity, false);
                    } else if (mShadowColorBtn.isChecked()) {
                        if (colorEntity.equals(currentTextSticker.getShadowColorEntity()) && !currentTextSticker.isShadowColorPicked()) {
                            return;
                        }
                        // Both shadow bars are saved and zeroed together, matching the two bars
                        // initData shows for this tab.
                        if (colorEntity.getType() == 0 && colorEntity.getColor0() == 0) {
                            setSeekBarEnable(layoutAlphaSeekBar, false);
                            currentTextSticker.setSavedShadowAlpha(mAlphaSeekBar.getProgress());
                            currentTextSticker.setShadowAlpha(0);
                            setSeekBarEnable(layoutAngleSeekBar, false);
                            currentTextSticker.setSavedShadowAngle(mAngleSeekBar.getProgress());
                            currentTextSticker.setShadowAngle(0);
                        } else {
                            setSeekBarEnable(layoutAlphaSeekBar, true);
                            currentTextSticker.setShadowAlpha(mAlphaSeekBar.getProgress());
                            setSeekBarEnable(layoutAngleSeekBar, true);
                            currentTextSticker.setShadowAngle(mAngleSeekBar.getProgress());
                        }
                        currentTextSticker.setShadowColor(colorEntity, false);
                    }
                    mStickerView.invalidate();
                    // end runs after every setter and the redraw, so the step covers the whole
                    // tap; it reaches the history only when undo is on.
                    operation.end();
                    if (addOperationStack) {
                        OperationHistory.getInstance().push(operation);
                    }
                    // refreshChecks moves the frame to the new entry without rebinding colours,
                    // and refreshRadioState updates the tab marks.
                    mColorAdapter.refreshChecks();
                    refreshRadioState();
                }
            }
        }
    }
}
