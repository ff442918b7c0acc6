/*
 * Lets the user paint over the activity's current image with a choice of brushes, an eraser or
 * pattern pens, then hands the painted result back to the activity. onBindView wires one
 * DrawConfigure into the DrawView, and the seek bars, colour palette and colour picker all change
 * that same object. The pen list decides which controls are shown. Undo and redo counts arrive
 * from the DrawHistory singleton through onStackChanged, and the enabled state of those two
 * buttons is then read by onBack and the done button as the sign that strokes exist. Saving
 * renders on a pool thread and posts the bitmap back on the UI thread.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.adapter.DrawBitmapAdapter;
import com.prisario.photoeditor.adapter.DrawPenAdapter;
import com.prisario.photoeditor.base.BaseEditorFragment;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.DoodlePenPreviewView;
import com.lb.library.DensityUtils;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarListener;
import com.lfj.draw.DrawConfigure;
import com.lfj.draw.DrawHistory;
import com.lfj.draw.DrawView;
import com.lfj.draw.PenFactory;

import java.util.List;

import com.lb.library.thread.ThreadPool;
import util.TabLayoutUtil;
import decoration.SpaceItemDecoration;
import v7.DrawPen;
import v7.EraserPen;
import v7.PatternItem;
import v7.PatternPen;
import app.editor.config.StyleManager;
import colors.ColorManager;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.dialog.ExitDialogCallback;

/**
 * The fragment is its own click listener, history-stack listener and colour-picker listener, so
 * those callbacks all land on the methods below.
 */
public class DrawFragment extends BaseEditorFragment implements View.OnClickListener, DrawHistory.OnStackChangedListener, ColorPickerView.ColorPickerChangeListener {
    private DrawView drawView;
    /**
     * The enabled state of btnUndo and btnRedo also records whether any stroke exists, and onBack
     * and the done branch of onClick rely on it.
     */
    private View layoutMiddle, btnUndo, btnRedo;
    private ConstraintLayout layoutSeekBar;
    private Group groupOpacity;
    /**
     * Set by a cast in onAttach, so a host that is not a PhotoEditorActivity fails there with
     * ClassCastException.
     */
    private PhotoEditorActivity mActivity;
    private CustomSeekBar seekBarSize, seekBarOpacity;
    private DoodlePenPreviewView penPreviewView;
    private ColorPickerView colorPickerView;
    private ColorPickerAdapter colorPickerAdapter;
    private DrawBitmapAdapter drawBitmapAdapter;
    private DrawPenAdapter drawPenAdapter;
    /**
     * Created in onBindView and shared by the DrawView, both seek bars and the palette adapter. A
     * change through any of them affects the next stroke.
     */
    private DrawConfigure drawConfigure;



    @Override
    public int getViewLayoutId() {
        return LayoutIds.layoutDraw;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every later use of the activity, from pens and colours to saving, goes through this
        // reference.
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public boolean onBack() {
        // Returns true to consume the back press. With strokes present and no consent yet, it
        // shows the dialog and swallows the press. Confirming sets agreeExit and calls
        // onBackPressed again, which now returns false and lets the back proceed. With no undo or
        // redo available it never prompts.
        if (btnUndo.isEnabled() || btnRedo.isEnabled()) {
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
    public void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        super.onBindView(rootView, inflater, savedInstanceState);

        // Returning true makes the root view take every touch that no child handled.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 消费画布上的滑动事件，避免滑动pager
                return true;
            }
        });

        List<PatternItem> patterns = StyleManager.getInstance().getStyles();
        List<DrawPen> pens = PenFactory.createPens(mActivity);
        // The eraser goes in front, so index 1 used for the starting pen is the first pen
        // PenFactory made. The factory must return at least one pen.
        pens.add(0, new EraserPen(mActivity));

        rootView.findViewById(ViewIds.btnBack).setOnClickListener(this);
        rootView.findViewById(ViewIds.btnDone).setOnClickListener(this);
        btnUndo = rootView.findViewById(ViewIds.btnUndo);
        btnUndo.setOnClickListener(this);
        btnUndo.setAlpha(0.4f);
        btnUndo.setEnabled(false);
        btnRedo = rootView.findViewById(ViewIds.btnRedo);
        btnRedo.setOnClickListener(this);
        btnRedo.setAlpha(0.4f);
        btnRedo.setEnabled(false);

        // 设置笔刷参数
        drawView = rootView.findViewById(ViewIds.drawView);
        drawView.setDrawEnable(true);

        // Starting brush is the palette entry at index 5, full opacity, with a size range of 2 to
        // 30 dp and size progress 20. The final false marks the colour as not custom.
        drawConfigure = new DrawConfigure()
                .setBaseStrokeWidth(4f)
                .setHardness(0.3f)
                .setColor(((ColorEntity) ColorManager.getInstance(mActivity).getColors().get(5)).getColor0(), false)
                .setOpacityProgress(100)
                .setMinSize(DensityUtils.dp2px(mActivity, 2))
                .setMaxSize(DensityUtils.dp2px(mActivity, 30))
                .setSizeProgress(20);
        drawView.setDrawConfigure(drawConfigure);
        // pens.get(1) is the first factory pen, not the eraser at index 0.
        drawView.setPen(pens.get(1));
        Bitmap currentBitmap = mActivity.getCurrentBitmap();
        drawView.setImageBitmap(currentBitmap);
        // Registers for stack changes on the shared history, and onDestroyView removes it again.
        DrawHistory.getInstance().addListener(this);

        penPreviewView = rootView.findViewById(ViewIds.penPreviewView);
        layoutSeekBar = rootView.findViewById(ViewIds.layoutSeekBar);
        groupOpacity = rootView.findViewById(ViewIds.groupOpacity);
        layoutMiddle = rootView.findViewById(ViewIds.layoutMiddle);
        seekBarSize = rootView.findViewById(ViewIds.seekBarSize);
        seekBarOpacity = rootView.findViewById(ViewIds.seekBarOpacity);
        seekBarSize.setOnSeekBarChangeListener(mSizeSeekBarChangeListener);
        seekBarOpacity.setOnSeekBarChangeListener(mOpacitySeekBarChangeListener);
        // The seek bars start from the configure values, so the controls match the brush set
        // above.
        seekBarSize.setProgress(drawConfigure.getSizeProgress());
        seekBarOpacity.setProgress(drawConfigure.getOpacityProgress());

        // 颜色盘recycler
        RecyclerView recyclerColor = rootView.findViewById(ViewIds.recyclerColor);
        int colorSpace = DensityUtils.dp2px(mActivity, 12);
        recyclerColor.addItemDecoration(new SpaceItemDecoration(0, true, false, colorSpace, colorSpace));
        recyclerColor.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        recyclerColor.setAdapter(colorPickerAdapter = new ColorPickerAdapter(mActivity, new ColorPickerAdapter.OnColorSelectListener() {
            @Override
            public void onColorSelected(int pos, int color) {
                // Palette position 0 is the button that opens the colour picker. Every other
                // position is a concrete colour, which also closes the picker.
                if (pos == 0) {
                    // 颜色选择按钮
                    onColorPickerStart();
                } else {
                    onColorPickerEnd();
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
                return drawConfigure.isCustomColor();
            }
        }));

        // 图案笔recycler
        int patternSpace = DensityUtils.dp2px(mActivity, 4);
        RecyclerView recyclerBitmap = rootView.findViewById(ViewIds.recyclerBitmap);
        recyclerBitmap.addItemDecoration(new SpaceItemDecoration(patternSpace, true, false, patternSpace, patternSpace));
        recyclerBitmap.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        recyclerBitmap.setAdapter(drawBitmapAdapter = new DrawBitmapAdapter(mActivity, patterns, new DrawBitmapAdapter.DrawBitmapListener() {
            @Override
            public void onBitmapSelected(PatternItem item) {
                // A pattern tap only applies while a PatternPen is active. Otherwise it is
                // ignored, and getSelectedItem returns null so no pattern shows as checked.
                if (drawView.getPen() instanceof PatternPen) {//图片笔的处理
                    ((PatternPen) drawView.getPen()).setSelectedItem(item);
                }
            }

            @Override
            public PatternItem getSelectedItem() {
                if (drawView.getPen() instanceof PatternPen) {//图片笔的处理
                    return ((PatternPen) drawView.getPen()).getSelectedItem();
                }
                return null;
            }
        }));

        // 笔刷recycler
        int space = DensityUtils.dp2px(mActivity, 8);
        RecyclerView recyclerPen = rootView.findViewById(ViewIds.recyclerPen);
        recyclerPen.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));
        recyclerPen.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // These layout params are read once and changed in place on each pen selection, then set
        // again so the seek-bar layout picks up the new margins.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) layoutSeekBar.getLayoutParams();
        int pading = DensityUtils.dp2px(mActivity, 24);
        recyclerPen.setAdapter(drawPenAdapter = new DrawPenAdapter(mActivity, pens, new DrawPenAdapter.DrawPenListener() {
            @Override
            public void onPenSelected(DrawPen pen) {
                onColorPickerEnd();
                // The eraser hides the opacity and middle controls and insets the size bar. Side
                // margins are 24 dp in pixels and the top is a third of that, with integer
                // division, so 72 px at triple density gives a 24 px top margin. The size range is
                // left unchanged.
                if (pen instanceof EraserPen) {
                    groupOpacity.setVisibility(View.GONE);
                    layoutMiddle.setVisibility(View.GONE);
                    layoutParams.leftMargin = pading;
                    layoutParams.rightMargin = pading;
                    layoutParams.topMargin = pading / 3;
                    layoutSeekBar.setLayoutParams(layoutParams);
                } else if (pen instanceof PatternPen) {
                    groupOpacity.setVisibility(View.VISIBLE);
                    layoutMiddle.setVisibility(View.VISIBLE);
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    layoutParams.topMargin = 0;
                    layoutSeekBar.setLayoutParams(layoutParams);
                    // Pattern pens use a larger 30 to 60 dp size range and show pattern thumbnails
                    // instead of the palette.
                    drawConfigure.setMinSize(DensityUtils.dp2px(mActivity, 30))
                            .setMaxSize(DensityUtils.dp2px(mActivity, 60));
                    recyclerColor.setVisibility(View.GONE);
                    recyclerBitmap.setVisibility(View.VISIBLE);
                    PatternPen patternPen = (PatternPen) pen;
                    if (patternPen.getSelectedItem() == null) {
                        // A pattern pen with nothing chosen gets the first style, so the style
                        // list must not be empty.
                        patternPen.setSelectedItem(patterns.get(0));
                    }
                } else {
                    groupOpacity.setVisibility(View.VISIBLE);
                    layoutMiddle.setVisibility(View.VISIBLE);
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    layoutParams.topMargin = 0;
                    layoutSeekBar.setLayoutParams(layoutParams);
                    // Every other pen goes back to the 2 to 30 dp range and the colour palette.
                    drawConfigure.setMinSize(DensityUtils.dp2px(mActivity, 2))
                            .setMaxSize(DensityUtils.dp2px(mActivity, 30));
                    recyclerColor.setVisibility(View.VISIBLE);
                    recyclerBitmap.setVisibility(View.GONE);
                }
                // The pen is set only after its configure range and controls are updated.
                drawView.setPen(pen);
            }

            @Override
            public DrawPen getSelectedPen() {
                return drawView.getPen();
            }
        }));

        // 拾色器
        colorPickerView = rootView.findViewById(ViewIds.colorPickerView);
        colorPickerView.setOnColorPickerChangeListener(this);
    }

    /**
     * The size bar shows a preview of the stroke width derived from the current progress while it
     * is dragged, and hides it on release.
     */
    private final SeekBarListener mSizeSeekBarChangeListener = new SeekBarListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The configure turns the progress into the stroke width within the current min–max
            // range, and the preview reads that width back.
            drawConfigure.setSizeProgress(progress);
            penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Touching either seek bar closes an open colour picker first.
            onColorPickerEnd();
            penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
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
            // Opacity only updates the configure, and no preview is shown.
            drawConfigure.setOpacityProgress(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            onColorPickerEnd();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    @Override
    public void onClick(View v) {
        // Any click closes the colour picker before acting.
        onColorPickerEnd();
        int viewId = v.getId();
        if (viewId == ViewIds.btnBack) {
            onBackPressed();
        } else if (viewId == ViewIds.btnUndo) {
            // undo and redo return a cache file path that the DrawView reloads its canvas from.
            drawView.setCacheFilePath(DrawHistory.getInstance().undo());
        } else if (viewId == ViewIds.btnRedo) {
            drawView.setCacheFilePath(DrawHistory.getInstance().redo());
        } else if (viewId == ViewIds.btnDone) {
            // Done with nothing to undo means no stroke was drawn, so it just leaves without
            // changing the activity's bitmap.
            if (!btnUndo.isEnabled()) {
                onBackPressed();
            } else {
                // agreeExit is set first so the onBackPressed after saving passes through onBack
                // without the exit dialog.
                agreeExit = true;
                mActivity.processing(true);
                ThreadPool.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The bitmap is rendered off the UI thread while processing(true) is
                        // active. The result and the exit are then posted back to the UI thread.
                        Bitmap bitmap = drawView.createSaveBitmap();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.processing(false);
                                mActivity.onBitmapChanged(bitmap);
                                onBackPressed();
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void onStackChanged(int undoSize, int redoSize) {
        // Posted to the UI thread because the stack callback may arrive on another thread and it
        // touches views.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A count of zero dims the button to 0.4 alpha and disables it, which matches the
                // initial state set in onBindView.
                btnUndo.setAlpha(undoSize > 0 ? 1.0f : 0.4f);
                btnUndo.setEnabled(undoSize > 0);
                btnRedo.setAlpha(redoSize > 0 ? 1.0f : 0.4f);
                btnRedo.setEnabled(redoSize > 0);
            }
        });
    }

    @Override
    public void onColorPicker(int color) {
        // A colour value of 0 is ignored, so it never replaces the brush colour.
        if (color != 0) {
            // Passes true, unlike the palette and the initial colour, which pass false.
            // The colour adapter reads it back through hasColor.
            drawConfigure.setColor(color, true);
            colorPickerAdapter.notifyCheckChanged();
        }
    }

    @Override
    public void onColorPickerEnd() {
        // Closing also drops the picker's bitmap, so the snapshot is not held while hidden.
        colorPickerView.setVisibility(View.GONE);
        colorPickerView.setCurrentBitmap(null);
    }

    /**
     * Shows the picker over a fresh snapshot of the DrawView, so colours are sampled from the
     * image as currently painted. reset clears any earlier picker position.
     */
    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        colorPickerView.setCurrentBitmap(TabLayoutUtil.getViewBitmap(drawView));
        colorPickerView.reset();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clearListeners removes every listener on the shared history, not only this fragment's.
        DrawHistory.getInstance().clearListeners();
    }

}
