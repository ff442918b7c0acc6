/*
 * Runs a freehand drawing panel over a DrawView. The constructor builds the pen, color and pattern
 * lists and one shared DrawConfigure, and the seek bars and adapters write the user's choices into
 * that configuration or swap the view's pen. show and hide switch between the activity's title bar
 * and the drawing title bar, and turn drawing on or off. The undo and redo buttons follow
 * DrawHistory through onStackChanged, and whether they are enabled decides if back opens an exit
 * dialog. Leaving by back, exit or done clears the shared DrawHistory, and done also saves the
 * cache bitmap before hiding the menu.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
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

import colors.ColorManager;
import decoration.SpaceItemDecoration;
import app.dialog.ExitDialogCallback;
import v7.DrawPen;
import v7.EraserPen;
import v7.PatternItem;
import v7.PatternPen;
import app.resources.LayoutIds;
import resources.StringIds;
import app.resources.ViewIds;
import app.editor.config.StyleManager;

import java.util.List;

public class FreestyleDrawMenu extends BaseMenu implements View.OnClickListener, DrawHistory.OnStackChangedListener {

    private FreestyleActivity mActivity;
    private DrawView drawView;

    private DoodlePenPreviewView penPreviewView;
    private View drawTitleView;
    private View btnUndo, btnRedo;

    private ConstraintLayout layoutSeekBar;
    private Group groupOpacity;
    private View layoutMiddle;
    private CustomSeekBar seekBarSize, seekBarOpacity;

    /**
     * Single configuration shared by the DrawView, both seek bars and the color adapter; switching
     * pens here only resets its min and max size.
     */
    private DrawConfigure drawConfigure;
    private ColorPickerAdapter colorPickerAdapter;
    private DrawPenAdapter drawPenAdapter;
    private DrawBitmapAdapter drawBitmapAdapter;

    public FreestyleDrawMenu(FreestyleActivity activity, DrawView drawView) {
        super(activity);
        this.mActivity = activity;
        this.drawView = drawView;
        initView();
    }


    @Override
    public int getLayoutId() {
        return LayoutIds.layout_freestyle_draw;
    }

    @Override
    public int getHeight() {
        // The panel height is a fixed 200dp, converted to pixels for the device density.
        return DensityUtils.dp2px(mActivity, 200);
    }

    @Override
    public void show() {
        mActivity.findViewById(ViewIds.title_bar).setVisibility(View.GONE);
        drawTitleView.setVisibility(View.VISIBLE);
        // Drawing is enabled only while this menu is shown; hide passes false to switch it back
        // off.
        drawView.setDrawEnable(true);
    }

    @Override
    public void hide() {
        mActivity.findViewById(ViewIds.title_bar).setVisibility(View.VISIBLE);
        drawTitleView.setVisibility(View.GONE);
        drawView.setDrawEnable(false);
    }

    @Override
    public boolean onBackPressed() {
        // The enabled flags of these buttons mirror the DrawHistory counts set in onStackChanged,
        // so either one being enabled means there is history; back is then consumed and the user
        // is asked to confirm.
        if (btnUndo.isEnabled() || btnRedo.isEnabled()) {
            showExitDialog();
            return true;
        }
        // With nothing to undo or redo, history is reset and the cache path cleared, and returning
        // false leaves back handling to the caller.
        DrawHistory.getInstance().clear();
        drawView.setCacheFilePath(null);
        return false;
    }

    private void showExitDialog() {
        // Returns without showing a dialog when ClickUtil.isClickAllowed returns false.
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        DialogExit dialogExit = new DialogExit(mActivity);
        dialogExit.setMessage(mActivity.getString(StringIds.draw_exit_message));
        dialogExit.setListener(new ExitDialogCallback() {
            @Override
            public void onExit() {
                // Confirming the exit discards history and the cache path, the same as the
                // no-changes back path, then closes the menu through the activity.
                DrawHistory.getInstance().clear();
                drawView.setCacheFilePath(null);
                mActivity.hideMenu();
            }
        });
        dialogExit.show();
    }


    public void initView() {
        // onPenSelected takes the first of these as the default for a PatternPen, so the list must
        // be non-empty by the time a pattern pen is chosen.
        List<PatternItem> patternItemList = StyleManager.getInstance().getStyles();
        List<DrawPen> drawPenList = PenFactory.createPens(mActivity);
        // The eraser is inserted at index 0, shifting the factory pens up by one; this order is
        // the order handed to DrawPenAdapter.
        drawPenList.add(0, new EraserPen(mActivity));

        drawTitleView = mActivity.findViewById(ViewIds.draw_title_bar);
        // Consume touches so they don't reach the views below the title bar
        drawTitleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        drawTitleView.findViewById(ViewIds.btn_back).setOnClickListener(this);
        drawTitleView.findViewById(ViewIds.btn_done).setOnClickListener(this);
        btnUndo = drawTitleView.findViewById(ViewIds.btn_undo);
        btnUndo.setOnClickListener(this);
        // Both history buttons start disabled at 0.4 alpha, the same values onStackChanged uses
        // when a count is zero.
        btnUndo.setAlpha(0.4f);
        btnUndo.setEnabled(false);
        btnRedo = drawTitleView.findViewById(ViewIds.btn_redo);
        btnRedo.setOnClickListener(this);
        btnRedo.setAlpha(0.4f);
        btnRedo.setEnabled(false);

        // Starting brush: min 2dp, max 30dp, size progress 20 and opacity progress 100. The 2 to
        // 30dp range is the same one restored when a plain, non-eraser and non-pattern pen is
        // selected. The color is the ColorEntity at index 5 of ColorManager's list, set as
        // non-custom.
        drawConfigure = new DrawConfigure()
                .setBaseStrokeWidth(4.0f)
                .setHardness(0.3f)
                .setColor(((ColorEntity) ColorManager.getInstance(mActivity).getColors().get(5)).getColor0(), false)
                .setOpacityProgress(100)
                .setMinSize(DensityUtils.dp2px(mActivity, 2))
                .setMaxSize(DensityUtils.dp2px(mActivity, 30))
                .setSizeProgress(20);
        drawView.setDrawConfigure(drawConfigure);
        // Index 0 is the eraser, so start with the first drawing pen
        drawView.setPen(drawPenList.get(1));
        // Registers for stack changes so the undo and redo buttons track the shared history
        // singleton.
        DrawHistory.getInstance().addListener(this);

        // The preview view comes from the activity layout, while the seek bars and lists below
        // come from this menu's own view. The listener fields are final field initializers. They
        // run after super(activity) returns and before initView is called, so they are already
        // non-null here.
        penPreviewView = mActivity.findViewById(ViewIds.pen_preview);
        layoutSeekBar = view.findViewById(ViewIds.layout_seek_bar);
        groupOpacity = view.findViewById(ViewIds.group_opacity);
        layoutMiddle = view.findViewById(ViewIds.layout_middle);
        seekBarSize = view.findViewById(ViewIds.seek_bar_size);
        seekBarOpacity = view.findViewById(ViewIds.seek_bar_opacity);
        seekBarSize.setOnSeekBarChangeListener(mSizeSeekBarChangeListener);
        seekBarOpacity.setOnSeekBarChangeListener(mOpacitySeekBarChangeListener);
        seekBarSize.setProgress(drawConfigure.getSizeProgress());
        seekBarOpacity.setProgress(drawConfigure.getOpacityProgress());

        RecyclerView recyclerViewColor = view.findViewById(ViewIds.recycler_color);
        // This 12dp pixel value goes into the color list's SpaceItemDecoration; the pattern and
        // pen lists use 4dp and 8dp in the same way.
        int color = DensityUtils.dp2px(mActivity, 12);
        recyclerViewColor.addItemDecoration(new SpaceItemDecoration(0, true, false, color, color));
        recyclerViewColor.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        colorPickerAdapter = new ColorPickerAdapter(mActivity, new ColorPickerAdapter.OnColorSelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // Position 0 starts the activity's color picker instead of applying a color. Any
                // other position applies the chosen color with the custom flag false and refreshes
                // the checked state.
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
                // Reads the flag that setPickerColor sets by passing true to setColor; list picks
                // pass false.
                return drawConfigure.isCustomColor();
            }
        });
        recyclerViewColor.setAdapter(colorPickerAdapter);
        int lineColor = DensityUtils.dp2px(mActivity, 4);
        RecyclerView recyclerViewBitmap = view.findViewById(ViewIds.recycler_bitmap);
        recyclerViewBitmap.addItemDecoration(new SpaceItemDecoration(lineColor, true, false, lineColor, lineColor));
        recyclerViewBitmap.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        drawBitmapAdapter = new DrawBitmapAdapter(mActivity, patternItemList, new DrawBitmapAdapter.DrawBitmapListener() {
            @Override
            public void onBitmapSelected(PatternItem item) {
                // Pattern choices apply only while the current pen is a PatternPen; with any other
                // pen the choice is ignored and getSelectedItem reports null.
                if (drawView.getPen() instanceof PatternPen) {
                    ((PatternPen) drawView.getPen()).setSelectedItem(item);
                }
            }

            @Override
            public PatternItem getSelectedItem() {
                if (drawView.getPen() instanceof PatternPen) {
                    return ((PatternPen) drawView.getPen()).getSelectedItem();
                } else {
                    return null;
                }
            }
        });
        recyclerViewBitmap.setAdapter(drawBitmapAdapter);

        int patternColor = DensityUtils.dp2px(mActivity, 8);
        RecyclerView recyclerViewPen = view.findViewById(ViewIds.recycler_pen);
        recyclerViewPen.addItemDecoration(new SpaceItemDecoration(patternColor, true, false, patternColor, patternColor));
        recyclerViewPen.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        // A single layout-params object for the seek bar row, captured once, changed in each pen
        // branch and set back on the row.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutSeekBar.getLayoutParams();
        int padding = DensityUtils.dp2px(mActivity, 24);
        drawPenAdapter = new DrawPenAdapter(mActivity, drawPenList, new DrawPenAdapter.DrawPenListener() {
            @Override
            public DrawPen getSelectedPen() {
                return drawView.getPen();
            }

            @Override
            public void onPenSelected(DrawPen drawPen) {
                mActivity.onColorPickerEnd();
                // The eraser hides opacity and the middle section and insets the seek bar row:
                // with padding at 24dp, the side margins are 24dp and the top margin is 8dp. It
                // leaves the size range and the visible list as the previous pen set them.
                if (drawPen instanceof EraserPen) {
                    groupOpacity.setVisibility(View.GONE);
                    layoutMiddle.setVisibility(View.GONE);
                    params.leftMargin = padding;
                    params.rightMargin = padding;
                    params.topMargin = padding / 3;
                    layoutSeekBar.setLayoutParams(params);
                } else if (drawPen instanceof PatternPen) {
                    groupOpacity.setVisibility(View.VISIBLE);
                    layoutMiddle.setVisibility(View.VISIBLE);
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    params.topMargin = 0;
                    layoutSeekBar.setLayoutParams(params);
                    // Pattern pens get a larger 30 to 60dp size range and the pattern list in
                    // place of colors. A pen with no selection gets the first pattern, so a
                    // pattern pen always has one to draw with.
                    drawConfigure.setMinSize(DensityUtils.dp2px(mActivity, 30)).setMaxSize(DensityUtils.dp2px(mActivity, 60));
                    recyclerViewColor.setVisibility(View.GONE);
                    recyclerViewBitmap.setVisibility(View.VISIBLE);
                    PatternPen patternPen = ((PatternPen) drawPen);
                    if (patternPen.getSelectedItem() == null) {
                        patternPen.setSelectedItem(patternItemList.get(0));
                    }
                } else {
                    groupOpacity.setVisibility(View.VISIBLE);
                    layoutMiddle.setVisibility(View.VISIBLE);
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    params.topMargin = 0;
                    layoutSeekBar.setLayoutParams(params);
                    // Any other pen restores the 2 to 30dp range used at start and shows colors
                    // instead of patterns.
                    drawConfigure.setMinSize(DensityUtils.dp2px(mActivity, 2)).setMaxSize(DensityUtils.dp2px(mActivity, 30));
                    recyclerViewColor.setVisibility(View.VISIBLE);
                    recyclerViewBitmap.setVisibility(View.GONE);
                }
                // The pen is swapped last, after the panel and size range have been set up for it.
                drawView.setPen(drawPen);
            }
        });
        recyclerViewPen.setAdapter(drawPenAdapter);
    }

    @Override
    public void onClick(View v) {
        // Every title-bar button ends the color picker first.
        mActivity.onColorPickerEnd();
        int id = v.getId();
        if (id == ViewIds.btn_back) {
            // Back is forwarded to the activity's onBackPressed rather than handled here.
            mActivity.onBackPressed();
        } else if (id == ViewIds.btn_undo) {
            // Undo and redo pass the value returned by DrawHistory to the DrawView as its cache
            // file path.
            drawView.setCacheFilePath(DrawHistory.getInstance().undo());
        } else if (id == ViewIds.btn_redo) {
            drawView.setCacheFilePath(DrawHistory.getInstance().redo());
        } else if (id == ViewIds.btn_done) {
            // Done clears history before saving the current cache bitmap, then closes the menu.
            DrawHistory.getInstance().clear();
            drawView.saveCacheBitmap();
            mActivity.hideMenu();
        }
    }

    private final SeekBarListener mSizeSeekBarChangeListener = new SeekBarListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The preview width is read from drawConfigure after the new progress is stored, so it
            // reflects the current min and max size of the pen.
            drawConfigure.setSizeProgress(progress);
            penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mActivity.onColorPickerEnd();
            penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
            // The preview is visible only while the size bar is being dragged; onStopTrackingTouch
            // hides it again.
            penPreviewView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            penPreviewView.setVisibility(View.GONE);
        }
    };

    private final SeekBarListener mOpacitySeekBarChangeListener = new SeekBarListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Opacity progress goes straight into drawConfigure, with no preview.
            drawConfigure.setOpacityProgress(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mActivity.onColorPickerEnd();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    public void onStackChanged(int undoCount, int redoCount) {
        // The updates are posted through runOnUiThread, so the views change on the UI thread
        // whichever thread DrawHistory reports from.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: undoCount 3 and redoCount 0 give an enabled undo at full alpha and a
                // disabled redo at 0.4; onBackPressed then opens the exit dialog.
                btnUndo.setAlpha(undoCount > 0 ? 1.0f : 0.4f);
                btnUndo.setEnabled(undoCount > 0);
                btnRedo.setAlpha(redoCount > 0 ? 1.0f : 0.4f);
                btnRedo.setEnabled(redoCount > 0);
            }
        });
    }

    /**
     * Applies a color from the activity's picker. It passes true to setColor, so hasColor reports
     * it as custom, and refreshes the color list's checked state.
     */
    public void setPickerColor(int color) {
        drawConfigure.setColor(color, true);
        colorPickerAdapter.notifyCheckChanged();
    }
}
