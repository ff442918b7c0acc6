/*
 * Posting from a thread other than the main one re-posts the event through a Handler on the main
 * looper. The superclass post then runs on the main thread, after the current main-thread work.
 */
package app.events;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * Singleton that makes every call to post run on the main thread.
 */
public class MainThreadDispatcher extends Bus {

    public static volatile MainThreadDispatcher instance;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Double-checked locking: volatile makes the new instance visible to other threads, and the
     * second check inside the lock stops two racing threads from each creating one.
     */
    public static MainThreadDispatcher getInstance() {
        if (instance == null) {
            synchronized (MainThreadDispatcher.class) {
                if (instance == null) {
                    instance = new MainThreadDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void post(final Object event) {
        // Events are always delivered on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The runnable calls getInstance().post again; since it runs on the main thread, that
            // call goes straight to super.post.
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    MainThreadDispatcher.getInstance().post(event);
                }
            });
        } else {
            super.post(event);
        }
    }
}
