/*
 * Shows feedback image attachments in a horizontal list that ends with an add button while fewer
 * than five images are present. setItems copies the given list and appends Uri.EMPTY as the
 * placeholder. Each holder compares its item to that placeholder to choose between an image with a
 * delete control and the add button. Clicks on the delete or add view go through the base adapter
 * to the listener, which decides the action from the item alone.
 */
package com.prisario.feedback.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;

import theme.ThemeColors;

import java.util.ArrayList;
import java.util.List;

import res.FeedbackIds;
import res.FeedbackLayouts;

import app.editor.config.ImageLoader;

import theme.ThemeManager;

public class FeedbackAttachmentAdapter extends BaseItemAdapter {

    // Trailing item that shows the "add attachment" button.
    public static final Uri placeholderUri = Uri.EMPTY;

    /**
     * Adapter-owned list that setItems refills; after setItems the base items field points at this
     * list, not at the caller's.
     */
    public final List attachments = new ArrayList();

    @Override
    public void setItems(List list) {
        // Copies the given list and appends the placeholder only below five entries: three images
        // give four rows, five images give five rows with no add button, and null gives the
        // placeholder alone.
        attachments.clear();
        if (list != null) {
            attachments.addAll(list);
        }
        if (attachments.size() < 5) {
            attachments.add(placeholderUri);
        }
        super.setItems(attachments);
    }

    public FeedbackAttachmentAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public FeedbackAttachmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FeedbackAttachmentHolder holder = new FeedbackAttachmentHolder(this, inflater.inflate(FeedbackLayouts.itemFeedbackAttachment, parent, false));
        return holder;
    }

    public static class FeedbackAttachmentHolder extends BaseItemAdapter.BaseItemHolder<Uri> {
        private final View mAddView;
        private final View mDeleteView;
        private final ImageView mImageView;

        @Override
        public void updateViews(Uri uri) {
            // An identity check against Uri.EMPTY chooses between the add button and an image with
            // its delete control.
            if (uri == placeholderUri) {
                mImageView.setVisibility(View.GONE);
                mDeleteView.setVisibility(View.GONE);
                mAddView.setVisibility(View.VISIBLE);
            } else {
                // The view's context is cast to Activity for ImageLoader, so rows must be inflated
                // with an activity context.
                ImageLoader.load((Activity) mImageView.getContext(), uri.toString(), mImageView);
                mImageView.setVisibility(View.VISIBLE);
                mDeleteView.setVisibility(View.VISIBLE);
                mAddView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onStateChanged() {

        }

        public FeedbackAttachmentHolder(BaseItemAdapter adapter, View view) {
            super(adapter, view);
            mImageView = view.findViewById(FeedbackIds.attachmentImage);
            mDeleteView = view.findViewById(FeedbackIds.attachmentDelete);
            mAddView = view.findViewById(FeedbackIds.attachmentAdd);
            // Only the delete and add views take clicks, not the whole row; both report the same
            // item, and the listener tells them apart by that item.
            view.setOnClickListener(null);
            mDeleteView.setOnClickListener(this);
            mAddView.setOnClickListener(this);

            int radius = DensityUtils.dp2px(view.getContext(), 6.0f);

            // The add button's background uses the theme that is current when the holder is
            // created, with the same dark and light translucent overlays as the activity's chips.
            ThemeColors colors = ThemeManager.getInstance().getCurrentTheme();
            int colorNor = colors.isDark() ? 0x0D000000 : 0x1AFFFFFF;
            int colorSel = colors.isDark() ? 0x26000000 : 0x33FFFFFF;
            Drawable bg = DrawableUtils.createRoundRectSelector(colorNor, colorSel, radius);
            mAddView.setBackground(bg);
        }
    }
}
