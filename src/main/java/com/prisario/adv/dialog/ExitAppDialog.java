/*
 * Builds an exit dialog with a confirm button, a cancel button and, when the app wall's gift
 * provider finds a gift, a gift card in a container. show keeps the one current instance in
 * sExitAppDialog and dismisses any earlier one first. The card is rebuilt for the current
 * orientation on binding and on every configuration change, then recoloured for the light or dark
 * theme. Confirming sets exit flags on AdManager and runs the DialogConfig exit operation after a
 * short delay. Showing and dismissing call AdManager.incrementLoading and decrementLoading.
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
import com.prisario.adv.AdvColorIds;
import com.prisario.adv.AdvDrawableIds;
import com.prisario.adv.AdvLayoutIds;
import com.prisario.adv.dialog.base.BaseAdBottomDialog;
import com.prisario.adv.dialog.layout.BaseAdLayout;
import com.prisario.adv.dialog.layout.ExitAppGiftLayout;
import com.prisario.appwall.GiftEntity;
import com.lb.library.ScreenMetrics;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;
import com.lb.library.LogUtils;
import com.lb.library.ResourceColors;
import com.lb.library.UiHandler;
import com.lb.library.ViewUtils;
import com.lb.library.configuration.ConfigurationFrameLayout;

import dialogconfig.DialogConfig;

import giftquery.GiftQuery;

import com.prisario.appwall.AppWallManager;

import configchange.ConfigurationChangeListener;

public class ExitAppDialog extends BaseAdBottomDialog implements DialogInterface.OnDismissListener, View.OnClickListener, DialogInterface.OnShowListener, ConfigurationChangeListener {
    private Activity mActivity;
    private View mAdFlagView;
    private ConfigurationFrameLayout mContainerView;
    private BaseAdLayout mExitLayout;
    private DialogConfig mExitParams;
    /**
     * Holds the current dialog, or null; dismissAll clears it, and so does this instance's own
     * onDismiss.
     */
    private static ExitAppDialog sExitAppDialog;

    public ExitAppDialog(Activity activity, DialogConfig dialogConfig, BaseAdLayout baseAdLayout) {
        super(activity, dialogConfig);
        this.mActivity = activity;
        this.mExitParams = dialogConfig;
        this.mExitLayout = baseAdLayout;
        prepareContentView();
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    public static void show(final Activity activity, final DialogConfig dialogConfig) {
        // When the activity is already going away, no dialog is built and the exit operation runs
        // at once, so exiting never waits on a dialog that cannot appear.
        if (activity.isFinishing() || activity.isDestroyed()) {
            dialogConfig.getExitOperation().run();
            return;
        }
        dismissAll();
        GiftEntity giftEntity = (GiftEntity) AppWallManager.getInstance().getGiftProvider().findGift(new GiftQuery(true));
        // With no gift the layout is null and the dialog still shows, with an empty container and
        // the ad flag hidden.
        sExitAppDialog = new ExitAppDialog(activity, dialogConfig, giftEntity != null ? new ExitAppGiftLayout(activity, giftEntity) : null);
        sExitAppDialog.show();
    }

    /**
     * Walks the tree under view and passes each view with a non-zero id to applyColorByTag, which
     * picks colours by that id.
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
     * Matches the view id against AdConstants ids; the TextView casts assume those ids sit on
     * TextViews. The confirm button uses the accent colour from mExitParams. The cancel button
     * reads the theme from mDialogConfig, while the other views use lightTheme.
     */
    private void applyColorByTag(View view, int tag, boolean lightTheme) {
        if (tag == AdConstants.confirmButton) {
            view.setBackground(DrawableUtils.createRoundRectSelector(mExitParams.getAccentColor(), 872415231, 1000.0f));
        } else if (tag == AdConstants.cancelButton) {
            ((TextView) view).setTextColor(mDialogConfig.isLightTheme() ? -1711276033 : -1979711488);
            ViewUtils.setBackground(view, DrawableUtils.createRoundRectSelector(mDialogConfig.isLightTheme() ? 234881023 : 218103808, mDialogConfig.isLightTheme() ? 872415231 : 637534208, 1000.0f));
        } else if (tag == AdConstants.contentBackground) {
            view.setBackgroundColor(lightTheme ? -921103 : -1728053248);
        } else if (tag == AdConstants.titleText || tag == AdConstants.headlineText || tag == AdConstants.appNameText || tag == AdConstants.labelText || tag == AdConstants.captionText) {
            ((TextView) view).setTextColor(ResourceColors.getColor(view.getContext(), lightTheme ? AdvColorIds.primaryTextLight : AdvColorIds.primaryTextDark));
        } else if (tag == AdConstants.descriptionText || tag == AdConstants.detailText) {
            ((TextView) view).setTextColor(ResourceColors.getColor(view.getContext(), lightTheme ? AdvColorIds.secondaryTextLight : AdvColorIds.secondaryTextDark));
        } else if (tag == AdConstants.actionButton || tag == AdConstants.installButton) {
            ViewUtils.setBackground(view, DrawableUtils.createRoundRectSelector(ResourceColors.getColor(view.getContext(), lightTheme ? AdvColorIds.buttonLight : AdvColorIds.buttonDark), 654311423, DensityUtils.dp2px(view.getContext(), 40.0f)));
        } else if (tag == AdConstants.cardPanel) {
            view.setBackgroundResource(lightTheme ? AdvDrawableIds.panelLight : AdvDrawableIds.panelDark);
        } else if (tag == AdConstants.placeholderView) {
            // INVISIBLE: hidden, but it still takes up layout space.
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The reference is cleared in finally, so it is null afterwards even if dismiss threw.
     */
    public static void dismissAll() {
        try {
            if (sExitAppDialog != null) {
                sExitAppDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtils.error("RateDialog", e);
        } finally {
            sExitAppDialog = null;
        }
    }

    @Override
    public int getLayoutId() {
        return AdvLayoutIds.exitAppDialog;
    }

    /**
     * Colours the bound view first. onViewConfigurationChanged then inserts the gift card and
     * recolours the container's parent, because the card is not in the tree during the first pass.
     */
    @Override
    public void onBindContentView(View view) {
        this.mAdFlagView = view.findViewById(AdConstants.adFlag);
        this.mContainerView = view.findViewById(AdConstants.exitContainer);
        this.mContainerView.setOnConfigurationChangeListener(this);
        findViewById(AdConstants.confirmButton).setOnClickListener(this);
        findViewById(AdConstants.cancelButton).setOnClickListener(this);
        applyColor(view, this.mDialogConfig.isLightTheme());
        onViewConfigurationChanged(this.mActivity.getResources().getConfiguration());
    }

    /**
     * Both buttons close the dialog; only the confirm button sets the exit flags and schedules the
     * exit operation.
     */
    @Override
    public void onClick(View view) {
        dismissAll();
        if (AdConstants.confirmButton == view.getId()) {
            app.ads.config.AdManager.setExitRequested(true);
            app.ads.config.AdManager.setExitConfirmed(true);
            // Same order as the exit button of ExitDialog: dismiss, then leave 50 ms later.
            UiHandler.getInstance().postDelayed(mExitParams.getExitOperation(), 50L);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        app.ads.config.AdManager.decrementLoading();
        // Clears the static field only if it still points here, so a late dismissal of an older
        // dialog does not drop a newer one.
        if (sExitAppDialog == this) {
            sExitAppDialog = null;
        }
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        app.ads.config.AdManager.incrementLoading();
    }

    /**
     * Rebuilds the container from scratch, so a rotation swaps in the landscape or portrait card
     * instead of stacking a second one; the ad flag is hidden whenever there is no card.
     */
    @Override
    public void onViewConfigurationChanged(Configuration configuration) {
        this.mContainerView.removeAllViews();
        View contentView = this.mExitLayout == null ? null : this.mExitLayout.getContentView(ScreenMetrics.isLandscape(configuration));
        if (contentView != null) {
            this.mContainerView.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            applyColor((ViewGroup) this.mContainerView.getParent(), this.mDialogConfig.isLightTheme());
        }
        ViewUtils.setHidden(this.mAdFlagView, contentView == null);
    }
}
