/*
 * Hosts a feedback screen where the user types a message, attaches images and submits both through
 * a FeedbackManager. bindView wires the views after the layout is inflated. It creates the manager
 * and the attachment adapter only when they are null, so both survive a re-bind, and it ends with
 * a view walk that styles each tagged view through interpretTag. The manager's image list is the
 * source of truth: image picks and deletions change it and then hand it to the adapter, which
 * renders its own copy. Submit stays disabled until the text has at least five non-whitespace
 * characters. Activity results go first to the image picker and then to the email flow, which
 * shows a completion dialog.
 */
package com.prisario.feedback.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.prisario.feedback.adapter.FeedbackAttachmentAdapter;
import com.prisario.feedback.dialog.DialogFeedbackCompleted;
import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;
import com.lb.library.EditTextUtils;
import com.lb.library.ImageSelector;
import com.lb.library.LogUtils;
import com.lb.library.ResourceColors;
import com.lb.library.SystemBarUtils;
import com.lb.library.ViewUtils;
import com.lb.library.view.ViewOutlineUtil;

import com.lb.library.ColorUtils;

import app.ads2.Contact;

import feedback.FeedbackManager;
import feedback.ThemeColorProvider;

import helper.FlexboxHelper;

import listener.ItemClickListener;

import res.FeedbackDrawables;
import res.FeedbackIds;
import res.FeedbackLayouts;
import res.FeedbackStrings;

import task.UiTask;

import theme.Subscribe;
import theme.ThemeColors;

public class ActivityFeedback extends BaseActivity implements Subscribe {

    private EditText mEditText;
    private TextView mSubmitView;
    private RecyclerView mAttachmentRecyclerView;
    private FlexboxHelper mFeedbackFlexHelper;
    /**
     * Owns the attachment image list that the adapter copies; bindView creates it only while it is
     * still null, so it outlives a re-bind.
     */
    private feedback.FeedbackManager mFeedbackManager;
    private FeedbackAttachmentAdapter mAttachmentAdapter;

    /**
     * Receives a picked image from onPickResult, appends it to the manager's list, rebuilds the
     * adapter from that list and scrolls to the last row; with three images a fourth gives five
     * rows ending in the placeholder, while with four images a fifth gives five image rows and no
     * placeholder.
     */
    private final ImageSelector.Callback mImageCallback = new ImageSelector.Callback() {
        @Override
        public void onImageResult(Object item) {
            addAttachment((Uri) item);
        }

        public void addAttachment(Uri uri) {
            mFeedbackManager.getImages().add(uri);
            mAttachmentAdapter.setItems(mFeedbackManager.getImages());
            mAttachmentRecyclerView.scrollToPosition(mAttachmentAdapter.getItemCount() - 1);
        }
    };

    private final TextWatcher mTextWatcher = new TextWatcher() {
        // Counts characters that are not whitespace and treats null as zero, so " ab c " gives 3.
        public int countNonWhitespace(CharSequence s) {
            if (s == null) return 0;
            int count = 0;
            for (int i = 0; i < s.length(); i++) {
                if (!Character.isWhitespace(s.charAt(i))) count++;
            }
            return count;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int charCount = countNonWhitespace(s);
            // Submit needs at least five non-whitespace characters: "hi there" (7) enables it,
            // while "a b c d" (4) keeps it disabled.
            mSubmitView.setEnabled(charCount >= 5);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    private final ItemClickListener mAttachmentItemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(Object object, View v, int position) {
            handleAttachmentClick((Uri) object, v, position);
        }

        public void handleAttachmentClick(Uri object, View v, int position) {
            // The add placeholder is recognised by equality with Uri.EMPTY and starts image
            // picking; any other item is an attached image and is deleted.
            if (FeedbackAttachmentAdapter.placeholderUri.equals(object)) {
                mFeedbackManager.pickImages();
            } else {
                // Removal edits the manager's list first and then rebuilds the adapter's copy,
                // which adds the placeholder back once fewer than five images remain.
                mFeedbackManager.getImages().remove(object);
                mAttachmentAdapter.setItems(mFeedbackManager.getImages());
            }
        }
    };

    @Override
    public int getLayoutId() {
        return mLandscape ? FeedbackLayouts.activityFeedbackLandscape : FeedbackLayouts.activityFeedback;
    }

    @Override
    public int navigationColor() {
        return 0xFFF8F8F8;
    }

    @Override
    public boolean interpretTag(ThemeColors colors, Object tag, View view) {
        // Each tag string names one styling rule; returning true means the view was styled, and
        // false leaves unknown tags untouched. As an ARGB int, -1 is opaque white and serves here
        // as the selected text color.
        if ("itemTitleColor".equals(tag)) {
            int colorNor = colors.getPrimaryColor();
            int colorSel = -1;
            ((TextView) view).setTextColor(DrawableUtils.createSelectedColors(colorNor, colorSel));
            return true;
        }
        if ("tagItemText".equals(tag)) {
            int colorNor = colors.getPrimaryColor();
            int colorSel = -1;
            ((TextView) view).setTextColor(DrawableUtils.createSelectedColors(colorNor, colorSel));
            int radius = DensityUtils.dp2px(view.getContext(), 10.0f);
            // Chip background is translucent black on dark themes and translucent white otherwise,
            // with a stronger alpha while pressed; selected chips switch to an accent background.
            int color = colors.isDark() ? 0x0D000000 : 0x1AFFFFFF;
            int colorPressed = colors.isDark() ? 0x26000000 : 0x33FFFFFF;
            Drawable bg1 = DrawableUtils.createRoundRectSelector(color, colorPressed, radius);
            Drawable bg2 = DrawableUtils.createRoundRectSelector(colors.getAccentColor(), 0x33FFFFFF, radius);
            view.setBackground(DrawableUtils.createSelectedDrawable(bg1, bg2, null));
            return true;
        }
        if ("editBackground".equals(tag)) {
            Drawable drawable = DrawableUtils.createRoundRect(DensityUtils.dp2px(view.getContext(), 10.0f), Color.WHITE);
            view.setBackground(drawable);
            return true;
        }
        if ("tagDisplay".equals(tag)) {
            int colorNor = colors.getAccentColor();
            ((TextView) view).setTextColor(colorNor);
            return true;
        }
        if ("buttonConfirm".equals(tag)) {
            int color = colors.getAccentColor();
            // A corner radius of 1000 is larger than half of any usual button height, which gives
            // a pill shape; the flat copy with alpha 0x80 and the 0x80FFFFFF text make up the
            // dimmed half of the enabled-state pairs.
            Drawable bg1 = DrawableUtils.createRoundRectSelector(color, 0x33FFFFFF, 1000.0f);
            Drawable bg2 = DrawableUtils.createRoundRect(1000.0f, ColorUtils.withAlpha(color, 0x80));
            view.setBackground(DrawableUtils.createEnabledDrawable(bg1, bg2));
            int colorNor = -1;
            int colorSel = 0x80FFFFFF;
            ((TextView) view).setTextColor(DrawableUtils.createEnabledColors(colorNor, colorSel));
            return true;
        }
        return false;
    }

    private void doSubmitOperation() {
        // The text is handed to the manager before submit is called, so submit works on the
        // current text.
        String content = EditTextUtils.getText(mEditText, true);
        mFeedbackManager.setContent(content);
        mFeedbackManager.submit();
    }

    public static void open(Activity context) {
        ResourceColors.startActivity(context, new Intent(context, ActivityFeedback.class));
    }

    @Override
    public void bindView(View rootView, Bundle bundle) {
        SystemBarUtils.fitStatusBar(rootView.findViewById(FeedbackIds.statusBar));

        Toolbar toolbar = rootView.findViewById(FeedbackIds.toolbar);
        toolbar.setNavigationIcon(FeedbackDrawables.backIcon);
        toolbar.setTitle(FeedbackStrings.title);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Passes each view's tag to interpretTag with a fresh ThemeColorProvider and ignores the
        // boolean result; views without a tag are skipped. It is applied at the end of bindView,
        // after every view has been set up.
        ViewUtils.Callback callback = new ViewUtils.Callback() {
            @Override
            public boolean onVisit(View view, boolean always) {
                if (view.getTag() != null) {
                    interpretTag(new ThemeColorProvider(), view.getTag(), view);
                }
                return false;
            }
        };

        int radius = DensityUtils.dp2px(this, 10.0f);
        ViewOutlineUtil.applyRoundRectOutline(rootView.findViewById(FeedbackIds.contentLayout), radius);

        // Only the first bind creates the manager; later binds keep the same instance, so attached
        // images and settings are kept.
        if (mFeedbackManager == null) {
            mFeedbackManager = new FeedbackManager(this)
                    .setAppName(getString(FeedbackStrings.appName))
                    .setAppVersion("3.3.9")
                    .setAuthority(getString(FeedbackStrings.authority))
                    .setEmail(Contact.getEmail());
        }
        FlexboxLayout flexContentView = rootView.findViewById(FeedbackIds.flexContent);
        FlexboxLayout flexOutlineView = rootView.findViewById(FeedbackIds.flexOutline);
        // FlexboxHelper receives the same manager that the attachment list and the submit path
        // use.
        mFeedbackFlexHelper = new FlexboxHelper(mFeedbackManager, flexContentView, flexOutlineView);
        mFeedbackFlexHelper.bind();

        mSubmitView = rootView.findViewById(FeedbackIds.submit);
        // Starts disabled; the text watcher turns it on once the five-character rule is met,
        // including when text is restored after rotation.
        mSubmitView.setEnabled(false);
        mSubmitView.setOnClickListener(v -> doSubmitOperation());

        mEditText = rootView.findViewById(FeedbackIds.editText);
        mEditText.addTextChangedListener(mTextWatcher);

        mAttachmentRecyclerView = rootView.findViewById(FeedbackIds.attachmentRecycler);
        mAttachmentRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The adapter is built once; setItems(null) leaves only the add placeholder, and a re-bind
        // reattaches the same adapter with its current rows.
        if (mAttachmentAdapter == null) {
            mAttachmentAdapter = new FeedbackAttachmentAdapter(getLayoutInflater());
            mAttachmentAdapter.setItems(null);
            mAttachmentAdapter.setOnItemClickListener(mAttachmentItemClickListener);
        }
        mAttachmentRecyclerView.setAdapter(mAttachmentAdapter);

        ViewUtils.visitViews(rootView, callback);
    }

    @Override
    public void onScreenOrientationChanged(boolean landscape) {
        super.onScreenOrientationChanged(landscape);
        // Detaches the shared adapter from the old list before the content is prepared again,
        // because bindView reuses that same adapter instance.
        mAttachmentRecyclerView.setAdapter(null);
        // The Editable is read before prepareContentView and written back afterwards, so typed
        // text survives the layout swap and the watcher re-evaluates the submit button.
        Editable editable = mEditText.getText();
        prepareContentView(new Bundle());
        mEditText.setText(editable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (LogUtils.debug) Log.e("FeedbackManager", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        // Results are tried in order: an image-pick result goes to mImageCallback, an email result
        // schedules the completion dialog, and anything else reaches the superclass.
        if (mFeedbackManager.onPickResult(requestCode, resultCode, data, mImageCallback)) {
            return;
        }
        if (mFeedbackManager.isEmailActivityResult(requestCode, resultCode, data)) {
            // The dialog is passed to runAfterResumed as a named task rather than shown directly
            // inside onActivityResult.
            runAfterResumed(new UiTask.NamedTask("showFeedbackDialog") {
                @Override
                public void run() {
                    DialogFeedbackCompleted.create().show(getSupportFragmentManager(), null);
                }
            }, true);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
