/*
 * Runs the photo editor screen. It decodes the photo from a file path or the intent's URI and then
 * hands each tool to a fragment that opens over the content view. A tool's result comes back
 * through onBitmapChanged, which pushes it onto the shared EditHistory and makes it the current
 * bitmap. Undo and redo take byte snapshots from that history and decode them. Sticker, text and
 * frame layers are kept sized to the fitted photo rectangle. A save draws the photo, the frame and
 * the stickers into one export bitmap through a SaveTask, and the share screen opens at the same
 * moment.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.PhotoSaveTask;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.model.EditHistory;
import com.prisario.photoeditor.model.StackListener;
import com.prisario.photoeditor.fragment.DrawFragment;
import com.prisario.photoeditor.fragment.FilterFragment;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.fragment.FrameFragment;
import com.prisario.photoeditor.fragment.BlurFragment;
import com.prisario.photoeditor.fragment.AdjustFragment;
import com.prisario.photoeditor.fragment.CropFragment;
import com.prisario.photoeditor.fragment.CutoutFragment;
import com.prisario.photoeditor.fragment.DoodleFragment;
import com.prisario.photoeditor.fragment.EffectFragment;
import com.prisario.photoeditor.fragment.GpuFilterFragment;
import com.prisario.photoeditor.fragment.MosaicFragment;
import com.prisario.photoeditor.fragment.HDRFragment;
import com.prisario.photoeditor.fragment.PosterFragment;
import com.prisario.photoeditor.fragment.StickerFragment;
import com.prisario.photoeditor.fragment.StickerTextFragment;
import com.prisario.photoeditor.model.autofix.AutoFixFilter;
import com.prisario.photoeditor.model.autofix.GpuImageEditor;
import com.prisario.photoeditor.utils.UiHelper;
import com.prisario.photoeditor.view.editor.frame.FrameView;
import com.prisario.photoeditor.view.sticker.Sticker;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.lb.library.ClickUtil;
import com.lb.library.ToastUtil;

import java.io.File;

import app.editor.config.AppConfig;
import media.ActivityCallbacks;
import util.ImageUtil;
import util.MemoryUtil;

import photo.editor.photofilter.photocollage.R;

import android.view.MotionEvent;

import app.editor.config.ImageLoader;
import app.editor.config.PhotoUtils;
import com.prisario.photoeditor.ui.sticker.FunctionMenuView;
import com.prisario.photoeditor.ui.sticker.StickerMenuView;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.sticker.StickerOperationListener;
import com.squareup.otto.Subscribe;
import event.SelectStickerEvent;
import store.RecentStickerStore;
import util.TabLayoutUtil;

/**
 * The activity is its own click, touch, menu, history and colour-picker listener, so most UI
 * events and the history callbacks arrive in methods of this class.
 */
public class PhotoEditorActivity extends BaseEditorActivity implements ActivityCallbacks, Toolbar.OnMenuItemClickListener, View.OnClickListener, View.OnTouchListener, StackListener, ColorPickerView.ColorPickerChangeListener {
    /**
     * Shows the edited photo and is hidden while the compare button is held.
     */
    ImageView mImage;
    /**
     * Replaces mImage only while the compare button is pressed.
     */
    ImageView mImageSource;
    /**
     * The sticker and text panels are created the first time they are shown and are then reused.
     */
    private StickerMenuView stickerMenuView;
    private StickerTextMenuView stickerTextMenuView;
    /**
     * Points to whichever of the two panels was shown last. Back handling and the hide calls use
     * it to act only on that panel.
     */
    private FunctionMenuView stickerFunctionView;
    private ColorPickerView colorPickerView;
    private CircularProgressDrawable mProgressDrawable;
    /**
     * Comes from the image path in the params, or from the intent data if there is no path.
     */
    private Uri mSourceUri;
    View mToolbarBtns;
    View mUndoBtn;
    View mRedoBtn;
    private View mAutoFixBtn;
    /**
     * Arms the save prompt on back. Sticker selection and frame changes set it, onStackChanged
     * recomputes it, and a save or the end of initView clears it.
     */
    boolean needPopSaveDialog;
    /**
     * Never null after bindView, because a default EditorParams stands in when the intent has
     * none.
     */
    private EditorParams mParams;
    /**
     * The bitmap the tools work on: the loaded photo, then each applied result, or the snapshot
     * undo and redo move to.
     */
    private Bitmap mCurrentBitmap;
    private FrameLayout mContentLayout;
    private StickerView mStickerView;
    private FrameView mFrameView;
    /**
     * Null until a frame tool sets one.
     */
    private FrameBean.Frame mCurrentFrame;
    private View mEditTextLayout;
    private EditText mEditText;
    private View mEditOkBtn;

    /**
     * Opens the editor on params.getImagePath(). Passing 0, 0 turns off the enter transition.
     */
    public static void openActivity(Activity activity, int requestCode, EditorParams params) {
        Intent intent = new Intent(activity, PhotoEditorActivity.class);
        intent.putExtra(EditorParams.EXTRA_KEY, params);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * The order matters. The history listener is registered and the edit field is wired before
     * loadBitmap starts the decode.
     */
    private void initView() {
        this.mProgressDrawable = createLoadingDrawable();
        // The spinner is set as a view background, so processing() animates it in place.
        findViewById(R.id.process_progress).setBackground(this.mProgressDrawable);
        Toolbar toobar = findViewById(R.id.toolbar);
        toobar.setNavigationOnClickListener(this);
        toobar.inflateMenu(R.menu.photo_edit_main_menu);
        toobar.setOnMenuItemClickListener(this);
        this.mToolbarBtns = findViewById(R.id.toolbar_btns);
        this.mUndoBtn = findViewById(R.id.main_undo_btn);
        this.mUndoBtn.setOnClickListener(this);
        // Undo and redo start disabled at 40% alpha until the history reports entries through
        // onStackChanged.
        this.mUndoBtn.setEnabled(false);
        this.mUndoBtn.setAlpha(0.4f);
        this.mRedoBtn = findViewById(R.id.main_redo_btn);
        this.mRedoBtn.setOnClickListener(this);
        this.mRedoBtn.setEnabled(false);
        this.mRedoBtn.setAlpha(0.4f);
        // EditHistory is a shared instance, so registering here routes its stack changes to
        // onStackChanged on this activity.
        EditHistory.getInstance().setListener(this);
        this.mImage = findViewById(R.id.photoeditor_main_image);
        this.mImageSource = findViewById(R.id.photoeditor_main_image_source);
        this.mContentLayout = findViewById(R.id.content_view);
        this.mStickerView = findViewById(R.id.sticker_view);
        this.mFrameView = findViewById(R.id.frame_view);
        this.colorPickerView = findViewById(R.id.color_picker);
        this.colorPickerView.setOnColorPickerChangeListener(this);
        this.mStickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onStickerSelected(Sticker sticker) {
                // A sticker or text added (addSticker selects it), or taken up to be moved or
                // styled (a save leaves none selected), arms the save prompt.
                needPopSaveDialog = true;
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                // Hides the text panel only when it is the current panel
                // (showTextStickerFunctionView checks this).
                showTextStickerFunctionView(false);
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                    showEditLayout();
                }
            }

            @Override
            public void onBlankTouched(MotionEvent e) {
                // Each call closes its panel only when that panel is stickerFunctionView, so
                // calling both closes whichever one is open.
                showStickerFunctionView(false);
                showTextStickerFunctionView(false);
            }
        });
        // Must run before any sticker event can call showEditLayout, which uses the views found
        // there.
        initEditLayout();
        loadBitmap();
        this.mAutoFixBtn = findViewById(R.id.auto_fix_btn);
        this.mAutoFixBtn.setOnClickListener(this);
        // The compare button takes touch rather than click so that press and release can be told
        // apart.
        findViewById(R.id.main_compare_btn).setOnTouchListener(this);
        LinearLayout stickers = findViewById(R.id.sticker_btn);
        stickers.setOnClickListener(this);
        // Every tool button shares one layout with a btn_icon and a btn_name child, and
        // setupImageBtn fills both.
        setupImageBtn(stickers, R.drawable.vector_main_sticker, R.string.photoeditor_main_stickers);
        LinearLayout stickerText = findViewById(R.id.sticker_text_btn);
        stickerText.setOnClickListener(this);
        setupImageBtn(stickerText, R.drawable.vector_main_sticker_text, R.string.photoeditor_main_text);
        LinearLayout filter = findViewById(R.id.filter_btn);
        filter.setOnClickListener(this);
        setupImageBtn(filter, R.drawable.vector_main_filter, R.string.photoeditor_main_filters);
        LinearLayout blur = findViewById(R.id.blur_btn);
        blur.setOnClickListener(this);
        setupImageBtn(blur, R.drawable.vector_main_blur, R.string.photoeditor_main_blur);
        LinearLayout crop = findViewById(R.id.crop_btn);
        crop.setOnClickListener(this);
        setupImageBtn(crop, R.drawable.vector_main_crop, R.string.photoeditor_main_crop);
        LinearLayout effect = findViewById(R.id.effect_btn);
        effect.setOnClickListener(this);
        setupImageBtn(effect, R.drawable.vector_main_effect, R.string.photoeditor_main_effect);
        LinearLayout hdr = findViewById(R.id.hdr_btn);
        hdr.setOnClickListener(this);
        setupImageBtn(hdr, R.drawable.vector_main_hdr, R.string.photoeditor_main_hdr);
        LinearLayout adjust = findViewById(R.id.adjust_btn);
        adjust.setOnClickListener(this);
        setupImageBtn(adjust, R.drawable.vector_main_adjust, R.string.photoeditor_main_adjust);
        LinearLayout mosaic = findViewById(R.id.mosaic_btn);
        mosaic.setOnClickListener(this);
        setupImageBtn(mosaic, R.drawable.vector_main_mosaic, R.string.photoeditor_main_mosaic);
        LinearLayout doodle = findViewById(R.id.doodle_btn);
        doodle.setOnClickListener(this);
        setupImageBtn(doodle, R.drawable.vector_main_doodle, R.string.photoeditor_main_doodle);
        LinearLayout olderDoodle = findViewById(R.id.older_doodle_btn);
        olderDoodle.setOnClickListener(this);
        setupImageBtn(olderDoodle, R.drawable.vector_main_doodle, R.string.older_doodle);
        LinearLayout olderSticker = findViewById(R.id.older_sticker_btn);
        olderSticker.setOnClickListener(this);
        setupImageBtn(olderSticker, R.drawable.vector_main_sticker, R.string.older_sticker);
        LinearLayout olderStickerText = findViewById(R.id.older_sticker_text_btn);
        olderStickerText.setOnClickListener(this);
        setupImageBtn(olderStickerText, R.drawable.vector_main_sticker_text, R.string.older_sticker_text);
        LinearLayout olderFilter = findViewById(R.id.older_filter_btn);
        olderFilter.setOnClickListener(this);
        setupImageBtn(olderFilter, R.drawable.vector_main_filter, R.string.older_filter);
        LinearLayout olderAdjust = findViewById(R.id.older_adjust_btn);
        olderAdjust.setOnClickListener(this);
        setupImageBtn(olderAdjust, R.drawable.vector_main_adjust, R.string.older_adjust);
        LinearLayout olderEffect = findViewById(R.id.older_effect_btn);
        olderEffect.setOnClickListener(this);
        setupImageBtn(olderEffect, R.drawable.vector_main_effect, R.string.older_effect);
        LinearLayout frame = findViewById(R.id.frame_btn);
        frame.setOnClickListener(this);
        setupImageBtn(frame, R.drawable.vector_main_frame, R.string.photoeditor_frame);
        LinearLayout fit = findViewById(R.id.fit_btn);
        fit.setOnClickListener(this);
        setupImageBtn(fit, R.drawable.vector_main_fit, R.string.photoeditor_main_fit);
        LinearLayout cutout = findViewById(R.id.cutout_btn);
        cutout.setOnClickListener(this);
        setupImageBtn(cutout, R.drawable.vector_main_cutout, R.string.photoeditor_main_cutout);
        LinearLayout poster = findViewById(R.id.poster_btn);
        poster.setOnClickListener(this);
        setupImageBtn(poster, R.drawable.ic_home_template, R.string.template_poster);
        // Cleared after setup so that nothing set while the views were wired arms the save prompt.
        this.needPopSaveDialog = false;
    }

    /**
     * The text field of the text tool: OK shows only while there is text; OK puts the text on
     * the selected text sticker or on a new one, cancel leaves the stickers as they are.
     */
    private void initEditLayout() {
        this.mEditTextLayout = findViewById(R.id.edit_text_layout);
        // Returning true consumes every touch on the edit overlay, so taps do not reach the
        // stickers or tool buttons beneath it.
        this.mEditTextLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.mEditText = findViewById(R.id.edit_text);
        this.mEditOkBtn = findViewById(R.id.edit_text_ok);
        this.mEditOkBtn.setOnClickListener(this);
        findViewById(R.id.edit_text_cancel).setOnClickListener(this);
        this.mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With no text the OK button is GONE. OK can therefore only be pressed with text,
                // and back or cancel is the way out.
                mEditOkBtn.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Opens the text field with the selected text sticker's text, or empty for a new one.
     */
    public void showEditLayout() {
        Sticker currentSticker = this.mStickerView.getCurrentSticker();
        // Only a text sticker with non-empty text pre-fills the field. The cursor goes to the end
        // so typing appends.
        if (currentSticker instanceof TextSticker && !TextUtils.isEmpty(((TextSticker) currentSticker).getText())) {
            String text = ((TextSticker) currentSticker).getText();
            this.mEditText.setText(text);
            this.mEditText.setSelection(text.length());
        } else {
            this.mEditText.setText("");
        }
        this.mEditTextLayout.setVisibility(View.VISIBLE);
        // The sticker view is asked to hide the text sticker while its text is being edited, and
        // hideEditLayout undoes this.
        this.mStickerView.setHideCurrentTextSticker(true);
        // The field is focused before showSoftInput, because the input method attaches to the
        // focused view.
        this.mEditText.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(this.mEditText, 0);
    }

    /**
     * Hides the keyboard and the overlay and shows the text sticker again in every case. Text is
     * applied only when apply is true and the field is non-empty, so cancel or an emptied field
     * leaves the stickers as they were.
     */
    private void hideEditLayout(boolean apply) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.mEditText.getWindowToken(), 0);
        this.mEditTextLayout.setVisibility(View.GONE);
        this.mStickerView.setHideCurrentTextSticker(false);
        String text = this.mEditText.getText().toString();
        if (!apply || TextUtils.isEmpty(text)) {
            return;
        }
        Sticker currentSticker = this.mStickerView.getCurrentSticker();
        // When a text sticker is selected its text is replaced in place and the view redrawn;
        // otherwise a new text sticker is added.
        if (currentSticker instanceof TextSticker) {
            ((TextSticker) currentSticker).setText(text).refresh();
            this.mStickerView.invalidate();
        } else {
            this.mStickerView.addSticker(new TextSticker(this, 0).setText(text).refresh());
        }
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    /**
     * A sticker picked in the sticker panel goes on the sticker layer (at most 25); a built-in or
     * downloaded one (type 1) also joins the recent stickers.
     */
    @Subscribe
    public void onSelectedSticker(SelectStickerEvent event) {
        // At 24 stickers a 25th is still added. At 25 or more the rate dialog shows and nothing is
        // added.
        if (mStickerView.getStickerCount() >= 25) {
            PhotoUtils.showRateDialog(this);
            return;
        }
        ImageLoader.addSticker(this, mStickerView, event.getPath());
        if (event.getType() == 1) {
            RecentStickerStore.add(event.getPath());
            // The recent row is refreshed only if the sticker panel has been created.
            if (stickerMenuView != null) {
                stickerMenuView.refreshRecentSticker();
            }
        }
    }

    /**
     * Shows or hides the sticker panel. The first show creates it and passes true as the second
     * argument; later shows reuse it with false. Hiding acts only while the sticker panel is the
     * current one, so it never closes the text panel.
     */
    public void showStickerFunctionView(boolean show) {
        if (show) {
            if (stickerMenuView == null) {
                stickerFunctionView = stickerMenuView = new StickerMenuView(this);
                stickerMenuView.show(false, true);
            } else {
                stickerFunctionView = stickerMenuView;
                stickerMenuView.show(false, false);
            }
        } else if (stickerMenuView != null && stickerFunctionView instanceof StickerMenuView) {
            stickerMenuView.hide(true);
        }
    }

    /**
     * Same pattern as the sticker panel, with refreshData added when the existing text panel is
     * reused.
     */
    public void showTextStickerFunctionView(boolean show) {
        if (show) {
            if (stickerTextMenuView == null) {
                stickerFunctionView = stickerTextMenuView = new StickerTextMenuView(this, mStickerView);
                stickerTextMenuView.show(true, true);
            } else {
                stickerFunctionView = stickerTextMenuView;
                stickerTextMenuView.show(true, false);
                stickerTextMenuView.refreshData();
            }
        } else if (stickerTextMenuView != null && stickerFunctionView instanceof StickerTextMenuView) {
            stickerTextMenuView.hide(true);
        }
    }

    /**
     * The text colour page's picker: samples colours from a snapshot of the photo with its layers.
     */
    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        // The snapshot is taken after the picker becomes visible and before reset.
        colorPickerView.setCurrentBitmap(TabLayoutUtil.getViewBitmap(mContentLayout));
        colorPickerView.reset();
    }

    @Override
    public void onColorPicker(int color) {
        // A colour of 0 (fully transparent) is ignored, and a colour reaches the text panel only
        // while that panel exists and is showing.
        if (color != 0 && stickerTextMenuView != null && stickerTextMenuView.isShow()) {
            stickerTextMenuView.setPickerColor(color);
        }
    }

    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
        // Drops the snapshot once picking ends.
        colorPickerView.setCurrentBitmap(null);
    }

    /**
     * The tool row back under a closed sticker or text panel, no sticker selected.
     */
    public void showOperationBar() {
        findViewById(R.id.navigation_layout).setVisibility(View.VISIBLE);
        // Clearing the handling sticker deselects any sticker as the tool row returns.
        this.mStickerView.setHandlingSticker(null);
    }

    /**
     * The tool row hidden under a sticker or text panel that slides up.
     */
    public void hideOperationBar(boolean showAll) {
        // INVISIBLE keeps the row's space in the layout, so the photo does not move when it hides.
        findViewById(R.id.navigation_layout).setVisibility(View.INVISIBLE);
    }

    /**
     * Spinner of processing(): 5 dp stroke, 20 dp radius, in this_blue.
     */
    private CircularProgressDrawable createLoadingDrawable() {
        CircularProgressDrawable drawable = new CircularProgressDrawable(this);
        // dp values are converted with the screen density. At density 3.0 the stroke is 15 px and
        // the radius 60 px.
        drawable.setStrokeWidth(5.0f * getResources().getDisplayMetrics().density);
        drawable.setStrokeCap(Paint.Cap.ROUND);
        drawable.setCenterRadius(20.0f * getResources().getDisplayMetrics().density);
        drawable.setColorSchemeColors(getResources().getColor(R.color.this_blue));
        return drawable;
    }

    private void setupImageBtn(LinearLayout btn, int imageResId, int textResId) {
        ((AppCompatImageView) btn.findViewById(R.id.btn_icon)).setImageResource(imageResId);
        ((TextView) btn.findViewById(R.id.btn_name)).setText(textResId);
    }

    /**
     * Each tool fragment is added over android.R.id.content with its class name as tag. The
     * back-stack entry lets back pop it, and it keeps getBackStackEntryCount above 0 so the save
     * prompt is skipped while a tool is open.
     */
    private void startFragment(Fragment fragment) {
        androidx.fragment.app.FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.addToBackStack("");
        t.add(android.R.id.content, fragment, fragment.getClass().getSimpleName()).commit();
    }

    /**
     * Removing the support library's saved fragment state before super.onCreate stops tool
     * fragments from being restored after recreation, so the editor comes back without a tool
     * open.
     */
    @Override
    public void beforeSuperOnCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
    }

    @Override
    protected void bindView(View root, Bundle savedInstanceStateBundle) {
        // A missing parcel falls back to default params, so every later mParams call works.
        this.mParams = getIntent().getParcelableExtra(EditorParams.EXTRA_KEY);
        if (this.mParams == null) {
            this.mParams = new EditorParams();
        }
        // A file path takes priority over the intent's data URI.
        if (this.mSourceUri == null && this.mParams.getImagePath() != null) {
            this.mSourceUri = Uri.fromFile(new File(this.mParams.getImagePath()));
        }
        if (this.mSourceUri == null) {
            this.mSourceUri = getIntent().getData();
        }
        initView();
        // A sticker group used from the shop opens the sticker panel at that group.
        if (this.mParams.getBackgroundType() == 2 && this.mParams.getBackground() != null) {
            // This call creates stickerMenuView if it did not exist, so the next line can use it.
            showStickerFunctionView(true);
            stickerMenuView.setSelectPager(this.mParams.getBackground());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.photoeditor_main;
    }

    /**
     * processing(true) blocks touches until a matching processing(false) after the load.
     */
    public void loadBitmap() {
        processing(true);
        // The low export size is both the width and the height bound of the target.
        int size = AppConfig.getInstance().getExportSizeLow();
        // Caching is skipped on disk and in memory, so each open decodes the photo fresh from the
        // URI. CENTER_INSIDE scales the image down to fit within size × size and never up: with a
        // size of 1000, a 4000×3000 photo decodes at about 1000×750.
        com.bumptech.glide.Glide.with(this).asBitmap().load(this.mSourceUri).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true)
                .format(DecodeFormat.PREFER_ARGB_8888).downsample(DownsampleStrategy.CENTER_INSIDE).into(new PhotoEditorBitmapTarget(this, size, size));
    }

    @Override
    public void onBackPressed() {
        // The checks run from innermost to outermost: the top fragment's own back handling, the
        // text field, the open sticker or text panel, and finally the back stack or the save
        // prompt.
        FragmentManager fm = getSupportFragmentManager();
        // The tool on top gets the first chance to consume back (its inner panels). The save
        // dialog appears only when no fragment is on the back stack and there are edits to lose.
        Fragment top = fm.findFragmentById(android.R.id.content);
        if (top instanceof BaseFragment && ((BaseFragment) top).onBack()) {
            return;
        }
        // Sticker and text fragments get their own back check after the generic BaseFragment
        // check.
        if (top instanceof StickerFragment && ((StickerFragment) top).onBackPressed()) {
            return;
        }
        if (top instanceof StickerTextFragment && ((StickerTextFragment) top).onBackPressed()) {
            return;
        }
        if (this.mEditTextLayout.getVisibility() == View.VISIBLE) {
            hideEditLayout(false);
            return;
        }
        if (stickerFunctionView != null && stickerFunctionView.isShow()) {
            stickerFunctionView.hide(true);
            return;
        }
        if (fm.getBackStackEntryCount() != 0 || !this.needPopSaveDialog) {
            super.onBackPressed();
        } else {
            UiHelper.showSaveDialog(this, new SaveDialogClickListener(this), new PhotoEditorExitListener(this));
        }
    }

    /**
     * The history push comes before display and setCurrentBitmap, so the history already holds the
     * result when the view and the layers update.
     */
    public void onBitmapChanged(Bitmap bitmap) {
        EditHistory.getInstance().pushBitmap(bitmap, false);
        this.mImage.setImageBitmap(bitmap);
        setCurrentBitmap(bitmap);
    }

    /**
     * The photo as the tools get it: the last applied result.
     */
    public Bitmap getCurrentBitmap() {
        return this.mCurrentBitmap;
    }

    /**
     * The path of the photo the editor was opened with.
     */
    public String getCurrentPath() {
        // Null when the editor was opened with only an intent data URI.
        return this.mParams.getImagePath();
    }

    /**
     * Keeps the sticker layer exactly over the photo as the image view shows it (fit centre), so
     * sticker positions map onto the photo when it is saved.
     */
    void setCurrentBitmap(Bitmap bitmap) {
        this.mCurrentBitmap = bitmap;
        // The history's current bitmap is kept in step with this field.
        EditHistory.getInstance().setCurrentBitmap(bitmap);
        // Posted so the layout has its measured size. The runnable reads mCurrentBitmap when it
        // runs, so a later change before then is what gets fitted.
        this.mContentLayout.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = fitCenter(mCurrentBitmap, mContentLayout.getWidth(), mContentLayout.getHeight());
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mStickerView.getLayoutParams();
                params.width = rect.width();
                params.height = rect.height();
                mStickerView.setLayoutParams(params);
                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) mFrameView.getLayoutParams();
                frameParams.width = rect.width();
                frameParams.height = rect.height();
                mFrameView.setLayoutParams(frameParams);
            }
        });
    }

    /**
     * The largest rectangle with the bitmap's aspect that fits width x height, centred.
     */
    static Rect fitCenter(Bitmap bitmap, int width, int height) {
        // A null bitmap or a non-positive size gives the whole area, with negative sizes clamped
        // to 0. For example, -5 × 100 gives Rect(0, 0, 0, 100).
        if (bitmap == null || width <= 0 || height <= 0) {
            return new Rect(0, 0, Math.max(width, 0), Math.max(height, 0));
        }
        // The smaller scale keeps both sides inside. A 4000×3000 photo in 1080×1920 gives scale
        // 0.27 and a 1080×810 rect, with top at (1920 - 810) / 2 = 555, so the result is Rect(0,
        // 555, 1080, 1365).
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int w = Math.round(bitmap.getWidth() * scale);
        int h = Math.round(bitmap.getHeight() * scale);
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    /**
     * The frame over the photo, or null; it is drawn over the photo, not into it.
     */
    public FrameBean.Frame getCurrentFrame() {
        return this.mCurrentFrame;
    }

    public void onFrameChanged(FrameBean.Frame frame) {
        this.mCurrentFrame = frame;
        this.mFrameView.setFrame(frame);
        // Any frame change, including setting null, arms the save prompt.
        this.needPopSaveDialog = true;
    }

    /**
     * Required by ActivityCallbacks; this screen takes no action on these events.
     */
    @Override
    public void onCameraResult(Photo photo) {
    }

    @Override
    public void onDataChange() {
    }

    /**
     * One handler serves every button. Tools that edit pixels open as fragments, while stickers
     * and text open panels on this screen.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.auto_fix_btn) {
            // Auto fix runs synchronously on the UI thread against the history's bitmap. The
            // result is shown, made current and pushed with true, unlike onBitmapChanged, which
            // pushes with false.
            AutoFixFilter autoFixFilter = new AutoFixFilter();
            GpuImageEditor glImage = new GpuImageEditor(this);
            glImage.setImage(EditHistory.getInstance().getBitmap());
            glImage.setFilter(autoFixFilter);
            Bitmap dstBitmap = glImage.getResult();
            this.mImage.setImageBitmap(dstBitmap);
            setCurrentBitmap(dstBitmap);
            EditHistory.getInstance().pushBitmap(dstBitmap, true);
            // The button is disabled after one use. Undo re-enables it when it returns to the
            // saved snapshot.
            view.setEnabled(false);
            view.setAlpha(0.4f);
        } else if (id == -1) {
            onBackPressed();
        } else if (id == R.id.frame_btn) {
            startFragment(new FrameFragment());
        } else if (id == R.id.fit_btn) {
            startFragment(new FitFragment());
        } else if (id == R.id.poster_btn) {
            startFragment(new PosterFragment());
        } else if (id == R.id.doodle_btn) {
            startFragment(new DrawFragment());
        } else if (id == R.id.sticker_btn) {
            showStickerFunctionView(true);
        } else if (id == R.id.sticker_text_btn) {
            // The text button opens the text panel and the text field together.
            showTextStickerFunctionView(true);
            showEditLayout();
        } else if (id == R.id.edit_text_ok || id == R.id.edit_text_cancel) {
            hideEditLayout(id == R.id.edit_text_ok);
        } else if (id == R.id.filter_btn) {
            // Filter, adjust and effect share one fragment class, chosen by the code passed to
            // create.
            startFragment(GpuFilterFragment.create(103));
        } else if (id == R.id.adjust_btn) {
            startFragment(GpuFilterFragment.create(104));
        } else if (id == R.id.effect_btn) {
            startFragment(GpuFilterFragment.create(105));
        } else if (id == R.id.blur_btn) {
            startFragment(new BlurFragment());
        } else if (id == R.id.hdr_btn) {
            startFragment(new HDRFragment());
        } else if (id == R.id.older_doodle_btn) {
            startFragment(new DoodleFragment());
        } else if (id == R.id.older_sticker_btn) {
            startFragment(new StickerFragment());
        } else if (id == R.id.older_sticker_text_btn) {
            startFragment(new StickerTextFragment());
        } else if (id == R.id.older_filter_btn) {
            startFragment(new FilterFragment());
        } else if (id == R.id.older_adjust_btn) {
            startFragment(new AdjustFragment());
        } else if (id == R.id.older_effect_btn) {
            startFragment(new EffectFragment());
        } else if (id == R.id.crop_btn) {
            startFragment(new CropFragment());
        } else if (id == R.id.mosaic_btn) {
            startFragment(new MosaicFragment());
        } else if (id == R.id.cutout_btn) {
            startFragment(new CutoutFragment());
        } else if (id == R.id.main_undo_btn) {
            // Arrays inherit Object.hashCode, so this compares the identity of the returned array
            // against the saved hash, not its contents.
            byte[] src_data = EditHistory.getInstance().undo();
            if (src_data.hashCode() == EditHistory.getInstance().getSavedHash()) {
                this.mAutoFixBtn.setAlpha(1.0f);
                this.mAutoFixBtn.setEnabled(true);
            }
            // After undo the view and the tools get the new top of the history, not the returned
            // array.
            byte[] top = EditHistory.getInstance().peek();
            // Decodes the snapshot into a new Bitmap. decodeByteArray returns null if the bytes
            // cannot be decoded.
            Bitmap bitmap = BitmapFactory.decodeByteArray(top, 0, top.length);
            this.mImage.setImageBitmap(bitmap);
            setCurrentBitmap(bitmap);
        } else if (id == R.id.main_redo_btn) {
            // Redo displays the array it returns directly, whereas undo reads the new top with
            // peek.
            byte[] dst_data = EditHistory.getInstance().redo();
            // A match disables auto fix again, mirroring the undo case.
            if (dst_data.hashCode() == EditHistory.getInstance().getSavedHash()) {
                this.mAutoFixBtn.setAlpha(0.4f);
                this.mAutoFixBtn.setEnabled(false);
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(dst_data, 0, dst_data.length);
            this.mImage.setImageBitmap(bitmap);
            setCurrentBitmap(bitmap);
        }
    }

    @Override
    protected void onDestroy() {
        // The history is a shared instance, so resetting it here lets the next editor start with
        // an empty stack.
        EditHistory.getInstance().reset();
        System.gc();
        UiHelper.clearCache();
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Every toolbar menu item triggers a save; returning false leaves the event unconsumed.
        saveCurrentBitmap();
        return false;
    }

    @Override
    public void onStackChanged(int undoSize, int redoSize) {
        // Button updates are posted to the UI thread, so this callback can safely arrive from
        // another thread.
        runOnUiThread(new UndoRedoStateUpdater(this, undoSize, redoSize));
        // The save prompt is armed while the undo stack holds more than one entry or a frame,
        // sticker or text lies over the photo. Else back leaves without asking.
        this.needPopSaveDialog = undoSize > 1 || this.mCurrentFrame != null || this.mStickerView.getStickerCount() > 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the compare button is handled; false lets other views process their own touches.
        if (v.getId() != R.id.main_compare_btn) {
            return false;
        }
        switch (event.getAction()) {
            // The source image shows only while the button is held. INVISIBLE rather than GONE
            // keeps both images laid out in the same place.
            case MotionEvent.ACTION_DOWN:
                this.mImage.setVisibility(View.INVISIBLE);
                this.mImageSource.setVisibility(View.VISIBLE);
                v.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Up, cancel and outside all restore the edited image, so a gesture stolen by a parent
            // does not leave the source showing.
            case MotionEvent.ACTION_OUTSIDE:
                this.mImage.setVisibility(View.VISIBLE);
                this.mImageSource.setVisibility(View.INVISIBLE);
                v.setPressed(false);
                break;
        }
        return true;
    }

    /**
     * The start and stop calls must be paired, and stop clears the touch block whether or not
     * start ran.
     */
    public void processing(boolean isStart) {
        if (isStart) {
            this.mProgressDrawable.start();
            // FLAG_NOT_TOUCHABLE blocks all touches while
            // work runs. Every processing(true) needs a matching processing(false), or the screen
            // stays unresponsive.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            return;
        }
        this.mProgressDrawable.stop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void saveCurrentBitmap() {
        // The limit is 50,000,000 bytes (about 50 MB). At or below it, the save is refused.
        if (MemoryUtil.getAvailableStorage() <= 50000000L) {
            ToastUtil.show(this, R.string.space_is_running_out_of);
            return;
        }
        // No sticker is selected while the layers are drawn into the export bitmap.
        this.mStickerView.setHandlingSticker(null);
        // The photo, frame and sticker layer are captured now on the UI thread, so edits after
        // this call do not change what is saved.
        final Bitmap photo = this.mCurrentBitmap;
        final Bitmap frame = FrameView.loadFrameBitmap(this.mCurrentFrame);
        // No sticker bitmap is made when the sticker view has no width yet or holds no stickers,
        // and createSaveBitmap then skips that layer.
        final Bitmap stickers = this.mStickerView.getWidth() > 0 && this.mStickerView.getStickerCount() > 0
                ? this.mStickerView.createBitmap(1f, 1f, this.mStickerView.getHeight(), this.mStickerView.getWidth()) : null;
        BitmapProvider bitmapProvider = new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                // Composition is deferred until the save task asks for the bitmap.
                return createSaveBitmap(photo, frame, stickers);
            }
        };
        // The save runs through SaveTaskManager, and the share screen opens right away without
        // waiting for it. A delegate, if present, decides when shareAction runs.
        SaveTask saveTask = new PhotoSaveTask(bitmapProvider, this.mParams.getDirectory(), ImageUtil.FORMATS[0]);
        // The caller's save listener from the params is handed to the task.
        saveTask.setSaveListener(this.mParams.getSaveListener());
        SaveTaskManager.getInstance().start(saveTask);
        // The prompt is cleared when the save starts, not when it finishes.
        this.needPopSaveDialog = false;

        IGoShareDelegate goShareDelegate = this.mParams.getGoShareDelegate();
        Runnable shareAction = new Runnable() {
            @Override
            public void run() {
                // The share screen receives the share paths and the go-home delegate from the
                // editor params.
                ShareActivity.openActivity(PhotoEditorActivity.this, new ShareParams().setSharePaths(mParams.getSharePaths()).setGoHomeDelegate(mParams.getGoHomeDelegate()));
            }
        };
        if (goShareDelegate != null) {
            goShareDelegate.goShare(this, shareAction);
        } else {
            shareAction.run();
        }
    }

    /**
     * The photo at the export size (the high export size wide, its own aspect) with the frame and
     * the sticker layer drawn over it, scaled from the view to the export size.
     */
    static Bitmap createSaveBitmap(Bitmap photo, Bitmap frame, Bitmap stickers) {
        int width = AppConfig.getInstance().getExportSizeHigh();
        // The height follows the photo's aspect. With a high size of 2000 and a 1080×810 photo,
        // height = round(2000 × 0.75) = 1500.
        int height = Math.round(width * (float) photo.getHeight() / photo.getWidth());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Rect dst = new Rect(0, 0, width, height);
        // A null source rect draws the whole photo scaled into dst, with bitmap filtering.
        canvas.drawBitmap(photo, null, dst, paint);
        FrameView.drawFrame(canvas, frame, width, height, paint);
        if (stickers != null) {
            // The sticker layer was rendered at view size and is stretched to the same dst, so
            // stickers keep their place relative to the photo.
            canvas.drawBitmap(stickers, null, dst, paint);
        }
        return result;
    }
}
