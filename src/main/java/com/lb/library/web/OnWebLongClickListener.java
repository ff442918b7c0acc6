package com.lb.library.web;

/**
 * Kept by SimpleWebView for long clicks on its page.
 */
public interface OnWebLongClickListener {
}
