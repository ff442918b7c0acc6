package com.prisario.file.operation.core;

import com.prisario.file.entity.FileItem;

import java.util.List;

/**
 * Result of a FileLibrary operation, on the main thread: the items that were deleted, copied or
 * moved, or the new paths of a rename (empty when it failed).
 */
public abstract class FileResultCallback {
    public void onComplete(List<FileItem> list) {
    }

    public void onRenamed(List<String> list) {
    }
}
