/*
 * Panel for picking a gradient as the collage background, with cancel and confirm buttons. attach
 * shows the panel through the host manager and snapshots the collage's background object, image
 * path and blur progress. GradientHolder taps then change the background live and track
 * mCurrentBackgroundIndex. onBackPressed restores the snapshot when the background object has
 * changed, so cancel reverts the choice. Confirm first replaces the snapshot with the current
 * object, so nothing is reverted.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.model.callback.BackPressedListener;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.prisario.photoeditor.utils.ResourceLists;
import com.lb.library.DensityUtils;

import photo.editor.photofilter.photocollage.R;

public class GradientBackgroundView implements View.OnClickListener, BackPressedListener {
    final JigsawModelLayout mCollageView;
    final GridCollageActivity mActivity;
    GradientAdapter mAdapter;
    FrameLayout mCollageParent;
    /**
     * Index into ResourceLists.graduientBackgrounds of the highlighted gradient; -1 means no
     * gradient is highlighted.
     */
    int mCurrentBackgroundIndex = -1;
    private final View mView;

    private BackgroundView mBackgroundView;
    /**
     * Snapshot taken in attach, which onBackPressed compares by reference against the collage's
     * current background object.
     */
    private Object resetBackground;
    private String resetBackgroundPath;
    private int resetBackgroundBlurProgress;


    public GradientBackgroundView(GridCollageActivity activity, JigsawModelLayout collageView, BackgroundView backgroundView) {
        this.mActivity = activity;
        this.mCollageView = collageView;
        this.mBackgroundView=backgroundView;
        mCollageParent = activity.findViewById(R.id.collage_parent);
        mView = activity.getLayoutInflater().inflate(R.layout.collage_bg_gradient_layout, null);
        //消耗屏幕事件
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        mView.findViewById(R.id.ok_btn).setOnClickListener(this);
        RecyclerView recyclerView = mView.findViewById(R.id.gradient_recyclerView);
        int space = DensityUtils.dp2px(activity, 4.0f);
        recyclerView.addItemDecoration(new SpacingDecoration(space, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new GradientAdapter(this);
        recyclerView.setAdapter(mAdapter);
    }

    public void attach(ThreeLevelViewManager functionViewHost){
        functionViewHost.showViewWithCallback(this,mView);

        resetBackground = mCollageView.getBackgroundObj();
        resetBackgroundPath=mCollageView.getBackgroundImagePath();
        resetBackgroundBlurProgress=mCollageView.getBackgroundBlurProgress();
        // Only a Drawable background can match a gradient. Each resource is loaded and compared by
        // constant state, so a drawable created from the same resource matches. The loop does not
        // stop early, so the last match wins, and with no match the index keeps its previous
        // value.
        if (resetBackground instanceof Drawable) {
            for (int i = 0; i < ResourceLists.graduientBackgrounds.length; i++) {
                Drawable currentDrawable = mActivity.getResources().getDrawable(ResourceLists.graduientBackgrounds[i]).getCurrent();
                boolean isGradientState = currentDrawable.getConstantState().equals(((Drawable) resetBackground).getConstantState());
                if (isGradientState) {
                    mCurrentBackgroundIndex = i;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // This is a reference comparison: every list tap sets a new Drawable object, so picking
        // the same gradient again still counts as a change. The path and blur are restored
        // together with the object.
        if (resetBackground != mCollageView.getBackgroundObj()) {
            mCollageView.setBackgroundObj(resetBackground);
            mCollageView.setBackgroundImagePath(resetBackgroundPath);
            mCollageView.setBackgroundBlurProgress(resetBackgroundBlurProgress);
        }
        // The background chooser's border is reset whether or not anything was reverted.
        mBackgroundView.setNoneBorder();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn: {
                mActivity.onBackPressed();
            }
            break;
            case R.id.ok_btn: {
                // Replacing the snapshot first makes the check in onBackPressed find no change, so
                // the chosen gradient stays when the back handling runs.
                resetBackground = mCollageView.getBackgroundObj();
                mActivity.onBackPressed();
            }
            break;
        }
    }
}
