/*
 * Runs the cutout editor screen, which has two modes picked from the bottom navigation. In brush
 * mode CutoutView erases or restores pixels, and undo/redo comes from the shared
 * CutoutHistoryManager. In shape mode CutoutShapeView clips the image to a chosen shape, picked
 * from two linked horizontal lists (shape types and shapes) that keep each other's highlight in
 * step. "Next" and "save sticker" both render the visible view's bitmap on a ThreadPool worker and
 * then return to the UI thread. "Next" opens CutoutEditMenu; "save sticker" writes a PNG into the
 * cache sticker folder and posts a CustomStickerEvent. Per-mode flags keep an unchanged result
 * from being saved twice until a new edit re-enables the button.
 */
package com.prisario.photoeditor.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.CutoutShapeAdapter;
import com.prisario.photoeditor.adapter.CutoutShapeTypeAdapter;
import com.prisario.photoeditor.base.BaseEditorFragment;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.popup.CutoutPenPopup;
import com.prisario.photoeditor.ui.editor.cutout.CutoutEditMenu;
import com.prisario.photoeditor.view.cutout.AiSegmentButton;
import com.prisario.photoeditor.view.cutout.AlphaFrameLayout;
import com.prisario.photoeditor.view.cutout.CutoutHistoryManager;
import com.prisario.photoeditor.view.cutout.CutoutShapeView;
import com.prisario.photoeditor.view.cutout.CutoutView;
import com.prisario.photoeditor.view.cutout.shape.ShapeEntity;
import com.prisario.photoeditor.view.cutout.shape.ShapeHelper;
import com.prisario.photoeditor.view.cutout.shape.ShapeTypeEntity;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtil;
import com.lfj.common.view.navigation.NavigationLayout;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarListener;

import app.photo.config.ConfigHelper;
import app.editor.config.AppConfig;
import app.editor.config.CacheStorage;
import app.editor.config.PhotoUtils;
import app.events.MainThreadDispatcher;
import app.dialog.ExitDialogCallback;
import resources.ColorIds;
import resources.DrawableIds;
import app.resources.LayoutIds;
import resources.StringIds;
import app.resources.ViewIds;
import drawables.ArrowBackgroundDrawable;

import com.lb.library.thread.ThreadPool;

import event.CustomStickerEvent;

import event.CutoutUpdateEvent;

import com.prisario.photoeditor.utils.BitmapSaver;

import decoration.SpaceItemDecoration;

import com.squareup.otto.Subscribe;

import java.io.File;

/**
 * The fragment is itself the listener for clicks, navigation taps, history stack changes, seek bar
 * moves and shape changes, so all of that state is routed through the methods below.
 */
public class CutoutFragment extends BaseEditorFragment implements View.OnClickListener, NavigationLayout.OnNavigationClickListener, CutoutHistoryManager.OnStackChangedListener, SeekBarListener, CutoutShapeView.OnCutoutShapeChangeListener {

    /**
     * Set in onAttach by a cast, so the host must be a PhotoEditorActivity or attaching throws
     * ClassCastException.
     */
    private PhotoEditorActivity mActivity;
    private ImageView redoBtn;
    private ImageView undoBtn;
    private AlphaFrameLayout alphaFrameLayout;
    private AiSegmentButton btnAi;
    private ImageView btnAlphaSwitch;
    private CutoutView cutoutView;
    private CutoutShapeView cutoutShapeView;
    private TextView eraserBtn;
    private TextView repairBtn;
    private LinearLayout layoutCutout;
    private LinearLayout layoutShape;
    private CustomSeekBar seekBarSize;
    private CustomSeekBar seekBarOffset;
    private TextView offsetProgressTextView;
    private TextView sizeProgressTextView;
    private TextView tvSize;
    /**
     * Created lazily on the first tap of the size label and reused afterwards.
     */
    private CutoutPenPopup cutoutPenPopup;
    /**
     * Stays null unless the save-sticker tips were actually shown, which is why every use checks
     * for null.
     */
    private ValueAnimator animator;
    private LinearLayout layoutSaveStickerTips;
    private ImageView saveStickerBtn;
    private NavigationLayout navigationLayout;
    private RecyclerView rvShapeType;
    private RecyclerView rvShape;
    private CutoutShapeTypeAdapter shapeTypeAdapter;
    private CutoutShapeAdapter shapeAdapter;
    /**
     * Null until the first "Next"; each "Next" replaces it, and the event and activity-result
     * handlers skip their work while it is null.
     */
    private CutoutEditMenu cutoutEditMenu;
    /**
     * Cleared when the brush result is saved as a sticker, set again by onStackChanged;
     * onNavigationClick copies it onto the save button when returning to brush mode.
     */
    private boolean cutoutCanSaveSticker = true;
    /**
     * Shape-mode counterpart of cutoutCanSaveSticker, cleared on save and set again by
     * onCutoutShapeChange.
     */
    private boolean shapeCanSaveSticker = true;

    @Override
    public boolean isRegisterAppBus() {
        // Opting in to the app bus is what lets the @Subscribe method below receive
        // CutoutUpdateEvent.
        return true;
    }

    @Subscribe
    public void onCutoutBgUpdate(CutoutUpdateEvent event) {
        // The event can arrive before "Next" has built a menu, in which case there is nothing to
        // update.
        if (cutoutEditMenu != null) {
            cutoutEditMenu.onCutoutBgUpdate(ConfigHelper.getCutoutMap());
        }
    }

    @Override
    public int getViewLayoutId() {
        return LayoutIds.fragment_cutout;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animator's update listener moves a view of this layout, so it is stopped before the
        // view is gone.
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
        // The history is a process-wide singleton, so clearing it keeps this session's undo
        // entries from leaking into the next cutout screen.
        CutoutHistoryManager.getInstance().clear();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        super.onBindView(view, inflater, savedInstanceState);
        // take over event
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        view.findViewById(ViewIds.btn_back).setOnClickListener(this);
        view.findViewById(ViewIds.btn_next).setOnClickListener(this);
        undoBtn = view.findViewById(ViewIds.btn_undo);
        undoBtn.setOnClickListener(this);
        // Undo and redo start dimmed to 0.4 and disabled; onStackChanged turns them on once the
        // history has entries.
        undoBtn.setAlpha(0.4f);
        undoBtn.setEnabled(false);
        redoBtn = view.findViewById(ViewIds.btn_redo);
        redoBtn.setOnClickListener(this);
        redoBtn.setAlpha(0.4f);
        redoBtn.setEnabled(false);

        saveStickerBtn = view.findViewById(ViewIds.btn_save_sticker);
        layoutSaveStickerTips = view.findViewById(ViewIds.layout_save_sticker_tips);
        saveStickerBtn.setOnClickListener(this);
        layoutSaveStickerTips.setOnClickListener(this);

        alphaFrameLayout = view.findViewById(ViewIds.alpha_frame_layout);
        btnAlphaSwitch = view.findViewById(ViewIds.btn_alpha_switch);
        btnAlphaSwitch.setOnClickListener(this);

        btnAi = view.findViewById(ViewIds.btn_ai);
        btnAi.setOnClickListener(this);

        cutoutView = view.findViewById(ViewIds.cutout_view);
        // Both editing views start from the same current bitmap of the activity, so switching
        // modes does not carry edits from one into the other.
        cutoutView.setOriginalBitmap(mActivity.getCurrentBitmap());
        // Registering here makes onStackChanged the single place that updates the undo, redo and
        // save buttons after brush edits.
        CutoutHistoryManager.getInstance().setListener(this);

        cutoutShapeView = view.findViewById(ViewIds.cutout_shape_view);
        cutoutShapeView.setOnCutoutShapeChangeListener(this);
        cutoutShapeView.setOriginalBitmap(mActivity.getCurrentBitmap());

        eraserBtn = view.findViewById(ViewIds.btn_eraser);
        eraserBtn.setOnClickListener(this);
        repairBtn = view.findViewById(ViewIds.btn_repair);
        repairBtn.setOnClickListener(this);

        layoutCutout = view.findViewById(ViewIds.layout_cutout);
        layoutShape = view.findViewById(ViewIds.layout_shape);

        // shape type
        rvShapeType = view.findViewById(ViewIds.rv_shape_type);
        CenterLayoutManager centerLayoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        rvShapeType.setLayoutManager(centerLayoutManager);

        // Tapping a type scrolls the shape list so that type's first shape sits at the left edge,
        // then maps that shape back to its type index, highlights it and smoothly centers it in
        // the type list.
        shapeTypeAdapter = new CutoutShapeTypeAdapter(mActivity, ShapeHelper.getInstance().getShapeTypeEntities(), new CutoutShapeTypeAdapter.OnShapeTypeSelectListener() {
            @Override
            public void onShapeTypeSelected(int position, ShapeTypeEntity shapeTypeEntity) {
                int shapePosition = shapeAdapter.getShapePosition(shapeTypeEntity.getType());
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvShape.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(shapePosition, 0);
                }

                int shapeType = shapeAdapter.getShapeType(shapePosition);
                int typePosition = shapeTypeAdapter.getTypePosition(shapeType);
                shapeTypeAdapter.selectType(typePosition);

                CenterLayoutManager centerLayoutManager = (CenterLayoutManager) rvShapeType.getLayoutManager();
                if (centerLayoutManager != null) {
                    // A fresh RecyclerView.State is passed only because smoothScrollToPosition
                    // requires one.
                    centerLayoutManager.smoothScrollToPosition(rvShapeType, new RecyclerView.State(), typePosition);
                }
            }
        });
        rvShapeType.setAdapter(shapeTypeAdapter);
        // shape
        rvShape = view.findViewById(ViewIds.rv_shape);
        int spaceWidth = DensityUtils.dp2px(mActivity, 4.0f);
        rvShape.setHasFixedSize(true);
        final LinearLayoutManager shapeLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        rvShape.addItemDecoration(new SpaceItemDecoration(spaceWidth, true, false, spaceWidth, spaceWidth));
        rvShape.setLayoutManager(shapeLayoutManager);


        shapeAdapter = new CutoutShapeAdapter(mActivity, ShapeHelper.getInstance().getShapeEntities(), new CutoutShapeAdapter.OnShapeSelectListener() {
            @Override
            public ShapeEntity getSelectedShape() {
                // Action 1 is what tapping position 0 sets, so while it is active no shape is
                // reported as selected.
                return cutoutShapeView.getAction() == 1 ? null : cutoutShapeView.getShapeEntity();
            }

            @Override
            public void onShapeSelected(int position, ShapeEntity shapeEntity) {
                // Position 0 switches to action 1 only when it is not already active, so tapping
                // it again does not re-enable saving; any position above 0 applies its entity each
                // time, even if it is the same one.
                if (position == 0 && cutoutShapeView.getAction() != 1) {
                    cutoutShapeView.setAction(1);
                    onCutoutShapeChange();
                } else if (position > 0) {
                    cutoutShapeView.setAction(2);
                    cutoutShapeView.setShapeEntity(shapeEntity);
                    onCutoutShapeChange();
                }
                // Check marks are refreshed after either branch, because both the action and the
                // entity feed getSelectedShape.
                shapeAdapter.notifyCheckChanged();

                int shapeType = shapeAdapter.getShapeType(position);
                int typePosition = shapeTypeAdapter.getTypePosition(shapeType);
                shapeTypeAdapter.selectType(typePosition);

                CenterLayoutManager centerLayoutManager = (CenterLayoutManager) rvShapeType.getLayoutManager();
                if (centerLayoutManager != null) {
                    centerLayoutManager.smoothScrollToPosition(rvShapeType, new RecyclerView.State(), typePosition);
                }
            }
        });
        rvShape.setAdapter(shapeAdapter);
        rvShape.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Once a fling or drag stops, the first fully visible shape decides which type is
                // highlighted and centered, keeping the type list in step with manual scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPosition = shapeLayoutManager.findFirstCompletelyVisibleItemPosition();

                    int shapeType = shapeAdapter.getShapeType(firstVisibleItemPosition);
                    int typePosition = shapeTypeAdapter.getTypePosition(shapeType);
                    shapeTypeAdapter.selectType(typePosition);

                    CenterLayoutManager centerLayoutManager = (CenterLayoutManager) rvShapeType.getLayoutManager();
                    if (centerLayoutManager != null) {
                        centerLayoutManager.smoothScrollToPosition(rvShapeType, new RecyclerView.State(), typePosition);
                    }
                }
            }
        });

        seekBarSize = view.findViewById(ViewIds.seek_bar_size);
        seekBarOffset = view.findViewById(ViewIds.seek_bar_offset);
        tvSize = view.findViewById(ViewIds.tv_size);
        tvSize.setOnClickListener(this);
        offsetProgressTextView = view.findViewById(ViewIds.tv_offset_progress);
        sizeProgressTextView = view.findViewById(ViewIds.tv_size_progress);
        seekBarSize.setOnSeekBarChangeListener(this);
        seekBarOffset.setOnSeekBarChangeListener(this);
        // Set after the listener is attached, so the first pass only fills the labels. A value
        // equal to the bar's start reports no change (offset 0), so the labels are filled here too.
        seekBarSize.setProgress(cutoutView.eraserPen.getSize());
        seekBarOffset.setProgress(cutoutView.eraserPen.getOffset());
        onProgressChanged(seekBarSize, seekBarSize.getProgress(), false);
        onProgressChanged(seekBarOffset, seekBarOffset.getProgress(), false);

        navigationLayout = view.findViewById(ViewIds.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
        // Tries to show the tips on every open; showSaveStickerTips itself decides from the stored
        // flag whether they appear.
        showSaveStickerTips(true);
    }

    private void showSaveStickerTips(boolean show) {
        if (show) {
            // Showing clears the flag right away, so later calls with true return here and the
            // tips are not shown again.
            if (!AppConfig.getInstance().isShowSaveStickerTips()) {
                return;
            }

            layoutSaveStickerTips.setVisibility(View.VISIBLE);
            layoutSaveStickerTips.setBackground(new ArrowBackgroundDrawable(mActivity));
            // Bounces the tips between 0 and 10 pixels of vertical offset: each 500 ms leg
            // reverses, and 10000 repeats give 10001 legs, about 5000 seconds in total unless it
            // is cancelled first.
            animator = ValueAnimator.ofInt(0, 10);
            animator.setRepeatCount(10 * 1000);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    layoutSaveStickerTips.setTranslationY(value);
                }
            });
            animator.start();
            AppConfig.getInstance().setShowSaveStickerTips(false);
        } else {
            // Hiding also clears the flag, so dismissing the tips by tapping them or by saving a
            // sticker stops them from appearing later.
            AppConfig.getInstance().setShowSaveStickerTips(false);
            layoutSaveStickerTips.setVisibility(View.GONE);
            if (animator != null) {
                animator.cancel();
                animator.removeAllListeners();
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.btn_back) {
            onBackPressed();
        } else if (id == ViewIds.btn_next) {
            // The busy state stays on until the UI-thread callback below turns it off; the visible
            // view decides whether the brush result or the shape clip is rendered.
            mActivity.processing(true);
            ThreadPool.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (cutoutView.getVisibility() == View.VISIBLE) {
                        Bitmap bitmap = cutoutView.getCurrentBitmap();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.processing(false);
                                // A new menu is built on every "Next", and this field is what
                                // later bus events and activity results reach.
                                cutoutEditMenu = new CutoutEditMenu(mActivity, CutoutFragment.this);
                                cutoutEditMenu.show(bitmap);
                            }
                        });
                    } else {
                        Bitmap bitmap = cutoutShapeView.cutoutBitmap();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.processing(false);
                                cutoutEditMenu = new CutoutEditMenu(mActivity, CutoutFragment.this);
                                cutoutEditMenu.show(bitmap);
                            }
                        });
                    }
                }
            });
        } else if (id == ViewIds.btn_undo) {
            // Undo and redo each return a cache file path from the history, and CutoutView loads
            // that path as its current image.
            cutoutView.setCacheFilePath(CutoutHistoryManager.getInstance().undo());
        } else if (id == ViewIds.btn_redo) {
            cutoutView.setCacheFilePath(CutoutHistoryManager.getInstance().redo());
        } else if (id == ViewIds.btn_save_sticker) {
            saveBitmapToSticker();
        } else if (id == ViewIds.layout_save_sticker_tips) {
            showSaveStickerTips(false);
        } else if (id == ViewIds.btn_alpha_switch) {
            // The background toggle, the button's selected state and the pen's black style are all
            // read from isBlackStyle, so the three stay in step.
            alphaFrameLayout.switchBackground();
            btnAlphaSwitch.setSelected(alphaFrameLayout.isBlackStyle());
            cutoutView.eraserPen.setBlackStyle(alphaFrameLayout.isBlackStyle());
        } else if (id == ViewIds.btn_ai) {
            // Opens the separate background eraser app by package name, or prompts to install it;
            // onResume refreshes the button's ad marker from the install state.
            PhotoUtils.launchOrPromptInstall(mActivity, "photo.editor.background.eraser");
        } else if (id == ViewIds.btn_eraser) {
            // Action 0 erases and action 1 repairs; the active button gets the highlighted
            // background and white text, and the other gets the plain text color.
            cutoutView.setAction(0);
            eraserBtn.setBackgroundResource(DrawableIds.bg_cutout_action_selected);
            repairBtn.setBackground(null);
            eraserBtn.setTextColor(Color.WHITE);
            repairBtn.setTextColor(ContextCompat.getColor(mActivity, ColorIds.cutout_action_text));
        } else if (id == ViewIds.btn_repair) {
            cutoutView.setAction(1);
            eraserBtn.setBackground(null);
            repairBtn.setBackgroundResource(DrawableIds.bg_cutout_action_selected);
            eraserBtn.setTextColor(ContextCompat.getColor(mActivity, ColorIds.cutout_action_text));
            repairBtn.setTextColor(Color.WHITE);
        } else if (id == ViewIds.tv_size) {
            if (cutoutPenPopup == null) {
                cutoutPenPopup = new CutoutPenPopup(mActivity, new CutoutPenPopup.PenTypeListener() {
                    @Override
                    public void onTypeSelected(int type) {
                        int progress;
                        if (type == 1) {
                            tvSize.setText(mActivity.getString(StringIds.pen_size));
                            progress = cutoutView.eraserPen.getSize();
                        } else {
                            tvSize.setText(mActivity.getString(StringIds.pen_secondary_size));
                            progress = cutoutView.eraserPen.getSecondarySize();
                        }
                        seekBarSize.setProgress(progress);
                    }
                });
            }
            // The label text is the mode state: if it shows the primary size the popup is preset
            // to type 2, otherwise to type 1, and onProgressChanged reads the same text to choose
            // which size it writes.
            if (tvSize.getText().equals(mActivity.getString(StringIds.pen_size))) {
                cutoutPenPopup.setType(2);
            } else {
                cutoutPenPopup.setType(1);
            }
            if (!cutoutPenPopup.isShowing()) {
                cutoutPenPopup.show(v);
            }
        }
    }

    private void saveBitmapToSticker() {
        // Index 0 is brush mode; only the active mode is marked as saved, so the other mode can
        // still save its own result.
        if (navigationLayout.getSelectedIndex() == 0) {
            cutoutCanSaveSticker = false;
        } else {
            shapeCanSaveSticker = false;
        }

        // Disabling first blocks repeated taps while the worker runs; the button is enabled again
        // only by onStackChanged or onCutoutShapeChange.
        saveStickerBtn.setEnabled(false);
        showSaveStickerTips(false);
        mActivity.processing(true);
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                if (cutoutView.getVisibility() == View.VISIBLE) {
                    bitmap = cutoutView.getCurrentBitmap();
                } else {
                    bitmap = cutoutShapeView.cutoutBitmap();
                }
                // The file is named by the current time in milliseconds with no extension, inside
                // the CustomSticker cache folder.
                String filePath = getStickerOutputPath();
                // The bitmap is scaled with 300 by 300 bounds before being written as PNG.
                BitmapSaver.saveBitmap(BitmapSaver.scaleBitmap(bitmap, 300, 300), new File(filePath), Bitmap.CompressFormat.PNG, false);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.processing(false);
                        ToastUtil.show(mActivity, mActivity.getString(StringIds.sticker_saved));
                        // Announces the new sticker on the main-thread dispatcher after the busy
                        // state ends.
                        MainThreadDispatcher.getInstance().post(CustomStickerEvent.create());
                    }
                });
            }
        });
    }

    @Override
    public void onStackChanged(int undoSize, int redoSize) {
        // The view updates are posted to the UI thread whichever thread reports the change.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                undoBtn.setEnabled(undoSize > 0);
                // Each button is enabled and fully opaque only while its stack is non-empty; for
                // example undoSize 2 and redoSize 0 give a live undo and a dimmed redo.
                undoBtn.setAlpha(undoSize > 0 ? 1.0f : 0.4f);
                redoBtn.setEnabled(redoSize > 0);
                redoBtn.setAlpha(redoSize > 0 ? 1.0f : 0.4f);

                // Any history change counts as a new brush edit, so the brush result may be saved
                // again.
                cutoutCanSaveSticker = true;
                saveStickerBtn.setEnabled(true);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 49 carries the picked photo under "key_selected_photo"; its data path
        // becomes the menu's custom image, and a cancel, missing extra or missing menu is ignored.
        if (requestCode == 49) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null && cutoutEditMenu != null) {
                    cutoutEditMenu.setCustomImagePath(photo.getData());
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == ViewIds.seek_bar_size) {
            // The size label shows progress plus one, so progress 0 reads "1" and 49 reads "50",
            // while the offset label shows the raw value.
            sizeProgressTextView.setText(String.valueOf(progress + 1));
            // Changes made from code only refresh labels; only user drags write to the pen and
            // redraw the view.
            if (!fromUser) {
                return;
            }
            // The label text decides whether the drag edits the primary or the secondary pen size.
            if (tvSize.getText().equals(mActivity.getString(StringIds.pen_size))) {
                cutoutView.eraserPen.setSize(progress);
            } else {
                cutoutView.eraserPen.setSecondarySize(progress);
            }
        } else {
            offsetProgressTextView.setText(String.valueOf(progress));
            if (!fromUser) {
                return;
            }
            cutoutView.eraserPen.setOffset(progress);
        }
        // Redraws CutoutView so the new pen values show at once.
        cutoutView.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Builds a unique-by-time path such as CustomSticker/12345 under the cache root, creating the
     * folder when it is missing.
     */
    public String getStickerOutputPath() {
        String baseName = String.valueOf(System.currentTimeMillis());
        File saveFile = new File(CacheStorage.prependCachePath("CustomSticker"), baseName);
        File saveDir = saveFile.getParentFile();
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        return saveFile.getPath();
    }

    @Override
    public void onNavigationClick(int index) {
        // Re-tapping the selected tab changes nothing.
        if (navigationLayout.getSelectedIndex() == index) {
            return;
        }
        navigationLayout.selectItem(index);
        // Brush mode shows undo/redo, the brush tools, the alpha switch, the AI button and the
        // checkerboard background; shape mode hides these and shows the shape lists and view, and
        // each mode restores the save button from its own flag.
        if (index == 0) {
            undoBtn.setVisibility(View.VISIBLE);
            redoBtn.setVisibility(View.VISIBLE);
            layoutCutout.setVisibility(View.VISIBLE);
            layoutShape.setVisibility(View.INVISIBLE);
            cutoutView.setVisibility(View.VISIBLE);
            btnAlphaSwitch.setVisibility(View.VISIBLE);
            btnAi.setVisibility(View.VISIBLE);
            alphaFrameLayout.setHideBackground(false);
            cutoutShapeView.setVisibility(View.GONE);
            saveStickerBtn.setEnabled(cutoutCanSaveSticker);
        } else if (index == 1) {
            undoBtn.setVisibility(View.INVISIBLE);
            redoBtn.setVisibility(View.INVISIBLE);
            layoutCutout.setVisibility(View.INVISIBLE);
            layoutShape.setVisibility(View.VISIBLE);
            cutoutView.setVisibility(View.GONE);
            btnAlphaSwitch.setVisibility(View.GONE);
            btnAi.setVisibility(View.GONE);
            alphaFrameLayout.setHideBackground(true);
            cutoutShapeView.setVisibility(View.VISIBLE);
            saveStickerBtn.setEnabled(shapeCanSaveSticker);
        }
    }

    @Override
    public void onCutoutShapeChange() {
        // Any shape change re-enables saving the shape result.
        shapeCanSaveSticker = true;
        saveStickerBtn.setEnabled(true);
    }

    @Override
    public boolean onBack() {
        // Back first closes an open edit menu and consumes the event.
        if (cutoutEditMenu != null && cutoutEditMenu.isShow()) {
            cutoutEditMenu.hide();
            return true;
        } else if (navigationLayout.getSelectedIndex() != 0 || undoBtn.isEnabled() || redoBtn.isEnabled()) {
            if (!agreeExit) {
                showExitDialog(new ExitDialogCallback() {
                    @Override
                    public void onExit() {
                        agreeExit = true;
                        onBackPressed();
                    }
                });
            }
            return !agreeExit;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The AI button shows its ad marker only while the eraser app is not installed, checked on
        // each resume so an install made meanwhile is picked up.
        btnAi.setShowAd(!PhotoUtils.isEraserInstalled());
    }
}
