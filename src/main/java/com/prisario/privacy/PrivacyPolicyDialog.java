/*
 * Shows a modal privacy-policy consent dialog with agree and disagree buttons and a tappable link
 * that opens the full policy. A static field holds the currently shown dialog so dismissAll can
 * close it from anywhere; showDialog sets it, and dismissAll and onDismiss clear it. Window width
 * and background are applied in show, after the dialog appears, from the screen width and
 * orientation. A button tap closes the dialog and then records the user's choice through
 * PrivacyChoiceHelper.
 */
package com.prisario.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;
import com.lb.library.ViewUtils;

public class PrivacyPolicyDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Most recently shown dialog, or null once dismissed; showDialog overwrites it on each call.
     */
    private static PrivacyPolicyDialog sPrivacyPolicyDialog;
    private PrivacyPolicyListener mPrivacyPolicyListener;

    public PrivacyPolicyDialog(Context context, PrivacyPolicyListener privacyPolicyListener) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        View view = LayoutInflater.from(context).inflate(PrivacyLayouts.DIALOG_LAYOUT, null);

        TextView textView = view.findViewById(PrivacyViewIds.DESCRIPTION);
        textView.setText(getDescription());
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        View agreeButton = view.findViewById(PrivacyViewIds.AGREE_BUTTON);
        agreeButton.setOnClickListener(this);
        ViewUtils.setBackground(agreeButton, DrawableUtils.createRippleColorDrawable(0, 0x1a000000));
        View disagreeButton = view.findViewById(PrivacyViewIds.DISAGREE_BUTTON);
        disagreeButton.setOnClickListener(this);
        ViewUtils.setBackground(disagreeButton, DrawableUtils.createRippleColorDrawable(0, 0x1a000000));

        // Neither the back key nor a touch outside closes the dialog, so only the buttons or
        // dismissAll end it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
        setOnDismissListener(this);

    }

    public static void dismissAll() {
        if (sPrivacyPolicyDialog != null) {
            try {
                sPrivacyPolicyDialog.dismiss();
                // Cleared only after dismiss returns; if dismiss throws, the reference stays set.
                sPrivacyPolicyDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private CharSequence getDescription() {
        String s = this.getContext().getString(PrivacyStrings.PRIVACY_TEXT);
        SpannableString spannableString = new SpannableString(s);
        LinkSpan span = new LinkSpan(0xff009688);
        span.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyParams config = new PrivacyPolicyParams().setUrl("https://app-privacy.example/AppPrivacy.txt");
                PrivacyPolicyActivity.open(getContext(), config);
            }
        });
        String link = this.getContext().getString(PrivacyStrings.PRIVACY_LINK);
        // The span covers the last occurrence of the link text, so that text must appear in the
        // description string.
        int start = s.lastIndexOf(link);
        spannableString.setSpan(span, start, start + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private int getDialogWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Width in inches: 1080 px at 480 dpi gives 2.25, which falls in the second band, so
        // portrait gives (int)(1080 * 0.88) = 950 px.
        float screenSize = width / ((float) displayMetrics.densityDpi);
        boolean isLandscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        float rate;
        // Bands are checked in ascending order, so each screen uses the first upper bound it does
        // not exceed; wider screens get a smaller fraction, and landscape always a smaller one
        // than portrait.
        if (screenSize <= 2) {
            rate = isLandscape ? 0.7f : 0.9f;
        } else if (screenSize <= 2.25f) {
            rate = isLandscape ? 0.68f : 0.88f;
        } else if (screenSize <= 3.75f) {
            rate = isLandscape ? 0.62f : 0.8f;
        } else if (screenSize <= 4.8f) {
            rate = isLandscape ? 0.6f : 0.7f;
        } else {
            rate = isLandscape ? 0.5f : 0.6f;
        }
        return (int) (width * rate);
    }

    private void setupWindow(Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = getDialogWidth();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.horizontalMargin = 0.0f;
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(DrawableUtils.createRoundRect(DensityUtils.dp2px(this.getContext(), 2.0f),
                Color.WHITE));
    }

    public static void showDialog(Context context, PrivacyPolicyListener listener) {
        if (context != null) {
            try {
                // Construction and show are both inside the try, so a failure in either reports
                // through onShowFailed instead of propagating.
                sPrivacyPolicyDialog = new PrivacyPolicyDialog(context, listener);
                sPrivacyPolicyDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onShowFailed();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then applies the choice; a click from any other view only dismisses.
        dismissAll();
        if (v.getId() == PrivacyViewIds.AGREE_BUTTON) {
            PrivacyChoiceHelper.applyChoice(getContext(), true);
        } else if (v.getId() == PrivacyViewIds.DISAGREE_BUTTON) {
            PrivacyChoiceHelper.applyChoice(getContext(), false);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        sPrivacyPolicyDialog = null;
    }

    @Override
    public void show() {
        // Window attributes are set after super.show() on every show, so the width reflects the
        // orientation at that moment.
        super.show();
        if (getWindow() != null) {
            setupWindow(getWindow());
        }

    }
}
