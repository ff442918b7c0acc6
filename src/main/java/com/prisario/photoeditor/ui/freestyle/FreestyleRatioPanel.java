/*
 * Shows the non-negative aspect ratios from EditorConfigs in a horizontal RatioAdapter list and
 * applies the chosen one to FreestyleActivity. An entry counts as selected when it equals the
 * activity's current ratio. The entry at position 0 is custom: it opens DialogCustomRatio and
 * takes its width and height from the dialog. Other entries apply directly.
 */
package com.prisario.photoeditor.ui.freestyle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.dialog.DialogCustomRatio;
import com.prisario.photoeditor.entity.RatioEntity;
import com.lb.library.ClickUtil;
import app.editor.config.EditorConfigs;

public class FreestyleRatioPanel extends BasePagerItem {

    private FreestyleActivity activity;
    private RatioAdapter ratioAdapter;

    public FreestyleRatioPanel(FreestyleActivity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(R.layout.panel_ratio, null);
        RecyclerView recyclerView = mContentView.findViewById(R.id.ratio_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        ratioAdapter = new RatioAdapter(activity, EditorConfigs.createNonNegativeRatioList(activity), new RatioAdapter.RatioListener() {
            @Override
            public boolean isSelected(RatioEntity ratioEntity) {
                return activity.getCurrentRatio().equals(ratioEntity);
            }

            @Override
            public void onRatioSelected(RatioEntity ratioEntity) {
                // If the custom entry is not current, its size is reset to 1 by 1 before the
                // dialog opens, and this change stays on the entity even if the dialog never calls
                // back; if it is current, the dialog reopens with its present size.
                if (ratioEntity.getPosition() == 0) {
                    if (!activity.getCurrentRatio().equals(ratioEntity)) {
                        ratioEntity.setWidth(1);
                        ratioEntity.setHeight(1);
                    }
                    openCustomRatio(ratioEntity);
                } else {
                    // Reselecting the current ratio does nothing.
                    if (!activity.getCurrentRatio().equals(ratioEntity)) {
                        activity.setRatio(ratioEntity);
                        ratioAdapter.refreshSelection();
                    }
                }
            }
        });
        recyclerView.setAdapter(ratioAdapter);
    }

    private void openCustomRatio(final RatioEntity ratioEntity) {
        // The dialog opens only when ClickUtil allows the click; otherwise the tap is dropped.
        if (ClickUtil.isClickAllowed()) {
            DialogCustomRatio newInstance = DialogCustomRatio.create(ratioEntity);
            newInstance.setListener(new DialogCustomRatio.CustomRatioListener() {
                @Override
                public void onRatioSet(float width, float height) {
                    // The entity is changed in place, so the same object in the adapter's list now
                    // carries the custom size before it is applied.
                    ratioEntity.setWidth(width);
                    ratioEntity.setHeight(height);
                    activity.setRatio(ratioEntity);
                    ratioAdapter.refreshSelection();
                }
            });
            newInstance.show(activity.getSupportFragmentManager(), DialogCustomRatio.class.getSimpleName());
        }
    }
}
