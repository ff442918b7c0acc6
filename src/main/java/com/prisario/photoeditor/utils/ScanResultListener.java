/*
 * Receives the Uri the media scanner reported once MediaScanClient finishes a scan.
 */
package com.prisario.photoeditor.utils;

import android.net.Uri;

public interface ScanResultListener {
    void onScanFinished(Uri uri);
}
