/*
 * Lists the positive aspect ratios from EditorConfigs in a RatioAdapter, whose listener both
 * answers which ratio is selected and receives taps. The selection is not stored here. isSelected
 * compares each entry with the activity's current ratio, so refreshSelection after any change
 * redraws the check from the activity. Entry 0 opens a custom ratio dialog, and its width and
 * height are written into that same entry before it is applied.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.ClickUtil;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.dialog.DialogCustomRatio;
import com.prisario.photoeditor.entity.RatioEntity;

import app.editor.config.EditorConfigs;
import res.R;

/**
 * The format tab of the layout menu: the collage's aspect ratios. The first entry is a custom
 * ratio, set in a dialog; the selection follows the screen's current ratio.
 */
public class CollageFormatPager extends BasePagerItem {
    private final CollageActivity activity;
    private final RatioAdapter ratioAdapter;

    public CollageFormatPager(CollageActivity activity) {
        super(activity);
        this.activity = activity;
        mContentView = activity.getLayoutInflater().inflate(R.layout.pager_collage_format, null);
        RecyclerView recyclerView = mContentView.findViewById(R.id.ratio_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        ratioAdapter = new RatioAdapter(activity, EditorConfigs.createPositiveRatioList(activity), new RatioAdapter.RatioListener() {
            @Override
            public boolean isSelected(RatioEntity ratioEntity) {
                return ratioEntity.equals(CollageFormatPager.this.activity.getCurrentRatio());
            }

            @Override
            public void onRatioSelected(RatioEntity ratioEntity) {
                if (ratioEntity.getPosition() == 0) {
                    openCustomRatio(ratioEntity);
                } else if (!ratioEntity.equals(CollageFormatPager.this.activity.getCurrentRatio())) {
                    CollageFormatPager.this.activity.setRatio(ratioEntity);
                    ratioAdapter.refreshSelection();
                }
            }
        });
        recyclerView.setAdapter(ratioAdapter);
    }

    private void openCustomRatio(final RatioEntity ratioEntity) {
        if (ClickUtil.isClickAllowed()) {
            DialogCustomRatio dialog = DialogCustomRatio.create(ratioEntity);
            dialog.setListener(new DialogCustomRatio.CustomRatioListener() {
                @Override
                public void onRatioSet(float width, float height) {
                    // The custom entry is changed in place, so the list keeps the last custom size
                    // and the activity receives the same object that isSelected compares with.
                    ratioEntity.setWidth(width);
                    ratioEntity.setHeight(height);
                    activity.setRatio(ratioEntity);
                    ratioAdapter.refreshSelection();
                }
            });
            dialog.show(activity.getSupportFragmentManager(), DialogCustomRatio.class.getSimpleName());
        }
    }

    @Override
    public void refreshData() {
        // Redraws the check from the activity's current ratio, so a ratio set elsewhere on the
        // screen is picked up.
        ratioAdapter.refreshSelection();
    }
}
