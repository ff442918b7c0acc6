/*
 * Provides the toolbar for editing one photo inside a template: a scrollable navigation bar built
 * from the editor config, plus a done button. Each navigation item carries an integer mode in its
 * view tag. onNavigationClick sends that mode to a transform on the template view group, to
 * another menu on the activity, or to an external crop or edit screen. Photo swapping in the group
 * is turned off while the menu is shown and turned back on when it is hidden.
 */
package com.prisario.photoeditor.ui.template;

import android.view.View;
import android.view.ViewTreeObserver;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.lb.library.DensityUtils;
import com.lfj.common.view.CustomHorizontalScrollView;
import com.lfj.common.view.navigation.NavigationLayout;

import app.editor.config.PhotoActionLauncher;
import app.editor.config.PhotoUtils;

import res.R;

public class TemplateSingleEditMenu extends BaseMenu implements View.OnClickListener, NavigationLayout.OnNavigationClickListener {
    private NavigationLayout navigationLayout;
    private TemplateActivity mActivity;
    private CustomHorizontalScrollView singleScrollView;
    /**
     * Set on the first show. Later shows reset the bar to its start, while the first show leaves
     * the position alone.
     */
    private boolean init;
    private TemplateViewGroup mTemplateViewGroup;

    public TemplateSingleEditMenu(TemplateActivity activity, TemplateViewGroup templateViewGroup) {
        super(activity);
        this.mActivity = activity;
        this.mTemplateViewGroup = templateViewGroup;
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_template_single_edit;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 72);
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public boolean isAnimation() {
        return false;
    }

    @Override
    public boolean isHideActionBar() {
        return false;
    }

    @Override
    public void show() {
        // Swapping stays off until hide turns it back on, so show and hide must be called in
        // pairs.
        mTemplateViewGroup.setSwapEnabled(false);
        if (init) {
            singleScrollView.scrollToStart();
        }
        init = true;
    }

    @Override
    public void hide() {
        mTemplateViewGroup.setSwapEnabled(true);
    }

    public void initView() {
        view.findViewById(R.id.single_done).setOnClickListener(this);
        singleScrollView = view.findViewById(R.id.single_scroll);
        navigationLayout = view.findViewById(R.id.tab_layout);
        navigationLayout.setOnNavigationClickListener(this);
        PhotoUtils.populateNavigation(mActivity, navigationLayout, PhotoEditorManager.getInstance().getConfig().getSingleEditNavigationItems());
        singleScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first, so the scroll hint runs only once, on the first
                // layout pass.
                singleScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Scroll to the end and back to hint that the bar scrolls
                singleScrollView.scrollToEnd();
                singleScrollView.scrollToStart(1000);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The done button is the only view that uses this listener, and it closes the menu through
        // the activity.
        mActivity.hideMenu();
    }

    @Override
    public void onNavigationClick(int position) {
        // The position indexes the navigation layout's children. Each child's tag must hold an
        // Integer mode, or the cast fails.
        View item = navigationLayout.getChildAt(position);
        int mode = (int) item.getTag();
        switch (mode) {
            // Modes 0 to 6 are rotate and the direct flip and move actions on the selected photo.
            case 0:
                mActivity.showSingleRotateMenu();
                break;
            case 1:
                mTemplateViewGroup.setSingleFlipV();
                break;
            case 2:
                mTemplateViewGroup.setSingleFlipH();
                break;
            case 3:
                mTemplateViewGroup.setSingleTranslateLeft();
                break;
            case 4:
                mTemplateViewGroup.setSingleTranslateRight();
                break;
            case 5:
                mTemplateViewGroup.setSingleTranslateTop();
                break;
            case 6:
                mTemplateViewGroup.setSingleTranslateBottom();
                break;
            // Modes 100 to 105 all open the filter menu, and the mode is passed on unchanged.
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                mActivity.showFilterMenu(mode);
                break;
            case 7:
                // Crop and edit need a current photo; with none, the tap does nothing.
                TemplatePhoto photo = mTemplateViewGroup.getCurrentPhoto();
                if (photo != null) {
                    PhotoActionLauncher.startCrop(mActivity, 65, photo.getPhoto().getData(), photo.getCropConfig());
                }
                break;
            case 8:
                TemplatePhoto current = mTemplateViewGroup.getCurrentPhoto();
                if (current != null) {
                    PhotoActionLauncher.startWithPath(mActivity, current.getRealPath(), 66);
                }
                break;
            case 9:
                mActivity.showAddMenu(1);
                break;
            // Modes not listed here are ignored.
            default:
                break;
        }
    }
}
