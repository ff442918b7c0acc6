/*
 * Callback interface for reporting how a download ended: dismissed, or completed successfully.
 */
package com.prisario.photoeditor.ui.download;

public interface DownloadEndListener {
    void onDownloadDismissed();
    void onDownloadSucceeded();
}
