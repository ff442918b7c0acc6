/*
 * Single no-argument completion hook, a separate type from CompletionCallback though identical in
 * shape.
 */
package com.prisario.photoeditor.gallery.util;

public interface TaskCallback {
    void onFinished();
}
