/*
 * Subscription help screen that shows either a subscribed page or a subscribe prompt, plus three
 * collapsible question-and-answer items. The ViewFlipper shows child 0 when
 * PhotoEditorManager.isPurchased is set and child 1 otherwise, set in bindView and again on each
 * BillingStateEvent from the app bus. A title's selected state decides its answer: selected
 * collapses it, unselected expands it. Tapping the subscribe text or icon opens the purchase
 * screen.
 */
package com.prisario.purchase.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;

import app.ads2.Contact;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;
import com.lb.library.ResourceColors;
import com.lb.library.SystemBarUtils;
import com.lb.library.ViewUtils;

import resources.FeedbackColors;
import resources.FeedbackIds;
import resources.FeedbackLayouts;
import resources.FeedbackStrings;

import billing.BillingStateEvent;

import com.squareup.otto.Subscribe;

public class ActivitySubscriptionManager extends BaseActivity implements View.OnClickListener {

    private ViewFlipper mViewFlipper;
    private View mTvSubscribe;
    private View mIvSubscribe;
    private TextView mTitleView1;
    private TextView mTitleView2;
    private TextView mTitleView3;
    private TextView mDesView1;
    private TextView mDesView2;
    private TextView mDesView3;

    @Override
    public int getLayoutId() {
        return FeedbackLayouts.ACTIVITY_SUBSCRIPTION_MANAGER;
    }

    @Override
    public void bindView(View rootView, Bundle bundle) {
        SystemBarUtils.fitStatusBar(rootView.findViewById(FeedbackIds.STATUS_BAR_SPACE));
        Toolbar toolbar = rootView.findViewById(FeedbackIds.TOOLBAR);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        mViewFlipper = rootView.findViewById(FeedbackIds.SUBSCRIPTION_VIEW_FLIPPER);
        mViewFlipper.setDisplayedChild(PhotoEditorManager.isPurchased ? 0 : 1);
        mTvSubscribe = rootView.findViewById(FeedbackIds.SUBSCRIBE_TEXT);
        mTvSubscribe.setOnClickListener(this);
        mIvSubscribe = rootView.findViewById(FeedbackIds.SUBSCRIBE_ICON);
        mIvSubscribe.setOnClickListener(this);
        ViewUtils.setBackground(mTvSubscribe, DrawableUtils.createRippleDrawable(ResourceColors.getColor(this, FeedbackColors.SUBSCRIBE_BACKGROUND), 0x26FFFFFF, DensityUtils.dp2px(this, 4)));

        mTitleView1 = rootView.findViewById(FeedbackIds.QUESTION_TITLE_1);
        mTitleView2 = rootView.findViewById(FeedbackIds.QUESTION_TITLE_2);
        mTitleView3 = rootView.findViewById(FeedbackIds.QUESTION_TITLE_3);
        mDesView1 = rootView.findViewById(FeedbackIds.QUESTION_ANSWER_1);
        mDesView2 = rootView.findViewById(FeedbackIds.QUESTION_ANSWER_2);
        mDesView3 = rootView.findViewById(FeedbackIds.QUESTION_ANSWER_3);
        // Answer 2 is parsed as HTML and given LinkMovementMethod so its links respond to taps.
        mDesView2.setText(Html.fromHtml(getResources().getString(FeedbackStrings.QUESTION_ANSWER_2)));
        mDesView2.setMovementMethod(LinkMovementMethod.getInstance());
        // Answer 3 is a format string filled with the contact email.
        mDesView3.setText(getString(FeedbackStrings.QUESTION_ANSWER_3, Contact.getEmail()));

        // Marking only the first title selected leaves answer 1 collapsed and answers 2 and 3
        // expanded after the three toggles below.
        mTitleView1.setSelected(true);
        toggleItemExpended(mTitleView1, mDesView1);
        toggleItemExpended(mTitleView2, mDesView2);
        toggleItemExpended(mTitleView3, mDesView3);
        mTitleView1.setOnClickListener(this);
        mTitleView2.setOnClickListener(this);
        mTitleView3.setOnClickListener(this);
    }

    @Subscribe
    public void onBillingStateChanged(BillingStateEvent event) {
        // Skips events that arrive while the flipper is not yet bound.
        if (mViewFlipper != null) {
            mViewFlipper.setDisplayedChild(PhotoEditorManager.isPurchased ? 0 : 1);
        }
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == mTitleView1) {
            // Flips the selection before toggling, since toggleItemExpended reads it; each tap
            // therefore alternates between collapsed and expanded.
            mTitleView1.setSelected(!mTitleView1.isSelected());
            toggleItemExpended(mTitleView1, mDesView1);
        } else if (v == mTitleView2) {
            mTitleView2.setSelected(!mTitleView2.isSelected());
            toggleItemExpended(mTitleView2, mDesView2);
        } else if (v == mTitleView3) {
            mTitleView3.setSelected(!mTitleView3.isSelected());
            toggleItemExpended(mTitleView3, mDesView3);
        } else if (v == mTvSubscribe || v == mIvSubscribe) {
            ActivityBillingPurchase.open(this);
        }
    }

    private void toggleItemExpended(TextView titleView, TextView desView) {
        // Expanded is the inverse of selection, applied to the answer view through
        // ViewUtils.setExpanded.
        boolean setExpanded = !titleView.isSelected();
        ViewUtils.setExpanded(desView, setExpanded);
    }
}
