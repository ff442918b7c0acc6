/*
 * Builds its layout and colour list once, then reuses them each time attach hands the layout to a
 * FreestyleMenu. attach saves the background's BgParams, sets needReset and moves the highlight to
 * the current colour, and each tap then writes straight to bgView. Confirm and close both end in
 * the activity's back press. onBackPressed puts the saved params back only while needReset is
 * still true, so confirm clears it first to keep the pick.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.freestyle.FreestyleBgView;
import com.lb.library.DensityUtils;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;

import callback.BackPressHandler;
import colors.ColorManager;
import decoration.SpaceItemDecoration;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Panel for choosing a solid background colour. Each tap is previewed on the background at once, and
 * the saved background comes back unless the user confirms.
 */
public class FreestyleBgColorView implements BackPressHandler, View.OnClickListener {
    private FreestyleActivity mActivity;
    private FreestyleBgView bgView;
    private FreestyleBgMenu bgMenu;
    private View mBgColorLayout;
    /**
     * The background as it was when attach last ran; onBackPressed restores it.
     */
    private BgParams resetBgParams;
    /**
     * True from attach until confirm; while it is true, back restores resetBgParams.
     */
    private boolean needReset;
    /**
     * Adapter index of the highlighted colour, or -1 before any pick or match. attach does not
     * clear it, so a value from an earlier visit can remain.
     */
    private int selectPosition = -1;
    private CenterLayoutManager centerLayoutManager;
    private ColorAdapter colorAdapter;
    private RecyclerView rvColor;

    public FreestyleBgColorView(FreestyleActivity activity, FreestyleBgView bgView, FreestyleBgMenu bgMenu) {
        mActivity = activity;
        this.bgView = bgView;
        this.bgMenu = bgMenu;
        mBgColorLayout = activity.getLayoutInflater().inflate(LayoutIds.fitBgColorLayout, null);
        // Consumes every touch so that taps on the panel do not reach the views under it.
        mBgColorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBgColorLayout.findViewById(ViewIds.panelBackground).setBackgroundColor(Color.TRANSPARENT);
        mBgColorLayout.findViewById(ViewIds.btnClose).setOnClickListener(this);
        mBgColorLayout.findViewById(ViewIds.btnConfirm).setOnClickListener(this);

        rvColor = mBgColorLayout.findViewById(ViewIds.rvBgColor);
        int sp16 = DensityUtils.dp2px(activity, 16.0f);
        rvColor.setHasFixedSize(true);
        rvColor.addItemDecoration(new SpaceItemDecoration(0, true, false, sp16, sp16));
        centerLayoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rvColor.setLayoutManager(centerLayoutManager);
        // A pick is applied to the background straight away as a preview. The full refresh moves the
        // highlight to the new item.
        colorAdapter = new ColorAdapter(activity, ColorManager.getInstance(activity).getBgColors(), new ColorAdapter.ColorListener() {
            @Override
            public void onColorSelected(int position, int color) {
                bgView.setColorBg(color, false);
                selectPosition = position;
                colorAdapter.refreshAll();
            }

            @Override
            public int getSelectedColor() {
                // Returns the background's int only when it is a plain colour not set by the
                // picker; any other background gives -1.
                return bgView.getBgObject() instanceof Integer && !bgView.isPickerColor() ? (int) bgView.getBgObject() : -1;
            }
        });
        rvColor.setAdapter(colorAdapter);
    }

    public void attach(FreestyleMenu parent) {
        parent.attachChildView(this, mBgColorLayout);
        resetBgParams = bgView.getBgParams();
        needReset = true;

        // Only a plain colour found in the list moves the highlight. A colour missing from the
        // list (index -1) leaves selectPosition as it was.
        if (bgView.getBgObject() instanceof Integer && !bgView.isPickerColor()) {
            int position = colorAdapter.indexOfColor((Integer) bgView.getBgObject());
            if (position >= 0) {
                selectPosition = position;
            }
        }
        colorAdapter.refreshAll();
        // Posted so that the scroll runs after the refreshed list has been laid out; with nothing
        // selected it does not scroll.
        rvColor.post(new Runnable() {
            @Override
            public void run() {
                if (selectPosition != -1) {
                    centerLayoutManager.smoothScrollToPosition(rvColor, new RecyclerView.State(), selectPosition);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            bgView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case ViewIds.btnConfirm:
                needReset = false;
                // The menu's selection changes only when a list colour was picked or matched; a
                // confirm with selectPosition -1 just closes the panel.
                if (selectPosition >= 0) {
                    bgMenu.setSelectIndex(-7);
                }
                // confirm falls through to close the panel
            case ViewIds.btnClose: {
                mActivity.onBackPressed();
                break;
            }
        }
    }
}
