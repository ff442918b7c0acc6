/*
 * Inflates a horizontal list of the non-negative ratio presets and ties its selection to the fit
 * fragment. The adapter asks isSelected, which compares each entry with the fragment's current
 * ratio; a selection calls setRatio and then refreshes the adapter. The custom entry at position 0
 * goes through a dialog that writes its width and height into that same entity before setting it.
 * reattach shows the view and refreshes the selection so the checks follow the fragment's current
 * ratio.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.dialog.DialogCustomRatio;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.FitFragment;

import app.editor.config.EditorConfigs;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * The fit tool's ratio menu: a tap on a preset resizes the fit view to it; the custom entry
 * (position 0) asks for a width and height first.
 */
public class FitRatioView {
    private final PhotoEditorActivity mActivity;
    private final FitFragment fitFragment;
    private final View mView;
    private final RatioAdapter ratioAdapter;

    public FitRatioView(PhotoEditorActivity activity, FitFragment fitFragment) {
        mActivity = activity;
        this.fitFragment = fitFragment;
        mView = activity.getLayoutInflater().inflate(LayoutIds.fitRatioLayout, null);
        RecyclerView recyclerView = mView.findViewById(ViewIds.rvRatio);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        ratioAdapter = new RatioAdapter(activity, EditorConfigs.createNonNegativeRatioList(activity), new RatioAdapter.RatioListener() {
            @Override
            public boolean isSelected(RatioEntity ratioEntity) {
                return ratioEntity.equals(fitFragment.getCurrentRatio());
            }

            @Override
            public void onRatioSelected(RatioEntity ratioEntity) {
                // Position 0 always opens the dialog, even when it is current, so a custom ratio
                // can be changed again.
                if (ratioEntity.getPosition() == 0) {
                    openCustomRatio(ratioEntity);
                } else if (!ratioEntity.equals(fitFragment.getCurrentRatio())) {
                    fitFragment.setRatio(ratioEntity);
                    ratioAdapter.refreshSelection();
                }
            }
        });
        recyclerView.setAdapter(ratioAdapter);
    }

    private void openCustomRatio(final RatioEntity ratioEntity) {
        DialogCustomRatio dialog = DialogCustomRatio.create(ratioEntity);
        dialog.setListener(new DialogCustomRatio.CustomRatioListener() {
            @Override
            public void onRatioSet(float width, float height) {
                // The entity is changed in place, so the list's custom item carries the new size
                // afterwards.
                ratioEntity.setWidth(width);
                ratioEntity.setHeight(height);
                fitFragment.setRatio(ratioEntity);
                ratioAdapter.refreshSelection();
            }
        });
        dialog.show(mActivity.getSupportFragmentManager(), DialogCustomRatio.class.getSimpleName());
    }

    public void attach(FrameLayout parent) {
        reattach(parent);
    }

    public void reattach(FrameLayout parent) {
        FitShadowView.show(mView, parent);
        ratioAdapter.refreshSelection();
    }
}
