package com.prisario.file.core.operation;

/**
 * Handed to each FileLibrary operation alongside its result callback; the gallery overrides
 * nothing of it.
 */
public class FileOperationCallback {
}
