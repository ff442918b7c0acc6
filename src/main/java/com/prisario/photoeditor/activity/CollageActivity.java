/*
 * Runs the collage editor screen: it reads CollageParams from the launching intent, lays the
 * photos into a CollageView template, and stacks background, frame, sticker and drawing views
 * around it. Bottom navigation taps open lazily built menus through a MenuManager, whose show and
 * hide callbacks slide the action bar and toggle the banner and the system navigation bar. The
 * sticker list and the text panel take turns in the shared stickerFunctionView slot, and a
 * soft-keyboard listener turns the edit box's text into text stickers. Results from picker, crop
 * and store activities come back through onActivityResult by request code. savePhoto redraws every
 * layer into one bitmap at the export width, then hands it to a save task and the share screen.
 */
package com.prisario.photoeditor.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FontEntityGroup;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.CollageFrameFragment;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.PhotoSaveTask;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.base.MenuStateListener;
import com.prisario.photoeditor.ui.collage.CollageAddMenu;
import com.prisario.photoeditor.ui.collage.CollageBgMenu;
import com.prisario.photoeditor.ui.collage.CollageDrawMenu;
import com.prisario.photoeditor.ui.collage.CollageFilterMenu;
import com.prisario.photoeditor.ui.collage.CollageGuideView;
import com.prisario.photoeditor.ui.collage.CollageLayoutMenu;
import com.prisario.photoeditor.ui.collage.CollageOverlayMenu;
import com.prisario.photoeditor.ui.collage.CollageSingleEditMenu;
import com.prisario.photoeditor.ui.collage.CollageSingleRotateMenu;
import com.prisario.photoeditor.ui.sticker.FunctionMenuView;
import com.prisario.photoeditor.ui.sticker.StickerMenuView;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.collage.CollageBgView;
import com.prisario.photoeditor.view.collage.CollageFrameView;
import com.prisario.photoeditor.view.collage.CollageGuideLineView;
import com.prisario.photoeditor.view.collage.CollageItem;
import com.prisario.photoeditor.view.collage.CollageOperateListener;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.prisario.photoeditor.view.collage.CollageSettings;
import com.prisario.photoeditor.view.collage.CollageSpaceView;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.lb.library.ScreenMetrics;
import com.lb.library.InputMethodUtil;
import com.lb.library.ClickUtil;
import com.lb.library.SystemBarUtils;
import com.lb.library.ToastUtil;
import com.lfj.common.SoftKeyBoardListener;
import com.lfj.common.view.navigation.NavigationLayout;
import com.lfj.crop.CropConfig;
import com.lfj.draw.DrawHistory;
import com.lfj.draw.DrawView;

import app.events.MainThreadDispatcher;
import com.lb.library.thread.ThreadPool;
import app.dialog.ExitDialogCallback;
import download.DownloadListener;
import download.DownloadRegistry;
import app.editor.config.AppConfig;
import app.editor.config.ImageLoader;
import app.editor.config.PhotoActionLauncher;
import app.editor.config.PhotoUtils;
import event.CreateNewEvent;
import event.FontUpdateEvent;
import event.ImagePermissionEvent;
import event.SelectStickerEvent;
import event.StickerUpdateEvent;
import com.squareup.otto.Subscribe;
import font.FontManager;
import media.ActivityCallbacks;
import util.ImageUtil;
import app.resources.LayoutIds;
import resources.StringIds;
import app.resources.ViewIds;
import com.prisario.photoeditor.view.sticker.BitmapSticker;
import store.RecentStickerStore;
import com.prisario.photoeditor.view.sticker.StickerOperationListener;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.prisario.photoeditor.view.sticker.Sticker;
import util.MemoryUtil;
import util.TabLayoutUtil;

import java.util.ArrayList;
import java.util.List;

//拼图页面
public class CollageActivity extends BaseEditorActivity implements ActivityCallbacks, View.OnTouchListener, View.OnClickListener, NavigationLayout.OnNavigationClickListener, ColorPickerView.ColorPickerChangeListener, ValueAnimator.AnimatorUpdateListener, DownloadListener {
    private CollageView collageView;
    private View rootView;
    private LinearLayout.LayoutParams mActionBarLayoutParams;
    /**
     * Both animators report to onAnimationUpdate, which writes the animated value into the shared
     * mActionBarLayoutParams.topMargin, so the action bar slides by changing its top margin.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private View bottomBar;
    private View adBannerView;
    private HorizontalScrollView navigationBar;
    private NavigationLayout navigationLayout;
    private CollageSpaceView collageSpace;
    private CollageParentView collageParentView;
    private CollageBgView collageBgView;
    private CollageGuideLineView collageGuideLineView;
    private CollageGuideView collageGuideView;
    private ColorPickerView colorPickerView;
    private StickerView mStickerView;
    /**
     * Points at whichever sticker panel was shown last, the sticker list or the text panel; the
     * hide paths check its type so one panel's hide never closes the other.
     */
    private FunctionMenuView stickerFunctionView;
    private View mEditTextLayout;
    private AppCompatEditText mEditText;
    private ImageView mEditOkBtn;
    private MenuManager menuManager;
    private CollageAddMenu collageAddMenu;
    private CollageFilterMenu collageFilterMenu;
    private CollageSingleEditMenu collageSingleEditMenu;
    private CollageSingleRotateMenu collageSingleRotateMenu;

    private CollageLayoutMenu collageLayoutMenu;
    private CollageBgMenu collageBgMenu;
    private DrawView drawView;
    private CollageDrawMenu collageDrawMenu;
    private CollageOverlayMenu overlayMenu;
    private FontEntity fontEntity;
    private FrameBean.Frame frame;
    private CollageParams collageParams;
    /**
     * Paths picked for the blurred background, newest first and without duplicates;
     * getBackgroundBlurPictures merges them with the collage's own photo paths.
     */
    private ArrayList<String> mBackgroundBlurPictures;
    public CollageFrameView collageFrameView;
    private RatioEntity currentRatio;

    private StickerMenuView stickerMenuView;

    private StickerTextMenuView stickerTextMenuView;

    /**
     * From CollageParams: with a non-empty group name, 0 opens the background menu on that group
     * and 1 opens the sticker list on it at startup.
     */
    private int mResourceType;
    private String mUseGroupName;
    private LinearLayout mActionBar;

    public TextSticker createTextStickerWithColor(String text) {
        TextSticker textSticker = new TextSticker(this, 0);
        textSticker.setText(text);
        // The collage's font, else the font config's first font; the default typeface until the
        // text panel has loaded the config (as the freestyle and template screens' text).
        List<FontEntityGroup> fonts = FontManager.getInstance().getFonts();
        // The font chain picks this.fontEntity when set, otherwise the first font of the first
        // group.
        FontEntity fontEntity = this.fontEntity != null ? this.fontEntity : fonts.isEmpty() ? null : fonts.get(0).getFonts().get(0);
        textSticker.setFont(fontEntity);
        textSticker.refresh();
        return textSticker;
    }

    @Subscribe
    public void onCreateNew(CreateNewEvent event) {
        finish();
    }

    @Subscribe
    public void onEventImagePermissionChanged(ImagePermissionEvent event) {
        if (collageAddMenu != null)
            collageAddMenu.onImagePermissionChanged();
    }

    @Subscribe
    public void onSelectedSticker(SelectStickerEvent event) {
        // At most 25 stickers fit on the canvas; past that the rate dialog shows and nothing is
        // added.
        if (mStickerView.getStickerCount() >= 25) {
            PhotoUtils.showRateDialog(this);
            return;
        }
        ImageLoader.addSticker(this, mStickerView, event.getPath());
        // Only type 1 selections are saved to the recent list; stickers added after a custom crop
        // are posted with type 0 and skip it.
        if (event.getType() == 1) {
            RecentStickerStore.add(event.getPath());
            if (stickerMenuView != null)
                stickerMenuView.refreshRecentSticker();
        }
    }

    @Subscribe
    public void onStickerUpdate(StickerUpdateEvent event) {
        if (stickerMenuView != null)
            stickerMenuView.refreshData();
    }

    public static void openActivity(Activity activity, int requestCode, CollageParams collageParams) {
        // The photos, template and callbacks travel to the new screen as the parcelable under
        // CollageParams.EXTRA_PARAMS.
        Intent intent = new Intent(activity, CollageActivity.class);
        intent.putExtra(CollageParams.EXTRA_PARAMS, collageParams);
        activity.startActivityForResult(intent, requestCode);
        // Zero animations make the collage screen appear without a transition.
        activity.overridePendingTransition(0, 0);
    }

    private void setBackData() {
        // The result carries the current photo list, not the launch list, so the caller sees
        // photos added or removed here.
        ArrayList<Photo> selectPhotos = getSelectPhotos();
        Intent data = new Intent();
        data.putParcelableArrayListExtra("key_selected_photo", selectPhotos);
        setResult(RESULT_OK, data);
    }

    private void setCenterViewGravity(int gravity) {
        // The action bar shows only while the collage is centred; with a panel open it is removed
        // from layout.
        mActionBar.setVisibility(gravity == Gravity.CENTER ? View.VISIBLE : View.GONE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) collageParentView.getLayoutParams();
        layoutParams.gravity = gravity;
        // The top margin centres the collage in the room left above the panel. Example: root 2000,
        // panel 600, collage 1080 gives (2000-600-1080)/2 = 160; a negative result is clamped to
        // 0.
        if (gravity != Gravity.CENTER && stickerFunctionView != null)
            layoutParams.topMargin = Math.max((findViewById(ViewIds.root_view).getHeight() - stickerFunctionView.getViewHeight()
                    - collageParentView.getHeight()) / 2, 0);
        else
            layoutParams.topMargin = 0;
        collageParentView.setLayoutParams(layoutParams);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_collage;
    }

    @Override
    public void bindView(View view, Bundle bundle) {
        // Without params nothing can be built, so the screen closes at once.
        collageParams = getIntent().getParcelableExtra(CollageParams.EXTRA_PARAMS);
        if (collageParams == null) {
            finish();
            return;
        }
        fontEntity = collageParams.getFontEntity();
        mResourceType = collageParams.getResourceType();
        mUseGroupName = collageParams.getUseGroupName();
        frame = collageParams.getFrame();

        // Touches on the root land in onTouch, which dismisses pickers, swaps and menus.
        view.setOnTouchListener(this);
        rootView = findViewById(ViewIds.root_view);
        mActionBar = findViewById(ViewIds.action_bar);
        findViewById(ViewIds.btn_back).setOnClickListener(this);
        findViewById(ViewIds.btn_guide).setOnClickListener(this);
        findViewById(ViewIds.btn_save).setOnClickListener(this);
        mActionBarLayoutParams = (LinearLayout.LayoutParams) mActionBar.getLayoutParams();
        // The ranges start empty; hideActionBar and showActionBar set the real range from the bar
        // height before each start.
        showAnimator = ValueAnimator.ofInt(0, 0);
        hideAnimator = ValueAnimator.ofInt(0, 0);
        showAnimator.addUpdateListener(this);
        hideAnimator.addUpdateListener(this);

        adBannerView = findViewById(ViewIds.ad_banner);
        bottomBar = findViewById(ViewIds.bottom_bar);
        navigationBar = findViewById(ViewIds.navigation_bar);
        navigationLayout = findViewById(ViewIds.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
        PhotoUtils.populateNavigationColored(this, navigationLayout, PhotoEditorManager.getInstance().getConfig().getCollageNavigationItems());
        collageSpace = findViewById(ViewIds.collage_space);
        collageParentView = findViewById(ViewIds.collage_parent);
        collageBgView = findViewById(ViewIds.collage_bg);
        collageFrameView = findViewById(ViewIds.collage_frame);
        drawView = findViewById(ViewIds.draw_view);
        collageSpace.bindView(collageParentView);
        // CollageSettings holds static values read by the collage views; they are reset here on
        // each launch.
        CollageSettings.compactMode = false;
        CollageSettings.sizePercent = 50;

        collageView = findViewById(ViewIds.collage_view);
        collageView.setOperateListener(new CollageOperateListener() {
            @Override
            public void onSwap() {
                // A swap while the filter or single-edit menu is open closes that menu.
                if (menuManager.isMenuShown(collageFilterMenu)) //拼图选择滤镜切换子项时，隐藏菜单
                    hideMenu();
                else if (menuManager.isMenuShown(collageSingleEditMenu)) //隐藏小页面
                    hideMenu();
            }

            @Override
            public void onPhotosAdded() {
                // Adding or removing photos switches to the default template for the new count and
                // reloads the bitmaps.
                collageView.setTemplate(TemplateHelper.get().getDefaultTemplate(collageView.getCollagePhotos().size()));
                collageView.loadBitmaps(true);
            }

            @Override
            public void onPhotosRemoved() {
                collageView.setTemplate(TemplateHelper.get().getDefaultTemplate(collageView.getCollagePhotos().size()));
                collageView.loadBitmaps(true);
            }

            @Override
            public void onLayoutChanged() {
                if (collageLayoutMenu != null) collageLayoutMenu.refreshPages();
            }

            @Override
            public void onItemSelected(CollageItem item) {
                // Selecting another cell keeps the rotate or filter menu open by setting it again,
                // so it now works on the new cell.
                if (menuManager.isMenuShown(collageSingleRotateMenu))
                    menuManager.setCurrentMenu(collageSingleRotateMenu);
                else if (menuManager.isMenuShown(collageFilterMenu)) {
                    menuManager.setCurrentMenu(collageFilterMenu);
                }
            }

            @Override
            public void onItemClick(CollageItem item) {
                // A negative index marks a cell with no photo, so a tap on it opens the add menu
                // instead of the edit menu.
                if (item.getIndex() >= 0) {
                    if (collageSingleEditMenu == null)
                        collageSingleEditMenu = new CollageSingleEditMenu(CollageActivity.this, collageView);
                    if (menuManager.isMenuShown(collageSingleRotateMenu))
                        menuManager.setCurrentMenu(collageSingleRotateMenu);
                    else if (menuManager.isMenuShown(collageFilterMenu))
                        menuManager.setCurrentMenu(collageFilterMenu);
                    else
                        menuManager.setCurrentMenu(collageSingleEditMenu);
                } else {
                    showAddMenu(0);
                }
            }
        });

        collageGuideLineView = findViewById(ViewIds.guide_line_view);
        collageGuideLineView.bindCollageView(collageView);
        colorPickerView = findViewById(ViewIds.color_picker);
        colorPickerView.setOnColorPickerChangeListener(this);
        mStickerView = findViewById(ViewIds.sticker_view);
        mStickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onStickerSelected(Sticker sticker) { //选中贴纸
                // A bitmap sticker opens the overlay menu, a text sticker opens the text panel.
                if (sticker instanceof TextSticker) { //选中文字贴纸
                    showTextStickerFunctionView(true);
                }
                if (sticker instanceof BitmapSticker) { //选中叠加贴纸
                    showOverlayMenu(true); //显示叠加小页面
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                // Deleting any sticker closes the text panel; the overlay menu closes only for
                // bitmap stickers.
                showTextStickerFunctionView(false);
                if (sticker instanceof BitmapSticker) {
                    showOverlayMenu(false); //隐藏叠加小页面
                }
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
                // Touching a non-text sticker while the text panel is open just closes the panel
                // and returns, so the overlay menu is left as it was.
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                } else if (stickerTextMenuView != null && stickerTextMenuView.isShow()) { //贴纸操作栏显示时
                    showTextStickerFunctionView(false); //隐藏一级菜单
                    return;
                }
                if (sticker instanceof BitmapSticker) {
                    showOverlayMenu(true); //显示数值控制栏
                }else{
                    showOverlayMenu(false); //隐藏数值控制栏
                }
            }

            @Override
            public void onBlankTouched(MotionEvent e) {
                showStickerFunctionView(false); //隐藏贴纸列表
                showTextStickerFunctionView(false);
                showOverlayMenu(false); //隐藏数值控制栏
            }
        });

        mEditTextLayout = findViewById(ViewIds.edit_text_layout);
        mEditTextLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch so taps on the edit overlay do not reach the views beneath.
                return true;
            }
        });
        mEditOkBtn = findViewById(ViewIds.edit_text_ok);
        findViewById(ViewIds.edit_text_cancel).setOnClickListener(this);
        findViewById(ViewIds.edit_text_ok).setOnClickListener(this);
        mEditText = findViewById(ViewIds.edit_text);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The OK button is hidden while the edit box is empty.
                mEditOkBtn.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyboardHide(int height) {
                // With the layout menu open the navigation bar stays shown and the rest of the
                // text handling is skipped.
                if (menuManager.isMenuShown(collageLayoutMenu)) { //layout开启满屏，隐藏状态栏
                    SystemBarUtils.setNavigationBarHidden(CollageActivity.this, false);
                    return;
                } else if (stickerFunctionView != null && stickerFunctionView.isShow()) { //贴纸列表开启满屏，隐藏状态栏
                    SystemBarUtils.setNavigationBarHidden(CollageActivity.this, false);
                } else {
                    SystemBarUtils.setNavigationBarHidden(CollageActivity.this, hideNavigationBar()); //隐藏底部导航
                }
                // The text sticker hidden in keyboardShow is shown again and the edit overlay
                // closes.
                mStickerView.setHideCurrentTextSticker(false);
                mEditTextLayout.setVisibility(View.GONE);
                if (stickerFunctionView == null || !stickerFunctionView.isWholeShow()) {
                    mActionBar.setVisibility(View.VISIBLE);
                }
                // Empty text changes nothing. With a text sticker selected its text is replaced,
                // unless it already matches; otherwise a new text sticker is added and the font
                // pager opens.
                if (!TextUtils.isEmpty(mEditText.getText())) {
                    Sticker currentSticker = mStickerView.getCurrentSticker();
                    if (currentSticker instanceof TextSticker) {
                        if (mEditText.getText().toString().equals(((TextSticker) currentSticker).getText())) {
                            return;
                        }
                        ((TextSticker) currentSticker).setText(mEditText.getText().toString()).refresh();
                        mStickerView.invalidate();
                    } else {
                        mStickerView.addSticker(createTextStickerWithColor(mEditText.getText().toString()));
                        stickerTextMenuView.showFontPager();
                    }
                }
            }

            @Override
            public void keyboardShow(int height) {
                if (menuManager.isMenuShown(collageLayoutMenu)) { //layout开启满屏，隐藏状态栏
                    SystemBarUtils.setNavigationBarHidden(CollageActivity.this, false);
                    return;
                }
                // The sticker under edit is hidden while the edit box shows its text, and the
                // bottom padding equal to the keyboard height lifts the box above the keyboard.
                mStickerView.setHideCurrentTextSticker(true);
                mEditTextLayout.setPadding(0, 0, 0, height);
                mEditTextLayout.setVisibility(View.VISIBLE);
                if (stickerFunctionView == null || !stickerFunctionView.isWholeShow()) {
                    mActionBar.setVisibility(View.INVISIBLE);
                }
            }
        });
        menuManager = new MenuManager(this, new MenuStateListener() {
            @Override
            public void onMenuShow(BaseMenu baseMenu) {
                // Menus that hide the action bar pass isOverlay as the immediate flag, so overlay
                // menus drop it at once instead of sliding it.
                if (baseMenu.isHideActionBar())
                    hideActionBar(baseMenu.isOverlay());
                else
                    showActionBar();
            }

            @Override
            public void onMenuHide(BaseMenu menu) {
                if (menu.isHideActionBar()) {
                    showActionBar();
                }
                // Hiding a menu clears the selected area unless the collage view is at ACTION_SWAP,
                // where a swap is in progress.
                if (collageView.getAction() != CollageView.ACTION_SWAP) { //返回时，非交换界面，隐藏MaskView
                    collageView.setCurrentAreaNull();
                }
            }
        });
        // The collage starts as a square of screen width; immediate=true skips the fit-to-space
        // scaling, which needs collageSpace to have been measured.
        int collageWith = ScreenMetrics.getScreenWidth(this);
        setCollageViewSize(collageWith, collageWith, true);
        // Entry 6 of RatioEntity is the starting ratio that setRatio later replaces.
        currentRatio = RatioEntity.getRatioEntity(this, 6);

        final List<Photo> photos = collageParams.getPhotos();
        // Each Photo is wrapped in a CollagePhoto before the collage view takes the list.
        List<CollagePhoto> collagePhotos = new ArrayList<>();
        for (Photo photo : photos) {
            collagePhotos.add(new CollagePhoto(this, photo));
        }
        collageView.setCollagePhotos(collagePhotos, true);

        // A template from the params wins; otherwise the default template for the photo count is
        // used.
        final Template template = collageParams.getTemplate() != null ? collageParams.getTemplate()
                : TemplateHelper.get().getDefaultTemplate(photos.size());
        Runnable runnable;
        collageView.post(new Runnable() { // we must do it after the view was measured
            @Override
            public void run() {
                collageView.setTemplate(template);
                collageView.loadBitmaps(true);
            }
        });

        View targetView;
        // One startup action is chosen in this order: background group, sticker group, text
        // editing for a given font, a given frame, else the layout menu on page 1. It runs 500 ms
        // after posting.
        if (mResourceType == 0 && !TextUtils.isEmpty(mUseGroupName)) {
            targetView = collageView;
            runnable = new Runnable() {
                @Override
                public void run() {
                    collageBgMenu = new CollageBgMenu(CollageActivity.this, collageBgView);
                    collageBgMenu.openGroup(mUseGroupName);
                    menuManager.setCurrentMenu(collageBgMenu);
                }
            };
        } else if (mResourceType == 1 && !TextUtils.isEmpty(mUseGroupName)) {
            targetView = collageView;
            runnable = new Runnable() {
                @Override
                public void run() {
                    showStickerFunctionView(true);
                    stickerMenuView.setSelectPager(mUseGroupName);
                }
            };
        } else if (fontEntity != null) {
            targetView = collageView;
            runnable = new Runnable() {
                @Override
                public void run() {
                    showEditLayout();
                }
            };
        } else if (frame != null) {
            targetView = collageView;
            runnable = new Runnable() {
                @Override
                public void run() {
                    collageFrameView.setFrame(frame);
                    showFrameMenu();
                }
            };
        } else {
            targetView = collageView;
            runnable = new Runnable() {
                @Override
                public void run() {
                    showLayoutMenu(1); //默认选中二级布局
                }
            };
        }
        targetView.postDelayed(runnable, 500);
        mBackgroundBlurPictures = new ArrayList<>();
        // Download end events arrive in onDownloadEnd until onDestroy unregisters this screen.
        DownloadRegistry.register(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is handled. The colour picker, a pending swap and the selected area are
        // cleared first, then back handling of the menus, sticker panel and overlay menu in turn;
        // the first that handles it consumes the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (colorPickerView.isShown()) {
                onColorPickerEnd();
            }
            if (collageView.getAction() == CollageView.ACTION_SWAP) {
                collageView.cancelSwap();
            }
            if (collageView.getCurrentArea() != null) {
                collageView.setCurrentAreaNull();
            }
            if (menuManager.handleBackPressed()) {
                return true;
            }
            if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
                return true;
            }
            if (overlayMenu != null && overlayMenu.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // A pending swap is cancelled before the click throttle, so even a throttled click ends
        // it.
        if (collageView.getAction() == CollageView.ACTION_SWAP) {
            collageView.cancelSwap();
        }
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        int id = v.getId();
        if (id == ViewIds.btn_back) {//返回按钮
            onBackPressed();
        } else if (id == ViewIds.btn_guide) {//拼图引导
            if (collageGuideView == null) {
                collageGuideView = new CollageGuideView(this);
            }
            collageGuideView.show();
        } else if (id == ViewIds.btn_save) { //保存图片
            // The sticker panel and overlay menu are closed before saving.
            if (stickerFunctionView != null && stickerFunctionView.isShow()) {
                stickerFunctionView.hide(false);
            }
            showOverlayMenu(false); //隐藏数值控制栏
            savePhoto();
        } else {
            // Cancel puts the sticker's current text back, or empties the box when no text sticker
            // is selected, so the keyboardHide listener finds no change to apply.
            if (id == ViewIds.edit_text_cancel) {//编辑文字
                Sticker currentSticker = mStickerView.getCurrentSticker();
                if (currentSticker instanceof TextSticker) {
                    String text = ((TextSticker) currentSticker).getText();
                    if (!TextUtils.isEmpty(text)) {
                        mEditText.setText(text);
                        mEditText.setSelection(text.length());
                    }
                } else {
                    mEditText.setText("");
                }
            } else if (id != ViewIds.edit_text_ok) {
                return;
            }
            InputMethodUtil.hideSoftInput(mEditText, this);
        }
    }

    @Override
    public void onDestroy() {
        DownloadRegistry.unregister(this);
        SoftKeyBoardListener.removeListener(this);
        // DrawHistory is a singleton, so its undo history is cleared here and does not carry into
        // the next editor screen.
        DrawHistory.getInstance().clear(); //页面销毁时清空
        // createToolDirs runs on the thread pool so onDestroy does not wait on disk work.
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PhotoUtils.createToolDirs();
            }
        });
        super.onDestroy();
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        mActionBarLayoutParams.topMargin = (Integer) animation.getAnimatedValue();
        mActionBar.setLayoutParams(mActionBarLayoutParams);
    }

    @Override
    public void onBackPressed() {
        // A tool fragment such as the frame picker closes first unless it handles back itself; the
        // action bar hidden for it is shown again.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
        if (fragment != null) {
            if (fragment.onBack()) return;
            removeFragment(fragment);
            mActionBar.setVisibility(View.VISIBLE);
            return;
        }
        if (collageGuideView != null && collageGuideView.isShow()) {
            collageGuideView.hide();
            return;
        }
        // The colour picker closes without consuming the back press, so the steps below still run.
        if (colorPickerView.isShown()) { //颜色选择器是否显示
            onColorPickerEnd();
        }
        if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) { //贴纸列表
            return;
        }
        if (overlayMenu != null && overlayMenu.onBackPressed()) {
            return;
        }
        if (menuManager.handleBackPressed()) {
            return;
        }
        // Back reaches the exit dialog only after every panel and menu has declined it; on exit
        // the current photos are set as the result.
        showExitDialog(true, new ExitDialogCallback() {
            @Override
            public void onExit() {
                setBackData();
                CollageActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isDestroyed()) return;
        // Each branch returns once handled. The result for code 66 carries the new path under
        // MOSAIC_PATH and replaces the selected photo's path.
        if (requestCode == 66 && RESULT_OK == resultCode) {
            String path = data.getStringExtra("MOSAIC_PATH");
            CollagePhoto collagePhoto = collageView.getCurrentPhoto();
            if (collagePhoto == null) return;
            collagePhoto.setRealPath(path);
            collageView.loadBitmaps(true);
            return;
        } else if (requestCode == 65 && RESULT_OK == resultCode) {
            // For code 65 the output path comes from PhotoActionLauncher's current entry and the
            // crop config from the intent; both go on the selected photo.
            String path = PhotoActionLauncher.getCurrent().getData();
            CropConfig cropConfig = data.getParcelableExtra("key_crop_config");
            CollagePhoto collagePhoto = collageView.getCurrentPhoto();
            if (collagePhoto == null) return;
            collagePhoto.setRealPath(path);
            collagePhoto.setCropConfig(cropConfig);
            collageView.loadBitmaps(true);
            return;
        }
        // Codes 34 and 39 refresh the background images whatever the result code, and open the
        // group passed back, if any.
        if (requestCode == 34 || requestCode == 39) {
            if (collageBgMenu != null) {
                collageBgMenu.refreshImageData();
                if (data != null) {
                    String groupInfo = data.getStringExtra("key_use_group");
                    if (groupInfo != null)
                        collageBgMenu.openGroup(groupInfo);
                }
            }
            return;
        }
        // Code 33 reloads the sticker list and selects the returned group; code 38 only reloads
        // it.
        if (requestCode == 33 && RESULT_OK == resultCode) {
            if (stickerMenuView != null) {
                stickerMenuView.refreshData();
                String groupInfo = data.getStringExtra("key_use_group");
                if (groupInfo != null) stickerMenuView.setSelectPager(groupInfo);
            }
            return;
        } else if (requestCode == 38) {
            if (stickerMenuView != null) {
                stickerMenuView.refreshData();
            }
            return;
        } else if (requestCode == 35) {
            if (stickerTextMenuView != null && data != null) {
                // Code 35 hands the font chosen in the font store to the text panel.
                FontEntity fontEntity = data.getParcelableExtra("key_use_font");
                stickerTextMenuView.useFontEntity(fontEntity);
            }
            return;
        }
        // Code 81 picks a photo and passes it to crop with code 82; the crop result then refreshes
        // the custom stickers and adds the output as a type 0 sticker, within the 25-sticker cap.
        if (requestCode == 81 && RESULT_OK == resultCode) {
            if (data != null) {
                Photo selectPhoto = data.getParcelableExtra("key_selected_photo");
                if (selectPhoto != null) {
                    PhotoActionLauncher.startCrop(this, 82, selectPhoto.getData(), null);
                }
            }
            return;
        } else if (requestCode == 82 && RESULT_OK == resultCode) {
            if (stickerMenuView != null) {
                stickerMenuView.refreshCustomSticker();
            }
            if (mStickerView.getStickerCount() < 25) {
                String outPath = PhotoActionLauncher.getCurrent().getData();
                onSelectedSticker(new SelectStickerEvent(0, outPath));
            }
            return;
        } else if (requestCode == 53 && resultCode == RESULT_OK && data != null && collageAddMenu != null) {
            Uri imageUri;
            // A multi-select result keeps only its first item; a single result uses getData; with
            // neither nothing happens.
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                imageUri = clipData.getItemAt(0).getUri();
            } else if (data.getData() != null) {
                imageUri = data.getData();
            } else {
                return;
            }
            String path = ImageUtil.getPathFromUri(this, imageUri);
            collageAddMenu.onGoogleGalleryResult(path);
            return;
        }

        // Codes 51 and 52 differ only in the flag passed to onImageBlurPickBack. The path goes to
        // the front of the blur list unless already present.
        if (requestCode == 51 && RESULT_OK == resultCode) {
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    if (!mBackgroundBlurPictures.contains(photo.getData())) {
                        mBackgroundBlurPictures.add(0, photo.getData());
                    }
                    collageBgMenu.onImageBlurPickBack(photo.getData(), false);
                }
            }
            return;
        } else if (requestCode == 52 && RESULT_OK == resultCode) {
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    if (!mBackgroundBlurPictures.contains(photo.getData())) {
                        mBackgroundBlurPictures.add(0, photo.getData());
                    }
                    collageBgMenu.onImageBlurPickBack(photo.getData(), true);
                }
            }
            return;
        }

        if (requestCode == 49 && resultCode == RESULT_OK) {
            if (data != null) {
                final Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    // Code 49 adds an overlay photo: Glide decodes it at up to 640x640 with disk
                    // caching off, and onResourceReady forwards the bitmap to onBitmapReady, which
                    // adds it as a BitmapSticker.
                    com.bumptech.glide.Glide.with(this).asBitmap().load(photo.getData()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                            .override(640, 640).into(new com.bumptech.glide.request.target.CustomTarget() {
                                public void onBitmapReady(Bitmap resource, com.bumptech.glide.request.transition.Transition transition) {
                                    mStickerView.addSticker(new BitmapSticker(CollageActivity.this, resource, photo.getData(), 0));
                                }

                                @Override
                                public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                                    onBitmapReady((Bitmap) resource, transition);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });
                }
            }
            return;
        }
        // Code 97 replaces the selected bitmap sticker's image with its crop output and config,
        // then redraws it.
        if (requestCode == 97 && RESULT_OK == resultCode) {
            if (data != null && mStickerView.getCurrentBitmapSticker() != null) {
                String path = data.getStringExtra("key_crop_path");
                CropConfig cropConfig = data.getParcelableExtra("key_crop_config");
                BitmapSticker bitmapSticker = mStickerView.getCurrentBitmapSticker();
                bitmapSticker.setPath(path);
                bitmapSticker.setCropConfig(cropConfig);
                mStickerView.refreshSticker(this, bitmapSticker);
            }
        }
    }

    @Override
    public void setSystemUiFlags(Bundle savedInstanceState) {
        // While the sticker panel, a bottom menu or a tool fragment is shown, the base system UI
        // flags are not applied.
        if (stickerFunctionView != null && stickerFunctionView.isShow()) { //贴纸操作栏
            return;
        }
        if (menuManager != null && menuManager.isBottomContainerShown()) {
            return;
        }
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
        if (fragment != null) {
            return;
        }
        super.setSystemUiFlags(savedInstanceState);
    }

    public void hideActionBar(boolean immediate) {
        // The immediate path snaps the margin to 0 and makes the bar invisible; the animated path
        // slides the margin from 0 to minus the bar height, for a 150 px bar 0 to -150.
        if (immediate) {
            if (mActionBarLayoutParams.topMargin != 0) {
                mActionBarLayoutParams.topMargin = 0;
                mActionBar.setLayoutParams(mActionBarLayoutParams);
            }
            mActionBar.setVisibility(View.INVISIBLE);
            setBannerViewVisible();
            return;
        }
        setBannerViewVisible();
        // No animation starts when the margin is already at the hidden value.
        if (mActionBarLayoutParams.topMargin != -mActionBar.getHeight()) {
            hideAnimator.setIntValues(0, -mActionBar.getHeight());
            hideAnimator.start();
        }
    }

    public void showActionBar() {
        // The bar is made visible before it slides down from minus its height to 0.
        mActionBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        if (mActionBarLayoutParams.topMargin != 0) {
            showAnimator.setIntValues(-mActionBar.getHeight(), 0);
            showAnimator.start();
        }
    }

    public void showSingleRotateMenu() {
        // Each menu below is built on first use and reused after, keeping its state between
        // openings.
        if (collageSingleRotateMenu == null) {
            collageSingleRotateMenu = new CollageSingleRotateMenu(this, collageView);
        }
        menuManager.setCurrentMenu(collageSingleRotateMenu);
    }

    public void showAddMenu(int openType) {
        if (collageAddMenu == null) {
            collageAddMenu = new CollageAddMenu(this, collageView);
        }
        collageAddMenu.setOpenType(openType);
        menuManager.setCurrentMenu(collageAddMenu);
    }

    public void showFilterMenu(int effectType) {
        if (collageFilterMenu == null) {
            collageFilterMenu = new CollageFilterMenu(this, collageView);
        }

        // The filter menu opens on the effect type given by the navigation tag, 100 to 105.
        collageFilterMenu.open(effectType);
        menuManager.setCurrentMenu(collageFilterMenu);

    }

    public void showLayoutMenu(int currentPage) {
        if (collageLayoutMenu == null) {
            collageLayoutMenu = new CollageLayoutMenu(this, collageView);
        }
        collageLayoutMenu.setCurrentPage(currentPage);
        menuManager.setCurrentMenu(collageLayoutMenu);
    }

    public void savePhoto() {
        long availableMemory = MemoryUtil.getAvailableStorage();
        // Saving stops with a tip when MemoryUtil reports 50,000,000 or less of free storage.
        if (availableMemory <= 50000000) {
            ToastUtil.show(this, StringIds.collage_save_no_enough_space_tips);
            return;
        }
        // Selection boxes and the selected area are cleared first, and the render is posted so
        // those changes apply before the views are drawn.
        mStickerView.setHandlingSticker(null);
        collageView.setCurrentAreaNull();
        collageView.post(new Runnable() {
            @Override
            public void run() {
                BitmapProvider bitmapProvider = new BitmapProvider() {
                    @Override
                    public Bitmap getBitmap() {
                        // scaleEnabled and scale tell the collage views to draw at export scale
                        // for this render, and scaleEnabled is turned off again after the drawing.
                        CollageSettings.scaleEnabled = true;
                        final int targetWidth = AppConfig.getInstance().getExportSizeHigh();
                        // The export keeps the on-screen aspect: width 2048 over a 1080 parent
                        // gives ratio about 1.896, so a 1080-high collage becomes 2048 high.
                        final float ratio = (float) targetWidth / collageParentView.getWidth();
                        final int targetHeight = (int) (collageParentView.getHeight() * ratio);
                        CollageSettings.scale = ratio;

                        // A second CollageView at export size shares the current layout and
                        // photos, so the visible view is not resized.
                        CollageView tmpCollageView = new CollageView(CollageActivity.this);
                        tmpCollageView.setLayoutParams(new ViewGroup.LayoutParams(targetWidth, targetHeight));
                        tmpCollageView.setCollageLayout(collageView.getCollageLayout());
                        tmpCollageView.setCollagePhotos(collageView.getCollagePhotos(), false);

                        // In compact mode the temporary view lays out in export pixels, so its
                        // matrix is reset instead of scaled.
                        if (CollageSettings.compactMode) {
                            tmpCollageView.setTempBitmap(Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888));
                            tmpCollageView.getCollageLayout().layout(targetWidth, targetHeight);
                        }

                        Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        Matrix matrix = new Matrix();
                        matrix.setScale(ratio, ratio);
                        canvas.setMatrix(matrix);
                        // Layers are drawn bottom to top: background, collage, frame, stickers,
                        // then the freehand drawing.
                        collageBgView.draw(canvas);
                        if (CollageSettings.compactMode) {
                            matrix.reset();
                        } else {
                            matrix.setScale(ratio, ratio);
                        }
                        canvas.setMatrix(matrix);
                        tmpCollageView.draw(canvas);

                        matrix.setScale(ratio, ratio);
                        canvas.setMatrix(matrix);
                        collageFrameView.draw(canvas);
                        mStickerView.draw(canvas);
                        drawView.draw(canvas);
                        CollageSettings.scaleEnabled = false;
                        return bitmap;
                    }
                };
                // The save task gets the bitmap through the provider, writes it to the params
                // directory in the first format of ImageUtil.FORMATS, and reports to the params'
                // save listener.
                SaveTask saveTask = new PhotoSaveTask(bitmapProvider, collageParams.getDirectory(), ImageUtil.FORMATS[0]);
                saveTask.setSaveListener(collageParams.getSaveListener());
                SaveTaskManager.getInstance().start(saveTask);
                IGoShareDelegate shareDelegate = collageParams.getGoShareDelegate();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ShareActivity.openActivity(CollageActivity.this, new ShareParams().setPath(collageParams.getSharePath()).setGoHomeDelegate(collageParams.getGoHomeDelegate()));
                    }
                };
                // With a share delegate, the delegate decides when to run the step that opens the
                // share screen; otherwise it runs at once.
                if (shareDelegate != null) {
                    shareDelegate.goShare(CollageActivity.this, runnable);
                } else {
                    runnable.run();
                }
            }
        });
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (collageView != null) {
            // The collage layout is refreshed each time the screen comes back to the front.
            collageView.updateLayout();
        }
    }

    public void setBannerViewVisible() {
        boolean menuIsShow = menuManager.isBottomContainerShown();
        boolean operateIsShow = bottomBar.getVisibility() == View.VISIBLE;
        // With a bottom menu open the banner is removed and the navigation bar stays shown;
        // otherwise the banner follows the bottom bar, and the navigation bar follows
        // hideNavigationBar.
        if (menuIsShow) {
            adBannerView.setVisibility(View.GONE);
            SystemBarUtils.setNavigationBarHidden(this, false);
        } else {
            adBannerView.setVisibility(operateIsShow ? View.VISIBLE : View.INVISIBLE);
            SystemBarUtils.setNavigationBarHidden(this, hideNavigationBar());
        }
    }

    @Override
    public void onCameraResult(Photo photo) {
        if (collageAddMenu != null) {
            collageAddMenu.onCameraResult(photo);
        }
    }

    @Override
    public void onDataChange() {
        // After a media change the collage checks that its photos still exist, and the add menu
        // refreshes.
        collageView.checkPhotoExists();
        if (collageAddMenu != null) {
            collageAddMenu.onDataChange();
        }
    }

    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        // The picker samples from a snapshot of the whole collage, so it picks colours as they
        // appear on screen.
        colorPickerView.setCurrentBitmap(TabLayoutUtil.getViewBitmap(collageParentView));
        colorPickerView.reset();
    }

    @Override
    public void onColorPicker(int pureColor) {
        // A picked colour of 0 is ignored; others go to the first shown menu in order: layout,
        // background, draw, then text panel.
        if (pureColor != 0) {
            if (menuManager.isMenuShown(collageLayoutMenu)) {
                collageLayoutMenu.setPickerColor(pureColor);
            } else if (menuManager.isMenuShown(collageBgMenu)) {
                collageBgMenu.setPickerColor(pureColor);
            } else if (menuManager.isMenuShown(collageDrawMenu)) {
                collageDrawMenu.setPickerColor(pureColor);
            } else if (stickerTextMenuView != null && stickerTextMenuView.isShow()) {
                stickerTextMenuView.setPickerColor(pureColor);
            }
        }
    }

    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
        // The snapshot is dropped when the picker closes.
        colorPickerView.setCurrentBitmap(null);
    }

    public int getPhotoSize() {
        return collageView.getCollagePhotos().size();
    }

    public void hideMenu() {
        menuManager.hideCurrentMenu();
    }

    /**
     * Touches are blocked while a menu loads its data; every processing(true) needs its
     * processing(false).
     */
    public void processing(boolean isStart) {
        if (isStart) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public int getCollageSpaceHeight() {
        // The room for the collage is the root height less the action bar, banner and navigation
        // bar.
        return rootView.getHeight() - mActionBar.getHeight() - adBannerView.getHeight() - navigationBar.getHeight();
    }

    public ArrayList<String> getBackgroundBlurPictures() {
        // Blur picks come first, newest first, then collage photo paths not already listed; picks
        // a, b and photos b, c give a, b, c.
        ArrayList<String> paths = new ArrayList<>();
        for (String path : mBackgroundBlurPictures) {
            if (!paths.contains(path)) {
                paths.add(path);
            }
        }
        final List<CollagePhoto> collagePhotos = collageView.getCollagePhotos();
        for (CollagePhoto collagePhoto : collagePhotos) {
            if (!paths.contains(collagePhoto.getRealPath())) {
                paths.add(collagePhoto.getRealPath());
            }
        }
        return paths;
    }

    public ArrayList<Photo> getSelectPhotos() {
        // Each CollagePhoto returns its source Photo, in collage order.
        ArrayList<Photo> photos = new ArrayList<>();
        final List<CollagePhoto> collagePhotos = collageView.getCollagePhotos();
        for (CollagePhoto collagePhoto : collagePhotos) {
            photos.add(collagePhoto.getPhoto());
        }
        return photos;
    }

    public void setCollageViewSize(int width, int height, boolean immediate) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) collageParentView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        collageParentView.setLayoutParams(layoutParams);
        if (!immediate) {
            // Only when not immediate, a collage taller than the collage space is scaled to fit:
            // height 1440 in a 1200 space gives scale 0.833, and a shorter one keeps scale 1.
            float scale = height > collageSpace.getHeight() ? (float) collageSpace.getHeight() / (float) height : 1.0f; //高超过窗口范围限制，则缩小到刚好显示完整
            collageParentView.setScaleX(scale);
            collageParentView.setScaleY(scale);
        }
    }

    public void setFrame(FrameBean.Frame frame) {
        collageFrameView.setFrame(frame);
    }

    public void setRatio(RatioEntity ratioEntity) {
        this.currentRatio = ratioEntity;
        // The ratio is compared with the space's width to height quotient: a 0.75 ratio against
        // 1080/1600 = 0.675 is wider, so the width is 1080 and the height 1080/0.75 + 0.5 =
        // 1440.5, cut to 1440.
        float currentRatio = this.currentRatio.getWidth() / this.currentRatio.getHeight();
        boolean flag = currentRatio > (float) ScreenMetrics.getScreenWidth(this) / (float) getCollageSpaceHeight();
        int collageWidth;
        int collageHeight;
        if (flag) {
            collageWidth = ScreenMetrics.getScreenWidth(this);
            collageHeight = (int) (ScreenMetrics.getScreenWidth(this) / currentRatio + 0.5f);
        } else {
            collageHeight = getCollageSpaceHeight();
            collageWidth = (int) (getCollageSpaceHeight() * currentRatio + 0.5f);
        }
        setCollageViewSize(collageWidth, collageHeight, false);
    }

    public FrameBean.Frame getCurrentFrame() {
        return collageFrameView.getFrame();
    }

    public RatioEntity getCurrentRatio() {
        return this.currentRatio;
    }

    public void showOperationBar() {
        bottomBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        mStickerView.setHandlingSticker(null);
        setCenterViewGravity(Gravity.CENTER);
    }

    public void hideOperationBar(boolean immediate) {
        bottomBar.setVisibility(View.INVISIBLE);
        setBannerViewVisible();
        setCenterViewGravity(immediate ? Gravity.CENTER : Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    public void showFrameMenu() {
        // The action bar is hidden while the frame fragment is shown; onBackPressed makes it
        // visible again.
        mActionBar.setVisibility(View.INVISIBLE);
        startFragment(new CollageFrameFragment());
    }

    /**
     * Shows a tool fragment (the frame picker) over the collage in fragment_container, where
     * onBackPressed finds it.
     */
    private void startFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(ViewIds.fragment_container, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    private void removeFragment(BaseFragment fragment) {
        // State loss is allowed here as in startFragment.
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public void showEditLayout() {
        // The edit box opens with the selected text sticker's text, or empty to make a new
        // sticker, and keyboardShow then shows the edit overlay.
        Sticker currentSticker = mStickerView.getCurrentSticker();
        if (currentSticker instanceof TextSticker) {
            String text = ((TextSticker) currentSticker).getText();
            if (!TextUtils.isEmpty(text)) {
                mEditText.setText(text);
                mEditText.setSelection(text.length());
            }
        } else {
            mEditText.setText("");
        }
        mEditText.requestFocus();
        InputMethodUtil.showSoftInput(mEditText, this);
    }

    @Override
    public void onNavigationClick(int position) {
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        // Each navigation child's tag holds an Integer id picked by this switch, so the ids stay
        // fixed whatever the child order.
        Object tag = navigationLayout.getChildAt(position).getTag();
        int id = (Integer) tag;
        switch (id) {
            case 0:
                // Ids 0 to 3 open the layout menu on the matching page.
                showLayoutMenu(0);
                break;

            case 1:
                showLayoutMenu(1);
                break;

            case 2:
                showLayoutMenu(2);
                break;

            case 3:
                showLayoutMenu(3);
                break;

            case 4:
                if (collageBgMenu == null) {
                    collageBgMenu = new CollageBgMenu(this, collageBgView);
                }
                menuManager.setCurrentMenu(collageBgMenu);
                break;

            case 6:
                if (collageDrawMenu == null) {
                    collageDrawMenu = new CollageDrawMenu(this, drawView);
                }
                menuManager.setCurrentMenu(collageDrawMenu);
                break;

            case 5:
                showStickerFunctionView(true);
                break;

            case 7:
                // Text shares the 25-sticker cap with other stickers.
                if (mStickerView.getStickerCount() >= 25) {
                    PhotoUtils.showRateDialog(this);
                    break;
                }
                showEditLayout();
                break;

            case 8:
                showFrameMenu();
                break;

            case 9:
                showAddMenu(0);
                break;

            case 10:
                // At most 4 bitmap overlays; below that the picker opens for single-type selection
                // with a cap of 6, answered in onActivityResult under code 49.
                if (mStickerView.getBitmapStickerCount() >= 4) {
                    ToastUtil.show(this, String.format(getString(StringIds.overlay_count_max_tip), 4));
                } else {
                    PhotoSelectActivity.openActivity(this, 49, new PhotoSelectCallback(),
                            new PhotoSelectParams().setSelectType(1).setMaxCount(6));
                }
                break;

            case 11:
                // Opens the app with that package name, or prompts its install.
                PhotoUtils.launchOrPromptInstall(this, "photo.editor.photofilter.photocollage");
                break;

            case 100:
            // Ids 100 to 105 are passed to the filter menu as its effect type.
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                showFilterMenu(id);
                break;

            default:
                break;
        }
    }

    public void showOverlayMenu(boolean show) {
        if (show) {
            // Showing the overlay menu hides the current bottom menu first.
            hideMenu();
        }
        if (overlayMenu == null) {
            overlayMenu = new CollageOverlayMenu(this, mStickerView);
        }
        overlayMenu.show(show);
    }

    public void showStickerFunctionView(boolean show) {
        if (show) {
            if (stickerMenuView == null) {
                // The sticker list is built on first show and then reused, and the first show
                // passes true as its second argument. Hiding only works while it is the current
                // panel.
                stickerFunctionView = stickerMenuView = new StickerMenuView(this);
                stickerMenuView.show(false, true);
            } else {
                stickerFunctionView = stickerMenuView;
                stickerMenuView.show(false, false);
            }
        } else {
            if (stickerMenuView != null && stickerFunctionView instanceof StickerMenuView) {
                stickerMenuView.hide(true);
            }
        }
    }

    public void showTextStickerFunctionView(boolean show) {
        if (show) {
            // Showing the text panel hides the current bottom menu, and on later shows its data is
            // refreshed as well.
            hideMenu();
            if (stickerTextMenuView == null) {
                stickerFunctionView = stickerTextMenuView = new StickerTextMenuView(this, mStickerView);
                stickerTextMenuView.show(true, true);
            } else {
                stickerFunctionView = stickerTextMenuView;
                stickerTextMenuView.show(true, false);
                stickerTextMenuView.refreshData();
            }
        } else {
            if (stickerTextMenuView != null && stickerFunctionView instanceof StickerTextMenuView) {
                stickerTextMenuView.hide(true);
            }
        }
    }

    @Override
    public void onDownloadStart(String url) {

    }

    @Override
    public void onDownloadProgress(String url, long loaded, long total) {

    }

    @Override
    public void onDownloadEnd(String url, int result) {
        // Only a result of 0 is handled. A sticker url reloads and selects its group; a url with
        // "font" in it is registered with FontManager on the thread pool, then a FontUpdateEvent
        // is posted on the main thread.
        if (result == 0) {
            if (stickerMenuView != null && stickerMenuView.isSticker(url)) {
                stickerMenuView.refreshData();
                stickerMenuView.setSelectPager(url);
            } else if (url.contains("font")) {
                ThreadPool.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        FontManager.getInstance().onDownloaded(url);
                        MainThreadDispatcher.getInstance().post(new FontUpdateEvent());
                    }
                });
            }
        }
    }
}
