/*
 * Drives the collage drawing menu: a pen list, color and pattern pickers, size and opacity
 * seekbars, and undo, redo, apply and close buttons in a title bar owned by the activity. initView
 * builds one DrawConfigure that is shared by the DrawView, the seekbar listeners and the adapters.
 * It then registers with the DrawHistory singleton, so that onStackChanged enables or dims the
 * undo and redo buttons. Choosing a pen reshapes the panel and changes the size range, and the
 * pattern pen swaps the color row for a pattern row. Leaving with history pending shows an exit
 * dialog, while apply saves the cache bitmap and clears the history.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.adapter.DrawBitmapAdapter;
import com.prisario.photoeditor.adapter.DrawPenAdapter;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.DoodlePenPreviewView;
import com.lb.library.DensityUtils;
import com.lb.library.ClickUtil;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarListener;
import com.lfj.draw.DrawConfigure;
import com.lfj.draw.DrawHistory;
import com.lfj.draw.DrawView;
import com.lfj.draw.PenFactory;

import java.util.List;

import colors.ColorManager;
import app.editor.config.StyleManager;
import decoration.SpaceItemDecoration;
import app.dialog.ExitDialogCallback;
import v7.DrawPen;
import v7.EraserPen;
import v7.PatternItem;
import v7.PatternPen;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;

public class CollageDrawMenu extends BaseMenu implements View.OnClickListener, DrawHistory.OnStackChangedListener {
    private CollageActivity mActivity;
    private DrawView drawView;
    private DrawConfigure drawConfigure;
    private DrawPenAdapter drawPenAdapter;
    private ColorPickerAdapter colorPickerAdapter;
    private DrawBitmapAdapter drawBitmapAdapter;
    private View drawTitleView;
    private View btnUndo;
    private View btnRedo;
    private ConstraintLayout layoutSeekBar;
    private Group groupOpacity;
    private View layoutMiddle;
    private CustomSeekBar seekBarSize;
    private CustomSeekBar seekBarOpacity;
    /**
     * While the size bar is dragged, a pen preview shows the resulting stroke width and is hidden
     * again on release.
     */
    private final SeekBarListener mSizeSeekBarChangeListener = new SeekBarListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mActivity.onColorPickerEnd();
            // The width comes from DrawConfigure.getStrokeWidth, so the preview reflects the min
            // and max size range of the current pen.
            penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
            penPreviewView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            penPreviewView.setVisibility(View.GONE);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The progress is stored first, so the stroke width read on the next line is already
            // recomputed.
            drawConfigure.setSizeProgress(progress);
            penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
        }
    };
    private DoodlePenPreviewView penPreviewView;
    private final SeekBarListener mOpacitySeekBarChangeListener = new SeekBarListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mActivity.onColorPickerEnd();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only the progress is passed on; DrawConfigure turns it into the stroke opacity.
            drawConfigure.setOpacityProgress(progress);
        }
    };

    public CollageDrawMenu(CollageActivity activity, DrawView drawView) {
        super(activity);
        this.mActivity = activity;
        this.drawView = drawView;
        initView();
    }

    @Override
    public int getHeight() {
        // Fixed height of 200dp, converted to pixels.
        return DensityUtils.dp2px(mActivity, 200f);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.menu_collage_draw;
    }

    @Override
    public void show() {
        // The title bar and drawing input are switched on together here and off together in hide,
        // so strokes are accepted only while this menu is shown.
        drawTitleView.setVisibility(View.VISIBLE);
        drawView.setDrawEnable(true);
    }

    @Override
    public void hide() {
        drawTitleView.setVisibility(View.GONE);
        drawView.setDrawEnable(false);
    }

    public void initView() {
        List<PatternItem> patternItemList = StyleManager.getInstance().getStyles();
        List<DrawPen> drawPenList = PenFactory.createPens(mActivity);
        // The eraser is inserted at index 0, which shifts the factory pens up by one; get(1) below
        // therefore picks the first factory pen.
        drawPenList.add(0, new EraserPen(mActivity));
        // The title bar belongs to the activity layout rather than to this menu's view, and show
        // and hide toggle it.
        drawTitleView = mActivity.findViewById(ViewIds.drawTitleLayout);
        // Consume touches so they don't reach the views below the title bar
        drawTitleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        drawTitleView.findViewById(ViewIds.draw_close).setOnClickListener(this);
        drawTitleView.findViewById(ViewIds.draw_apply).setOnClickListener(this);
        btnUndo = drawTitleView.findViewById(ViewIds.drawUndo);
        btnUndo.setOnClickListener(this);
        // Undo and redo start dimmed and disabled until onStackChanged reports non-zero counts.
        btnUndo.setAlpha(0.4f);
        btnUndo.setEnabled(false);
        btnRedo = drawTitleView.findViewById(ViewIds.drawRedo);
        btnRedo.setOnClickListener(this);
        btnRedo.setAlpha(0.4f);
        btnRedo.setEnabled(false);
        // Defaults: the color at index 5 of the ColorManager list (not custom), opacity 100, a
        // size range of 2dp to 30dp, and size progress 20.
        drawConfigure = new DrawConfigure().setBaseStrokeWidth(4f)
                .setHardness(0.3f)
                .setColor(((ColorEntity) ColorManager.getInstance(mActivity).getColors().get(5)).getColor0(), false)
                .setOpacityProgress(100)
                .setMinSize(DensityUtils.dp2px(mActivity, 2f))
                .setMaxSize(DensityUtils.dp2px(mActivity, 30f))
                .setSizeProgress(20);
        drawView.setDrawConfigure(drawConfigure);
        // The default pen is set directly rather than through onPenSelected, so the panel keeps
        // its layout-file state and the 2dp to 30dp range set above.
        drawView.setPen(drawPenList.get(1));
        DrawHistory.getInstance().addListener(this);
        penPreviewView = mActivity.findViewById(ViewIds.draw_pen_preview);
        layoutSeekBar = view.findViewById(ViewIds.draw_seek_layout);
        groupOpacity = view.findViewById(ViewIds.draw_opacity_group);
        layoutMiddle = view.findViewById(ViewIds.draw_middle_layout);
        seekBarSize = view.findViewById(ViewIds.draw_size_seek);
        seekBarOpacity = view.findViewById(ViewIds.draw_opacity_seek);
        seekBarSize.setOnSeekBarChangeListener(mSizeSeekBarChangeListener);
        seekBarOpacity.setOnSeekBarChangeListener(mOpacitySeekBarChangeListener);
        // Both bars start at the progress values already held by drawConfigure, so the UI matches
        // the defaults.
        seekBarSize.setProgress(drawConfigure.getSizeProgress());
        seekBarOpacity.setProgress(drawConfigure.getOpacityProgress());
        RecyclerView rvColor = view.findViewById(ViewIds.draw_color_recycler);
        int padding0 = DensityUtils.dp2px(mActivity, 12f);
        rvColor.addItemDecoration(new SpaceItemDecoration(0, true, false, padding0, padding0));
        rvColor.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        // Position 0 starts the activity's color picker; any other position sets a preset color
        // (not custom) and refreshes the check marks.
        colorPickerAdapter = new ColorPickerAdapter(mActivity, new ColorPickerAdapter.OnColorSelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                if (position == 0) {
                    mActivity.onColorPickerStart();
                } else {
                    mActivity.onColorPickerEnd();
                    drawConfigure.setColor(color, false);
                    colorPickerAdapter.notifyCheckChanged();
                }
            }

            @Override
            public int getColor() {
                return drawConfigure.getColor();
            }

            @Override
            public boolean hasColor() {
                // True only when the current color was set with the custom flag, as setPickerColor
                // does.
                return drawConfigure.isCustomColor();
            }
        });
        rvColor.setAdapter(colorPickerAdapter);

        int padding = DensityUtils.dp2px(mActivity, 4f);
        RecyclerView rvPattern = view.findViewById(ViewIds.draw_pattern_recycler);
        rvPattern.addItemDecoration(new SpaceItemDecoration(padding, true, false, padding, padding));
        rvPattern.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        drawBitmapAdapter = new DrawBitmapAdapter(mActivity, patternItemList, new DrawBitmapAdapter.DrawBitmapListener() {
            @Override
            public void onBitmapSelected(PatternItem patternItem) {
                // A pattern pick applies only while a PatternPen is active, and getSelectedItem
                // below returns null for every other pen.
                if (drawView.getPen() instanceof PatternPen) {
                    PatternPen patternPen = (PatternPen) drawView.getPen();
                    patternPen.setSelectedItem(patternItem);
                }
            }

            @Override
            public PatternItem getSelectedItem() {
                return drawView.getPen() instanceof PatternPen ? ((PatternPen) drawView.getPen()).getSelectedItem() : null;
            }
        });
        rvPattern.setAdapter(drawBitmapAdapter);
        int padding2 = DensityUtils.dp2px(mActivity, 8f);
        RecyclerView rvMode = view.findViewById(ViewIds.draw_pen_recycler);
        rvMode.addItemDecoration(new SpaceItemDecoration(padding2, true, false, padding2, padding2));
        rvMode.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        // One LayoutParams instance is captured here and then mutated and reapplied on each pen
        // selection.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) layoutSeekBar.getLayoutParams();
        // 24dp in pixels; its third, 8dp, becomes the seekbar's top margin for the eraser.
        int padding1 = DensityUtils.dp2px(mActivity, 24f);
        drawPenAdapter = new DrawPenAdapter(mActivity, drawPenList, new DrawPenAdapter.DrawPenListener() {
            @Override
            public void onPenSelected(DrawPen drawPen) {
                mActivity.onColorPickerEnd();
                // The eraser hides opacity and the middle row and insets the size bar by 24dp at
                // the sides; it keeps whatever size range the previous pen set.
                if (drawPen instanceof EraserPen) {
                    groupOpacity.setVisibility(View.GONE);
                    layoutMiddle.setVisibility(View.GONE);
                    layoutParams.leftMargin = padding1;
                    layoutParams.rightMargin = padding1;
                    layoutParams.topMargin = padding1 / 3;
                    layoutSeekBar.setLayoutParams(layoutParams);
                } else if (drawPen instanceof PatternPen) {
                    groupOpacity.setVisibility(View.VISIBLE);
                    layoutMiddle.setVisibility(View.VISIBLE);
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    layoutParams.topMargin = 0;
                    layoutSeekBar.setLayoutParams(layoutParams);
                    // Pattern strokes use a larger range of 30dp to 60dp, and the color row is
                    // swapped for the pattern row.
                    drawConfigure.setMinSize(DensityUtils.dp2px(mActivity, 30f)).setMaxSize(DensityUtils.dp2px(mActivity, 60f));
                    rvColor.setVisibility(View.GONE);
                    rvPattern.setVisibility(View.VISIBLE);
                    PatternPen pen = (PatternPen) drawPen;
                    // A pattern pen with no pattern gets the first style, which requires the style
                    // list to be non-empty.
                    if (pen.getSelectedItem() == null) {
                        pen.setSelectedItem(patternItemList.get(0));
                    }
                } else {
                    groupOpacity.setVisibility(View.VISIBLE);
                    layoutMiddle.setVisibility(View.VISIBLE);
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    layoutParams.topMargin = 0;
                    layoutSeekBar.setLayoutParams(layoutParams);
                    // Other pens return to the 2dp to 30dp range and the color row.
                    drawConfigure.setMinSize(DensityUtils.dp2px(mActivity, 2f)).setMaxSize(DensityUtils.dp2px(mActivity, 30f));
                    rvColor.setVisibility(View.VISIBLE);
                    rvPattern.setVisibility(View.GONE);
                }
                // The pen is set after its layout and size range are adjusted.
                drawView.setPen(drawPen);
            }

            @Override
            public DrawPen getSelectedPen() {
                return drawView.getPen();
            }
        });
        rvMode.setAdapter(drawPenAdapter);
    }

    private void showExitDialog() {
        // ClickUtil gates repeated taps so that only one dialog opens.
        if (ClickUtil.isClickAllowed()) {
            DialogExit dialogExit = new DialogExit(mActivity);
            dialogExit.setMessage(mActivity.getString(ResourceIds.collage_draw_exit_tip));
            dialogExit.setListener(new ExitDialogCallback() {
                @Override
                public void onExit() {
                    // Exiting throws away the history and the cache path before hiding the menu,
                    // so nothing drawn is kept.
                    DrawHistory.getInstance().clear();
                    drawView.setCacheFilePath(null);
                    mActivity.hideMenu();
                }
            });
            dialogExit.show();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Enabled undo or redo means there are unsaved strokes, so the dialog is shown and back is
        // consumed; otherwise history is cleared and false lets the caller continue.
        if (btnUndo.isEnabled() || btnRedo.isEnabled()) {
            showExitDialog();
            return true;
        } else {
            DrawHistory.getInstance().clear();
            drawView.setCacheFilePath(null);
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Each button ends any color pick first.
        mActivity.onColorPickerEnd();
        int id = v.getId();
        if (id == ViewIds.draw_close) {
            // Close goes through the activity's back handling instead of hiding directly, so
            // pending strokes can still trigger the exit dialog.
            mActivity.onBackPressed();
        } else if (id == ViewIds.drawUndo) {
            // DrawHistory returns the cache path of the restored state, and the view redraws from
            // it.
            drawView.setCacheFilePath(DrawHistory.getInstance().undo());
        } else if (id == ViewIds.drawRedo) {
            drawView.setCacheFilePath(DrawHistory.getInstance().redo());
        } else if (id == ViewIds.draw_apply) {
            // Apply clears the history before saving the cache bitmap and hiding the menu, so the
            // buttons read as clean afterwards.
            DrawHistory.getInstance().clear();
            drawView.saveCacheBitmap();
            mActivity.hideMenu();
        }
    }

    @Override
    public void onStackChanged(int undoCount, int redoCount) {
        // Button state is changed through runOnUiThread, so views are updated on the main thread
        // whichever thread DrawHistory reports from; a count of 0 gives 0.4 alpha and disables the
        // button.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnUndo.setAlpha(undoCount > 0 ? 1f : 0.4f);
                btnUndo.setEnabled(undoCount > 0);
                btnRedo.setAlpha(redoCount > 0 ? 1f : 0.4f);
                btnRedo.setEnabled(redoCount > 0);
            }
        });
    }

    public void setPickerColor(int color) {
        // true marks the color as custom, which the adapter reads back through hasColor.
        drawConfigure.setColor(color, true);
        // Refreshes the check marks so the adapter reads the new custom color through getColor and
        // hasColor.
        colorPickerAdapter.notifyCheckChanged();
    }
}
