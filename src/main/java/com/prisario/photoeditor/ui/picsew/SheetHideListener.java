/*
 * Sets the sheet to INVISIBLE, not GONE, when the hide slide ends. This keeps it laid out with a
 * known height, and its isShown check stays false until the next show.
 */
package com.prisario.photoeditor.ui.picsew;

import android.animation.Animator;
import android.view.View;

import com.lb.library.SimpleAnimatorListener;

final class SheetHideListener extends SimpleAnimatorListener {
    final BottomSheet sheet;

    SheetHideListener(BottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        sheet.sheetView.setVisibility(View.INVISIBLE);
    }
}
