/*
 * Adds a full-screen guide view to the activity's content frame once, hidden, and from then on
 * only toggles its visibility; isShow reports that state, and a tap anywhere on the guide hides
 * it.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.photoeditor.activity.CollageActivity;

import res.R;

/**
 * The collage guide: how to select, move, swap and resize, over the whole screen. A tap closes it.
 */
public class CollageGuideView implements View.OnClickListener {
    private final View guideView;

    public CollageGuideView(CollageActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content frame is passed only for layout params and the view is added by hand, last,
        // so it lies above the screen's own views.
        guideView = activity.getLayoutInflater().inflate(R.layout.layout_collage_guide, content, false);
        guideView.setOnClickListener(this);
        guideView.setVisibility(View.GONE);
        content.addView(guideView);
    }

    public boolean isShow() {
        return guideView.getVisibility() == View.VISIBLE;
    }

    public void show() {
        guideView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        guideView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        hide();
    }
}
