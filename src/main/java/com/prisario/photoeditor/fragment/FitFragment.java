/*
 * Hosts an editing screen that places the current bitmap inside a resizable FitView canvas and
 * edits its aspect ratio, background, border, shadow and position through menu panels. The tag on
 * each navigation child (0 to 4) picks which panel goes into the shared one-level container.
 * Panels are created on first use and reattached afterwards, and only the background and border
 * panels also get a showing flag. Setup waits for layout through post so sizes are known before
 * the first ratio is applied. Saving renders FitView at export width on a worker thread and hands
 * the result to the activity.
 */
package com.prisario.photoeditor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseEditorFragment;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.ui.fit.FitBgView;
import com.prisario.photoeditor.ui.fit.FitBorderView;
import com.prisario.photoeditor.ui.fit.FitPositionView;
import com.prisario.photoeditor.ui.fit.FitRatioView;
import com.prisario.photoeditor.ui.fit.FitShadowView;
import com.prisario.photoeditor.ui.fit.FitThreeLevelView;
import com.prisario.photoeditor.ui.fit.FitTwoLevelView;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lfj.common.view.navigation.NavigationLayout;
import com.lfj.common.view.seekbar.CustomSeekBar;

import app.editor.config.AppConfig;
import app.editor.config.ImageLoader;
import app.editor.config.PhotoUtils;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import util.TabLayoutUtil;


import com.lb.library.thread.ThreadPool;

public class FitFragment extends BaseEditorFragment implements View.OnTouchListener, View.OnClickListener, NavigationLayout.OnNavigationClickListener, ColorPickerView.ColorPickerChangeListener {
    /**
     * Taken from the activity at bind time; it is used as FitView's original image and as the
     * palette source.
     */
    private Bitmap mCurrentBitmap;
    private FrameLayout layoutParent;
    private FitView fitView;
    private FitPositionView fitPositionView;
    private FitBgView fitBgView;
    private FitShadowView fitShadowView;
    private FrameLayout fitOneLevelView;
    private FitTwoLevelView fitTwoLevelView;
    private FitThreeLevelView fitThreeLevelView;
    private FitBorderView fitBorderView;
    private FitRatioView fitRatioView;
    private NavigationLayout navigationLayout;
    private FrameLayout layoutTitle;
    private PhotoEditorActivity mActivity;
    private ColorPickerView colorPickerView;
    /**
     * Filled asynchronously by the palette callback and empty until it runs; getPaletteColors
     * wraps these values on each call.
     */
    private final List<Integer> paletteColors = new ArrayList<>();
    /**
     * Null until the posted setup runs; the first entry is the activity's current path, and picked
     * photos go to the front without duplicates.
     */
    private ArrayList<String> mBackgroundBlurPictures;

    /**
     * Set by setRatio even when the canvas size does not change.
     */
    private RatioEntity currentRatio;

    /**
     * The panel is built only on a show; a hide on a panel that was never created does nothing,
     * and a hide on an existing panel only clears its showing flag.
     */
    private void showBgMenu(boolean show) {
        if (show) {
            if (fitBgView == null) {
                fitBgView = new FitBgView(mActivity, this, fitTwoLevelView, fitView);
                fitBgView.attach(fitOneLevelView);
            } else {
                fitBgView.reattach(fitOneLevelView);
            }
        }
        if (fitBgView != null) {
            fitBgView.setShowing(show);
        }
    }

    /**
     * Same create-or-reattach pattern as the background panel, but this panel is wired to the
     * three-level view instead of the two-level one.
     */
    private void showBorderMenu(boolean show) {
        if (show) {
            if (fitBorderView == null) {
                fitBorderView = new FitBorderView(mActivity, this, fitView, fitThreeLevelView);
                fitBorderView.attach(fitOneLevelView);
            } else {
                fitBorderView.reattach(fitOneLevelView);
            }
        }
        if (fitBorderView != null) {
            fitBorderView.setShowing(show);
        }
    }

    /**
     * Unlike the background and border panels, this one has no showing flag; it is only attached
     * or reattached.
     */
    private void showRatioMenu() {
        if (fitRatioView == null) {
            fitRatioView = new FitRatioView(mActivity, this);
            fitRatioView.attach(fitOneLevelView);
        } else {
            fitRatioView.reattach(fitOneLevelView);
        }
    }

    /**
     * Create-or-reattach; the shadow panel shares the three-level view with the border panel.
     */
    private void showShadowMenu() {
        if (fitShadowView == null) {
            fitShadowView = new FitShadowView(mActivity, this, fitView, fitThreeLevelView);
            fitShadowView.attach(fitOneLevelView);
        } else {
            fitShadowView.reattach(fitOneLevelView);
        }
    }

    /**
     * Create-or-reattach; this panel takes only the activity and FitView.
     */
    private void showSizeMenu() {
        if (fitPositionView == null) {
            fitPositionView = new FitPositionView(mActivity, fitView);
            fitPositionView.attach(fitOneLevelView);
        } else {
            fitPositionView.reattach(fitOneLevelView);
        }
    }

    /**
     * Returns null if called before the posted setup in onBindView has run.
     */
    public ArrayList<String> getBackgroundBlurPictures() {
        return mBackgroundBlurPictures;
    }

    public RatioEntity getCurrentRatio() {
        return currentRatio;
    }

    /**
     * Builds a new list on every call, wrapping each stored color with 0 as the first argument, so
     * callers cannot change paletteColors through it.
     */
    public List<ColorEntity> getPaletteColors() {
        List<ColorEntity> list = new ArrayList<>();
        for (int i = 0; i < paletteColors.size(); i++) {
            int color = paletteColors.get(i);
            list.add(new ColorEntity(0, color));
        }
        return list;
    }

    @Override
    public int getViewLayoutId() {
        return LayoutIds.fragment_fit;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For these codes the background panel reloads its data whatever the resultCode, and
        // selects a group only when the result carries a group name.
        if ((requestCode == 34 || requestCode == 39)) {
            if (fitBgView != null) {
                fitBgView.refreshData();
                if (data != null) {
                    String isRevise = data.getStringExtra("key_use_group");
                    if (isRevise != null) {
                        fitBgView.selectGroup(isRevise);
                    }
                }
            }
        } else if (requestCode == 51) {
            if (Activity.RESULT_OK == resultCode) {
                if (data != null) {
                    Photo photo = data.getParcelableExtra("key_selected_photo");
                    if (photo != null) {
                        if (!mBackgroundBlurPictures.contains(photo.getData())) {
                            mBackgroundBlurPictures.add(0, photo.getData());
                        }
                        fitBgView.onPictureSelected(photo.getData(), false);
                    }
                }
            }
        } else if (requestCode == 52) {
            if (Activity.RESULT_OK == resultCode) {
                if (data != null) {
                    Photo photo = data.getParcelableExtra("key_selected_photo");
                    if (photo != null) {
                        if (!mBackgroundBlurPictures.contains(photo.getData())) {
                            mBackgroundBlurPictures.add(0, photo.getData());
                        }
                        fitBgView.onPictureSelected(photo.getData(), true);
                    }
                }
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PhotoEditorActivity; any other host throws ClassCastException here.
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public boolean onBack() {
        // Back is offered to the innermost level first, then the two-level view; false lets the
        // caller handle back normally.
        if (fitThreeLevelView.onBack()) {
            return true;
        }
        if (fitTwoLevelView.onBack()) {
            return true;
        }
        return false;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        super.onBindView(view, inflater, savedInstanceState);
        // onTouch returns true, so this view consumes every touch and none reach views beneath the
        // fragment.
        view.setOnTouchListener(this);
        mCurrentBitmap = mActivity.getCurrentBitmap();

        layoutTitle = view.findViewById(ViewIds.layout_title);
        view.findViewById(ViewIds.btn_back).setOnClickListener(this);
        view.findViewById(ViewIds.btn_save).setOnClickListener(this);

        layoutParent = view.findViewById(ViewIds.layout_parent);
        fitView = view.findViewById(ViewIds.fit_view);

        colorPickerView = view.findViewById(ViewIds.color_picker_view);
        colorPickerView.setOnColorPickerChangeListener(this);

        navigationLayout = view.findViewById(ViewIds.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
        // The menu items come from the editor config, and the tags set on the children are read
        // later as menu types.
        PhotoUtils.populateNavigationColored(mActivity, navigationLayout, PhotoEditorManager.getInstance().getConfig().getFitMenuItems());

        fitOneLevelView = view.findViewById(ViewIds.fit_one_level);
        fitTwoLevelView = new FitTwoLevelView(view.findViewById(ViewIds.fit_two_level), layoutTitle);
        fitThreeLevelView = new FitThreeLevelView(view.findViewById(ViewIds.fit_three_level));

        // Deferred until after layout so that layoutParent and fitView have real sizes when
        // setRatio measures them.
        fitView.post(new Runnable() {
            @Override
            public void run() {
                RatioEntity ratio = RatioEntity.getRatioEntity(mActivity, 6);
                // The ratio is applied before the bitmap is set, so FitView already has its final
                // size when it receives the image.
                setRatio(ratio);
                fitView.setOriginalBitmap(mCurrentBitmap, true);
                mBackgroundBlurPictures = new ArrayList<>();
                mBackgroundBlurPictures.add(mActivity.getCurrentPath());
                // The blur image loads asynchronously; when it arrives the view's blur progress
                // and the seek bar are set to the same value so the control matches the rendering.
                ImageLoader.loadBitmap(mActivity, mBackgroundBlurPictures.get(0), new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        fitView.setBlurBg(resource);
                        fitView.setBlurProgress(2);
                        ((CustomSeekBar) getRootView().findViewById(ViewIds.blur_seek_bar)).setProgress(2);
                    }


                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                });
                fitView.setBlurImagePath(mBackgroundBlurPictures.get(0));
                // Opens on the second menu item when there is more than one; for example, five
                // configured items give index 1 and a single item gives index 0.
                int currentItem = PhotoEditorManager.getInstance().getConfig().getFitMenuItems().size() > 1 ? 1 : 0;
                navigationLayout.selectItem(currentItem);
                // On first open no panel exists yet, so only the chosen one is shown and none need
                // hiding.
                Integer type = (Integer) (navigationLayout.getChildAt(currentItem).getTag());
                if (type == 0) {
                    showRatioMenu();
                } else if (type == 1) {
                    showBgMenu(true);
                } else if (type == 2) {
                    showBorderMenu(true);
                } else if (type == 3) {
                    showShadowMenu();
                } else if (type == 4) {
                    showSizeMenu();
                }
                // Collect the image's palette colors, skipping those the palette did not find
                androidx.palette.graphics.Palette.from(mCurrentBitmap)
                        .generate(new androidx.palette.graphics.Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(androidx.palette.graphics.Palette palette) {
                                if (palette != null) {
                                    // The same sentinel is passed as the default to every swatch
                                    // getter and then compared against it.
                                    int sdk = -1;
                                    int darkVibrantColor = palette.getDarkVibrantColor(-1);
                                    int darkMutedColor = palette.getDarkMutedColor(-1);
                                    int vibrantColor = palette.getVibrantColor(-1);
                                    int mutedColor = palette.getMutedColor(-1);
                                    int lightMutedColor = palette.getLightMutedColor(-1);
                                    int lightVibrantColor = palette.getLightVibrantColor(-1);
                                    // The list is cleared first, so regenerating replaces the
                                    // colors instead of appending to them.
                                    paletteColors.clear();
                                    if (darkVibrantColor != sdk) {
                                        paletteColors.add(darkVibrantColor);
                                    }
                                    if (darkMutedColor != sdk) {
                                        paletteColors.add(darkMutedColor);
                                    }
                                    if (vibrantColor != sdk) {
                                        paletteColors.add(vibrantColor);
                                    }
                                    if (mutedColor != sdk) {
                                        paletteColors.add(mutedColor);
                                    }
                                    if (lightMutedColor != sdk) {
                                        paletteColors.add(lightMutedColor);
                                    }
                                    if (lightVibrantColor != sdk) {
                                        paletteColors.add(lightVibrantColor);
                                    }
                                    // Only a border panel that already exists is told to refresh.
                                    if (fitBorderView != null) {
                                        fitBorderView.onPaletteColorsChanged();
                                    }
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.btn_back) {
            onBackPressed();
        } else if (id == ViewIds.btn_save) {
            // The color picker is closed and its bitmap released before the processing state is
            // shown.
            onColorPickerEnd();
            mActivity.processing(true);
            ThreadPool.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Output width is the export size, and height keeps FitView's aspect; for
                    // example, an export size of 2048 with a 1024x768 view gives scale 2 and a
                    // 2048x1536 bitmap.
                    int saveQuality = AppConfig.getInstance().getExportSizeHigh();
                    int size = saveQuality;
                    float scale = (float) size / fitView.getWidth();
                    Bitmap resultBitmap = fitView.createBitmap(scale,
                            size,
                            (int) (fitView.getHeight() * scale));
                    // View and activity updates go back to the main thread; processing is cleared
                    // before the new bitmap is passed on and the fragment closes.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                            mActivity.onBitmapChanged(resultBitmap);
                            onBackPressed();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onColorPicker(int color) {
        // A picked color is routed by the selected item's type: 1 goes to the background panel, 2
        // goes to the border panel, and any other type is ignored.
        int x = navigationLayout.getSelectedIndex();
        int type = (Integer) (navigationLayout.getChildAt(x).getTag());
        if (type == 1) {
            fitBgView.setPickedColor(color);
        } else if (type == 2) {
            fitBorderView.setPickedColor(color);
        }
    }

    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
        // Dropping the bitmap reference lets the snapshot taken in onColorPickerStart be released.
        colorPickerView.setCurrentBitmap(null);
    }

    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        // Snapshots the rendered FitView so the picker samples exactly what is on screen, then
        // resets the picker's state.
        colorPickerView.setCurrentBitmap(TabLayoutUtil.getViewBitmap(fitView));
        colorPickerView.reset();
    }

    @Override
    public void onNavigationClick(int position) {
        // Tapping the selected item again does nothing, so its panel is not reattached and the
        // color picker stays as it is.
        if (navigationLayout.getSelectedIndex() == position) {
            return;
        }
        navigationLayout.selectItem(position);
        Integer type = (Integer) (navigationLayout.getChildAt(position).getTag());
        // Only the background and border panels have a showing flag, so those two are the ones
        // explicitly hidden when another type is chosen.
        if (type == 0) {
            showRatioMenu();
            showBorderMenu(false);
            showBgMenu(false);
        } else if (type == 1) {
            showBgMenu(true);
            showBorderMenu(false);
        } else if (type == 2) {
            showBorderMenu(true);
            showBgMenu(false);
        } else if (type == 3) {
            showShadowMenu();
            showBorderMenu(false);
            showBgMenu(false);
        } else if (type == 4) {
            showSizeMenu();
            showBorderMenu(false);
            showBgMenu(false);
        }
        // Any tab change closes the color picker, because a picked color is routed by the newly
        // selected type.
        onColorPickerEnd();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every event; see onBindView.
        return true;
    }

    public void setRatio(RatioEntity ratio) {
        // Stored before the early return, so getCurrentRatio reflects the request even when
        // nothing is resized.
        currentRatio = ratio;
        float ratioPercent = ratio.getWidth() / ratio.getHeight();
        float layoutPercent = ((float) layoutParent.getWidth()) / layoutParent.getHeight();
        // Skips resizing when FitView already has this aspect; in that case the color picker view
        // is not resized either.
        if (ratioPercent == ((float) fitView.getWidth()) / fitView.getHeight()) {
            return;
        }
        // Largest size with the chosen ratio that fits inside the parent
        int width;
        int height;
        if (ratioPercent > layoutPercent) {
            width = layoutParent.getWidth();
            height = (int) ((layoutParent.getWidth() / ratioPercent) + 0.5f);
        } else {
            height = layoutParent.getHeight();
            width = (int) ((layoutParent.getHeight() * ratioPercent) + 0.5f);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fitView.getLayoutParams();
        params.width = width;
        params.height = height;
        fitView.setLayoutParams(params);

        // The picker view is given the same size as FitView.
        params = (FrameLayout.LayoutParams) colorPickerView.getLayoutParams();
        params.width = width;
        params.height = height;
        colorPickerView.setLayoutParams(params);
    }

}
