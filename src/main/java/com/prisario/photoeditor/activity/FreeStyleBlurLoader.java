/*
 * Runnable that builds an RsBlurHelper for its FreeStyleActivity and stores it in that activity's
 * mRsBlur field when run.
 */
package com.prisario.photoeditor.activity;

import com.prisario.photoeditor.utils.RsBlurHelper;

final class FreeStyleBlurLoader implements Runnable {
    final FreeStyleActivity activity;

    FreeStyleBlurLoader(FreeStyleActivity freeStyleActivity) {
        activity = freeStyleActivity;
    }

    @Override
    public final void run() {
        activity.mRsBlur = new RsBlurHelper(activity);
    }
}
