/*
 * Runs the poster editor by wiring a TemplateViewGroup of photo slots, a StickerView, a DrawView
 * and a colour picker to menus that a MenuManager shows one at a time. bindView reads the
 * PosterParams and builds the views. It then shows the unpacked template at once, or starts a
 * download whose listener callbacks feed a progress dialog and end in showTemplate or finish. Slot
 * taps, toolbar clicks and Otto bus events switch menus and panels or open the photo picker, and
 * onActivityResult maps each request code back onto the current slot, the sticker panels or the
 * sticker layer. The current slot of the TemplateViewGroup is shared state: edits target it, and
 * it is cleared whenever a menu hides and before saving. Saving hands SaveTaskManager a
 * BitmapProvider that renders on demand, then opens the share screen, through the share delegate
 * if the params carry one.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lb.library.ClickUtil;
import com.lb.library.InputMethodUtil;
import com.lb.library.NetworkUtil;
import com.lb.library.SystemBarUtils;
import com.lb.library.ToastUtil;
import com.lfj.common.SoftKeyBoardListener;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FontEntityGroup;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.PhotoSaveTask;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.base.MenuStateListener;
import com.prisario.photoeditor.ui.sticker.FunctionMenuView;
import com.prisario.photoeditor.ui.sticker.StickerMenuView;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.ui.template.TemplateDrawMenu;
import com.prisario.photoeditor.ui.template.TemplateFilterMenu;
import com.prisario.photoeditor.ui.template.TemplateSingleEditMenu;
import com.prisario.photoeditor.ui.template.TemplateSingleRotateMenu;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ZipUtils;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.sticker.Sticker;
import com.prisario.photoeditor.view.sticker.StickerOperationListener;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.prisario.photoeditor.view.template.TemplateView;
import com.prisario.photoeditor.view.template.TemplateViewGroup;

import com.lfj.draw.DrawView;

import android.graphics.Canvas;

import java.io.File;
import java.util.List;

import app.dialog.ExitDialogCallback;
import app.editor.config.AppConfig;
import app.editor.config.ImageLoader;
import app.editor.config.PhotoActionLauncher;
import app.editor.config.PhotoUtils;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.template.TemplateClickListener;
import download.DownloadListener;
import download.DownloadManager;
import event.CreateNewEvent;
import event.SelectStickerEvent;
import event.StickerUpdateEvent;
import font.FontManager;
import resources.StringIds;
import store.RecentStickerStore;
import util.ImageUtil;
import util.MemoryUtil;
import util.TabLayoutUtil;

import com.squareup.otto.Subscribe;

/**
 * The poster editor: the template of the PosterParams with a photo slot for each of its
 * locations and its frame over them. A template not downloaded yet downloads and unpacks first
 * (a failed download says so and closes the screen). A tap on an empty slot, or Add, picks a
 * photo for it; a tap on a filled slot opens its edit menu (replace, turn, flip, move, zoom,
 * mosaic, filter, adjust, glitch). Stickers and text go on the sticker layer over the poster (the sticker and text panels,
 * the text field). Draw paints over the poster (TemplateDrawMenu). Save renders the poster with
 * the stickers and strokes at the export size and opens the share screen.
 */
public class TemplateActivity extends BaseEditorActivity implements View.OnClickListener, TemplateClickListener, DownloadListener, ColorPickerView.ColorPickerChangeListener {

    /**
     * Intent extra key under which openActivity stores the PosterParams and bindView reads them
     * back.
     */
    private static final String KEY_PARAMS = "key_poster_params";
    /**
     * Picker request codes: REQUEST_ADD always fills the first empty slot, while REQUEST_REPLACE
     * fills the current slot, or the first empty one when no slot is current.
     */
    private static final int REQUEST_ADD = 49;
    private static final int REQUEST_REPLACE = 50;
    /**
     * Results under these two codes change the current slot's photo: crop sets a new real path and
     * crop config, mosaic a new real path; both need a current slot holding a photo.
     */
    private static final int REQUEST_CROP = 65;
    private static final int REQUEST_MOSAIC = 66;

    /**
     * Read from the intent in bindView; savePhoto later takes the save listener and the share and
     * home delegates from it.
     */
    private PosterParams posterParams;
    /**
     * Non-null once bindView passes its check; its save, unzip and download paths and its width
     * and height drive the download, the layout ratio and the export height.
     */
    private TemplateBean.Template template;
    /**
     * Holds the photo slots and the current slot, which the slot menus and onActivityResult use as
     * the target of edits.
     */
    private TemplateViewGroup templateViewGroup;
    private View actionBar;
    /**
     * Shows one bottom menu at a time; its listener toggles the action bar and clears the current
     * slot whenever a menu hides.
     */
    private MenuManager menuManager;
    /**
     * These menus are built lazily on first use and then reused, so each keeps its state between
     * openings.
     */
    private TemplateSingleEditMenu singleEditMenu;
    private TemplateSingleRotateMenu singleRotateMenu;
    /**
     * Created only when a download starts and null otherwise, which is why every download callback
     * checks it first.
     */
    private DialogFrameDownload downloadDialog;
    private TemplateDrawMenu drawMenu;
    private TemplateFilterMenu filterMenu;
    /**
     * Stroke layer whose on-screen size is the reference createPoster scales the sticker and
     * stroke drawing from.
     */
    private DrawView drawView;
    private ColorPickerView colorPickerView;
    private View templateLayer;
    private View bottomBar;
    private StickerView mStickerView;
    /**
     * Whichever of the sticker panel or the text panel was shown last; back presses, keyboard
     * handling and centring consult it, and the instanceof checks in the show methods use it so
     * that hiding one panel never closes the other.
     */
    private FunctionMenuView stickerFunctionView;
    private StickerMenuView stickerMenuView;
    private StickerTextMenuView stickerTextMenuView;
    private View mEditTextLayout;
    private AppCompatEditText mEditText;
    private View mEditOkBtn;

    /**
     * Opens the poster screen for a result with requestCode.
     */
    public static void openActivity(Activity activity, int requestCode, PosterParams params) {
        Intent intent = new Intent(activity, TemplateActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Delivered over the app bus because isRegisterAppBus returns true; a CreateNewEvent closes
     * this editor.
     */
    @Subscribe
    public void onCreateNew(CreateNewEvent event) {
        finish();
    }

    @Subscribe
    public void onSelectedSticker(SelectStickerEvent event) {
        // At most 25 stickers; at the limit the rate dialog shows instead. Only type 1 selections
        // are recent stickers.
        if (mStickerView.getStickerCount() >= 25) {
            PhotoUtils.showRateDialog(this);
            return;
        }
        ImageLoader.addSticker(this, mStickerView, event.getPath());
        if (event.getType() == 1) {
            RecentStickerStore.add(event.getPath());
            if (stickerMenuView != null)
                stickerMenuView.refreshRecentSticker();
        }
    }

    /**
     * The sticker panel reloads only if it has already been created; otherwise it loads fresh data
     * when first built.
     */
    @Subscribe
    public void onStickerUpdate(StickerUpdateEvent event) {
        if (stickerMenuView != null)
            stickerMenuView.refreshData();
    }

    /**
     * A text sticker in the font config's first font (the default typeface until the text panel
     * has loaded the config).
     */
    public TextSticker createTextStickerWithColor(String text) {
        TextSticker textSticker = new TextSticker(this, 0);
        textSticker.setText(text);
        List<FontEntityGroup> fonts = FontManager.getInstance().getFonts();
        textSticker.setFont(fonts.isEmpty() ? null : fonts.get(0).getFonts().get(0));
        textSticker.refresh();
        return textSticker;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_template;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        // Without params or a template there is nothing to edit, so the screen closes before any
        // view is bound, and the return keeps the rest of bindView from using a null template.
        posterParams = getIntent().getParcelableExtra(KEY_PARAMS);
        template = posterParams == null ? null : posterParams.getTemplate();
        if (template == null) {
            finish();
            return;
        }
        actionBar = findViewById(ViewIds.action_bar);
        findViewById(ViewIds.btn_back).setOnClickListener(this);
        findViewById(ViewIds.btn_save).setOnClickListener(this);
        findViewById(ViewIds.btn_add).setOnClickListener(this);
        findViewById(ViewIds.btn_draw).setOnClickListener(this);
        findViewById(ViewIds.btn_sticker).setOnClickListener(this);
        findViewById(ViewIds.btn_text).setOnClickListener(this);
        bottomBar = findViewById(ViewIds.bottom_bar);
        templateLayer = findViewById(ViewIds.template_layer);
        drawView = findViewById(ViewIds.drawView);
        colorPickerView = findViewById(ViewIds.colorPickerView);
        colorPickerView.setOnColorPickerChangeListener(this);
        templateViewGroup = findViewById(ViewIds.template_view_group);
        templateViewGroup.setTemplateClickListener(this);
        mStickerView = findViewById(ViewIds.sticker_view);
        // Selecting, touching or double-tapping a text sticker brings up the text panel, and a
        // double tap also opens the text field; deleting any sticker or touching a non-text one
        // closes the text panel, and a touch on blank space closes both panels.
        mStickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onStickerSelected(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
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
            public void onStickerTouched(Sticker sticker) {
                showTextStickerFunctionView(sticker instanceof TextSticker);
            }

            @Override
            public void onBlankTouched(MotionEvent e) {
                showStickerFunctionView(false);
                showTextStickerFunctionView(false);
            }
        });
        mEditTextLayout = findViewById(ViewIds.edit_text_layout);
        mEditTextLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // nothing under the text field reacts while text is typed
                return true;
            }
        });
        mEditOkBtn = findViewById(ViewIds.edit_text_ok);
        findViewById(ViewIds.edit_text_cancel).setOnClickListener(this);
        mEditOkBtn.setOnClickListener(this);
        mEditText = findViewById(ViewIds.edit_text);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // empty text can only be dismissed through cancel
                mEditOkBtn.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Keyboard visibility drives the text field: when the keyboard shows, the field appears
        // above it; when it hides, the field goes away and the typed text is committed to a
        // sticker.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyboardHide(int height) {
                // The navigation bar is hidden again only when no sticker panel is showing and
                // hideNavigationBar allows it.
                boolean panelShown = stickerFunctionView != null && stickerFunctionView.isShow();
                SystemBarUtils.setNavigationBarHidden(TemplateActivity.this, !panelShown && hideNavigationBar());
                mStickerView.setHideCurrentTextSticker(false);
                mEditTextLayout.setVisibility(View.GONE);
                // The action bar comes back unless a panel fills the screen (isWholeShow);
                // keyboardShow hides it under the same test.
                if (stickerFunctionView == null || !stickerFunctionView.isWholeShow()) {
                    actionBar.setVisibility(View.VISIBLE);
                }
                // The typed text goes into the selected text sticker, or into a new one.
                if (!TextUtils.isEmpty(mEditText.getText())) {
                    Sticker currentSticker = mStickerView.getCurrentSticker();
                    if (currentSticker instanceof TextSticker) {
                        // Unchanged text returns early, so no refresh or redraw happens.
                        if (mEditText.getText().toString().equals(((TextSticker) currentSticker).getText())) {
                            return;
                        }
                        ((TextSticker) currentSticker).setText(mEditText.getText().toString()).refresh();
                        mStickerView.invalidate();
                    } else {
                        mStickerView.addSticker(createTextStickerWithColor(mEditText.getText().toString()));
                        // After a new text sticker is added, the text panel moves to its font
                        // page.
                        stickerTextMenuView.showFontPager();
                    }
                }
            }

            @Override
            public void keyboardShow(int height) {
                // the text sticker being edited hides while the keyboard is up
                mStickerView.setHideCurrentTextSticker(true);
                // Bottom padding equal to the keyboard height keeps the field just above the
                // keyboard; an 800 px keyboard gives 800 px of padding.
                mEditTextLayout.setPadding(0, 0, 0, height);
                mEditTextLayout.setVisibility(View.VISIBLE);
                if (stickerFunctionView == null || !stickerFunctionView.isWholeShow()) {
                    actionBar.setVisibility(View.INVISIBLE);
                }
            }
        });
        // A menu that hid the action bar gives it back when it closes, while other menus leave it
        // shown. Any hide clears the current slot, so a later REQUEST_REPLACE result falls back to
        // the first empty slot.
        menuManager = new MenuManager(this, new MenuStateListener() {
            @Override
            public void onMenuShow(BaseMenu menu) {
                if (menu.isHideActionBar()) {
                    hideActionBar();
                } else {
                    showActionBar();
                }
            }

            @Override
            public void onMenuHide(BaseMenu menu) {
                if (menu.isHideActionBar()) {
                    showActionBar();
                }
                templateViewGroup.setCurrentTemplateView(null);
            }
        });

        // If ensureUnzipped succeeds for the save and unzip paths, the template shows at once.
        // Offline, the failure message shows and the screen closes. Otherwise a download dialog
        // opens, and the download reports back through the DownloadListener methods below.
        if (ZipUtils.ensureUnzipped(template.getSavePath(), template.getUnzipPath())) {
            showTemplate();
        } else if (!NetworkUtil.isConnected(this)) {
            DownloadManager.showDownloadFailed(this);
            finish();
        } else {
            downloadDialog = new DialogFrameDownload();
            downloadDialog.show(getSupportFragmentManager(), downloadDialog.getTag());
            DownloadManager.download(template.getDownloadPath(), template.getSavePath(), true, this);
        }
    }

    /**
     * Shows the unpacked template: its slots and its frame image.
     */
    private void showTemplate() {
        // The frame image is the file named frame in the unpack folder; decodeFile returns null
        // when it cannot be read, and that null is what setTemplate then receives.
        Bitmap frame = BitmapFactory.decodeFile(template.getUnzipPath() + File.separator + "frame");
        // the poster, its stickers and strokes as large as fits between the bars at the template's ratio
        ((ConstraintLayout.LayoutParams) templateLayer.getLayoutParams()).dimensionRatio = template.getWidth() + ":" + template.getHeight();
        // The layout params were edited in place, so requestLayout is needed for the new ratio to
        // take effect.
        templateLayer.requestLayout();
        templateViewGroup.setTemplate(template, frame);
    }

    public TemplateViewGroup getTemplateViewGroup() {
        return templateViewGroup;
    }

    @Override
    public void onDownloadStart(String tag) {
        // Start and progress go to the dialog only while it is visible.
        if (downloadDialog != null && downloadDialog.isVisible()) {
            downloadDialog.onDownloadStart(tag);
        }
    }

    @Override
    public void onDownloadProgress(String tag, long downloaded, long total) {
        if (downloadDialog != null && downloadDialog.isVisible()) {
            downloadDialog.onDownloadProgress(tag, downloaded, total);
        }
    }

    @Override
    public void onDownloadEnd(String tag, int state) {
        // The end result goes to the dialog while it is still added, even if it is not visible,
        // unlike start and progress.
        if (downloadDialog != null && downloadDialog.isAdded()) {
            downloadDialog.onDownloadEnd(tag, state);
        }
        // A result arriving after the screen is destroyed must not touch views or call finish
        // again.
        if (isDestroyed()) {
            return;
        }
        // Success needs three checks in order: the download ended with END_SUCCESS, the archive
        // unpacked, and a frame file exists. If any check fails, the failure message shows and the
        // screen closes.
        if (state == END_SUCCESS && ZipUtils.unzip(template.getSavePath(), template.getUnzipPath())
                && FileUtils.exists(template.getUnzipPath() + File.separator + "frame")) {
            showTemplate();
        } else {
            DownloadManager.showDownloadFailed(this);
            finish();
        }
    }

    /**
     * An empty slot becomes current and the picker opens to fill it. A filled slot that is already
     * current with its menu up closes the menu, so a second tap toggles. Any other filled slot
     * becomes current and opens the single edit menu.
     */
    @Override
    public void onClickView(TemplateView view) {
        if (view.getPhoto() == null) {
            templateViewGroup.setCurrentTemplateView(view);
            pickPhoto(REQUEST_REPLACE);
        } else if (view == templateViewGroup.getCurrentTemplateView() && menuManager.isCurrentMenuShown()) {
            hideMenu();
        } else {
            templateViewGroup.setCurrentTemplateView(view);
            if (singleEditMenu == null) {
                singleEditMenu = new TemplateSingleEditMenu(this, templateViewGroup);
            }
            menuManager.setCurrentMenu(singleEditMenu);
        }
    }

    /**
     * A long press on a slot only closes whatever menu is open.
     */
    @Override
    public void onLongClickView(TemplateView view) {
        hideMenu();
    }

    public void hideMenu() {
        menuManager.hideCurrentMenu();
    }

    /**
     * The rotate menu works on the current slot; it is created once and reused.
     */
    public void showSingleRotateMenu() {
        if (singleRotateMenu == null) {
            singleRotateMenu = new TemplateSingleRotateMenu(this, templateViewGroup);
        }
        menuManager.setCurrentMenu(singleRotateMenu);
    }

    /**
     * The filter menu of the single edit menu's tools 100 to 105 (filter, adjust and glitch pages).
     */
    public void showFilterMenu(int filterType) {
        if (filterMenu == null) {
            filterMenu = new TemplateFilterMenu(this, templateViewGroup);
        }
        // open sets the requested page before setCurrentMenu shows the menu.
        filterMenu.open(filterType);
        menuManager.setCurrentMenu(filterMenu);
    }

    /**
     * Picks a photo: with mode 0 for the first empty slot, with mode 1 in place of the current
     * slot's photo.
     */
    public void showAddMenu(int mode) {
        // Mode 0 with every slot filled stops with a toast instead of opening the picker.
        if (mode == 0 && templateViewGroup.getEmptyTemplateView() == null) {
            ToastUtil.show(this, StringIds.template_slots_full);
            return;
        }
        pickPhoto(mode == 0 ? REQUEST_ADD : REQUEST_REPLACE);
    }

    private void pickPhoto(int requestCode) {
        // The picker allows one photo, and the choice comes back in onActivityResult under the
        // given request code.
        PhotoSelectActivity.openActivity(this, requestCode, new PhotoSelectCallback(),
                new PhotoSelectParams().setSelectType(6).setMaxCount(1));
    }

    public void showDrawMenu() {
        if (drawMenu == null) {
            drawMenu = new TemplateDrawMenu(this);
        }
        menuManager.setCurrentMenu(drawMenu);
    }

    /**
     * Opens the colour picker of the draw menu over a snapshot of the poster.
     */
    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        // The picker samples from a bitmap of the template layer taken at this moment, so later
        // edits are not seen until it is reopened.
        colorPickerView.setCurrentBitmap(TabLayoutUtil.getViewBitmap(templateLayer));
        colorPickerView.reset();
    }

    @Override
    public void onColorPicker(int color) {
        // a transparent sample does not replace the colour; the shown text panel or the draw menu takes it
        if (color == 0) {
            return;
        }
        if (stickerTextMenuView != null && stickerTextMenuView.isShow()) {
            stickerTextMenuView.setPickerColor(color);
        } else if (drawMenu != null) {
            drawMenu.setPickerColor(color);
        }
    }

    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
        // The snapshot is released when picking ends, so the picker no longer keeps the bitmap.
        colorPickerView.setCurrentBitmap(null);
    }

    /**
     * The action bar turns INVISIBLE rather than GONE when hidden, so it keeps its space and the
     * layout below does not shift.
     */
    public void showActionBar() {
        actionBar.setVisibility(View.VISIBLE);
    }

    public void hideActionBar() {
        actionBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The tool row back under a closed sticker or text panel; no sticker stays selected.
     */
    public void showOperationBar() {
        bottomBar.setVisibility(View.VISIBLE);
        mStickerView.setHandlingSticker(null);
        centerPoster(true);
    }

    /**
     * The tool row hidden under a sticker or text panel that slides up; under a panel shown
     * whole (showAll false) the poster moves up, as on the collage and freestyle screens.
     */
    public void hideOperationBar(boolean showAll) {
        bottomBar.setVisibility(View.INVISIBLE);
        centerPoster(showAll);
    }

    /**
     * Centred between the bars with the action bar shown, or without the action bar and centred
     * in the room above the sticker panel (never above the top).
     */
    private void centerPoster(boolean center) {
        // When raised, the layer is centred in the room above the panel. With a parent 2000 high,
        // a panel 800 high and a layer 900 high, the target top is (2000-800-900)/2 = 150; a layer
        // whose top is at 300 moves by 150-300 = -150. When centred, or with no panel, the offset
        // is 0.
        actionBar.setVisibility(center ? View.VISIBLE : View.INVISIBLE);
        templateLayer.setTranslationY(center || stickerFunctionView == null ? 0 : Math.max((((View) templateLayer.getParent()).getHeight()
                - stickerFunctionView.getViewHeight() - templateLayer.getHeight()) / 2, 0) - templateLayer.getTop());
    }

    /**
     * The text field with the keyboard: the selected text sticker's text to edit, or empty for a
     * new one.
     */
    public void showEditLayout() {
        // The field is filled before focus and the keyboard arrive; keyboardShow then reveals the
        // field.
        fillEditText();
        mEditText.requestFocus();
        InputMethodUtil.showSoftInput(mEditText, this);
    }

    /**
     * The selected text sticker's text in the field, or an empty field without one.
     */
    private void fillEditText() {
        Sticker currentSticker = mStickerView.getCurrentSticker();
        if (currentSticker instanceof TextSticker) {
            String text = ((TextSticker) currentSticker).getText();
            // A selected text sticker with empty text leaves the field as it was.
            if (!TextUtils.isEmpty(text)) {
                mEditText.setText(text);
                // The cursor goes to the end of the text.
                mEditText.setSelection(text.length());
            }
        } else {
            mEditText.setText("");
        }
    }

    /**
     * Opening either panel first closes any slot menu and records the panel in
     * stickerFunctionView.
     */
    public void showStickerFunctionView(boolean show) {
        if (show) {
            hideMenu();
            if (stickerMenuView == null) {
                stickerFunctionView = stickerMenuView = new StickerMenuView(this);
                // added to the container on the first show only
                stickerMenuView.show(false, true);
            } else {
                stickerFunctionView = stickerMenuView;
                stickerMenuView.show(false, false);
            }
        } else if (stickerMenuView != null && stickerFunctionView instanceof StickerMenuView) {
            // Hiding applies only when the sticker panel is the current panel.
            stickerMenuView.hide(true);
        }
    }

    public void showTextStickerFunctionView(boolean show) {
        if (show) {
            hideMenu();
            if (stickerTextMenuView == null) {
                // The text panel is given the sticker layer so that it acts on the selected text
                // sticker.
                stickerFunctionView = stickerTextMenuView = new StickerTextMenuView(this, mStickerView);
                stickerTextMenuView.show(true, true);
            } else {
                stickerFunctionView = stickerTextMenuView;
                stickerTextMenuView.show(true, false);
                // A reused text panel calls refreshData on each later show; a new panel does not.
                stickerTextMenuView.refreshData();
            }
        } else if (stickerTextMenuView != null && stickerFunctionView instanceof StickerTextMenuView) {
            stickerTextMenuView.hide(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive after the screen is destroyed are ignored.
        if (isDestroyed()) {
            return;
        }
        // Request codes 38 and 35 are handled whatever the resultCode: 38 refreshes the sticker
        // panel, and 35 hands the returned font to the text panel.
        if (requestCode == 38 && stickerMenuView != null) {
            stickerMenuView.refreshData();
        } else if (requestCode == 35 && stickerTextMenuView != null && data != null) {
            FontEntity fontEntity = data.getParcelableExtra("key_use_font");
            stickerTextMenuView.useFontEntity(fontEntity);
        }
        // Every branch below needs RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        TemplateView current = templateViewGroup.getCurrentTemplateView();
        if (requestCode == REQUEST_ADD || requestCode == REQUEST_REPLACE) {
            Photo photo = data == null ? null : data.getParcelableExtra("key_selected_photo");
            // REQUEST_ADD targets the first empty slot, and REQUEST_REPLACE targets the current
            // slot, or the first empty one when none is current. With no target slot or no
            // returned photo, nothing changes.
            TemplateView target = requestCode == REQUEST_ADD || current == null ? templateViewGroup.getEmptyTemplateView() : current;
            if (photo != null && target != null) {
                // The picked photo is wrapped in a new TemplatePhoto, which replaces whatever
                // photo the slot held.
                templateViewGroup.setPhoto(target, new TemplatePhoto(this, photo));
            }
        } else if (requestCode == REQUEST_CROP && current != null && current.getPhoto() != null) {
            // The cropped image path comes from PhotoActionLauncher's current state, not from
            // data, and the crop config is null when no data came back.
            current.getPhoto().setRealPath(PhotoActionLauncher.getCurrent().getData());
            current.getPhoto().setCropConfig(data == null ? null : data.getParcelableExtra("key_crop_config"));
            // The edited photo goes back through setPhoto so that the group uses the new path and
            // config.
            templateViewGroup.setPhoto(current, current.getPhoto());
        } else if (requestCode == 33 && stickerMenuView != null) {
            stickerMenuView.refreshData();
            String groupName = data == null ? null : data.getStringExtra("key_use_group");
            if (groupName != null) stickerMenuView.setSelectPager(groupName);
        } else if (requestCode == 81 && data != null) {
            // a custom sticker: the picked photo goes to the crop screen, its result onto the poster
            Photo photo = data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                PhotoActionLauncher.startCrop(this, 82, photo.getData(), null);
            }
        } else if (requestCode == 82) {
            if (stickerMenuView != null) {
                stickerMenuView.refreshCustomSticker();
            }
            if (mStickerView.getStickerCount() < 25) {
                onSelectedSticker(new SelectStickerEvent(0, PhotoActionLauncher.getCurrent().getData()));
            }
        } else if (requestCode == REQUEST_MOSAIC && current != null && current.getPhoto() != null && data != null) {
            // The mosaic result carries the new image path in the MOSAIC_PATH extra.
            current.getPhoto().setRealPath(data.getStringExtra(MosaicActivity.MOSAIC_PATH));
            templateViewGroup.setPhoto(current, current.getPhoto());
        }
    }

    /**
     * Back first closes an open sticker panel, then the current menu, and only then asks through
     * the exit dialog; super.onBackPressed runs only from the dialog's exit callback.
     */
    @Override
    public void onBackPressed() {
        if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
            return;
        }
        if (menuManager != null && menuManager.handleBackPressed()) {
            return;
        }
        showExitDialog(false, new ExitDialogCallback() {
            @Override
            public void onExit() {
                TemplateActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A click that isClickAllowed rejects is dropped.
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        int id = v.getId();
        if (id == ViewIds.btn_back) {
            onBackPressed();
        } else if (id == ViewIds.btn_save) {
            savePhoto();
        } else if (id == ViewIds.btn_add) {
            showAddMenu(0);
        } else if (id == ViewIds.btn_draw) {
            showDrawMenu();
        } else if (id == ViewIds.btn_sticker) {
            showStickerFunctionView(true);
        } else if (id == ViewIds.btn_text) {
            // The 25-sticker cap of onSelectedSticker also applies before a new text sticker can
            // be started.
            if (mStickerView.getStickerCount() >= 25) {
                PhotoUtils.showRateDialog(this);
            } else {
                showTextStickerFunctionView(true);
                showEditLayout();
            }
        } else if (id == ViewIds.edit_text_cancel || id == ViewIds.edit_text_ok) {
            // Cancel puts the selected sticker's text back (or empties the field), so closing the
            // keyboard changes nothing.
            if (id == ViewIds.edit_text_cancel) {
                fillEditText();
            }
            // Both buttons only close the keyboard; keyboardHide then commits the text.
            InputMethodUtil.hideSoftInput(mEditText, this);
        }
    }

    @Override
    public void onDestroy() {
        // The keyboard listener registered in bindView is removed before the base teardown.
        SoftKeyBoardListener.removeListener(this);
        super.onDestroy();
    }

    /**
     * The poster width pixels wide at the template's aspect ratio: the photos, the frame, the
     * stickers and the strokes of the draw menu over them.
     */
    public Bitmap createPoster(int width) {
        // The height follows the template ratio and is rounded: a 1080 by 1920 template at width
        // 1440 gives 1440*1920/1080 = 2560.
        Bitmap poster = templateViewGroup.createBitmap(width, Math.round((float) width * template.getHeight() / template.getWidth()));
        Canvas canvas = new Canvas(poster);
        // The sticker and stroke layers draw at their on-screen size, so the canvas is scaled by
        // poster size over the draw view size; a 720-wide view and a 1440-wide poster give a
        // factor of 2. Stickers are drawn first, so strokes land on top.
        canvas.scale((float) poster.getWidth() / drawView.getWidth(), (float) poster.getHeight() / drawView.getHeight());
        mStickerView.draw(canvas);
        drawView.draw(canvas);
        return poster;
    }

    /**
     * Renders the poster as wide as the export size, at the template's aspect ratio, saves it
     * through SaveTaskManager and opens the share screen, as the stitch screen does.
     */
    public void savePhoto() {
        // With 50,000,000 bytes or less of free storage, the save stops with a toast.
        if (MemoryUtil.getAvailableStorage() <= 50 * 1000 * 1000L) {
            ToastUtil.show(this, StringIds.storage_not_enough);
            return;
        }
        // Menus, panels, the current slot and the sticker selection are all cleared before
        // rendering.
        hideMenu();
        if (stickerFunctionView != null && stickerFunctionView.isShow()) {
            stickerFunctionView.hide(false);
        }
        templateViewGroup.setCurrentTemplateView(null);
        // no selection frame in the saved poster
        mStickerView.setHandlingSticker(null);
        // The provider renders only when the save task asks for the bitmap, at the configured high
        // export width.
        BitmapProvider bitmapProvider = new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                return createPoster(AppConfig.getInstance().getExportSizeHigh());
            }
        };
        SaveTask saveTask = new PhotoSaveTask(bitmapProvider, null, ImageUtil.FORMATS[0]);
        saveTask.setSaveListener(posterParams.getSaveListener());
        SaveTaskManager.getInstance().start(saveTask);

        IGoShareDelegate goShareDelegate = posterParams.getGoShareDelegate();
        Runnable shareAction = new Runnable() {
            @Override
            public void run() {
                ShareActivity.openActivity(TemplateActivity.this, new ShareParams().setGoHomeDelegate(posterParams.getGoHomeDelegate()));
            }
        };
        // If the params carry a share delegate, it decides when shareAction runs; without one, the
        // share screen opens at once.
        if (goShareDelegate != null) {
            goShareDelegate.goShare(this, shareAction);
        } else {
            shareAction.run();
        }
    }
}
