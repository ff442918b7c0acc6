/*
 * Shows the property panel as an animation starts, before any frames play. It stays on the
 * animator, so each later start shows the panel again.
 */
package com.prisario.photoeditor.ui.collage;

import android.animation.Animator;
import android.view.View;

import com.lb.library.SimpleAnimatorListener;

final class PropertyShowListener extends SimpleAnimatorListener {
    final GridCollagePropertyView owner;

    PropertyShowListener(GridCollagePropertyView gridCollagePropertyView) {
        this.owner = gridCollagePropertyView;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.owner.mPropertyView.setVisibility(View.VISIBLE);
    }
}
