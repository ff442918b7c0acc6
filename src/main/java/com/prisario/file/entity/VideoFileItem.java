package com.prisario.file.entity;

/**
 * A video handed to a FileLibrary operation.
 */
public class VideoFileItem extends FileItem {
}
