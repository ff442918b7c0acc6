/*
 * Sets the multi-fit background, which is stored in the activity's MultiFitConfigure. Dragging the
 * bar sets the blur level, and tapping the white or black entry sets the colour and resets the bar
 * to 0. Both paths refresh the list's checks and the photo adapter's background. The list adapter
 * asks back through getSelectedIndex and getSelectedColor, so its checks follow the configure,
 * while the shop entries open the shop instead of changing anything.
 */
package com.prisario.photoeditor.ui.multifit;

import android.graphics.Color;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.adapter.MultiFitAdapter;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.lb.library.DensityUtils;

import config.MultiFitConfigure;
import decoration.SpaceItemDecoration;
import res.R;

/**
 * The background of every photo: the photo itself blurred (seek bar, 0 is off), or a colour from
 * the background list (white -5, black -6); the list's shop groups open the shop on their page.
 */
public class MultiFitBgMenu extends BaseMenu implements SeekBar.OnSeekBarChangeListener, BgAdapter.BgListener {
    private final MultiFitActivity mActivity;
    private final MultiFitAdapter adapter;
    private final SeekBar seekBar;
    private final BgAdapter bgAdapter;

    public MultiFitBgMenu(MultiFitActivity activity, MultiFitAdapter adapter) {
        super(activity);
        this.mActivity = activity;
        this.adapter = adapter;
        ((TextView) view.findViewById(R.id.multi_fit_seek_title)).setText(R.string.multi_fit_blur);
        seekBar = view.findViewById(R.id.multi_fit_seek_bar);
        seekBar.setMax(MultiFitConfigure.MAX_BLUR_LEVEL);
        seekBar.setOnSeekBarChangeListener(this);
        view.findViewById(R.id.multi_fit_done).setOnClickListener(v -> mActivity.hideMenu());
        RecyclerView recyclerView = view.findViewById(R.id.multi_fit_bg_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(activity, 8), true, false));
        bgAdapter = new BgAdapter(activity, this, false);
        recyclerView.setAdapter(bgAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_multi_fit_bg;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 136);
    }

    @Override
    public void show() {
        MultiFitConfigure configure = mActivity.multiFitConfigure;
        // A disabled blur shows as 0, matching the bar's meaning of off.
        seekBar.setProgress(configure.isBlurDisabled() ? 0 : configure.getBlurLevel());
        bgAdapter.refreshChecks();
    }

    @Override
    public void onGroupClick(BgGroup bgGroup) {
        int index = bgGroup.getResourcesIndex();
        // Only -5 to -9 do anything, and any other group index is ignored. For the shop, -7 minus
        // the index gives the type; for example, -8 opens type 1.
        if (index == -5 || index == -6) {
            mActivity.multiFitConfigure.setBgColor(index == -5 ? Color.WHITE : Color.BLACK);
            // The bar shows 0 so it reads as blur off next to the chosen colour; because it is set
            // in code, it does not reach setBlurLevel.
            seekBar.setProgress(0);
            bgAdapter.refreshChecks();
            adapter.refreshBackground();
        } else if (index <= -7 && index >= -9) {
            // the shop's groups of types 0, 1 and 2
            ShopActivity.openActivity(mActivity, -1, -7 - index, false, 0);
        }
    }

    @Override
    public void onGroupDownloaded(ResourceBean.GroupBean groupBean) {
    }

    /**
     * White or black while the colour shows; no entry while the blurred photo does.
     */
    @Override
    public int getSelectedIndex() {
        MultiFitConfigure configure = mActivity.multiFitConfigure;
        if (!configure.isBlurDisabled()) {
            // Integer.MIN_VALUE is returned while the blur is on, and it matches none of the group
            // indexes handled here.
            return Integer.MIN_VALUE;
        }
        // Any colour other than black reports -5.
        return configure.getBgColor() == Color.BLACK ? -6 : -5;
    }

    @Override
    public int getSelectedColor() {
        return mActivity.multiFitConfigure.getBgColor();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only user drags change the level, and every step also refreshes the list's checks
            // and the shown background.
            mActivity.multiFitConfigure.setBlurLevel(progress);
            bgAdapter.refreshChecks();
            adapter.refreshBackground();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
