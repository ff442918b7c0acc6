/*
 * Exposes one string resource id, the load-failure text, as a constant.
 */
package com.lb.library;

import com.prisario.photoeditorpro.R;

/**
 * Texts of SimpleWebView.
 */
public final class WebViewStrings {
    public static final int load_failed = R.string.web_load_failed;

    private WebViewStrings() {
    }
}
