/*
 * Extends WebView so that every action mode it or a child starts goes through a wrapper. The
 * wrapper catches exceptions from the supplied callback, logs them at debug level and returns
 * fixed fallback values instead. Each of the four startActionMode overrides passes its callback
 * through wrapCallback, which picks between the two wrapper classes. canGoBack is widened to also
 * report true when the current URL differs from the oldest history entry. loadJavaScript evaluates
 * a script without a result callback.
 */
package com.lb.library.web;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.lb.library.StringUtil;
import com.lb.library.LogUtils;

public class CustomWebView extends WebView {

    /**
     * Both constructors pass the context through getFixedContext before WebView sees it; that
     * method returns it unchanged.
     */
    public CustomWebView(Context context) {
        super(getFixedContext(context));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        // The typed overloads are wrapped exactly like the untyped ones, so every entry point gets
        // the same guard.
        return super.startActionMode(wrapCallback(callback), type);
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback, int type) {
        return super.startActionModeForChild(originalView, wrapCallback(callback), type);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public static Context getFixedContext(Context context) {
        return context;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(wrapCallback(callback));
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback) {
        return super.startActionModeForChild(originalView, wrapCallback(callback));
    }

    // Guards the action mode callbacks against exceptions thrown by the wrapped callback.
    private ActionMode.Callback wrapCallback(ActionMode.Callback callback) {
        // A Callback2 or null gets the Callback2 wrapper; a null callback makes the wrapper
        // return its defaults. Any other callback gets the plain wrapper.
        if (callback == null || callback instanceof ActionMode.Callback2) {
            // Casting null to Callback2 is legal, so a null callback yields a wrapper whose
            // mBaseCallBack is null.
            return new CustomActionCallBack2((ActionMode.Callback2) callback);
        }
        return new CustomActionCallBack(callback);
    }

    /**
     * Static wrapper for plain callbacks: each method forwards to mBaseCallBack when it is
     * non-null and catches any Exception, though not an Error.
     */
    public static class CustomActionCallBack implements ActionMode.Callback {
        /**
         * May be null; every method then skips the call and returns its fallback directly.
         */
        private final ActionMode.Callback mBaseCallBack;

        public CustomActionCallBack(ActionMode.Callback callback) {
            super();
            mBaseCallBack = callback;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (mBaseCallBack != null) {
                try {
                    return mBaseCallBack.onActionItemClicked(mode, item);
                } catch (Exception e) {
                    LogUtils.d("CustomActionCallBack", e);
                    // A failed or absent handler still reports the item as handled.
                    return true;
                }

            }
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            if (mBaseCallBack != null) {
                try {
                    return mBaseCallBack.onCreateActionMode(mode, menu);
                } catch (Exception e) {
                    LogUtils.d("CustomActionCallBack", e);
                    // True keeps the action mode being created even when the wrapped callback
                    // threw or is absent.
                    return true;
                }
            }
            return true;

        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            if (mBaseCallBack != null) {
                try {
                    mBaseCallBack.onDestroyActionMode(mode);
                } catch (Exception e) {
                    LogUtils.d("CustomActionCallBack", e);
                }
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            if (mBaseCallBack != null) {
                try {
                    return mBaseCallBack.onPrepareActionMode(mode, menu);
                } catch (Exception e) {
                    LogUtils.d("CustomActionCallBack", e);
                    // False on failure or absence tells the system the menu was not updated.
                    return false;
                }
            }
            return false;
        }

    }

    /**
     * Inner (non-static) counterpart of the plain wrapper for Callback2, adding onGetContentRect,
     * with the same fallbacks: true for click and create, false for prepare.
     */
    public class CustomActionCallBack2 extends ActionMode.Callback2 {
        private final ActionMode.Callback2 mBaseCallBack;

        public CustomActionCallBack2(ActionMode.Callback2 callback) {
            super();
            mBaseCallBack = callback;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            if (mBaseCallBack != null) {
                try {
                    return mBaseCallBack.onActionItemClicked(mode, item);
                } catch (Exception e) {
                    LogUtils.d("CustomActionCallBack", e);
                    return true;
                }
            }
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            if (mBaseCallBack != null) {
                try {
                    return mBaseCallBack.onCreateActionMode(mode, menu);
                } catch (Exception e) {
                    LogUtils.d("CustomActionCallBack", e);
                    return true;
                }
            }
            return true;

        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            if (mBaseCallBack != null) {
                try {
                    mBaseCallBack.onDestroyActionMode(mode);
                } catch (Exception e) {
                    LogUtils.d("CustomActionCallBack", e);
                }
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            if (mBaseCallBack != null) {
                try {
                    return mBaseCallBack.onPrepareActionMode(mode, menu);
                } catch (Exception e) {
                    LogUtils.d("CustomActionCallBack", e);
                    return false;
                }
            }
            return false;
        }

        @Override
        public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
            if (mBaseCallBack != null) {
                try {
                    // If this throws, outRect keeps whatever values it held when passed in, since
                    // nothing else fills it.
                    mBaseCallBack.onGetContentRect(mode, view, outRect);
                } catch (Exception e) {
                    LogUtils.d("CustomActionCallBack", e);
                }
            }
        }
    }

    /**
     * No result callback is given, so the value the script evaluates to is discarded.
     */
    public void loadJavaScript(String js) {
        evaluateJavascript(js, null);
    }

    @Override
    public boolean canGoBack() {
        // History is consulted only when WebView itself reports no back entry.
        boolean backable = super.canGoBack();
        if(!backable) {
            WebBackForwardList list = copyBackForwardList();
            if(list != null && list.getSize() > 0) {
                // Index 0 is the oldest entry. For example, with entry 0 at page A and getUrl()
                // returning page B the result becomes true; if both are A it stays false.
                WebHistoryItem item = list.getItemAtIndex(0);
                if(item != null) {
                    // Going back is possible while the current page differs from the first history entry.
                    backable = !StringUtil.isEqual(getUrl(), item.getUrl());
                }
            }

        }
        return backable;
    }
}
