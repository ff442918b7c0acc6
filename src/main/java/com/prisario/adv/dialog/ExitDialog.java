/*
 * Shows an exit dialog holding a cached native ad from an ad group, a gift card, or both. It runs
 * the given exit operation either right away or after the user leaves through the exit button or
 * back. showExitDialog decides which content to use, skips the dialog when there is none, and
 * keeps the single live instance in sExitDialog. The content is rebuilt for orientation on bind
 * and on configuration changes, and coloured by view id for the light or dark theme. Showing and
 * dismissing call AdManager.incrementLoading and decrementLoading.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.adv.AdConstants;
import com.prisario.adv.AdvManager;
import com.prisario.adv.AdvColorIds;
import com.prisario.adv.AdvDrawableIds;
import com.prisario.adv.AdvLayoutIds;
import com.prisario.adv.dialog.base.BaseAdBottomDialog;
import com.prisario.adv.dialog.layout.BaseAdLayout;
import com.prisario.adv.dialog.layout.ExitAdmobLayout;
import com.prisario.adv.dialog.layout.ExitAdmobWithGiftLayout;
import com.prisario.adv.dialog.layout.ExitGiftLayout;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.GiftEntity;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;
import com.lb.library.LogUtils;
import com.lb.library.ResourceColors;
import com.lb.library.ScreenMetrics;
import com.lb.library.UiHandler;
import com.lb.library.ViewUtils;
import com.lb.library.configuration.ConfigurationFrameLayout;

import app.ads.config.AdManager;
import app.ads.config.AdState;

import giftquery.GiftQuery;

import com.prisario.appwall.AppWallManager;

import configchange.ConfigurationChangeListener;

public class ExitDialog extends BaseAdBottomDialog implements DialogInterface.OnDismissListener, View.OnClickListener, DialogInterface.OnShowListener, ConfigurationChangeListener {
    private static ExitDialog sExitDialog;
    private final Activity mActivity;
    private View mAdFlagView;
    private ConfigurationFrameLayout mContainerView;
    private final BaseAdLayout mExitLayout;
    /**
     * Runs after the dialog closes through the exit button or back, or directly from
     * showExitDialog when no dialog is shown.
     */
    private final Runnable mExitOperation;

    public ExitDialog(Activity activity, AdState adState, Runnable runnable, BaseAdLayout baseAdLayout) {
        super(activity, adState);
        this.mExitOperation = runnable;
        this.mActivity = activity;
        this.mExitLayout = baseAdLayout;
        prepareContentView();
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    public static void showExitDialog(Activity activity, AdState adState, Runnable runnable, boolean forceShow) {
        boolean hasGift;
        if (activity.isFinishing() || activity.isDestroyed()) {
            runnable.run();
            return;
        }
        // Prefers the exit-specific ad group and falls back to ADMOB_NATIVE when RequestBuilder
        // has no group by that name.
        String groupName = "ADMOB_NATIVE_EXIT";
        if (RequestBuilder.findGroupByName(groupName) == null) {
            groupName = "ADMOB_NATIVE";
        }
        boolean adLoaded = AdvManager.getInstance().getAdCache().isAdReady(groupName);
        // A missing ad starts a preload so it may be ready next time; this call still goes on
        // without it.
        if (!adLoaded) {
            AdvManager.getInstance().getAdCache().preload(groupName);
        }
        GiftEntity giftEntity = (GiftEntity) AppWallManager.getInstance().getGiftProvider().findGift(new GiftQuery(true));
        if (giftEntity != null) {
            hasGift = true;
        } else {
            hasGift = false;
        }
        // With nothing to show, the exit operation runs immediately.
        if (!adLoaded && !hasGift) {
            dismissAll();
            runnable.run();
            return;
        }
        // Content by case: an ad and a gift give ExitAdmobWithGiftLayout, an ad alone gives
        // ExitAdmobLayout, and a gift alone gives ExitGiftLayout.
        BaseAdLayout exitLayout;
        if (adLoaded) {
            exitLayout = hasGift ? new ExitAdmobWithGiftLayout(activity, groupName, giftEntity) : new ExitAdmobLayout(activity, groupName);
        } else {
            AdvManager.getInstance().getAdCache().preload(groupName);
            exitLayout = new ExitGiftLayout(activity, giftEntity);
        }
        sExitDialog = new ExitDialog(activity, adState, runnable, exitLayout);
        // hasGift counts the container's child views, so it is true only when the layout produced
        // content; otherwise the code falls through to exiting at once.
        if (sExitDialog.hasGift()) {
            sExitDialog.show();
        }
        else{
            dismissAll();
            runnable.run();
        }
    }

    /**
     * Recolours every view in the tree that has a non-zero id, by way of applyColorByTag.
     */
    private void applyColor(View view, boolean lightTheme) {
        ViewUtils.visitViews(view, (child, isGroup) -> {
            if (child.getId() != 0) {
                applyColorByTag(child, child.getId(), lightTheme);
            }
            return false;
        });
    }

    /**
     * Matches the view id against AdConstants ids and casts to TextView for the text ids;
     * cardPanel and itemPanel share the panel drawable.
     */
    private void applyColorByTag(View view, int tag, boolean lightTheme) {
        int color;
        if (tag == AdConstants.exitButton) {
            color = lightTheme ? -1275068417 : -1979711488;
            ((TextView) view).setTextColor(color);
            view.setBackground(DrawableUtils.createSelector(0, lightTheme ? 654311423 : 436207616));

        } else if (tag == AdConstants.contentBackground) {
            view.setBackgroundColor(lightTheme ? -921103 : -1728053248);
        } else if (tag == AdConstants.titleText || tag == AdConstants.headlineText || tag == AdConstants.labelText) {
            color = ResourceColors.getColor(view.getContext(), lightTheme ? AdvColorIds.primaryTextLight : AdvColorIds.primaryTextDark);
            ((TextView) view).setTextColor(color);
        } else if (tag == AdConstants.descriptionText || tag == AdConstants.detailText) {
            color = ResourceColors.getColor(view.getContext(), lightTheme ? AdvColorIds.secondaryTextLight : AdvColorIds.secondaryTextDark);
            ((TextView) view).setTextColor(color);

        } else if (tag == AdConstants.actionButton || tag == AdConstants.installButton) {
            int a = DensityUtils.dp2px(view.getContext(), 40.0f);
            ViewUtils.setBackground(view, DrawableUtils.createRoundRectSelector(ResourceColors.getColor(view.getContext(), lightTheme ? AdvColorIds.buttonLight : AdvColorIds.buttonDark), 654311423, a));
        } else if (tag == AdConstants.cardPanel || tag == AdConstants.itemPanel) {
            view.setBackgroundResource(lightTheme ? AdvDrawableIds.panelLight : AdvDrawableIds.panelDark);
        }
    }

    /**
     * Clears the reference in finally, even if dismiss threw.
     */
    public static void dismissAll() {
        try {
            if (sExitDialog != null) {
                sExitDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtils.error("RateDialog", e);
        } finally {
            sExitDialog = null;
        }
    }

    /**
     * Dismisses only when the dialog belongs to this activity; the field stays set if dismiss
     * throws.
     */
    public static void dismissDialogInActivity(Activity activity) {
        try {
            if (sExitDialog != null && sExitDialog.mActivity == activity) {
                sExitDialog.dismiss();
                sExitDialog = null;
            }
        } catch (Exception e) {
            LogUtils.error("RateDialog", e);
        }
    }

    @Override
    public int getLayoutId() {
        return AdvLayoutIds.exitDialog;
    }

    /**
     * Counts the children of the container, which onViewConfigurationChanged fills only when the
     * layout returns a view.
     */
    public boolean hasGift() {
        return this.mContainerView.getChildCount() > 0;
    }

    /**
     * Back does not just close the dialog: like the exit button, it dismisses and then runs the
     * exit operation 50 ms later.
     */
    @Override
    public void onBackPressed() {
        dismissAll();
        UiHandler.getInstance().postDelayed(this.mExitOperation, 50L);
    }

    /**
     * Colours the whole root view, then builds the content; that step recolours the container's
     * parent again so the newly added content gets themed too.
     */
    @Override
    public void onBindContentView(View view) {
        this.mAdFlagView = view.findViewById(AdConstants.adFlag);
        this.mContainerView = view.findViewById(AdConstants.exitContainer);
        this.mContainerView.setOnConfigurationChangeListener(this);
        applyColor(this.mRootView, this.mDialogConfig.isLightTheme());
        onViewConfigurationChanged(this.mActivity.getResources().getConfiguration());
        view.findViewById(AdConstants.exitButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (AdConstants.exitButton == view.getId()) {
            dismissAll();
            UiHandler.getInstance().postDelayed(this.mExitOperation, 50L);
        }
    }

    /**
     * Clears the static field whichever instance is dismissed.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        AdManager.decrementLoading();
        sExitDialog = null;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        AdManager.incrementLoading();
    }

    /**
     * Removes the previous content before adding the variant for the current orientation, so a
     * rotation never stacks two copies. getContentView may return null, and then the ad flag is
     * hidden.
     */
    @Override
    public void onViewConfigurationChanged(Configuration configuration) {
        this.mContainerView.removeAllViews();
        View contentView = this.mExitLayout.getContentView(ScreenMetrics.isLandscape(configuration));
        if (contentView != null) {
            this.mContainerView.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            applyColor((ViewGroup) this.mContainerView.getParent(), this.mDialogConfig.isLightTheme());
        }
        ViewUtils.setHidden(this.mAdFlagView, contentView == null);
    }
}
