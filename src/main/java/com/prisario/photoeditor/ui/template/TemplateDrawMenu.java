/*
 * Drawing menu for the template editor. It binds a DrawView to one DrawConfigure and wires the
 * pen, colour, pattern, size and opacity controls to that configure. The pen list is the factory
 * pens with an eraser put at index 0, and the chosen pen decides which controls show and what
 * brush size range applies. Undo and redo go through the shared DrawHistory, whose onStackChanged
 * callbacks set the buttons' enabled state. onBackPressed reads that state to choose between an
 * exit dialog and clearing the history without asking.
 */
package com.prisario.photoeditor.ui.template;

import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import colors.ColorManager;
import decoration.SpaceItemDecoration;
import app.dialog.ExitDialogCallback;
import app.editor.config.StyleManager;
import v7.DrawPen;
import v7.EraserPen;
import v7.PatternItem;
import v7.PatternPen;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.prisario.photoeditor.activity.TemplateActivity;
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

public class TemplateDrawMenu extends BaseMenu implements View.OnClickListener, DrawHistory.OnStackChangedListener {
    private View btnRedo;
    private View btnUndo;
    private ColorPickerAdapter colorPickerAdapter;
    private DrawBitmapAdapter drawBitmapAdapter;
    private DrawConfigure drawConfigure;
    private DrawPenAdapter drawPenAdapter;
    private View drawTitleView;
    private DrawView drawView;
    private Group groupOpacity;
    private View layoutMiddle;
    private ConstraintLayout layoutSeekBar;
    private DoodlePenPreviewView penPreviewView;
    private CustomSeekBar seekBarOpacity;
    private CustomSeekBar seekBarSize;
    private TemplateActivity mActivity;
    /**
     * While the size bar is dragged, the pen preview shows the stroke width drawConfigure derives
     * from the progress. The preview appears on touch start and is hidden on release.
     */
    private final SeekBarListener mSizeSeekBarChangeListener = new SeekBarListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            TemplateDrawMenu.this.drawConfigure.setSizeProgress(progress);
            TemplateDrawMenu.this.penPreviewView.setPaintStrokeWidth(TemplateDrawMenu.this.drawConfigure.getStrokeWidth());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Starting a drag ends any open colour picking first, as do opacity drags, pen changes
            // and every title bar click.
            TemplateDrawMenu.this.mActivity.onColorPickerEnd();
            TemplateDrawMenu.this.penPreviewView.setPaintStrokeWidth(TemplateDrawMenu.this.drawConfigure.getStrokeWidth());
            TemplateDrawMenu.this.penPreviewView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            TemplateDrawMenu.this.penPreviewView.setVisibility(View.GONE);
        }
    };
    private final SeekBarListener mOpacitySeekBarChangeListener = new SeekBarListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The opacity bar only writes its progress into drawConfigure and has no preview.
            TemplateDrawMenu.this.drawConfigure.setOpacityProgress(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            TemplateDrawMenu.this.mActivity.onColorPickerEnd();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    public TemplateDrawMenu(TemplateActivity templateActivity) {
        super(templateActivity);
        this.mActivity = templateActivity;
        initView();
    }

    private void showExitDialog() {
        // The dialog opens only when ClickUtil.isClickAllowed() returns true. Confirming the exit
        // discards the history and the draw view's cache path before the menu is hidden.
        if (ClickUtil.isClickAllowed()) {
            DialogExit dialogExit = new DialogExit(this.mActivity);
            dialogExit.setMessage(this.mActivity.getString(StringIds.drawExitMessage));
            dialogExit.setListener(new ExitDialogCallback() {

                @Override
                public void onExit() {
                    DrawHistory.getInstance().clear();
                    TemplateDrawMenu.this.drawView.setCacheFilePath(null);
                    TemplateDrawMenu.this.mActivity.hideMenu();
                }
            });
            dialogExit.show();
        }
    }

    @Override
    public int getHeight() {
        // Fixed menu height of 200dp, converted to pixels for the current screen density.
        return DensityUtils.dp2px(this.mActivity, 200.0f);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.drawMenu;
    }

    @Override
    public void hide() {
        // Hiding removes only the title bar and turns off drawing input; the pen, the configure
        // and the history stay as they are.
        this.drawTitleView.setVisibility(View.GONE);
        this.drawView.setDrawEnable(false);
    }

    public void initView() {
        final List<PatternItem> styles = StyleManager.getInstance().getStyles();
        final List<DrawPen> pens = PenFactory.createPens(this.mActivity);
        // The eraser goes first, so pens.get(1) further down is the first factory pen, which is
        // the default pen.
        pens.add(0, new EraserPen(this.mActivity));
        this.drawTitleView = this.mActivity.findViewById(ViewIds.drawTitleLayout);
        this.drawTitleView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch on the title bar, so none reach the views
                // beneath it.
                return true;
            }
        });
        this.drawTitleView.findViewById(ViewIds.drawBack).setOnClickListener(this);
        this.drawTitleView.findViewById(ViewIds.drawSave).setOnClickListener(this);
        this.btnUndo = this.drawTitleView.findViewById(ViewIds.drawUndo);
        this.btnUndo.setOnClickListener(this);
        // Both history buttons start dimmed to 0.4 alpha and disabled; onStackChanged uses the
        // same values whenever a count is zero.
        this.btnUndo.setAlpha(0.4f);
        this.btnUndo.setEnabled(false);
        this.btnRedo = this.drawTitleView.findViewById(ViewIds.drawRedo);
        this.btnRedo.setOnClickListener(this);
        this.btnRedo.setAlpha(0.4f);
        this.btnRedo.setEnabled(false);
        this.drawView = this.mActivity.findViewById(ViewIds.drawView);
        // Initial brush: colour from entry 5 of ColorManager's list, set with the second argument
        // false; opacity progress 100; size progress 20 within a 2dp to 30dp range. Non-pattern
        // pens restore that same range when they are picked.
        this.drawConfigure = new DrawConfigure().setBaseStrokeWidth(4.0f).setHardness(0.3f).setColor(((ColorEntity) ColorManager.getInstance(this.mActivity).getColors().get(5)).getColor0(), false).setOpacityProgress(100).setMinSize(DensityUtils.dp2px(this.mActivity, 2.0f)).setMaxSize(DensityUtils.dp2px(this.mActivity, 30.0f)).setSizeProgress(20);
        this.drawView.setDrawConfigure(this.drawConfigure);
        this.drawView.setPen(pens.get(1));
        // Subscribes to history count changes, which drive the undo and redo buttons.
        DrawHistory.getInstance().addListener(this);
        this.penPreviewView = this.mActivity.findViewById(ViewIds.penPreviewView);
        this.layoutSeekBar = this.view.findViewById(ViewIds.layoutSeekBar);
        this.groupOpacity = this.view.findViewById(ViewIds.groupOpacity);
        this.layoutMiddle = this.view.findViewById(ViewIds.layoutMiddle);
        this.seekBarSize = this.view.findViewById(ViewIds.seekBarSize);
        this.seekBarOpacity = this.view.findViewById(ViewIds.seekBarOpacity);
        this.seekBarSize.setOnSeekBarChangeListener(this.mSizeSeekBarChangeListener);
        this.seekBarOpacity.setOnSeekBarChangeListener(this.mOpacitySeekBarChangeListener);
        // Both bars start from the configure values set above, not from their layout defaults.
        this.seekBarSize.setProgress(this.drawConfigure.getSizeProgress());
        this.seekBarOpacity.setProgress(this.drawConfigure.getOpacityProgress());
        RecyclerView colorRecyclerView = this.view.findViewById(ViewIds.colorRecyclerView);
        int colorSpacing = DensityUtils.dp2px(this.mActivity, 12.0f);
        colorRecyclerView.addItemDecoration(new SpaceItemDecoration(0, true, false, colorSpacing, colorSpacing));
        colorRecyclerView.setLayoutManager(new LinearLayoutManager(this.mActivity, RecyclerView.HORIZONTAL, false));
        this.colorPickerAdapter = new ColorPickerAdapter(this.mActivity, new ColorPickerAdapter.OnColorSelectListener() {

            @Override
            public int getColor() {
                return TemplateDrawMenu.this.drawConfigure.getColor();
            }

            @Override
            public boolean hasColor() {
                return TemplateDrawMenu.this.drawConfigure.isCustomColor();
            }

            @Override
            public void onColorSelected(int position, int color) {
                // Position 0 opens the activity's colour picker instead of choosing a colour. Any
                // other position ends picking, applies that swatch with the second argument false
                // and refreshes the check marks.
                if (position == 0) {
                    TemplateDrawMenu.this.mActivity.onColorPickerStart();
                    return;
                }
                TemplateDrawMenu.this.mActivity.onColorPickerEnd();
                TemplateDrawMenu.this.drawConfigure.setColor(color, false);
                TemplateDrawMenu.this.colorPickerAdapter.notifyCheckChanged();
            }
        });
        colorRecyclerView.setAdapter(this.colorPickerAdapter);
        int bitmapSpacing = DensityUtils.dp2px(this.mActivity, 4.0f);
        final RecyclerView bitmapRecyclerView = this.view.findViewById(ViewIds.bitmapRecyclerView);
        bitmapRecyclerView.addItemDecoration(new SpaceItemDecoration(bitmapSpacing, true, false, bitmapSpacing, bitmapSpacing));
        bitmapRecyclerView.setLayoutManager(new LinearLayoutManager(this.mActivity, RecyclerView.HORIZONTAL, false));
        this.drawBitmapAdapter = new DrawBitmapAdapter(this.mActivity, styles, new DrawBitmapAdapter.DrawBitmapListener() {

            @Override
            public PatternItem getSelectedItem() {
                // Pattern selection applies only while the current pen is a PatternPen; otherwise
                // there is no selected item and clicks on patterns change nothing.
                if (TemplateDrawMenu.this.drawView.getPen() instanceof PatternPen) {
                    return ((PatternPen) TemplateDrawMenu.this.drawView.getPen()).getSelectedItem();
                }
                return null;
            }

            @Override
            public void onBitmapSelected(PatternItem patternItem) {
                if (TemplateDrawMenu.this.drawView.getPen() instanceof PatternPen) {
                    ((PatternPen) TemplateDrawMenu.this.drawView.getPen()).setSelectedItem(patternItem);
                }
            }
        });
        bitmapRecyclerView.setAdapter(this.drawBitmapAdapter);
        int penSpacing = DensityUtils.dp2px(this.mActivity, 8.0f);
        final RecyclerView penRecyclerView = this.view.findViewById(ViewIds.penRecyclerView);
        penRecyclerView.addItemDecoration(new SpaceItemDecoration(penSpacing, true, false, penSpacing, penSpacing));
        penRecyclerView.setLayoutManager(new LinearLayoutManager(this.mActivity, RecyclerView.HORIZONTAL, false));
        // The same LayoutParams object is changed and reapplied on every pen change.
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.layoutSeekBar.getLayoutParams();
        // Eraser margins are 24dp on the sides and a third of that, 8dp, on top; every other pen
        // resets all three margins to 0.
        final int eraserMargin = DensityUtils.dp2px(this.mActivity, 24.0f);
        this.drawPenAdapter = new DrawPenAdapter(this.mActivity, pens, new DrawPenAdapter.DrawPenListener() {

            @Override
            public DrawPen getSelectedPen() {
                return TemplateDrawMenu.this.drawView.getPen();
            }

            @Override
            public void onPenSelected(DrawPen drawPen) {
                TemplateDrawMenu.this.mActivity.onColorPickerEnd();
                // The eraser hides the opacity group and the middle row. It leaves the size range
                // alone, so it keeps whatever range the previously picked pen set.
                if (drawPen instanceof EraserPen) {
                    TemplateDrawMenu.this.groupOpacity.setVisibility(View.GONE);
                    TemplateDrawMenu.this.layoutMiddle.setVisibility(View.GONE);
                    layoutParams.leftMargin = eraserMargin;
                    layoutParams.rightMargin = eraserMargin;
                    layoutParams.topMargin = eraserMargin / 3;
                    TemplateDrawMenu.this.layoutSeekBar.setLayoutParams(layoutParams);
                } else if (drawPen instanceof PatternPen) {
                    TemplateDrawMenu.this.groupOpacity.setVisibility(View.VISIBLE);
                    TemplateDrawMenu.this.layoutMiddle.setVisibility(View.VISIBLE);
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    layoutParams.topMargin = 0;
                    TemplateDrawMenu.this.layoutSeekBar.setLayoutParams(layoutParams);
                    // Pattern pens use a 30dp to 60dp size range and show the pattern list instead
                    // of the colours. A pattern pen with no item yet gets the first style, which
                    // needs the style list to be non-empty.
                    TemplateDrawMenu.this.drawConfigure.setMinSize(DensityUtils.dp2px(TemplateDrawMenu.this.mActivity, 30.0f)).setMaxSize(DensityUtils.dp2px(TemplateDrawMenu.this.mActivity, 60.0f));
                    colorRecyclerView.setVisibility(View.GONE);
                    bitmapRecyclerView.setVisibility(View.VISIBLE);
                    PatternPen patternPen = (PatternPen) drawPen;
                    if (patternPen.getSelectedItem() == null) {
                        patternPen.setSelectedItem((PatternItem) styles.get(0));
                    }
                } else {
                    TemplateDrawMenu.this.groupOpacity.setVisibility(View.VISIBLE);
                    TemplateDrawMenu.this.layoutMiddle.setVisibility(View.VISIBLE);
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    layoutParams.topMargin = 0;
                    TemplateDrawMenu.this.layoutSeekBar.setLayoutParams(layoutParams);
                    // Any other pen restores the initial 2dp to 30dp range and the colour list.
                    TemplateDrawMenu.this.drawConfigure.setMinSize(DensityUtils.dp2px(TemplateDrawMenu.this.mActivity, 2.0f)).setMaxSize(DensityUtils.dp2px(TemplateDrawMenu.this.mActivity, 30.0f));
                    colorRecyclerView.setVisibility(View.VISIBLE);
                    bitmapRecyclerView.setVisibility(View.GONE);
                }
                // The pen is set last, after the controls and the size range have been updated for
                // it.
                TemplateDrawMenu.this.drawView.setPen(drawPen);
            }
        });
        penRecyclerView.setAdapter(this.drawPenAdapter);
    }

    @Override
    public boolean onBackPressed() {
        // An enabled button means DrawHistory last reported a non-zero undo or redo count, so
        // there is drawing to lose. In that case the dialog is shown and true is returned. With
        // both buttons disabled, the history and the cache path are cleared directly and false is
        // returned.
        boolean undoEnabled = this.btnUndo.isEnabled();
        boolean redoEnabled = this.btnRedo.isEnabled();
        if (undoEnabled || redoEnabled) {
            showExitDialog();
            return true;
        }
        DrawHistory.getInstance().clear();
        this.drawView.setCacheFilePath(null);
        return false;
    }

    @Override
    public void onClick(View view) {
        String cacheFilePath;
        this.mActivity.onColorPickerEnd();
        int id = view.getId();
        if (id == ViewIds.drawBack) {
            // Back is handed to the activity rather than handled in this menu.
            this.mActivity.onBackPressed();
        } else if (id == ViewIds.drawUndo) {
            // Undo and redo each return a cache file path from the history, which is passed to the
            // draw view.
            cacheFilePath = DrawHistory.getInstance().undo();
            this.drawView.setCacheFilePath(cacheFilePath);
        } else if (id == ViewIds.drawRedo) {
            cacheFilePath = DrawHistory.getInstance().redo();
            this.drawView.setCacheFilePath(cacheFilePath);
        } else if (id == ViewIds.drawSave) {
            // Save clears the history, has the draw view save its cache bitmap, then closes the
            // menu.
            DrawHistory.getInstance().clear();
            this.drawView.saveCacheBitmap();
            this.mActivity.hideMenu();
        }
    }

    @Override
    public void onStackChanged(final int undoCount, final int redoCount) {
        // Button updates are posted with runOnUiThread, so they run on the UI thread whichever
        // thread reports the change. A count above zero gives full alpha and enables the button.
        this.mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                TemplateDrawMenu.this.btnUndo.setAlpha(undoCount > 0 ? 1.0f : 0.4f);
                TemplateDrawMenu.this.btnUndo.setEnabled(undoCount > 0);
                TemplateDrawMenu.this.btnRedo.setAlpha(redoCount > 0 ? 1.0f : 0.4f);
                TemplateDrawMenu.this.btnRedo.setEnabled(redoCount > 0);
            }
        });
    }

    public void setPickerColor(int color) {
        // A colour from the activity's picker is set with the second argument true, unlike swatch
        // picks in onColorSelected. The adapter then refreshes its check marks, and hasColor
        // reports drawConfigure.isCustomColor().
        this.drawConfigure.setColor(color, true);
        this.colorPickerAdapter.notifyCheckChanged();
    }

    @Override
    public void show() {
        // Showing restores the title bar and drawing input without resetting the pen or the
        // history.
        this.drawTitleView.setVisibility(View.VISIBLE);
        this.drawView.setDrawEnable(true);
    }
}
