/*
 * Posted with a delay to start the fast bar's fade-out, and skips it while the thumb is still
 * held.
 */
package com.prisario.photoeditor.gallery.view.recyclerview;

final class AutoHideRunnable implements Runnable {
    final FastBarRecyclerView fastBar;

    AutoHideRunnable(FastBarRecyclerView view) {
        fastBar = view;
    }

    public final void run() {
        if (!fastBar.isThumbPress) {
            fastBar.autoHideAnimator.start();
        }
    }
}
