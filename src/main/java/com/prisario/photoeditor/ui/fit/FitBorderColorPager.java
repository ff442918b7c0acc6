/*
 * Pager page for choosing the fit border colour from three sources: a preset list, a palette list
 * supplied by FitFragment, or the fragment's colour picker. The source is recorded in FitView
 * through two flags. Palette sets isPaletteBorderColor, picker sets isPickerBorderColor, and
 * preset sets neither. Colour 0 with neither flag means no border colour. Every change rewrites
 * colour and flags together, then refreshes the "none" tile, the picker tile and both adapters, so
 * the highlight sits on one source. A border-width seek bar from the fragment's root view writes
 * progress into FitView. That seek bar is shown only for border type 1 with a non-transparent
 * colour.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.ColorButton;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DensityUtils;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarListener;

import java.util.List;

import colors.ColorManager;
import decoration.SpaceItemDecoration;
import resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Holds no border state of its own; every highlight is recomputed from FitView's colour and flags.
 */
public class FitBorderColorPager extends BasePagerItem implements View.OnClickListener, SeekBarListener {
    private PhotoEditorActivity mActivity;
    private FitFragment fitFragment;
    private FitView fitView;
    private FitBorderView fitBorderView;
    private ColorAdapter colorAdapter;
    private ColorAdapter paletteColorAdapter;
    private RecyclerView rvColor;
    private RecyclerView rvPaletteColor;
    private List<ColorEntity> paletteColors;
    private FrameLayout layoutColorNull;
    private ColorButton colorNullButton;
    private FrameLayout layoutColorPicker;
    private ColorButton colorPickerButton;
    private GradientDrawable selectDrawable;
    private LinearLayout seekBarLayout;
    private CustomSeekBar seekBarBorder;

    public FitBorderColorPager(PhotoEditorActivity activity, FitFragment fitFragment, FitView fitView, FitBorderView fitBorderView) {
        super(activity);
        mActivity = activity;
        this.fitFragment = fitFragment;
        this.fitView = fitView;
        this.fitBorderView = fitBorderView;
        // Rounded 2 dp ring with a 20 dp corner radius, used as the foreground highlight on the
        // "none" and picker tiles.
        selectDrawable = new GradientDrawable();
        int corner = DensityUtils.dp2px(activity, 20.0f);
        selectDrawable.setStroke(DensityUtils.dp2px(activity, 2.0f), ContextCompat.getColor(activity, ColorIds.selectStrokeColor));
        selectDrawable.setCornerRadius(corner);
        initView();
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    /**
     * The seek bar is looked up in the fragment's root view, not this page's content, so the
     * fragment's view must already exist when this runs from the constructor.
     */
    public void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(LayoutIds.fitBorderColorLayout, null);
        layoutColorNull = (mContentView.findViewById(ViewIds.layoutColorNull));
        layoutColorPicker = (mContentView.findViewById(ViewIds.layoutColorPicker));
        layoutColorNull.setOnClickListener(this);
        layoutColorPicker.setOnClickListener(this);
        colorNullButton = (mContentView.findViewById(ViewIds.colorNullButton));
        colorNullButton.setStyle(0);
        colorNullButton.setShape(1);
        colorPickerButton = (mContentView.findViewById(ViewIds.colorPickerButton));
        colorPickerButton.setStyle(1);
        colorPickerButton.setShape(1);
        rvPaletteColor = (mContentView.findViewById(ViewIds.rvPaletteColor));
        rvColor = (mContentView.findViewById(ViewIds.rvBorderColor));
        seekBarLayout = fitFragment.getRootView().findViewById(ViewIds.seekBarLayout);
        seekBarBorder = fitFragment.getRootView().findViewById(ViewIds.seekBarBorder);
        seekBarBorder.setOnSeekBarChangeListener(this);
        // The listener is attached before setProgress, but onProgressChanged ignores changes not
        // made by the user, so this initial sync does not write back to FitView.
        seekBarBorder.setProgress(fitView.getBorderWidthProgress());

        paletteColors = fitFragment.getPaletteColors();
        rvPaletteColor.setNestedScrollingEnabled(false);
        rvPaletteColor.setFocusableInTouchMode(false);
        rvPaletteColor.setHasFixedSize(true);
        rvPaletteColor.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        // A palette tap stores the colour with the palette flag set and the picker flag cleared.
        // Its getSelectedColor reports the border colour only while the palette flag is set,
        // otherwise 0.
        paletteColorAdapter = new ColorAdapter(mActivity, paletteColors, new ColorAdapter.ColorListener() {
            @Override
            public void onColorSelected(int position, int color) {
                fitView.setBorderColor(color);
                fitView.setPickerBorderColor(false);
                fitView.setPaletteBorderColor(true);

                // Picking a swatch ends any picker session in the fragment and re-evaluates seek
                // bar visibility before all highlights are refreshed.
                fitFragment.onColorPickerEnd();
                showSeekbar(true);
                // 刷新
                refreshColorNull();
                refreshColorPicker();
                paletteColorAdapter.refreshAll();
                colorAdapter.refreshAll();
            }

            @Override
            public int getSelectedColor() {
                return fitView.isPaletteBorderColor() ? fitView.getBorderColor() : 0;
            }
        });
        rvPaletteColor.setAdapter(paletteColorAdapter);

        int sp8 = DensityUtils.dp2px(mActivity, 8.0f);
        rvColor.setNestedScrollingEnabled(false);
        rvColor.setFocusableInTouchMode(false);
        rvColor.setHasFixedSize(true);
        // Spacing of 8 dp and 16 dp; at density 2.0 these become 16 px and 32 px.
        rvColor.addItemDecoration(new SpaceItemDecoration(0, true, false, sp8, sp8 * 2));
        rvColor.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        // A preset tap clears both flags, so only this adapter's getSelectedColor, which requires
        // both flags false, reports the colour.
        colorAdapter = new ColorAdapter(mActivity, ColorManager.getInstance(mActivity).getBorderColors(), new ColorAdapter.ColorListener() {
            @Override
            public void onColorSelected(int position, int color) {
                fitView.setBorderColor(color);
                fitView.setPickerBorderColor(false);
                fitView.setPaletteBorderColor(false);

                fitFragment.onColorPickerEnd();
                showSeekbar(true);
                // 刷新
                refreshColorNull();
                refreshColorPicker();
                paletteColorAdapter.refreshAll();
                colorAdapter.refreshAll();
            }

            @Override
            public int getSelectedColor() {
                return !fitView.isPickerBorderColor() && !fitView.isPaletteBorderColor() ? fitView.getBorderColor() : 0;
            }
        });
        rvColor.setAdapter(colorAdapter);
        refreshColorNull();
        refreshColorPicker();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // "None" clears the colour; the picker tile only starts a picking session, and a
            // picked colour is recorded through setPickerColor.
            case ViewIds.layoutColorNull:
                setColorNull();
                refreshColorNull();
                break;
            case ViewIds.layoutColorPicker:
                fitFragment.onColorPickerStart();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignoring non-user changes keeps programmatic setProgress calls from writing back to
        // FitView.
        if (fromUser) {
            fitView.setBorderWidthProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void refreshData() {

    }

    /**
     * Re-reads the palette from the fragment and hands the new list to the existing adapter.
     */
    public void refreshPaletteColors() {
        paletteColors = fitFragment.getPaletteColors();
        paletteColorAdapter.setColors(paletteColors);
    }

    private void refreshColorNull() {
        View targetView;
        targetView = (fitView.isPickerBorderColor() || fitView.isPaletteBorderColor() || fitView.getBorderColor() != 0) ? layoutColorNull : layoutColorNull;
        // The ring shows only when neither flag is set and the colour is 0. After setColorNull,
        // the colour is transparent (0) and the ring appears. A preset red clears the ring.
        targetView.setForeground(fitView.isPickerBorderColor() || fitView.isPaletteBorderColor() || fitView.getBorderColor() != 0 ? null : selectDrawable);
    }

    private void refreshColorPicker() {
        // The picker tile shows the ring and previews the picked colour only while the picker flag
        // is set; otherwise it is cleared to transparent.
        if (fitView.isPickerBorderColor()) {
            layoutColorPicker.setForeground(selectDrawable);
            colorPickerButton.setColor(fitView.getBorderColor(), true);
        } else {
            layoutColorPicker.setForeground(null);
            colorPickerButton.setColor(Color.TRANSPARENT, false);
        }
    }

    private void setColorNull() {
        // Transparent is 0, which with both flags cleared is the state refreshColorNull treats as
        // "none" selected.
        fitView.setBorderColor(Color.TRANSPARENT);
        fitView.setPickerBorderColor(false);
        fitView.setPaletteBorderColor(false);

        fitFragment.onColorPickerEnd();
        // Hides the seek bar, since there is no border colour to size.
        showSeekbar(false);
        // 刷新
        refreshColorNull();
        refreshColorPicker();
        colorAdapter.refreshAll();
        paletteColorAdapter.refreshAll();
    }

    /**
     * Records a colour from the fragment's picker; the picker flag makes both adapters'
     * getSelectedColor skip it and lights the picker tile instead.
     */
    public void setPickerColor(int color) {
        fitView.setBorderColor(color);
        fitView.setPickerBorderColor(true);
        fitView.setPaletteBorderColor(false);

        showSeekbar(true);
        refreshColorNull();
        refreshColorPicker();
        colorAdapter.refreshAll();
        paletteColorAdapter.refreshAll();
    }

    public void showSeekbar(boolean show) {
        // All three conditions must hold. For example, show true with border type 1 but a
        // transparent colour still gives GONE.
        seekBarLayout.setVisibility(show && fitView.getBorderType() == 1 && fitView.getBorderColor() != Color.TRANSPARENT ? View.VISIBLE : View.GONE);
    }
}
