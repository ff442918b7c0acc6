/*
 * Wraps a WebView in a FrameLayout together with a progress bar and an error layout with tip text,
 * and forwards navigation and lifecycle calls to the WebView. The chrome client drives the
 * progress bar. The view client toggles the error layout and requests a back/forward check on page
 * start, finish and error. Checks go through a main-looper Handler that collapses pending requests
 * into one message and calls the listener only when the back or forward ability changed. The host
 * is expected to call onPause, onResume and onDestroy.
 */
package com.lb.library.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lb.library.NetworkUtil;
import com.lb.library.SimpleWebViewIds;
import com.lb.library.SimpleWebViewLayout;
import com.lb.library.WebViewStrings;

public class SimpleWebView extends FrameLayout {

    @SuppressLint("SetJavaScriptEnabled")
    public SimpleWebView(Context context, AttributeSet attrs) {
        // Field initialisers (mShowErrorView, the -1 states, mHandler) run right after super, so
        // they are ready before the client callbacks below are installed.
        super(context, attrs);
        // Views can be looked up only after inflate attaches the layout to this frame.
        inflate(context, SimpleWebViewLayout.simple_web_view, this);
        mProgressBar = findViewById(SimpleWebViewIds.progress_bar);
        mStateLayout = findViewById(SimpleWebViewIds.state_layout);
        mStateTip = findViewById(SimpleWebViewIds.state_tip);
        mWebView = findViewById(SimpleWebViewIds.web_view);

        WebSettings settings = mWebView.getSettings();
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Together with the wide viewport, overview mode zooms out so the page fits the view
        // width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar is visible only mid-load: 0 and 100 hide it, while e.g. 45 shows it at
                // 45.
                mProgressBar.setVisibility((newProgress == 0 || newProgress == 100) ? INVISIBLE : VISIBLE);
            }

        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(INVISIBLE);
                notifyStackChanged();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap facIcon) {
                super.onPageStarted(view, url, facIcon);
                // Each new load hides any earlier error layout before content arrives.
                showErrorView(false);
                notifyStackChanged();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mProgressBar.setVisibility(INVISIBLE);
                // With error display turned off, only the progress bar is hidden and the WebView
                // stays visible.
                if (mShowErrorView) {
                    showErrorView(true);
                    // A custom message set through setLoadFailedMessage takes precedence over the
                    // default string.
                    if (mLoadFailedMessage != null) {
                        mStateTip.setText(mLoadFailedMessage);
                    } else {
                        mStateTip.setText(WebViewStrings.load_failed);
                    }
                }
                notifyStackChanged();
            }

        });
    }


    private OnStackChangedListener mOnStackChangedListener;
    private OnWebLongClickListener mOnWebLongClickListener;

    private ProgressBar mProgressBar;
    private View mStateLayout;
    private TextView mStateTip;
    private WebView mWebView;
    /**
     * Defaults to true, so load errors show the error layout unless setShowErrorView(false) was
     * called.
     */
    private boolean mShowErrorView = true;
    private String mLoadFailedMessage;

    /**
     * -1 until the first check, then 1 or 0 for the last reported ability; since -1 matches
     * neither, the first check with a listener set always notifies.
     */
    private int mBackState = -1;
    private int mForwardState = -1;
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // States are cached only when a listener exists, so a listener set later still gets
            // its first call.
            if (mOnStackChangedListener != null) {
                boolean goBack = mWebView.canGoBack();
                boolean goForward = mWebView.canGoForward();
                // For example, cached 1/0 and now back false, forward false: back differs, both
                // are stored as 0 and the listener gets (false, false).
                if (mBackState != (goBack ? 1 : 0) || mForwardState != (goForward ? 1 : 0)) {

                    mBackState = goBack ? 1 : 0;
                    mForwardState = goForward ? 1 : 0;
                    mOnStackChangedListener.onStackChanged(goBack, goForward);
                }
            }
        }
    };

    private void notifyStackChanged() {
        // Removing pending what=0 messages before sending coalesces bursts, such as page start
        // then finish, into a single check.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessage(0);
    }

    private void showErrorView(boolean show) {
        if (show) {
            mWebView.setVisibility(View.GONE);
            mStateLayout.setVisibility(View.VISIBLE);
        } else {
            mWebView.setVisibility(View.VISIBLE);
            mStateLayout.setVisibility(View.GONE);
        }

    }

    private final View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    };

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public boolean canGoForward() {
        return mWebView.canGoForward();

    }

    public ProgressBar getProgressBar() {

        return mProgressBar;
    }

    public WebView getWebView() {
        return mWebView;

    }

    public void goBack() {
        mWebView.goBack();
        // The check is posted, so the listener fires on a later main-loop turn and not inside this
        // call.
        notifyStackChanged();

    }

    public void goForward() {
        mWebView.goForward();
        notifyStackChanged();

    }

    public void loadUrl(String url) {
        // The bar is shown up front because the chrome client would keep it hidden while progress
        // is still 0.
        if (NetworkUtil.isConnected(getContext())) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            mWebView.loadUrl(url);
        } else {
            // Without a connection, show the bundled offline page instead.
            mWebView.loadUrl("file:///android_asset/prisario_not_exist.html");
        }

    }

    public void onDestroy() {
        // Dropping queued checks first keeps a pending message from querying the WebView after
        // destroy.
        mHandler.removeMessages(0);
        // The WebView is taken out of its parent before being destroyed.
        if (mWebView.getParent() != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        mWebView.removeAllViews();
        mWebView.destroy();

    }

    public void onPause() {
        mWebView.onPause();
        // Both pause and resume also queue a stack check.
        notifyStackChanged();

    }

    public void onResume() {
        mWebView.onResume();
        notifyStackChanged();
    }

    public void setLoadFailedMessage(String msg) {
        mLoadFailedMessage = msg;
    }

    public void setOnStackChangedListener(OnStackChangedListener listener) {
        mOnStackChangedListener = listener;
    }

    public void setOnWebLongClickListener(OnWebLongClickListener listener) {
        mOnWebLongClickListener = listener;
    }

    /**
     * This applies from the next load error on; an error layout already shown stays until the next
     * page start.
     */
    public void setShowErrorView(boolean show) {
        mShowErrorView = show;
    }


}
