/*
 * Builds the freestyle background color strip as a horizontal RecyclerView backed by a BgAdapter.
 * The adapter's listener maps each clicked group's resources index to an action. Index -2 starts
 * the activity's color picker. Indices -5 and -6 end the picker, paint a plain white or black
 * background and store that index in the background menu. Indices -7, -8 and -9 end the picker and
 * attach a solid color, gradient or matte sub-view to the parent menu. The adapter reads the
 * selection back from the menu and background view, and refreshData only asks it to redraw its
 * checks.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.view.freestyle.FreestyleBgView;
import com.lb.library.DensityUtils;

import decoration.SpaceItemDecoration;

public class FreestyleBgColorPanel extends BasePagerItem {

    private FreestyleActivity activity;
    private FreestyleBgView bgView;
    private FreestyleBgMenu bgMenu;
    private FreestyleMenu parentMenu;
    private BgAdapter adapter;
    private RecyclerView recyclerView;

    public FreestyleBgColorPanel(FreestyleActivity activity, FreestyleBgView bgView, FreestyleBgMenu bgMenu, FreestyleMenu parentMenu) {
        super(activity);
        this.activity = activity;
        this.bgView = bgView;
        this.bgMenu = bgMenu;
        this.parentMenu = parentMenu;
        initView();
    }

    public void initView() {
        mContentView = activity.getLayoutInflater().inflate(R.layout.panel_bg_color, null);
        recyclerView = mContentView.findViewById(R.id.recycler_view);
        // Item spacing of 4 dp, converted to pixels for this device's density.
        int itemPadding = DensityUtils.dp2px(activity, 4);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, true, false, itemPadding, itemPadding));
        adapter = new BgAdapter(activity, new BgAdapter.BgListener() {
            @Override
            public int getSelectedColor() {
                // When the background holds a picked color, its background object is cast to
                // Integer, so the view must store that color as an Integer in this mode; otherwise
                // 0 is returned.
                return bgView.isPickerColor() ? (Integer) bgView.getBgObject() : 0;
            }

            @Override
            public int getSelectedIndex() {
                return bgMenu.getSelectIndex();
            }

            @Override
            public void onGroupClick(BgGroup bgGroup) {
                if (bgGroup.getResourcesIndex() == -2) {
                    activity.onColorPickerStart();
                } else if (bgGroup.getResourcesIndex() == -5) {
                    activity.onColorPickerEnd();
                    bgView.setColorBg(Color.WHITE, false);
                    // Storing -5 right after the color is set lets getSelectedIndex report the
                    // white entry on the next check refresh.
                    bgMenu.setSelectIndex(-5);
                } else if (bgGroup.getResourcesIndex() == -6) {
                    activity.onColorPickerEnd();
                    bgView.setColorBg(Color.BLACK, false);
                    bgMenu.setSelectIndex(-6);
                } else if (bgGroup.getResourcesIndex() == -7) {
                    activity.onColorPickerEnd();
                    // These three entries set no selection index here; the attached sub-view
                    // receives the same bgView and bgMenu and applies its own choice.
                    new FreestyleBgColorView(activity, bgView, bgMenu).attach(parentMenu);
                } else if (bgGroup.getResourcesIndex() == -8) {
                    activity.onColorPickerEnd();
                    new FreestyleBgGradientView(activity, bgView, bgMenu).attach(parentMenu);
                } else if (bgGroup.getResourcesIndex() == -9) {
                    activity.onColorPickerEnd();
                    new FreestyleBgMatteView(activity, bgView, bgMenu).attach(parentMenu);
                }
            }

            @Override
            public void onGroupDownloaded(ResourceBean.GroupBean groupBean) {

            }
        }, false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshData() {
        adapter.refreshChecks();
    }

    @Override
    public void attachToParent(ViewGroup group) {
        super.attachToParent(group);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    @Override
    public boolean onBackPressed() {
        // An open child view is closed first and consumes the back press; the base class handles
        // it only when no child was open.
        if (parentMenu.closeChildView()) {
            return true;
        }
        return super.onBackPressed();
    }
}
