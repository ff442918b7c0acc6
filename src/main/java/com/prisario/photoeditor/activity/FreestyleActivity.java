/*
 * Hosts a free-form collage editor: the photos passed in FreestyleParams are placed on a canvas,
 * then decorated with backgrounds, borders, filters, stickers, text, freehand drawing and frames,
 * and exported as one image. bindView wires every view and listener and builds a MenuManager whose
 * show and hide callbacks move the action bar. Navigation taps create menus on first use and hand
 * them to that manager. Text is edited in an EditText and applied to a sticker when the soft
 * keyboard hides. Results from launched screens come back through onActivityResult by request
 * code. Back presses and outside touches close things in a fixed order before the exit dialog
 * appears.
 */
package com.prisario.photoeditor.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentManager;

import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FontEntityGroup;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.CollageFrameFragment;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.PhotoSaveTask;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.base.MenuStateListener;
import com.prisario.photoeditor.ui.freestyle.FreestyleAddMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleBgMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleBorderMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleDrawMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleFilterMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleLayoutMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleSingleEditMenu;
import com.prisario.photoeditor.ui.sticker.FunctionMenuView;
import com.prisario.photoeditor.ui.sticker.StickerMenuView;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestyleBgView;
import com.prisario.photoeditor.view.freestyle.FreestyleFrameView;
import com.prisario.photoeditor.view.freestyle.FreestyleGuideLineView;
import com.prisario.photoeditor.view.freestyle.FreestyleItem;
import com.prisario.photoeditor.view.freestyle.FreestyleOperateListener;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.prisario.photoeditor.view.freestyle.FreestylePhoto;
import com.prisario.photoeditor.view.freestyle.FreestyleSpaceView;
import com.prisario.photoeditor.view.freestyle.template.Template;
import com.prisario.photoeditor.view.freestyle.template.TemplateHelper;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.lb.library.ClickUtil;
import com.lb.library.InputMethodUtil;
import com.lb.library.ScreenMetrics;
import com.lb.library.SystemBarUtils;
import com.lb.library.ToastUtil;
import com.lfj.common.SoftKeyBoardListener;
import com.lfj.common.view.CustomHorizontalScrollView;
import com.lfj.common.view.navigation.NavigationLayout;
import com.lfj.crop.CropConfig;
import com.lfj.draw.DrawHistory;
import com.lfj.draw.DrawView;

import event.CreateNewEvent;
import event.FontUpdateEvent;
import event.ImagePermissionEvent;
import event.SelectStickerEvent;
import event.StickerUpdateEvent;

import download.DownloadListener;
import download.DownloadRegistry;

import media.ActivityCallbacks;
import util.ImageUtil;

import util.MemoryUtil;
import util.TabLayoutUtil;

import com.squareup.otto.Subscribe;

import app.editor.config.AppConfig;
import app.editor.config.ImageLoader;
import app.editor.config.PhotoActionLauncher;
import app.editor.config.PhotoUtils;

import app.events.MainThreadDispatcher;

import font.FontManager;

import com.lb.library.thread.ThreadPool;

import app.dialog.ExitDialogCallback;

import app.resources.LayoutIds;
import resources.StringIds;
import app.resources.ViewIds;

import store.RecentStickerStore;
import com.prisario.photoeditor.view.sticker.StickerOperationListener;
import com.prisario.photoeditor.view.sticker.TextSticker;

import com.prisario.photoeditor.view.sticker.Sticker;

import java.util.ArrayList;
import java.util.List;

/**
 * 自由拼图
 */
public class FreestyleActivity extends BaseEditorActivity implements ActivityCallbacks,
        View.OnClickListener, View.OnTouchListener, NavigationLayout.OnNavigationClickListener, ColorPickerView.ColorPickerChangeListener,
        ValueAnimator.AnimatorUpdateListener, DownloadListener {

    private View rootView;
    public FreeStyleView mFreeStyleView;
    private ColorPickerView colorPickerView;
    private StickerView mStickerView;
    private FrameLayout mActionBar;
    private FrameLayout mBottomBar;
    private CustomHorizontalScrollView navigationBar;
    private NavigationLayout navigationLayout;
    private MenuManager menuManager;
    private FreestyleBgMenu freestyleBgMenu;
    private FreestyleLayoutMenu freestyleLayoutMenu;
    private FreestyleFilterMenu freestyleFilterMenu;
    private FreestyleBorderMenu freestyleBorderMenu;
    private FreestyleSingleEditMenu freestyleSingleEditMenu;
    private FreestyleDrawMenu freestyleDrawMenu;
    /**
     * Read from the intent once in bindView; a null value finishes the screen before any view is
     * set up.
     */
    private FreestyleParams freestyleParams;
    /**
     * Both animators share this activity as update listener and drive the action bar's top margin;
     * hideActionBar and showActionBar set the real range with setIntValues before each start.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    /**
     * The action bar's own LayoutParams object; it is changed in place and reapplied, so its
     * topMargin always holds the current offset, 0 when fully shown and minus the bar height when
     * slid away.
     */
    private LinearLayout.LayoutParams mActionBarLayoutParams;
    /**
     * Image paths picked for blurred backgrounds, newest first; onActivityResult only inserts a
     * path that is not already in the list.
     */
    private ArrayList<String> mBackgroundBlurPictures;
    private AppCompatEditText mEditText;
    private ImageView mEditOkBtn;
    private View mEditTextLayout;
    private DrawView drawView;
    private FreestyleSpaceView freestyleSpaceView;
    private FreestyleParentView freestyleParentView;
    private FreestyleBgView freestyleBgView;
    private FreestyleGuideLineView freestyleGuideLineView;
    private FreestyleAddMenu freestyleAddMenu;
    /**
     * Points to whichever of stickerMenuView or stickerTextMenuView was shown last, so back
     * handling and the hide checks act on the panel that is actually open.
     */
    private FunctionMenuView stickerFunctionView;
    private StickerMenuView stickerMenuView;
    private StickerTextMenuView stickerTextMenuView;
    private View adBannerView;
    /**
     * The last ratio passed to setRatio; the banner layout listener applies it again when the
     * banner height changes.
     */
    private RatioEntity currentRatio;
    public FreestyleFrameView freestyleFrameView;

    @Override
    public int getLayoutId() {
        return LayoutIds.activityFreestyle;
    }

    /**
     * Parcels the params under FreestyleParams.EXTRA_PARAMS and starts the screen for a result;
     * the 0, 0 transition turns off the enter and exit animations.
     */
    public static void openActivity(Activity activity, int requestCode, FreestyleParams freestyleParams) {
        Intent intent = new Intent(activity, FreestyleActivity.class);
        intent.putExtra(FreestyleParams.EXTRA_PARAMS, freestyleParams);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void setSystemUiFlags(Bundle savedInstanceState) {
        // While a sticker panel, a bottom menu or a tool fragment covers the screen, the current
        // system bar state is kept; only when none of them is open does the base class apply its
        // flags.
        if (stickerFunctionView != null && stickerFunctionView.isShow()) {
            return;
        }
        if (menuManager != null && menuManager.isBottomContainerShown()) {
            return;
        }
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        if (fragment != null) {
            return;
        }
        super.setSystemUiFlags(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        // Every later step reads these params (photos, save directory, listeners), so with none
        // there is nothing to build.
        freestyleParams = getIntent().getParcelableExtra(FreestyleParams.EXTRA_PARAMS);
        if (freestyleParams == null) {
            finish();
            return;
        }
        // Touches on the root view go to onTouch, which closes the open menu or sticker panel on
        // touch down.
        view.setOnTouchListener(this);
        rootView = findViewById(ViewIds.rootLayout);
        mActionBar = findViewById(ViewIds.actionBar);
        findViewById(ViewIds.back).setOnClickListener(this);
        findViewById(ViewIds.save).setOnClickListener(this);
        findViewById(ViewIds.shuffle).setOnClickListener(this);
        mActionBarLayoutParams = (LinearLayout.LayoutParams) mActionBar.getLayoutParams();
        // Created with an empty 0-to-0 range; the real start and end margins are set just before
        // each start.
        showAnimator = ValueAnimator.ofInt(0, 0);
        hideAnimator = ValueAnimator.ofInt(0, 0);
        showAnimator.addUpdateListener(this);
        hideAnimator.addUpdateListener(this);
        adBannerView = findViewById(ViewIds.bannerAdsView);
        adBannerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a change in banner height changes the space left for the collage; a
                // width-only change returns here.
                if (bottom - top == oldBottom - oldTop) {
                    return;
                }
                // Posted so the new banner height has been laid out before setRatio measures
                // getCollageSpaceHeight again.
                freestyleSpaceView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentRatio != null) {
                            setRatio(currentRatio);
                        }
                    }
                });
            }
        });
        mBottomBar = findViewById(ViewIds.bottomBar);
        navigationBar = findViewById(ViewIds.navigationBar);
        navigationLayout = findViewById(ViewIds.navigationLayout);
        navigationLayout.setOnNavigationClickListener(this);
        // The navigation items come from the shared editor config; each child's tag later gives
        // the type switched on in onNavigationClick.
        PhotoUtils.populateNavigationColored(this,
                navigationLayout, PhotoEditorManager.getInstance().getConfig().getNavigationItems());
        freestyleSpaceView = findViewById(ViewIds.freestyleSpaceView);
        freestyleParentView = findViewById(ViewIds.freestyleParentView);
        freestyleBgView = findViewById(ViewIds.freestyleBgView);
        drawView = findViewById(ViewIds.drawView);
        freestyleSpaceView.bindView(freestyleParentView);
        mFreeStyleView = findViewById(ViewIds.freestyleView);
        mFreeStyleView.setOperateListener(new FreestyleOperateListener() {
            // A tap on an area calls setCurrentMenu again for the filter or border menu when one
            // is shown, and closes the single-photo edit menu.
            @Override
            public void onAreaClick() {
                if (menuManager.isMenuShown(freestyleFilterMenu)) {
                    menuManager.setCurrentMenu(freestyleFilterMenu);
                } else if (menuManager.isMenuShown(freestyleBorderMenu)) {
                    menuManager.setCurrentMenu(freestyleBorderMenu);
                } else if (menuManager.isMenuShown(freestyleSingleEditMenu)) {
                    hideMenu();
                }
            }

            @Override
            public void onItemClick(FreestyleItem freestyleItem) {
                if (menuManager.isMenuShown(freestyleFilterMenu)) {
                    menuManager.setCurrentMenu(freestyleFilterMenu);
                } else if (menuManager.isMenuShown(freestyleBorderMenu)) {
                    menuManager.setCurrentMenu(freestyleBorderMenu);
                } else if (menuManager.isMenuShown(freestyleSingleEditMenu)) {
                    menuManager.setCurrentMenu(freestyleSingleEditMenu);
                }
            }

            @Override
            public void onItemLongPress(FreestyleItem freestyleItem) {
                // The single-edit menu is built on the first long press only; a shown filter or
                // border menu still takes priority over it.
                if (freestyleSingleEditMenu == null) {
                    freestyleSingleEditMenu = new FreestyleSingleEditMenu(FreestyleActivity.this, mFreeStyleView);
                }
                if (menuManager.isMenuShown(freestyleFilterMenu)) {
                    menuManager.setCurrentMenu(freestyleFilterMenu);
                } else if (menuManager.isMenuShown(freestyleBorderMenu)) {
                    menuManager.setCurrentMenu(freestyleBorderMenu);
                } else {
                    menuManager.setCurrentMenu(freestyleSingleEditMenu);
                }
            }

            @Override
            public void onBlankAreaReset() {
                // A reset from a blank tap closes the single-edit menu, sets the add menu current
                // again if shown, and refreshes the layout menu if it exists.
                if (menuManager.isMenuShown(freestyleSingleEditMenu)) {
                    hideMenu();
                }
                if (menuManager.isMenuShown(freestyleAddMenu)) {
                    menuManager.setCurrentMenu(freestyleAddMenu);
                }
                if (null != freestyleLayoutMenu) {
                    freestyleLayoutMenu.refresh();
                }
            }

            @Override
            public void onLayoutRefresh() {
                if (null != freestyleLayoutMenu) {
                    freestyleLayoutMenu.refresh();
                }
            }

        });
        freestyleFrameView = findViewById(ViewIds.freestyleFrameView);
        freestyleGuideLineView = findViewById(ViewIds.freestyleGuideLineView);
        freestyleGuideLineView.bindFreestyleView(mFreeStyleView);
        colorPickerView = findViewById(ViewIds.colorPickerView);
        colorPickerView.setOnColorPickerChangeListener(this);
        mStickerView = findViewById(ViewIds.stickerView);
        mStickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onStickerSelected(Sticker sticker) {
                // Only text stickers open the text panel; selecting an image sticker leaves the
                // panels as they are.
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                }
            }

            @Override
            public void onStickerDeselected(Sticker sticker) {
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
                // Touching a text sticker opens the text panel and touching any other sticker
                // closes it.
                showTextStickerFunctionView(sticker instanceof TextSticker);
            }

            @Override
            public void onBlankTouched(MotionEvent event) {
                // A blank touch closes both the sticker picker panel and the text panel.
                showStickerFunctionView(false);
                showTextStickerFunctionView(false);
            }
        });
        mEditTextLayout = findViewById(ViewIds.editTextLayout);
        mEditTextLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch so taps on the text input overlay never reach the collage
                // or stickers beneath it.
                return true;
            }
        });
        mEditOkBtn = findViewById(ViewIds.editTextOk);
        findViewById(ViewIds.editTextCancel).setOnClickListener(this);
        findViewById(ViewIds.editTextOk).setOnClickListener(this);
        mEditText = findViewById(ViewIds.editText);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The OK button is hidden while the field is empty, so it can only be pressed with
                // some text present.
                mEditOkBtn.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The keyboard hiding is where text edits are applied: both the OK and the cancel button
        // only hide the keyboard, and this listener then reads the field.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyboardHide(int height) {
                // With the layout menu open the keyboard belongs to that menu, so only the
                // navigation bar is restored and the text overlay and stickers are left untouched.
                if (menuManager.isMenuShown(freestyleLayoutMenu)) {
                    SystemBarUtils.setNavigationBarHidden(FreestyleActivity.this, false);
                    return;
                }
                if (stickerFunctionView != null && stickerFunctionView.isShow()) {
                    SystemBarUtils.setNavigationBarHidden(FreestyleActivity.this, false);
                } else {
                    SystemBarUtils.setNavigationBarHidden(FreestyleActivity.this, hideNavigationBar());
                }
                // The current text sticker was hidden while typing; it is shown again before its
                // text may change.
                mStickerView.setHideCurrentTextSticker(false);
                mEditTextLayout.setVisibility(View.GONE);
                // The action bar stays hidden when a sticker panel fills the screen.
                if (stickerFunctionView == null || !stickerFunctionView.isWholeShow()) {
                    mActionBar.setVisibility(View.VISIBLE);
                }
                // An empty field changes nothing. For example, cancel on a new text sets the field
                // to "" and no sticker is added; cancel on an existing sticker restores its text,
                // so the equality check below returns early.
                if (!TextUtils.isEmpty(mEditText.getText())) {
                    Sticker sticker = mStickerView.getCurrentSticker();
                    if (sticker instanceof TextSticker) {
                        String text = mEditText.getText().toString();
                        if (text.equals(((TextSticker) sticker).getText())) {
                            return;
                        }
                        ((TextSticker) sticker).setText(mEditText.getText().toString()).refresh();
                        mStickerView.invalidate();
                    } else {
                        // With no text sticker selected, the typed text becomes a new sticker with
                        // the first configured font, and the text panel switches to its font page.
                        mStickerView.addSticker(createTextStickerWithColor(mEditText.getText().toString()));
                        stickerTextMenuView.showFontPager();
                    }
                }
            }

            @Override
            public void keyboardShow(int height) {
                if (menuManager.isMenuShown(freestyleLayoutMenu)) {
                    SystemBarUtils.setNavigationBarHidden(FreestyleActivity.this, false);
                } else {
                    // Hides the sticker being edited and pads the overlay by the keyboard height
                    // so the input sits just above the keyboard.
                    mStickerView.setHideCurrentTextSticker(true);
                    mEditTextLayout.setPadding(0, 0, 0, height);
                    mEditTextLayout.setVisibility(View.VISIBLE);
                    if (stickerFunctionView == null || !stickerFunctionView.isWholeShow()) {
                        mActionBar.setVisibility(View.INVISIBLE);
                    }
                }
            }

        });
        // Menus that ask for it hide the action bar while shown, either as an overlay or by
        // sliding it up, and get it back on hide; every hide also clears the collage's current
        // layout.
        menuManager = new MenuManager(this, new MenuStateListener() {
            @Override
            public void onMenuShow(BaseMenu baseMenu) {
                if (baseMenu.isHideActionBar()) {
                    hideActionBar(baseMenu.isOverlay());
                } else {
                    showActionBar();
                }
            }

            @Override
            public void onMenuHide(BaseMenu baseMenu) {
                if (baseMenu.isHideActionBar()) {
                    showActionBar();
                }
                mFreeStyleView.setCurrentLayoutNull();
            }
        });
        List<Photo> photos = freestyleParams.getPhotos();
        List<FreestylePhoto> freestylePhotos = new ArrayList<>();
        // Photos are wrapped in the order given, and that order is what getSelectPhotos returns.
        for (Photo photo : photos) {
            freestylePhotos.add(new FreestylePhoto(this, photo));
        }
        mFreeStyleView.setFreestylePhotos(freestylePhotos);
        // The default template is chosen by the number of photos.
        final Template template = TemplateHelper.get().getDefaultTemplate(photos.size());
        // Posted so the views have been measured before the collage is sized; the ratio is set
        // before the template is applied.
        mFreeStyleView.post(new Runnable() {
            @Override
            public void run() {
                RatioEntity ratioEntity = RatioEntity.getRatioEntity(FreestyleActivity.this, 2);
                setRatio(ratioEntity);
                mFreeStyleView.setTemplate(template);
            }
        });
        navigationBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the scroll runs only after the first
                // layout.
                navigationBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Jumps to the end of the navigation bar and then scrolls back to the start with
                // argument 1000.
                navigationBar.scrollToEnd();
                navigationBar.scrollToStart(1000);
            }
        });
        mBackgroundBlurPictures = new ArrayList<>();
        // Matched by DownloadRegistry.unregister in onDestroy.
        DownloadRegistry.register(this);
    }

    /**
     * 创建文字贴纸
     */
    public TextSticker createTextStickerWithColor(String content) {
        // The font config's first font; the default typeface until the text panel has loaded the
        // config (as the template screen's text).
        TextSticker sticker = new TextSticker(this, 0);
        sticker.setText(content);
        List<FontEntityGroup> fonts = FontManager.getInstance().getFonts();
        // With no font groups loaded the sticker gets a null font; otherwise the first font of the
        // first group.
        sticker.setFont(fonts.isEmpty() ? null : fonts.get(0).getFonts().get(0));
        sticker.refresh();
        return sticker;
    }

    @Subscribe
    public void onCreateNew(CreateNewEvent event) {
        finish();
    }

    @Subscribe
    public void onEventImagePermissionChanged(ImagePermissionEvent event) {
        if (freestyleAddMenu != null) {
            freestyleAddMenu.onImagePermissionChanged();
        }
    }

    @Subscribe
    public void onSelectedSticker(SelectStickerEvent event) {
        // Stickers are capped at 25; at or above that count the rate dialog shows instead of
        // adding one.
        if (mStickerView.getStickerCount() >= 25) {
            PhotoUtils.showRateDialog(this);
        } else {
            ImageLoader.addSticker(this, mStickerView, event.getPath());
            // Only events of type 1 are recorded in the recent list; the custom-sticker path in
            // onActivityResult sends type 0 and is not recorded.
            if (event.getType() == 1) {
                RecentStickerStore.add(event.getPath());
                if (stickerMenuView != null) {
                    stickerMenuView.refreshRecentSticker();
                }
            }
        }
    }

    @Subscribe
    public void onStickerUpdate(StickerUpdateEvent event) {
        if (stickerMenuView != null) {
            stickerMenuView.refreshData();
        }
    }

    private void savePic() {
        // Requires more than 50 * 1000000 = 50,000,000 bytes free; at exactly that amount a toast
        // shows and nothing is saved.
        if (MemoryUtil.getAvailableStorage() <= 50 * 1000000L) {
            ToastUtil.show(this, StringIds.storage_not_enough);
            return;
        }
        // Clearing both selections first means no item or sticker is selected when the layers are
        // drawn below.
        mFreeStyleView.setCurrentLayoutNull();
        mStickerView.setHandlingSticker(null);
        BitmapProvider bitmapProvider = new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                // The export width is fixed by config and the height keeps the on-screen aspect:
                // with a width of 2048 and a 1024x1536 collage, scaleSave is 2.0 and saveHeight is
                // 3072, truncated by the int cast.
                int saveWidth = AppConfig.getInstance().getExportSizeHigh();
                float scaleSave = saveWidth / (float) freestyleParentView.getWidth();
                int saveHeight = (int) (freestyleParentView.getHeight() * scaleSave);
                // A new FreeStyleView sized to the export and given the same layouts is drawn
                // instead of the on-screen one.
                FreeStyleView freeStyleView = new FreeStyleView(FreestyleActivity.this);
                freeStyleView.setLayoutParams(new ViewGroup.LayoutParams(saveWidth, saveHeight));
                freeStyleView.setFreestyleLayouts(mFreeStyleView.getFreestyleLayouts());
                Bitmap saveBitmap = Bitmap.createBitmap(saveWidth, saveHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(saveBitmap);
                canvas.save();
                // With the canvas scaled, every layer draws in its on-screen coordinates and still
                // fills the bitmap.
                canvas.scale(scaleSave, scaleSave);
                // Draw order sets the stacking: background, photos, frame, stickers, then the
                // drawing on top.
                freestyleBgView.draw(canvas);
                freeStyleView.draw(canvas);
                freestyleFrameView.draw(canvas);
                mStickerView.draw(canvas);
                drawView.draw(canvas);
                canvas.restore();
                return saveBitmap;
            }
        };
        // The bitmap is built by the provider when the task asks for it; the share screen is
        // opened right after the task is started.
        SaveTask saveTask = new PhotoSaveTask(bitmapProvider, freestyleParams.getDirectory(), ImageUtil.FORMATS[0]);
        saveTask.setSaveListener(freestyleParams.getSaveListener());
        SaveTaskManager.getInstance().start(saveTask);
        IGoShareDelegate shareDelegate = freestyleParams.getGoShareDelegate();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ShareActivity.openActivity(FreestyleActivity.this, new ShareParams().setSharePaths(freestyleParams.getSharePaths()).setGoHomeDelegate(freestyleParams.getGoHomeDelegate()));
            }
        };
        // A delegate, when set, decides when to open the share screen by running the given
        // runnable; without one it opens at once.
        if (shareDelegate != null) {
            shareDelegate.goShare(this, runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 拼接页可以操作的view的高度
     *
     * @return
     */
    public int getCollageSpaceHeight() {
        // The height left for the collage. For example, a 1920 root with a 150 action bar and a
        // 200 navigation bar leaves 1570.
        return rootView.getHeight() - mActionBar.getHeight() - navigationBar.getHeight();
    }

    private void setBackData() {
        // Hands back the photos currently in the collage under "key_selected_photo" with
        // RESULT_OK.
        ArrayList<Photo> photos = getSelectPhotos();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("key_selected_photo", photos);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentById(ViewIds.fragmentContainer);
        // A fragment in the main container can consume back itself; otherwise it is removed and
        // the action bar, hidden when the frame fragment opened, is shown again.
        if (fragment != null) {
            if (fragment.onBack()) {
                return;
            }
            removeFragment(fragment);
            mActionBar.setVisibility(View.VISIBLE);
            return;
        }
        fragment = (BaseFragment) fragmentManager.findFragmentById(ViewIds.secondFragmentContainer);
        if (fragment != null) {
            if (fragment.onBack()) {
                return;
            }
            removeFragment(fragment);
            return;
        }
        // Closing the color picker does not consume the back press; the checks below still run.
        if (colorPickerView.isShown()) {
            onColorPickerEnd();
        }

        if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
            return;
        }
        if (menuManager.handleBackPressed()) {
            return;
        }
        // Only after fragments, sticker panel and menus have all declined does back reach the exit
        // dialog, which sets the result before finishing.
        showExitDialog(true, new ExitDialogCallback() {
            @Override
            public void onExit() {
                setBackData();
                FreestyleActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void onCameraResult(Photo photo) {
        if (freestyleAddMenu != null) {
            freestyleAddMenu.onCameraResult(photo);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after a previous one are dropped by ClickUtil.
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        int id = v.getId();
        if (id == ViewIds.back) {
            onBackPressed();
        } else if (id == ViewIds.save) {
            // The sticker panel is hidden before saving so the layout is back in its normal place
            // for the export.
            if (stickerFunctionView != null && stickerFunctionView.isShow()) {
                stickerFunctionView.hide(false);
            }
            savePic();
        } else if (id == ViewIds.shuffle) {
            mFreeStyleView.shuffleLayout();
        } else if (id == ViewIds.editTextCancel || id == ViewIds.editTextOk) {
            // Cancel puts back the sticker's existing text, or clears the field for a new one, so
            // the keyboard hide handler then makes no change.
            if (id == ViewIds.editTextCancel) {
                Sticker sticker = mStickerView.getCurrentSticker();
                if (sticker instanceof TextSticker) {
                    String text = ((TextSticker) sticker).getText();
                    if (!TextUtils.isEmpty(text)) {
                        mEditText.setText(text);
                        mEditText.setSelection(text.length());
                    }
                } else {
                    mEditText.setText("");
                }
            }
            InputMethodUtil.hideSoftInput(mEditText, this);
        }
    }

    @Override
    public void onDataChange() {
        // The collage checks its photos still exist before the add menu refreshes its own data.
        mFreeStyleView.checkPhotoExists();
        if (freestyleAddMenu != null) {
            freestyleAddMenu.onDataChange();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each animation frame moves the action bar by setting its top margin and reapplying the
        // params.
        mActionBarLayoutParams.topMargin = (Integer) animation.getAnimatedValue();
        mActionBar.setLayoutParams(mActionBarLayoutParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result can arrive after the screen is gone; the views used below would no longer be
        // valid then.
        if (isDestroyed()) {
            return;
        }
        if (requestCode == 65 && RESULT_OK == resultCode) {
            String path = intent.getStringExtra("key_crop_path");
            CropConfig cropConfig = intent.getParcelableExtra("key_crop_config");
            // Requests 65 and 66 put the returned path on the collage's current photo and reload
            // the bitmaps; without a current photo the result is dropped.
            FreestylePhoto freestylePhoto = mFreeStyleView.getCurrentPhoto();
            if (freestylePhoto == null) {
                return;
            }
            freestylePhoto.setPath(path);
            freestylePhoto.setCropConfig(cropConfig);
            mFreeStyleView.loadBitmaps();
        } else if (requestCode == 66 && RESULT_OK == resultCode) {
            String path = intent.getStringExtra("MOSAIC_PATH");
            FreestylePhoto freestylePhoto = mFreeStyleView.getCurrentPhoto();
            if (freestylePhoto == null) {
                return;
            }
            freestylePhoto.setPath(path);
            mFreeStyleView.loadBitmaps();
        } else if ((requestCode == 34 || requestCode == 39) && freestyleBgMenu != null) {
            freestyleBgMenu.refreshImageData();
            if (intent != null) {
                String groupUseId = intent.getStringExtra("key_use_group");
                if (groupUseId != null) {
                    freestyleBgMenu.openGroup(groupUseId);
                }
            }
        } else if (requestCode == 33 && RESULT_OK == resultCode) {
            if (stickerMenuView != null) {
                stickerMenuView.refreshData();
                String stickerId = intent.getStringExtra("key_use_group");
                if (stickerId != null) {
                    stickerMenuView.setSelectPager(stickerId);
                }
            }
        } else if (requestCode == 38) {
            if (stickerMenuView != null) {
                stickerMenuView.refreshData();
            }
        } else if (requestCode == 35) {
            if (stickerTextMenuView != null && intent != null) {
                FontEntity fontEntity = intent.getParcelableExtra("key_use_font");
                stickerTextMenuView.useFontEntity(fontEntity);
            }
        } else if (requestCode == 81 && RESULT_OK == resultCode) {
            if (intent != null) {
                Photo photo = intent.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    // A photo picked under request 81 goes straight into a crop launched with
                    // request 82.
                    PhotoActionLauncher.startCrop(this, 82, photo.getData(), null);
                }
            }
        } else if (requestCode == 82 && RESULT_OK == resultCode) {
            if (stickerMenuView != null) {
                stickerMenuView.refreshCustomSticker();
            }
            // A cropped custom sticker is added only while under the 25 cap; the menu's custom
            // list is refreshed either way.
            if (mStickerView.getStickerCount() < 25) {
                String url = intent.getStringExtra("key_result_photo");
                onSelectedSticker(new SelectStickerEvent(0, url));
            }
        } else if ((requestCode == 51) && RESULT_OK == resultCode) {
            if (intent != null) {
                Photo photo = intent.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    // Requests 51 and 52 handle the same blur pick and differ only in the boolean
                    // passed to onImageBlurPickBack.
                    if (!mBackgroundBlurPictures.contains(photo.getData())) {
                        mBackgroundBlurPictures.add(0, photo.getData());
                    }
                    freestyleBgMenu.onImageBlurPickBack(photo.getData(), false);
                }
            }
        } else if (requestCode == 52 && RESULT_OK == resultCode) {
            if (intent != null) {
                Photo photo = intent.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    if (!mBackgroundBlurPictures.contains(photo.getData())) {
                        mBackgroundBlurPictures.add(0, photo.getData());
                    }
                    freestyleBgMenu.onImageBlurPickBack(photo.getData(), true);
                }
            }
        } else if (requestCode == 53 && RESULT_OK == resultCode) {
            if (intent == null || freestyleAddMenu == null) {
                return;
            }
            Uri data = null;
            ClipData clipData = intent.getClipData();
            // When a ClipData is present its first item's URI is used in preference to getData;
            // with neither, the result is ignored.
            if (clipData != null) {
                data = clipData.getItemAt(0).getUri();
            } else if (intent.getData() != null) {
                data = intent.getData();
            } else {
                return;
            }
            String path = ImageUtil.getPathFromUri(this, data);
            freestyleAddMenu.onGoogleGalleryResult(path);
        }
    }

    /**
     * 展示添加菜单
     */
    public void showAddMenu(int openType) {
        // Each show method builds its menu once and reuses that instance, so a menu keeps its
        // state between openings; the open type is set before the menu becomes current.
        if (freestyleAddMenu == null) {
            freestyleAddMenu = new FreestyleAddMenu(this, mFreeStyleView);
        }
        freestyleAddMenu.setOpenType(openType);
        menuManager.setCurrentMenu(freestyleAddMenu);
    }

    /**
     * 展示边框菜单
     */
    public void showBorderMenu() {
        if (freestyleBorderMenu == null) {
            freestyleBorderMenu = new FreestyleBorderMenu(this, mFreeStyleView);
        }
        menuManager.setCurrentMenu(freestyleBorderMenu);
    }

    /**
     * 展示滤镜菜单
     *
     * @param type
     */
    public void showFilterMenu(int type) {
        if (freestyleFilterMenu == null) {
            freestyleFilterMenu = new FreestyleFilterMenu(this, mFreeStyleView);
        }
        // The filter type from the navigation (100 to 105) is passed to open before the menu is
        // shown.
        freestyleFilterMenu.open(type);
        menuManager.setCurrentMenu(freestyleFilterMenu);
    }

    /**
     * 展示布局菜单
     */
    public void showLayoutMenu(int openType) {
        if (freestyleLayoutMenu == null) {
            freestyleLayoutMenu = new FreestyleLayoutMenu(this, mFreeStyleView);
        }
        freestyleLayoutMenu.setOpenType(openType);
        menuManager.setCurrentMenu(freestyleLayoutMenu);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only touch down acts; with a tool fragment open, false is returned and nothing is
        // closed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
            if (fragment != null) {
                return false;
            }
            if (colorPickerView.isShown()) {
                onColorPickerEnd();
            }
            // Returning true consumes the touch down when a menu or the sticker panel closed, so
            // the gesture ends there.
            if (menuManager.handleBackPressed()) {
                return true;
            } else if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 展示操作栏
     */
    public void showOperationBar() {
        mBottomBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        // Deselects any sticker and centers the collage again, which also shows the action bar.
        mStickerView.setHandlingSticker(null);
        setCenterViewGravity(Gravity.CENTER);
    }

    /**
     * 隐藏操作栏
     */
    public void hideOperationBar(boolean center) {
        mBottomBar.setVisibility(View.INVISIBLE);
        setBannerViewVisible();
        // With center false the collage moves to the top so it stays visible above a panel.
        setCenterViewGravity(center ? Gravity.CENTER : Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    public void setBannerViewVisible() {
        // The banner is GONE while a bottom menu is shown; otherwise it is VISIBLE when the bottom
        // bar is visible and INVISIBLE, still taking its space, when not.
        boolean isMenuShown = menuManager.isBottomContainerShown();
        boolean isOperationBarShown = mBottomBar.getVisibility() == View.VISIBLE;
        if (isMenuShown) {
            adBannerView.setVisibility(View.GONE);
            SystemBarUtils.setNavigationBarHidden(this, false);
        } else {
            adBannerView.setVisibility(isOperationBarShown ? View.VISIBLE : View.INVISIBLE);
            SystemBarUtils.setNavigationBarHidden(this, hideNavigationBar());
        }
    }

    private void setCenterViewGravity(int gravity) {
        // The action bar shows only when the collage is centered.
        mActionBar.setVisibility(gravity == Gravity.CENTER ? View.VISIBLE : View.GONE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) freestyleParentView.getLayoutParams();
        params.gravity = gravity;
        if (gravity == Gravity.CENTER || stickerFunctionView == null) {
            params.topMargin = 0;
        } else {
            // Centers the collage in the space above the panel. For example, root 1800, banner
            // 150, panel 700 and collage 1000 give (1800 + 150 - 700 - 1000) / 2 = 125; a negative
            // result is clamped to 0.
            params.topMargin = (findViewById(ViewIds.rootLayout).getHeight() + adBannerView.getHeight() - stickerFunctionView.getViewHeight() - freestyleParentView.getHeight()) / 2;
            if (params.topMargin < 0) {
                params.topMargin = 0;
            }
        }
        freestyleParentView.setLayoutParams(params);
    }

    public FrameBean.Frame getCurrentFrame() {
        return freestyleFrameView.getFrame();
    }

    public void setFrame(FrameBean.Frame frame) {
        freestyleFrameView.setFrame(frame);
    }

    /**
     * 隐藏一级菜单栏
     */
    public void hideActionBar(boolean hideOverlay) {
        if (hideOverlay) {
            // As an overlay the bar snaps back to margin 0 and only turns invisible.
            if (mActionBarLayoutParams.topMargin != 0) {
                mActionBarLayoutParams.topMargin = 0;
                mActionBar.setLayoutParams(mActionBarLayoutParams);
            }
            mActionBar.setVisibility(View.INVISIBLE);
            setBannerViewVisible();
        } else {
            setBannerViewVisible();
            // Otherwise the bar slides from 0 to minus its height, skipped when already there.
            if (mActionBarLayoutParams.topMargin != -mActionBar.getHeight()) {
                hideAnimator.setIntValues(0, -mActionBar.getHeight());
                hideAnimator.start();
            }
        }
    }

    /**
     * 显示一级菜单栏
     */
    public void showActionBar() {
        mActionBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        // The slide back from minus the height runs only when the bar is not already at margin 0.
        if (mActionBarLayoutParams.topMargin != 0) {
            showAnimator.setIntValues(-mActionBar.getHeight(), 0);
            showAnimator.start();
        }
    }

    /**
     * 隐藏当前菜单
     */
    public void hideMenu() {
        menuManager.hideCurrentMenu();
    }

    /**
     * Touches are blocked while a menu loads its data; every processing(true) needs its
     * processing(false).
     */
    public void processing(boolean isStart) {
        if (isStart) {
            // FLAG_NOT_TOUCHABLE on the window stops all touches until the flag is cleared.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void onColorPickerStart() {
        // The picker samples a snapshot of the collage taken now, so later edits are not seen
        // until it is opened again.
        findViewById(ViewIds.shuffle).setVisibility(View.GONE);
        colorPickerView.setVisibility(View.VISIBLE);
        colorPickerView.setCurrentBitmap(TabLayoutUtil.getViewBitmap(freestyleParentView));
        colorPickerView.reset();
    }

    @Override
    public void onColorPickerEnd() {
        // The shuffle button stays hidden while the draw menu is shown.
        if (!menuManager.isMenuShown(freestyleDrawMenu)) {
            findViewById(ViewIds.shuffle).setVisibility(View.VISIBLE);
        }
        colorPickerView.setVisibility(View.GONE);
        colorPickerView.setCurrentBitmap(null);
    }

    @Override
    public void onColorPicker(int color) {
        // Transparent picks are ignored.
        if (color == Color.TRANSPARENT) {
            return;
        }
        // The picked color goes to the first shown target in this order: border menu, background
        // menu, draw menu, then the text panel.
        if (menuManager.isMenuShown(freestyleBorderMenu)) {
            freestyleBorderMenu.setPickerColor(color);
        } else if (menuManager.isMenuShown(freestyleBgMenu)) {
            freestyleBgMenu.setPickerColor(color);
        } else if (menuManager.isMenuShown(freestyleDrawMenu)) {
            freestyleDrawMenu.setPickerColor(color);
        } else if (stickerTextMenuView != null && stickerTextMenuView.isShow()) {
            stickerTextMenuView.setPickerColor(color);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made in bindView and clears the shared draw history;
        // createToolDirs runs on a pool thread.
        DownloadRegistry.unregister(this);
        SoftKeyBoardListener.removeListener(this);
        DrawHistory.getInstance().clear();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PhotoUtils.createToolDirs();
            }
        });
        super.onDestroy();
    }

    @Override
    public void onDownloadProgress(String id, long soFarBytes, long totalBytes) {

    }

    @Override
    public void onDownloadStart(String id) {

    }

    @Override
    public void onDownloadEnd(final String path, int code) {
        // Only code 0 is handled. A sticker download refreshes the sticker menu and selects its
        // page; a path containing "font" is loaded on a pool thread and FontUpdateEvent is posted
        // through the main-thread dispatcher.
        if (code == 0) {
            if (stickerMenuView != null && stickerMenuView.isSticker(path)) {
                stickerMenuView.refreshData();
                stickerMenuView.setSelectPager(path);
            } else if (path.contains("font")) {
                ThreadPool.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        FontManager.getInstance().onDownloaded(path);
                        MainThreadDispatcher.getInstance().post(new FontUpdateEvent());
                    }
                });
            }
        }
    }

    public void setCollageViewSize(int needWidth, int needHeight, boolean auto) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) freestyleParentView.getLayoutParams();
        params.width = needWidth;
        params.height = needHeight;
        freestyleParentView.setLayoutParams(params);
        // With auto false the collage is only ever scaled down to fit the space view: a needed
        // height of 1600 in a 1200 space gives a scale of 0.75, and anything that fits gets 1.0.
        // With auto true the scale is left as it was.
        if (!auto) {
            float scale = 1.0f;
            if (needHeight > freestyleSpaceView.getHeight()) {
                scale = (float) freestyleSpaceView.getHeight() / (float) needHeight;
            }
            freestyleParentView.setScaleX(scale);
            freestyleParentView.setScaleY(scale);
        }
    }

    public void setRatio(RatioEntity ratioEntity) {
        currentRatio = ratioEntity;
        int needWidth, needHeight;
        // A ratio width of zero or less fills the whole screen width and collage space height.
        if (ratioEntity.getWidth() <= 0) {
            needWidth = ScreenMetrics.getScreenWidth(this);
            needHeight = getCollageSpaceHeight();
        } else {
            float scale = (ratioEntity.getWidth() / ratioEntity.getHeight());
            // A ratio wider than the free space is fitted to the width, otherwise to the height.
            // With a 1080 screen and 1570 space, a quotient of 1.0 gives 1080x1080; 0.5625 gives
            // 1570 high and (int)(883.125 + 0.5) = 883 wide.
            if (scale > ScreenMetrics.getScreenWidth(this) / (float) (getCollageSpaceHeight())) {
                needWidth = ScreenMetrics.getScreenWidth(this);
                needHeight = (int) ((ScreenMetrics.getScreenWidth(this) / scale) + 0.5f);
            } else {
                needHeight = getCollageSpaceHeight();
                needWidth = (int) ((getCollageSpaceHeight() * scale) + 0.5f);
            }
        }
        setCollageViewSize(needWidth, needHeight, false);
    }

    public void showStickerFunctionView(boolean show) {
        if (show) {
            // The first show passes true as the second argument, later shows pass false.
            if (stickerMenuView == null) {
                stickerMenuView = new StickerMenuView(this);
                stickerFunctionView = stickerMenuView;
                stickerMenuView.show(false, true);
            } else {
                stickerFunctionView = stickerMenuView;
                stickerMenuView.show(false, false);
            }
        } else {
            // The picker panel is hidden only when it is the current function view, so this leaves
            // an open text panel alone.
            if (stickerMenuView != null && stickerFunctionView instanceof StickerMenuView) {
                stickerMenuView.hide(true);
            }
        }
    }

    @Override
    public void onNavigationClick(int index) {
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        // The item type is read from the tag of the tapped child; a type not listed below does
        // nothing.
        int type = (int) navigationLayout.getChildAt(index).getTag();
        switch (type) {
            case 1:
                showLayoutMenu(1);
                break;
            case 0:
                showLayoutMenu(0);
                break;
            case 4:
                if (freestyleBgMenu == null) {
                    freestyleBgMenu = new FreestyleBgMenu(this, freestyleBgView);
                }
                menuManager.setCurrentMenu(freestyleBgMenu);
                break;
            case 5:
                showStickerFunctionView(true);
                break;
            case 7:
                if (mStickerView.getStickerCount() >= 25) {
                    PhotoUtils.showRateDialog(this);
                } else {
                    showEditLayout();
                }
                break;
            case 3:
                showBorderMenu();
                break;
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                showFilterMenu(type);
                break;
            case 9:
                showAddMenu(0);
                break;
            case 8:
                // The action bar is hidden while the frame fragment is open; onBackPressed shows
                // it again when the fragment is removed.
                mActionBar.setVisibility(View.INVISIBLE);
                startFragment(new CollageFrameFragment());
                break;
            case 6:
                if (freestyleDrawMenu == null) {
                    freestyleDrawMenu = new FreestyleDrawMenu(this, drawView);
                }
                menuManager.setCurrentMenu(freestyleDrawMenu);
                break;
            case 10:
                // Opens the named app package or prompts to install it.
                PhotoUtils.launchOrPromptInstall(this, "photo.editor.photofilter.photocollage");
                break;
        }
    }

    /**
     * Shows a tool fragment (the frame picker) over the collage in fragmentContainer, where
     * onBackPressed finds it.
     */
    private void startFragment(BaseFragment fragment) {
        // The fragment is tagged with its simple class name; commitAllowingStateLoss does not
        // throw if the activity state was already saved.
        getSupportFragmentManager().beginTransaction()
                .add(ViewIds.fragmentContainer, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    private void removeFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public RatioEntity getCurrentRatio() {
        return currentRatio;
    }

    public ArrayList<Photo> getSelectPhotos() {
        ArrayList<Photo> photos = new ArrayList<>();
        // The list follows the collage's own photo order.
        for (FreestylePhoto freestylePhoto : mFreeStyleView.getFreestylePhotos()) {
            photos.add(freestylePhoto.getPhoto());
        }
        return photos;
    }

    public int getPhotoSize() {
        return mFreeStyleView.getFreestylePhotos().size();
    }

    public ArrayList<String> getBackgroundBlurPictures() {
        // Merges blur picks, newest first, with the current paths of the collage photos, dropping
        // duplicates; a cropped photo contributes its cropped path.
        ArrayList<String> dataList = new ArrayList<>();
        for (String data : mBackgroundBlurPictures) {
            if (!dataList.contains(data)) {
                dataList.add(data);
            }
        }
        List<FreestylePhoto> freestylePhotos = mFreeStyleView.getFreestylePhotos();
        for (FreestylePhoto freestylePhoto : freestylePhotos) {
            if (!dataList.contains(freestylePhoto.getPath())) {
                dataList.add(freestylePhoto.getPath());
            }
        }
        return dataList;
    }

    /**
     * 显示文字编辑框并弹出键盘
     */
    public void showEditLayout() {
        Sticker sticker = mStickerView.getCurrentSticker();
        // A selected text sticker preloads its text with the cursor at the end; anything else
        // clears the field, so the keyboard hide handler will add a new sticker.
        if (sticker instanceof TextSticker) {
            String text = ((TextSticker) sticker).getText();
            if (!TextUtils.isEmpty(text)) {
                mEditText.setText(text);
                mEditText.setSelection(text.length());
            }
        } else {
            mEditText.setText("");
        }
        // The field takes focus before the keyboard is requested.
        mEditText.requestFocus();
        InputMethodUtil.showSoftInput(mEditText, this);
    }

    public void showTextStickerFunctionView(boolean show) {
        if (show) {
            // The current menu is closed first so the text panel does not stack over it.
            hideMenu();
            if (stickerTextMenuView == null) {
                stickerTextMenuView = new StickerTextMenuView(this, mStickerView);
                stickerFunctionView = stickerTextMenuView;
                // The first show passes true as the second argument; later shows pass false and
                // then refresh the panel's data.
                stickerTextMenuView.show(true, true);
            } else {
                stickerFunctionView = stickerTextMenuView;
                stickerTextMenuView.show(true, false);
                stickerTextMenuView.refreshData();
            }
        } else {
            // Hidden only when the text panel is the current function view, so an open picker
            // panel is not touched.
            if (stickerTextMenuView != null && stickerFunctionView instanceof StickerTextMenuView) {
                stickerTextMenuView.hide(true);
            }
        }
    }
}
