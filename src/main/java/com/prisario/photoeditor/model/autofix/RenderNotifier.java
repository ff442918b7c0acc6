/*
 * Queued onto the GL thread by GpuImageEditor.render; it destroys the editor's filter there and
 * wakes the thread waiting on that filter.
 */
package com.prisario.photoeditor.model.autofix;

final class RenderNotifier implements Runnable {
    final GpuImageEditor editor;

    RenderNotifier(GpuImageEditor gpuImageEditor) {
        this.editor = gpuImageEditor;
    }

    public final void run() {
        synchronized (this.editor.filter) {
            this.editor.filter.destroy();
            // It holds the filter's monitor here, so this wakes the thread blocked in render's
            // wait.
            this.editor.filter.notify();
        }
    }
}
