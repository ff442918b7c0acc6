package com.lb.library;

/**
 * Image picking: the result of a pick is handed back through {@link Callback}.
 */
public final class ImageSelector {

    private ImageSelector() {
    }

    public interface Callback<T> {
        /**
         * Called on the main thread with the picked image.
         */
        void onImageResult(T item);
    }
}
