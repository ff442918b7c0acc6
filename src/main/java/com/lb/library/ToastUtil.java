package com.lb.library;

import android.content.Context;
import android.widget.Toast;

import com.lb.library.thread.ThreadPool;

/**
 * Short toasts that may be asked for from any thread; the toast itself is always shown on the
 * main thread.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    /**
     * Shows the text for the given number of milliseconds (at most the short toast length).
     */
    public static void show(Context context, int resId, int durationMillis) {
        show(context, context.getString(resId), durationMillis);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, 0);
    }

    /**
     * Same as {@link #show(Context, CharSequence)}.
     */
    public static void showText(Context context, CharSequence text) {
        show(context, text, 0);
    }

    /**
     * A duration of 0 or less keeps the system's short length.
     */
    private static void show(final Context context, final CharSequence text, final int durationMillis) {
        if (!ThreadPool.isMainThread()) {
            UiHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    show(context, text, durationMillis);
                }
            });
            return;
        }
        final Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
        if (durationMillis > 0) {
            UiHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, durationMillis);
        }
    }
}
