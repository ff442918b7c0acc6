/*
 * Hides the property panel when a hide animation ends. Unlike the adjust and filter listeners it
 * stays attached, so it runs at the end of every animation run while attached.
 */
package com.prisario.photoeditor.ui.collage;

import android.animation.Animator;
import android.view.View;

import com.lb.library.SimpleAnimatorListener;

final class PropertyHideListener extends SimpleAnimatorListener {
    final GridCollagePropertyView owner;

    PropertyHideListener(GridCollagePropertyView gridCollagePropertyView) {
        this.owner = gridCollagePropertyView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.owner.mPropertyView.setVisibility(View.GONE);
    }
}
