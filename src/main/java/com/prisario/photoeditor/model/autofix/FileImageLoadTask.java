/*
 * Loads a file through the same content-resolver path by turning it into a file Uri.
 */
package com.prisario.photoeditor.model.autofix;

import android.net.Uri;

import java.io.File;

/**
 * UriImageLoadTask for a file.
 */
final class FileImageLoadTask extends UriImageLoadTask {

    FileImageLoadTask(GpuImageEditor owner, GpuImageEditor editor, File file) {
        super(owner, editor, Uri.fromFile(file));
    }
}
