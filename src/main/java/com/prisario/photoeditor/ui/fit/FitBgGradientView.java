/*
 * Lets the user preview and confirm a gradient background for the fit editor, with the same
 * snapshot-and-restore flow as the other background pages. Tapping an item sets the gradient on
 * the FitView at once. The adapter's highlight is read back from the FitView's current gradient
 * entity rather than from a stored position. attach captures the params to restore on back, and
 * confirm reports type -8 before closing.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DensityUtils;

import java.util.List;

import callback.BackPressHandler;
import colors.ColorManager;
import decoration.SpaceItemDecoration;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Unlike the colour page, no selection index is kept here; FitView's gradient entity is the only
 * selection state.
 */
public class FitBgGradientView implements View.OnClickListener, BackPressHandler {
    private PhotoEditorActivity mActivity;
    private FitView fitView;
    private FitBgView fitBgView;
    private View mView;
    private BgParams resetBgParams;
    private boolean needReset;
    private BgGradientAdapter bgGradientAdapter;
    private List<ColorEntity> colorEntities;

    public FitBgGradientView(PhotoEditorActivity activity, FitView fitView, FitBgView fitBgView) {
        mActivity = activity;
        this.fitView = fitView;
        this.fitBgView = fitBgView;
        mView = activity.getLayoutInflater().inflate(LayoutIds.fitBgGradientLayout, null);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ViewIds.panelBackground).setBackgroundColor(Color.TRANSPARENT);
        mView.findViewById(ViewIds.btnClose).setOnClickListener(this);
        mView.findViewById(ViewIds.btnConfirm).setOnClickListener(this);

        // The same list object is handed to the adapter below.
        colorEntities = ColorManager.getInstance(mActivity).getGradientColors();
        RecyclerView recyclerView = mView.findViewById(ViewIds.rvGradient);
        int sp4 = DensityUtils.dp2px(activity, 4.0f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(sp4, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // Selection applies the gradient immediately; getSelectedColor returns FitView's entity,
        // so the highlight follows whatever the view holds, including a restored state.
        bgGradientAdapter = new BgGradientAdapter(activity, colorEntities, new BgGradientAdapter.GradientListener() {
            @Override
            public void onColorSelected(int position, ColorEntity color) {
                fitView.setGradientBg(color);
            }

            @Override
            public ColorEntity getSelectedColor() {
                return fitView.getGradientColorEntity();
            }
        });
        recyclerView.setAdapter(bgGradientAdapter);
    }

    /**
     * No selection lookup is needed here, because the adapter asks FitView directly.
     */
    public void attach(FitTwoLevelView parent) {
        parent.attachPage(this, mView);
        resetBgParams = fitView.getBgParams();
        needReset = true;
    }

    @Override
    public void onBackPressed() {
        // Restores the params captured in attach unless confirm cleared needReset first.
        if (needReset) {
            fitView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case ViewIds.btnConfirm:
                needReset = false;
                // A null gradient entity means no gradient is active, so confirm skips setting the
                // type and only closes.
                if (fitView.getGradientColorEntity() != null) {
                    fitBgView.setBgType(-8);
                }
                // confirm falls through to close the panel
            case ViewIds.btnClose: {
                // Confirm falls through to here after clearing needReset, so the gradient stays
                // applied when the page is popped.
                mActivity.onBackPressed();
                break;
            }
        }
    }
}
