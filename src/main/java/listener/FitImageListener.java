/*
 * A Glide target that hands each decoded bitmap straight to the FitView given at construction,
 * which keeps it as its background; no other state is held here.
 */
package listener;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.view.editor.fit.FitView;

/**
 * Puts a loaded picture on the fit view as its background.
 */
public class FitImageListener extends CustomTarget<Bitmap> {
    private final FitView fitView;

    public FitImageListener(FitView fitView) {
        this.fitView = fitView;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        fitView.setImageBg(resource);
    }

    /**
     * Nothing is undone when the load is cleared, so the view keeps the last background it was
     * given.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
