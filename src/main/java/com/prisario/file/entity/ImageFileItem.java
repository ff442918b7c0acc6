package com.prisario.file.entity;

/**
 * A picture handed to a FileLibrary operation.
 */
public class ImageFileItem extends FileItem {
}
