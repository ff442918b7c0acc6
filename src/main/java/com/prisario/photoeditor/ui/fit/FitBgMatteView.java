/*
 * Lets the user preview and confirm a matte (shader) background for the fit editor. The adapter
 * reports a drawable id, which FitView turns into a shader background, while the tapped position
 * is kept as the highlight. attach snapshots the params for restore on back and, for an existing
 * shader background, finds its index by comparing FitView's shader drawable id with
 * EditorConfigs.menuTitleIds. Confirm reports type -9 only when an entry is selected, then closes
 * through the activity.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Color;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DensityUtils;

import callback.BackPressHandler;
import app.editor.config.EditorConfigs;
import decoration.SpaceItemDecoration;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * selectPosition doubles as the adapter's highlighted index and the gate for confirming a type.
 */
public class FitBgMatteView implements View.OnClickListener, BackPressHandler {
    private PhotoEditorActivity mActivity;
    private FitView fitView;
    private FitBgView fitBgView;
    private View mView;
    private BgParams resetBgParams;
    private boolean needReset;
    private BgMatteAdapter bgMatteAdapter;
    private int selectPosition = -1;

    public FitBgMatteView(PhotoEditorActivity activity, FitView fitView, FitBgView fitBgView) {
        mActivity = activity;
        this.fitView = fitView;
        this.fitBgView = fitBgView;
        mView = activity.getLayoutInflater().inflate(LayoutIds.fitBgMatteLayout, null);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ViewIds.panelBackground).setBackgroundColor(Color.TRANSPARENT);
        mView.findViewById(ViewIds.btnClose).setOnClickListener(this);
        mView.findViewById(ViewIds.btnConfirm).setOnClickListener(this);

        RecyclerView recyclerView = mView.findViewById(ViewIds.rvMatte);
        int sp4 = DensityUtils.dp2px(mActivity, 4.0f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(sp4, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        // The highlight is position based, so it depends on the adapter's order matching the
        // menuTitleIds order used in attach.
        bgMatteAdapter = new BgMatteAdapter(activity, new BgMatteAdapter.MatteListener() {
            @Override
            public void onMatteSelected(int position, int matteId) {
                fitView.setShaderBg(matteId);
                selectPosition = position;
            }

            @Override
            public int getSelectedMatte() {
                return selectPosition;
            }
        });
        recyclerView.setAdapter(bgMatteAdapter);
    }

    public void attach(FitTwoLevelView parent) {
        parent.attachPage(this, mView);
        resetBgParams = fitView.getBgParams();
        needReset = true;

        // The loop does not break, so if an id appears twice the last index wins. When no id
        // matches, selectPosition keeps its previous value.
        if (fitView.getBgObject() instanceof Shader) {
            for (int i = 0; i < EditorConfigs.menuTitleIds.length; i++) {
                if (fitView.getShaderDrawableId() == EditorConfigs.menuTitleIds[i]) {
                    selectPosition = i;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Restores the params captured in attach unless confirm cleared needReset.
        if (needReset) {
            fitView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case ViewIds.btnConfirm:
                needReset = false;
                // Type -9 is reported only when a matte is selected, either tapped or matched in
                // attach.
                if (selectPosition >= 0) {
                    fitBgView.setBgType(-9);
                }
                // confirm falls through to close the panel
            case ViewIds.btnClose: {
                // Shared close path that confirm falls into after clearing needReset.
                mActivity.onBackPressed();
                break;
            }
        }
    }
}
