/*
 * Receives the end of FastBarRecyclerView's auto-hide fade; its onAnimationEnd does nothing beyond
 * the base adapter's empty default.
 */
package com.prisario.photoeditor.gallery.view.recyclerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AutoHideListener extends AnimatorListenerAdapter {
    final FastBarRecyclerView fastBar;

    AutoHideListener(FastBarRecyclerView view) {
        fastBar = view;
    }

    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
