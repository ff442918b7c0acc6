/*
 * Glide view target that hands a loaded Bitmap to a view implementing BackgroundObjListener. The
 * constructor rejects any other view with a RuntimeException, so the cast in onResourceReady
 * holds; the load must yield a Bitmap.
 */
package com.prisario.photoeditor.utils.transform;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.model.callback.BackgroundObjListener;

public final class BackgroundTarget extends ViewTarget {
    public BackgroundTarget(View view) {
        super(view);
        if (!(view instanceof BackgroundObjListener)) {
            throw new RuntimeException("!(view instanceof IBackground)");
        }
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        ((BackgroundObjListener) getView()).setBackgroundObj((Bitmap) resource);
    }
}
