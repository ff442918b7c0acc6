/*
 * Single no-argument hook, called once a whole batch of work has completed.
 */
package com.prisario.photoeditor.gallery.util;

public interface CompletionCallback {
    void onFinished();
}
