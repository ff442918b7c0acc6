package com.prisario.photoeditor.ui.stitch;

import android.view.View;
import android.widget.TextView;

import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.lb.library.DensityUtils;

import res.R;

/**
 * The filter menu of the stitch screen, opened on one tool (navigation tags 100 to 105: filter,
 * adjust, glitch and their single tabs). The filters themselves draw with OpenGL, which is not in
 * the build yet: the menu names the tool and closes.
 */
public class StitchFilterMenu extends BaseMenu {
    private final StitchActivity mActivity;
    private final StitchView stitchView;
    private final TextView titleView;

    public StitchFilterMenu(StitchActivity activity, StitchView stitchView) {
        super(activity);
        this.mActivity = activity;
        this.stitchView = stitchView;
        titleView = view.findViewById(R.id.stitch_filter_title);
        view.findViewById(R.id.stitch_filter_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.hideMenu();
            }
        });
    }

    /**
     * Chooses the tool the menu shows next: 100 filter, 101 adjust, 102 glitch, 103 to 105 one
     * tab of them.
     */
    public void open(int filterType) {
        String[] names = mActivity.getResources().getStringArray(R.array.stitch_filter_tools);
        titleView.setText(names[(filterType - 100) % 3]);
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_stitch_filter;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 120);
    }
}
