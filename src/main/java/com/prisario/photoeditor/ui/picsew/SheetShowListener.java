/*
 * Makes the bottom sheet visible as the show slide starts, so it is on screen while rising. It
 * stays attached for every show.
 */
package com.prisario.photoeditor.ui.picsew;

import android.animation.Animator;
import android.view.View;

import com.lb.library.SimpleAnimatorListener;

final class SheetShowListener extends SimpleAnimatorListener {
    final BottomSheet sheet;

    SheetShowListener(BottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        sheet.sheetView.setVisibility(View.VISIBLE);
    }
}
