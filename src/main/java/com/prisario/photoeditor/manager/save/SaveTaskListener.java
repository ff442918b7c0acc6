package com.prisario.photoeditor.manager.save;

/**
 * Follows a running save task on the main thread: its progress from 0 to 100, then its end.
 */
public interface SaveTaskListener {

    void onProgressChanged(int progress);

    void onSaveTaskEnd();
}
