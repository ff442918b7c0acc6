package com.lb.library.web;

/**
 * Told when SimpleWebView's pages can be gone back or forward through differently than before.
 */
public interface OnStackChangedListener {
    void onStackChanged(boolean canGoBack, boolean canGoForward);
}
