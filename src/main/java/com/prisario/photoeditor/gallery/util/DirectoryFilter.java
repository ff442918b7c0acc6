/*
 * File filter that accepts only directories; GalleryFiles uses it to list album folders.
 */
package com.prisario.photoeditor.gallery.util;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {
	DirectoryFilter() {
	}

	@Override
	public final boolean accept(File file) {
		return file.isDirectory();
	}
}
