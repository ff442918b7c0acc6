package com.prisario.update;

/**
 * Receives the answer of a version check, on the main thread.
 */
public interface UpdateListener {

    void onUpdateResult(UpdateInfo updateInfo);
}
