/*
 * Runnable that rebuilds the pager's pages once the scroll state has been reset.
 */
package com.prisario.photoeditor.myview.viewpager;

final class PopulateTask implements Runnable {
    final LoopViewPager pager;

    PopulateTask(LoopViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void run() {
        // back to the idle scroll state
        pager.setScrollState(0);
        pager.populate();
    }
}
