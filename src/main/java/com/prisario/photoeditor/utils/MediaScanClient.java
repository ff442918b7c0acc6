/*
 * Registers one file with the media scanner. Each constructor connects at once, and the connected
 * callback scans either the File or, when none was given, the path string. The completion callback
 * then disconnects and passes the resulting Uri to the optional ScanResultListener.
 */
package com.prisario.photoeditor.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection connection;
    private ScanResultListener callback;
    private File file;
    private String mimeType;
    private String path;

    public MediaScanClient(Context context, File file, String mimeType, ScanResultListener callback) {
        this.callback = callback;
        this.file = file;
        this.mimeType = mimeType;
        this.connection = new MediaScannerConnection(context, this);
        this.connection.connect();
    }

    public MediaScanClient(Context context, String path, String mimeType, ScanResultListener callback) {
        this.callback = callback;
        this.path = path;
        this.mimeType = mimeType;
        this.connection = new MediaScannerConnection(context, this);
        this.connection.connect();
    }

    @Override
    public final void onMediaScannerConnected() {
        // A File given to the constructor wins; the path constructor leaves file null.
        if (this.file != null) {
            this.connection.scanFile(this.file.getAbsolutePath(), this.mimeType);
        } else {
            this.connection.scanFile(this.path, this.mimeType);
        }
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // Disconnecting first means each instance scans only once; uri is null when the scan
        // failed.
        this.connection.disconnect();
        if (this.callback != null) {
            this.callback.onScanFinished(uri);
        }
    }
}
