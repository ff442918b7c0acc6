/*
 * Lets the user pick a gradient background from the list ColorManager supplies and previews each
 * pick on the FreestyleBgView. attach hands the prebuilt layout to a FreestyleMenu, saves the
 * current BgParams and sets needReset. Confirm and close both end in the activity's back press.
 * onBackPressed restores the saved params unless confirm has cleared needReset, and confirm also
 * passes -8 to bgMenu.setSelectIndex when a gradient is set.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.freestyle.FreestyleBgView;
import com.lb.library.DensityUtils;

import java.util.List;

import callback.BackPressHandler;
import colors.ColorManager;
import decoration.SpaceItemDecoration;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class FreestyleBgGradientView implements View.OnClickListener, BackPressHandler {
    private FreestyleActivity mActivity;
    private FreestyleBgView bgView;
    private FreestyleBgMenu bgMenu;
    private View mView;
    /**
     * The background as attach found it, put back by onBackPressed while needReset holds.
     */
    private BgParams resetBgParams;
    private boolean needReset;
    private BgGradientAdapter bgGradientAdapter;
    private List<ColorEntity> colorEntities;

    public FreestyleBgGradientView(FreestyleActivity activity, FreestyleBgView bgView, FreestyleBgMenu bgMenu) {
        mActivity = activity;
        this.bgView = bgView;
        this.bgMenu = bgMenu;
        mView = activity.getLayoutInflater().inflate(LayoutIds.fitBgGradientLayout, null);
        // Returning true keeps touches on the panel from falling through to the views below.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ViewIds.panelBackground).setBackgroundColor(Color.TRANSPARENT);
        mView.findViewById(ViewIds.btnClose).setOnClickListener(this);
        mView.findViewById(ViewIds.btnConfirm).setOnClickListener(this);

        // Fetched once, here; the adapter is built on this list in the constructor.
        colorEntities = ColorManager.getInstance(mActivity).getGradientColors();
        RecyclerView recyclerView = mView.findViewById(ViewIds.rvGradient);
        int sp4 = DensityUtils.dp2px(activity, 4.0f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(sp4, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // Picks are previewed directly on the background. The highlight is read back from the
        // view rather than stored here.
        bgGradientAdapter = new BgGradientAdapter(activity, colorEntities, new BgGradientAdapter.GradientListener() {
            @Override
            public void onColorSelected(int position, ColorEntity color) {
                // Only the view changes here; the menu's selection waits for confirm.
                bgView.setGradientBg(color);
            }

            @Override
            public ColorEntity getSelectedColor() {
                return bgView.getGradientColorEntity();
            }
        });
        recyclerView.setAdapter(bgGradientAdapter);
    }

    public void attach(FreestyleMenu parent) {
        // Each attach takes a new snapshot, so a later cancel returns to the background as it
        // stood at this opening, not at an earlier one.
        parent.attachChildView(this, mView);
        resetBgParams = bgView.getBgParams();
        needReset = true;
    }

    @Override
    public void onBackPressed() {
        // While needReset is still set (close, or back without confirm), the previewed gradient is
        // discarded.
        if (needReset) {
            bgView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case ViewIds.btnConfirm:
                // Cleared before the activity's back press so that onBackPressed, when reached,
                // keeps the confirmed gradient.
                needReset = false;
                // The type switches only when the background actually holds a gradient.
                if (bgView.getGradientColorEntity() != null) {
                    bgMenu.setSelectIndex(-8);
                }
                // confirm falls through to close the panel
            case ViewIds.btnClose: {
                mActivity.onBackPressed();
                break;
            }
        }
    }
}
