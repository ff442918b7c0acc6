package com.prisario.photoeditor.manager;

/**
 * Told once, on the main thread, when PhotoEditorManager.init has finished setting up the editor.
 */
public interface InitCallback {

    void onInit();
}
