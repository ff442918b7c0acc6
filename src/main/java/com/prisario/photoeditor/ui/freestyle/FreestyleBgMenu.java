/*
 * Hosts the freestyle background menu: two tab buttons swap the colour and picture panels in and
 * out of one container. Each panel, the colour picker and the photo picker report the chosen
 * background's group through setSelectIndex. That index is the state both panels share: setting it
 * refreshes both panels and shows the blur slider only for the blurred photo (-3). A picked photo
 * arrives as a path and is loaded asynchronously, and only then does it become the background and
 * change the index.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.view.freestyle.FreestyleBgView;
import com.lb.library.DensityUtils;

import app.editor.config.ImageLoader;

/**
 * The freestyle background menu, two tabs: colours (FreestyleBgColorPanel: custom, white, black,
 * colour, gradient and matte lists) and pictures (FreestyleBgImagePanel: the shop's picture groups
 * and a photo of the device, blurred). The select index is the chosen entry's group: negative for
 * the built-in ones (-2 picked colour, -3 blurred photo, -10 photo), else the picture group.
 */
public class FreestyleBgMenu extends FreestyleMenu implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private final FreestyleActivity mActivity;
    private final FreestyleBgView bgView;
    private final FreestyleBgColorPanel colorPanel;
    private final FreestyleBgImagePanel imagePanel;
    private final ViewGroup container;
    private final TextView[] tabs;
    private final View blurLayout;
    private BasePagerItem currentPanel;
    /**
     * Starts at -5 before anything is chosen. The values are shared with other pages that call
     * setSelectIndex; the matte page, for one, sets -9 when it confirms.
     */
    private int selectIndex = -5;

    public FreestyleBgMenu(FreestyleActivity activity, FreestyleBgView bgView) {
        super(activity);
        this.mActivity = activity;
        this.bgView = bgView;
        container = view.findViewById(R.id.freestyle_bg_container);
        colorPanel = new FreestyleBgColorPanel(activity, bgView, this, this);
        imagePanel = new FreestyleBgImagePanel(activity, bgView, this, this);
        tabs = new TextView[]{view.findViewById(R.id.freestyle_bg_tab_color), view.findViewById(R.id.freestyle_bg_tab_image)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        view.findViewById(R.id.freestyle_bg_done).setOnClickListener(this);
        blurLayout = view.findViewById(R.id.freestyle_bg_blur_layout);
        SeekBar blurSeekBar = view.findViewById(R.id.freestyle_bg_blur_layout);
        // The bar starts at the view's current blur, so a rebuilt menu shows the stored amount.
        blurSeekBar.setProgress(bgView.getBlurProgress());
        blurSeekBar.setOnSeekBarChangeListener(this);
        selectTab(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_freestyle_bg;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 160);
    }

    @Override
    public void hide() {
        mActivity.onColorPickerEnd();
    }

    private void selectTab(int index) {
        BasePagerItem panel = index == 0 ? colorPanel : imagePanel;
        if (currentPanel != panel) {
            // An open child view is closed before the panel changes, so its back handler runs
            // first; the matte page, for one, restores its unconfirmed background there.
            closeChildView();
            if (currentPanel != null) {
                currentPanel.detachFromParent();
            }
            currentPanel = panel;
            panel.attachToParent(container);
        }
        // The chosen tab is drawn fully opaque and the other at half alpha, even when the panel
        // did not change.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setAlpha(i == index ? 1f : 0.5f);
        }
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        // Only the blurred photo (-3) shows the blur slider; every other index hides it with GONE.
        blurLayout.setVisibility(selectIndex == -3 ? View.VISIBLE : View.GONE);
        // Both panels are refreshed, not just the visible one, so the hidden panel shows the right
        // entry when its tab is opened.
        colorPanel.refreshData();
        imagePanel.refreshData();
    }

    /**
     * A colour taken with the colour picker.
     */
    public void setPickerColor(int color) {
        bgView.setColorBg(color, true);
        setSelectIndex(-2);
    }

    /**
     * The shop's picture groups changed (back from the shop).
     */
    public void refreshImageData() {
        imagePanel.refreshData();
    }

    /**
     * Opens the picture group of that name (back from the shop's "use").
     */
    public void openGroup(String groupName) {
        selectTab(1);
        imagePanel.openGroup(groupName);
    }

    /**
     * A photo picked for the background: shown as it is, or blurred.
     */
    public void onImageBlurPickBack(final String path, final boolean blur) {
        // The bitmap arrives later through the Glide target; nothing changes until then, and a
        // cleared load leaves the background as it was.
        ImageLoader.loadBitmap(mActivity, path, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (blur) {
                    bgView.setBlurBg(resource);
                } else {
                    bgView.setImageBg(resource);
                }
                bgView.setImagePath(path);
                // The index is set only after the bitmap is in place; for example, blur true gives
                // -3, which also shows the blur slider.
                setSelectIndex(blur ? -3 : -10);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.freestyle_bg_done) {
            mActivity.hideMenu();
        } else {
            // Any click other than done is a tab. The colour picker is ended first, and any id
            // other than the colour tab's selects the picture tab (1).
            mActivity.onColorPickerEnd();
            selectTab(id == R.id.freestyle_bg_tab_color ? 0 : 1);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change the view, so a progress set in code is not written back.
        if (fromUser) {
            bgView.setBlurProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
