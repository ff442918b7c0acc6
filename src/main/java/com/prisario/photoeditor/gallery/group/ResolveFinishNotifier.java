/*
 * Runs on the resolver's handler after the worker stops. It reads the listener at run time, calls
 * onFinished, then empties the resolver's shared results list.
 */
package com.prisario.photoeditor.gallery.group;

import java.util.ArrayList;

final class ResolveFinishNotifier implements Runnable {
    final AddressResolver owner;

    ResolveFinishNotifier(AddressResolver owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        OnResolveListener listener = owner.listener;
        new ArrayList<Object>(owner.results);
        listener.onFinished();
        owner.results.clear();
    }
}
