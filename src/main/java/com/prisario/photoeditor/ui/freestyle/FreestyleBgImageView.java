/*
 * Shows one group of background images, given as file paths with a title, and previews the tapped
 * image on the FreestyleBgView once its bitmap has loaded. attach hands the layout to a
 * FreestyleMenu, saves the current BgParams, sets needReset and finds the current image's position
 * by its stored path. Confirm clears needReset and, when an image is selected, passes openIndex to
 * bgMenu.setSelectIndex. Both buttons then go through the activity's back press, and onBackPressed
 * restores the saved params unless confirm got there first.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.freestyle.FreestyleBgView;
import com.lb.library.DensityUtils;

import java.util.List;

import callback.BackPressHandler;
import app.editor.config.ImageLoader;
import decoration.SpaceItemDecoration;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class FreestyleBgImageView implements View.OnClickListener, BackPressHandler {
    private FreestyleActivity mActivity;
    private FreestyleBgView bgView;
    private FreestyleBgMenu bgMenu;
    private View mView;
    private BgParams resetBgParams;
    private boolean needReset;
    private BgImageAdapter bgImageAdapter;
    private List<String> mFilePaths;
    private int selectPosition = -1;
    /**
     * The index handed to bgMenu.setSelectIndex on confirm; the caller fixes it for each instance.
     */
    private int openIndex;

    /**
     * filePaths is kept and searched by attach, and title goes to the panel's title text.
     */
    public FreestyleBgImageView(FreestyleActivity activity, FreestyleBgView bgView, FreestyleBgMenu bgMenu, int openIndex, List<String> filePaths, String title) {
        mActivity = activity;
        this.bgView = bgView;
        this.bgMenu = bgMenu;
        this.openIndex = openIndex;
        this.mFilePaths = filePaths;
        mView = activity.getLayoutInflater().inflate(LayoutIds.fitBgImageLayout, null);
        // Swallows every touch on the panel so that nothing beneath it reacts.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ViewIds.panelBackground).setBackgroundColor(Color.TRANSPARENT);
        mView.findViewById(ViewIds.btnClose).setOnClickListener(this);
        mView.findViewById(ViewIds.btnConfirm).setOnClickListener(this);
        ((TextView) mView.findViewById(ViewIds.tvTitle)).setText(title);

        //bg image选择
        RecyclerView recyclerView = mView.findViewById(ViewIds.rvBgImage);
        int sp4 = DensityUtils.dp2px(mActivity, 4.0f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(sp4, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        bgImageAdapter = new BgImageAdapter(mActivity, mFilePaths, new BgImageAdapter.ImageListener() {
            @Override
            public int getSelectedPosition() {
                return selectPosition;
            }

            @Override
            public void onImageSelected(int position, String path) {
                // The bitmap reaches the background once loaded. The path is stored
                // too, so attach can find the selection again.
                ImageLoader.loadBitmap(mActivity, path, new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        bgView.setImageBg(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
                bgView.setImagePath(path);
                // The highlight moves at once, although the background itself changes only when
                // the load completes.
                selectPosition = position;
            }
        });
        recyclerView.setAdapter(bgImageAdapter);
    }

    public void attach(FreestyleMenu parent) {
        parent.attachChildView(this, mView);
        // Taken anew at each attach, so cancelling returns to the background as it was at this
        // opening.
        resetBgParams = bgView.getBgParams();
        needReset = true;
        
        // Only an image background has a path to look up, and indexOf gives -1 when that path is
        // not in this group. For any other background, selectPosition keeps its last value.
        if (bgView.getBgObject() instanceof Bitmap) {
            selectPosition = mFilePaths.indexOf(bgView.getImagePath());
        }
    }

    @Override
    public void onBackPressed() {
        // Close, or back without confirm, puts the snapshot back and drops any previewed image.
        if (needReset) {
            bgView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case ViewIds.btnConfirm:
                needReset = false;
                // With no image selected (-1), confirm leaves the menu's selection as it is and
                // only closes the panel.
                if (selectPosition >= 0) {
                    bgMenu.setSelectIndex(openIndex);
                }
                // confirm falls through to close the panel
            case ViewIds.btnClose: {
                mActivity.onBackPressed();
                break;
            }
        }
    }
}
