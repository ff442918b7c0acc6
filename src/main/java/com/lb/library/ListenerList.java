package com.lb.library;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners of one kind and a way to tell them all. A listener is kept once however often it is
 * added; listeners may add or remove listeners while being told.
 */
public class ListenerList<T> {
    private final List<T> listeners = new ArrayList<>();

    public synchronized void addListener(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(T listener) {
        listeners.remove(listener);
    }

    /**
     * Hands each listener, in the order they were added, to the call.
     */
    public void dispatch(Call<? super T> call) {
        List<T> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (T listener : copy) {
            call.on(listener);
        }
    }

    public interface Call<T> {
        void on(T listener);
    }
}
