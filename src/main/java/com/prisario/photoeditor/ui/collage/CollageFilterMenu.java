package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.TextView;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.collage.CollageView;

import res.R;

/**
 * The filter menu of the collage screen, opened on one tool (navigation tags 100 to 105: filter,
 * adjust, glitch and their single tabs). The filters themselves draw with OpenGL, whose pages are
 * not in the build yet: the menu names the tool and closes.
 */
public class CollageFilterMenu extends BaseMenu {
    private final CollageActivity mActivity;
    private final TextView titleView;

    public CollageFilterMenu(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.mActivity = activity;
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
