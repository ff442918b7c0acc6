/*
 * Shows a rating prompt over an activity and reports the outcome through OnRateCompleteListener.
 * showRateDialog creates and shows an instance kept in the static mRateDialog, which dismissAll,
 * dismissDialogInActivity and onDismiss clear again. RateStarGroup reports star taps to onRate: a
 * pick at or above the configured threshold closes the dialog, turns ads off, opens the rating
 * flow and notifies the listener, while lower picks wait for the rate or cancel button. The layout
 * has portrait and landscape variants and is rebuilt through prepareContentView whenever the
 * tracked orientation changes; each bind rewires the views and recolors them by id for the dark or
 * light theme. onShow and onDismiss raise and lower a loading counter in pairs.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import ads.AdManager;
import com.prisario.adv.AdConstants;
import com.prisario.adv.AdvColorIds;
import com.prisario.adv.AdvDrawableIds;
import com.prisario.adv.AdvLayoutIds;
import com.prisario.adv.AdvStringIds;
import com.prisario.adv.dialog.base.BaseAdBottomDialog;
import com.prisario.appwall.GiftEntity;
import com.lb.library.ColorUtils;
import com.lb.library.ScreenMetrics;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;
import com.lb.library.LogUtils;
import com.lb.library.ResourceColors;
import com.lb.library.ToastUtil;
import com.lb.library.UiHandler;
import com.lb.library.ViewUtils;
import com.lb.library.configuration.ConfigurationLinearLayout;

import app.ads.config.AdState;

import adsession.AdSessionStore;
import com.prisario.appwall.AppWallManager;
import giftquery.GiftQuery;
import com.prisario.appwall.image.ImageLoader;
import app.util.FloatUtil;
import configchange.ConfigurationChangeListener;

public class RateDialog extends BaseAdBottomDialog implements DialogInterface.OnDismissListener, View.OnClickListener,
        DialogInterface.OnShowListener, ConfigurationChangeListener {
    /**
     * Returns false without building anything when the activity is finishing or destroyed;
     * otherwise the static reference is overwritten with a new dialog and shown, without
     * dismissing any earlier one.
     */
    public static boolean showRateDialog(Activity activity, AdState adState, boolean showAppGift, boolean isExit,
                                         OnRateCompleteListener onRateCompleteListener) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        mRateDialog = new RateDialog(activity, adState, showAppGift, isExit, onRateCompleteListener);
        mRateDialog.show();
        return true;
    }

    /**
     * Star index 0 to 4 picks the emoji at the same position; entry 4 also serves as the default
     * when no star is chosen.
     */
    private final int[] mEmojiRes = new int[]{AdvDrawableIds.EMOJI_1, AdvDrawableIds.EMOJI_2, AdvDrawableIds.EMOJI_3,
            AdvDrawableIds.EMOJI_4, AdvDrawableIds.EMOJI_5};

    private final Activity mActivity;
    private final boolean mCallFromExit;
    private final OnRateCompleteListener mOnRateCompleteListener;
    private final GiftEntity mGiftEntity;
    /**
     * Orientation the current layout was built for; both orientation checks compare against it and
     * rebuild only when it differs.
     */
    private boolean mLandscape;

    private ImageView mEmojiView;
    private TextView mRateButton;
    private RateStarGroup mRateStarGroup;
    /**
     * Built lazily by createEmojiAnimation and reused for every star tap.
     */
    private ScaleAnimation mScaleAnimation;

    /**
     * A failing dismiss is only logged, and the finally block clears the static reference in every
     * case.
     */
    public static void dismissAll() {
        try {
            if (mRateDialog != null) {
                mRateDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtils.error("RateDialog", e);
        } finally {
            mRateDialog = null;
        }
    }

    /**
     * Only acts when the tracked dialog belongs to the given activity; unlike dismissAll, the
     * reference stays set if dismiss throws.
     */
    public static void dismissDialogInActivity(Activity activity) {
        try {
            if (mRateDialog != null && mRateDialog.mActivity == activity) {
                mRateDialog.dismiss();
                mRateDialog = null;
            }
        } catch (Exception e) {
            LogUtils.error("RateDialog", e);
        }
    }

    public RateDialog(Activity activity, AdState adState, boolean showAppGift, boolean isExit,
                      OnRateCompleteListener onRateCompleteListener) {
        super(activity, adState);
        mActivity = activity;
        mCallFromExit = isExit;
        mOnRateCompleteListener = onRateCompleteListener;
        // The gift is looked up only when showAppGift is true and the gift config is enabled; in
        // every other case it is null, which skips the gift stub in onBindContentView.
        mGiftEntity = showAppGift ? AppWallManager.getInstance().getGiftConfig().isEnabled() ? (GiftEntity) AppWallManager.getInstance().getGiftProvider().findGift(new GiftQuery(true)) : null : null;
        // Set before prepareContentView so that getLayoutId picks the layout for the current
        // orientation.
        mLandscape = ScreenMetrics.isLandscape(activity.getResources().getConfiguration());
        prepareContentView();
        setOnDismissListener(this);
        setOnShowListener(this);
        AdManager.getInstance().getRateHelper().prepare(activity.getApplicationContext());
    }

    @Override
    public int getLayoutId() {
        return mLandscape ? AdvLayoutIds.RATE_DIALOG_LAND : AdvLayoutIds.RATE_DIALOG;
    }

    /**
     * Back is handled like cancel: the dialog closes and the listener later gets modified=false,
     * exit=true after 50 ms.
     */
    @Override
    public void onBackPressed() {
        dismissAll();
        notifyRateComplete(false, true, 50);
    }

    @Override
    public void onBindContentView(View view) {
        mEmojiView = view.findViewById(AdConstants.EMOJI);
        // A new RateStarGroup is created on every bind, so a rebuilt layout starts with no star
        // selected.
        mRateStarGroup = new RateStarGroup((ViewGroup) findViewById(AdConstants.RATE_STAR_GROUP));
        mRateStarGroup.setOnRateListener(new RateStarGroup.OnRateListener() {
            @Override
            public void onRate(int selectIndex) {
                // Negative index means no selection and keeps the default emoji; the modulo keeps
                // larger indexes in range, for example index 6 maps to entry 1.
                int emoji = mEmojiRes[4];
                if (selectIndex >= 0) {
                    emoji = mEmojiRes[selectIndex % mEmojiRes.length];
                }
                mEmojiView.setImageResource(emoji);
                mEmojiView.startAnimation(createEmojiAnimation());
                mRateButton.setEnabled(selectIndex >= 0);
                // With a threshold of 4 the minimum index is 3, so tapping the fourth or fifth
                // star completes the rating at once without the rate button; lower picks only
                // change the emoji and enable the button.
                if (selectIndex >= getMinRateStarIndex()) {
                    dismissAll();
                    app.ads.config.AdManager.setAdsEnabled(false);
                    // App-open ads are turned off as well only when the dialog came from the exit
                    // path.
                    if (mCallFromExit)
                    {
                        app.ads.config.AdManager.setAppOpenEnabled(false);
                    }
                    openRate();
                    // The listener is told modified=true, exit=false after 1500 ms, once the
                    // dialog is already gone.
                    notifyRateComplete(true, false, 1500);
                }
            }
        });
        mRateButton = view.findViewById(AdConstants.RATE_BUTTON);
        // Stays disabled until onRate reports a selection.
        mRateButton.setEnabled(false);
        mRateButton.setOnClickListener(this);
        TextView mCancel = view.findViewById(AdConstants.CANCEL_BUTTON);
        // The cancel button exists only on the exit path; elsewhere it is removed from the layout
        // with GONE.
        if (mCallFromExit) {
            mCancel.setOnClickListener(this);
        } else {
            mCancel.setVisibility(View.GONE);
        }

        ((ConfigurationLinearLayout) view.findViewById(AdConstants.CONFIGURATION_LAYOUT))
                .setOnConfigurationChangeListener(this);
        // Runs the orientation check once with the current configuration; it rebuilds only if that
        // differs from mLandscape.
        onViewConfigurationChanged(mActivity.getResources().getConfiguration());
        if (mGiftEntity != null) {
            ViewStub giftViewStub = view.findViewById(AdConstants.GIFT_STUB);
            // A stub that has already inflated has no parent, so this check keeps it from being
            // inflated twice.
            if (giftViewStub != null && giftViewStub.getParent() != null) {
                View giftView = giftViewStub.inflate();
                if (giftView != null) {
                    fillGiftToView(mGiftEntity, giftView);
                }
            }
        }
        // Colors every child view whose id is handled by applyColorByTag
        ViewUtils.visitViews(view, (v, hasFocus) ->
        {
            // Views with no id are skipped, since applyColorByTag matches on the id.
            if (v.getId() != 0)
            {
                applyColorByTag(v, v.getId(), mDialogConfig.isDarkTheme());
            }
            return false;
        });
    }

    @Override
    public void onClick(View view) {
        // Cancel after picking a star shows a toast, stops further rate prompts and cancels the
        // open ad; with no star picked it only closes and reports exit=true.
        if (AdConstants.CANCEL_BUTTON == view.getId()) {
            if (mRateStarGroup.getRateIndex() >= 0) {
                ToastUtil.show(getContext(), AdvStringIds.RATE_TOAST);
                AdSessionStore.setRateEnabled(false);
                app.ads.config.AdManager.cancelOpenAd();
            }
            dismissAll();
            notifyRateComplete(false, true, 50);
        } else if (AdConstants.RATE_BUTTON == view.getId()) {
            // Picks at or above the threshold have already closed the dialog in onRate, so this
            // branch covers lower picks; handleLowRate gets the first chance and the toast appears
            // only when it returns false.
            if (mRateStarGroup.getRateIndex() < getMinRateStarIndex()) {
                if (!AdManager.getInstance().handleLowRate(mActivity)) {
                    ToastUtil.show(getContext(), AdvStringIds.RATE_TOAST);
                }
            }
            AdSessionStore.setRateEnabled(false);
            app.ads.config.AdManager.cancelOpenAd();
            dismissAll();
            notifyRateComplete(true, false, 50);
        } else {
            // Any other click comes from the gift view, which fillGiftToView tagged with its
            // entity.
            Object tag = view.getTag(AdConstants.GIFT_ICON);
            if (tag instanceof GiftEntity) {
                GiftEntity giftEntity = (GiftEntity) tag;
                AppWallManager.getInstance().openGift(giftEntity);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Pairs with the increment in onShow; the static reference is cleared here too, so every
        // kind of dismissal forgets the dialog.
        app.ads.config.AdManager.decrementLoading();
        mRateDialog = null;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        app.ads.config.AdManager.incrementLoading();
    }

    @Override
    public void onViewConfigurationChanged(Configuration configuration) {
        boolean isLandscape = ScreenMetrics.isLandscape(configuration);
        if (LogUtils.debug) {
            Log.e("RateDialog", "onViewConfigurationChanged landscape:" + isLandscape);
        }
        // The layout is rebuilt only on an actual orientation change, not on every configuration
        // event.
        if (mLandscape != isLandscape) {
            mLandscape = isLandscape;
            prepareContentView();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On regaining focus the orientation is read from the activity itself and the layout
        // rebuilt if it no longer matches.
        if (hasFocus) {
            if (mActivity != null) {
                boolean isLandscape = ScreenMetrics.isActivityLandscape(mActivity);
                if (LogUtils.debug) {
                    Log.e("RateDialog", "onWindowFocusChanged landscape:" + isLandscape);
                }
                if (mLandscape != isLandscape) {
                    mLandscape = isLandscape;
                    prepareContentView();
                }
            }
        }
    }

    /**
     * The tag argument is the view id; each known id gets a dark or light variant of its color or
     * background, and unknown ids are left unchanged.
     */
    private void applyColorByTag(View view, int tag, boolean dark) {
        if (tag == AdConstants.RATE_HEADER) {
            GradientDrawable day = new GradientDrawable();
            // The header uses translucent white on the dark theme and light gray on the light one,
            // always with white text.
            day.setColor(dark ? 0x1AFFFFFF : Color.LTGRAY);
            int radius = DensityUtils.dp2px(view.getContext(), 10);
            // Only the top-left corner is rounded in landscape, only the top-right one in portrait
            day.setCornerRadii(new float[]{mLandscape ? radius : 0, mLandscape ? radius : 0,
                    mLandscape ? 0 : radius, mLandscape ? 0 : radius, 0, 0, 0, 0});
            ViewUtils.setBackground(view, day);
            ((TextView) view).setTextColor(Color.WHITE);
        } else if (tag == AdConstants.GIFT_TITLE) {
            ((TextView) view).setTextColor(dark ?
                    ResourceColors.getColor(view.getContext(), AdvColorIds.PRIMARY_TEXT_DARK) : ResourceColors
                    .getColor(view.getContext(), AdvColorIds.PRIMARY_TEXT_LIGHT));
        } else if (tag == AdConstants.GIFT_DESCRIPTION) {
            ((TextView) view).setTextColor(dark ?
                    ResourceColors.getColor(view.getContext(), AdvColorIds.SECONDARY_TEXT_DARK) : ResourceColors
                    .getColor(view.getContext(), AdvColorIds.SECONDARY_TEXT_LIGHT));
        } else if (tag == AdConstants.ROUNDED_PANEL) {
            // Panel corners are 40 dp; the second color passed to the selector is a translucent
            // white.
            int radius = DensityUtils.dp2px(view.getContext(), 40);
            int color = ResourceColors
                    .getColor(view.getContext(), dark ? AdvColorIds.PANEL_DARK : AdvColorIds.PANEL_LIGHT);
            ViewUtils.setBackground(view, DrawableUtils.createRoundRectSelector(color, 0x26FFFFFF, radius));
        } else if (tag == AdConstants.PRIMARY_TEXT) {
            ((TextView) view).setTextColor(dark ?
                    ResourceColors.getColor(view.getContext(), AdvColorIds.PRIMARY_TEXT_DARK) : ResourceColors
                    .getColor(view.getContext(), AdvColorIds.PRIMARY_TEXT_LIGHT));
        } else if (tag == AdConstants.SECONDARY_TEXT) {
            ((TextView) view).setTextColor(dark ?
                    ResourceColors.getColor(view.getContext(), AdvColorIds.SECONDARY_TEXT_DARK) : ResourceColors
                    .getColor(view.getContext(), AdvColorIds.SECONDARY_TEXT_LIGHT));
        } else if (tag == AdConstants.RATE_BUTTON || tag == AdConstants.CANCEL_BUTTON) {
            // Rate and cancel buttons share one 8 dp rounded background and a two-color text state
            // list per theme.
            int radius = DensityUtils.dp2px(mActivity, 8);
            ViewUtils.setBackground(view, DrawableUtils
                    .createRoundRectSelector(dark ? 0x1AFFFFFF : 0xFFEEEEEE, dark ? 0x1AFFFFFF : 0x1A000000, radius));
            ((TextView) view).setTextColor(dark ?
                    ColorUtils.createColorStateList(Color.WHITE, 0x80FFFFFF) :
                    ColorUtils.createColorStateList(0xFF4D4D4D, 0x604D4D4D));
        } else if (tag == AdConstants.RATE_BACKGROUND) {
            // Unlike the other branches, this one uses a drawable resource instead of a built
            // drawable.
            view.setBackgroundResource(dark ? AdvDrawableIds.RATE_BACKGROUND_DARK : AdvDrawableIds.RATE_BACKGROUND_LIGHT);
        }
    }

    /**
     * Scales the emoji around its center from 0 to 1 over 300 ms, and the interpolator reshapes it
     * so the emoji appears at full size, shrinks and grows back.
     */
    private Animation createEmojiAnimation() {
        if (mScaleAnimation == null) {
            mScaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                    .RELATIVE_TO_SELF, 0.5f);
            mScaleAnimation.setInterpolator(new Interpolator() {
                // Goes from 1 down to 0.5 in the first half, then back up to 1
                @Override
                public float getInterpolation(float input) {
                    if (input < 0.5) {
                        // At input 0.25 the fraction is inverseLerp(0, 0.5, 0.25) = 0.5, giving
                        // lerp(1, 0.5, 0.5) = 0.75 of full size.
                        return FloatUtil.lerp(1, 0.5f, FloatUtil.inverseLerp(0, 0.5f, input));
                    } else {
                        return FloatUtil.lerp(0.5f, 1, FloatUtil.inverseLerp(0.5f, 1, input));
                    }
                }
            });
            mScaleAnimation.setDuration(300);
        }
        return mScaleAnimation;
    }

    /**
     * The threshold counts stars from 1 while indexes start at 0, so a threshold of 4 becomes
     * index 3.
     */
    private int getMinRateStarIndex() {
        return AdManager.getInstance().getConfig().getRateStarThreshold() - 1;
    }

    private void openRate() {
        AdManager.getInstance().getRateHelper().openRate(mActivity, mCallFromExit);
    }

    /**
     * The entity is stored on the view under the GIFT_ICON key and the whole view becomes
     * clickable, so onClick's last branch can open it.
     */
    private void fillGiftToView(GiftEntity giftEntity, View view) {
        ImageView iconView = view.findViewById(AdConstants.GIFT_ICON);
        TextView titleView = view.findViewById(AdConstants.GIFT_TITLE);
        TextView descView = view.findViewById(AdConstants.GIFT_DESCRIPTION);
        ImageLoader.load(iconView, giftEntity.getIconPath());
        titleView.setText(giftEntity.getTitle());
        descView.setText(giftEntity.getDetails());
        view.setTag(AdConstants.GIFT_ICON, giftEntity);
        view.setOnClickListener(this);
    }

    /**
     * Does nothing without a listener; otherwise the callback runs on the UI handler after the
     * given delay, not during the click.
     */
    private void notifyRateComplete(boolean modified, boolean exit, long delayMillis) {
        if (mOnRateCompleteListener != null) {
            UiHandler.get().postDelayed(() ->
                    mOnRateCompleteListener.onRateComplete(modified, exit), delayMillis);
        }
    }

    /**
     * One shared reference across all activities; showRateDialog overwrites it and dismissal
     * clears it.
     */
    private static RateDialog mRateDialog;

    public interface OnRateCompleteListener {
        void onRateComplete(boolean modified, boolean exit);
    }
}
