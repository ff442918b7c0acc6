/*
 * Receives cut progress in percent, then success or failure with the output path.
 */
package com.prisario.photoeditor.gallery.videoeditor;

public interface CutCallback {
    void onProgress(int progress);

    void onCutFinished(boolean result, String outputPath);
}
