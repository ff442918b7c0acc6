/*
 * Switches one container between a ratio panel and a placement page that is inflated once, using
 * two tab buttons, and sends the placement buttons' choices to the FreeStyleView. openType holds
 * the tab: setOpenType picks it before show, and selectTab records every switch, so a reopened
 * menu returns to the last tab. refresh reads from the view whether the default template is in use
 * and dims the other button.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.template.TemplateHelper;
import com.lb.library.DensityUtils;

/**
 * The freestyle layout menu, two tabs: 0 the collage's ratio (FreestyleRatioPanel), 1 the
 * placement of the photos (the default one for their count, or a shuffled one).
 */
public class FreestyleLayoutMenu extends BaseMenu implements View.OnClickListener {
    private final FreestyleActivity mActivity;
    private final FreeStyleView freeStyleView;
    private final FreestyleRatioPanel ratioPanel;
    private final ViewGroup container;
    private final View layoutPage;
    private final TextView[] tabs;
    private int openType;

    public FreestyleLayoutMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.mActivity = activity;
        this.freeStyleView = freeStyleView;
        container = view.findViewById(R.id.freestyle_layout_container);
        // Inflated against the container to get its layout params but not attached; selectTab adds
        // it when tab 1 is chosen.
        layoutPage = activity.getLayoutInflater().inflate(R.layout.panel_freestyle_layout, container, false);
        ratioPanel = new FreestyleRatioPanel(activity);
        tabs = new TextView[]{view.findViewById(R.id.freestyle_layout_tab_ratio), view.findViewById(R.id.freestyle_layout_tab_layout)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        view.findViewById(R.id.freestyle_layout_done).setOnClickListener(this);
        layoutPage.findViewById(R.id.freestyle_layout_default).setOnClickListener(this);
        layoutPage.findViewById(R.id.freestyle_layout_shuffle).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_freestyle_layout;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 140);
    }

    /**
     * The tab shown when the menu opens: 0 ratio, 1 placement.
     */
    public void setOpenType(int openType) {
        this.openType = openType;
    }

    @Override
    public void show() {
        // Opens the tab set by setOpenType, or else the one chosen last.
        selectTab(openType);
    }

    private void selectTab(int index) {
        openType = index;
        // Clearing first leaves only one page in the container, whichever one was there before.
        container.removeAllViews();
        if (index == 0) {
            ratioPanel.attachToParent(container);
        } else {
            container.addView(layoutPage);
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setAlpha(i == index ? 1f : 0.5f);
        }
        // Refreshing on every switch keeps the button marks current if the placement changed while
        // the tab was hidden.
        refresh();
    }

    /**
     * Marks the placement in use: the default one until the photos are shuffled or moved.
     */
    public void refresh() {
        boolean isDefault = freeStyleView.isTemplateLayout();
        // Exactly one of the two buttons is at full alpha: default while isTemplateLayout holds,
        // shuffle otherwise.
        layoutPage.findViewById(R.id.freestyle_layout_default).setAlpha(isDefault ? 1f : 0.5f);
        layoutPage.findViewById(R.id.freestyle_layout_shuffle).setAlpha(isDefault ? 0.5f : 1f);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.freestyle_layout_done) {
            mActivity.hideMenu();
        } else if (id == R.id.freestyle_layout_tab_ratio) {
            selectTab(0);
        } else if (id == R.id.freestyle_layout_tab_layout) {
            selectTab(1);
        } else if (id == R.id.freestyle_layout_default) {
            // The default template depends on the photo count; for example, three photos ask
            // TemplateHelper for its three-photo default.
            freeStyleView.setTemplate(TemplateHelper.get().getDefaultTemplate(freeStyleView.getFreestylePhotos().size()));
        } else if (id == R.id.freestyle_layout_shuffle) {
            freeStyleView.shuffleLayout();
        }
    }
}
