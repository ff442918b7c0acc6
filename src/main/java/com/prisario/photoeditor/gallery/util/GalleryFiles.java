/*
 * Path helpers for the album folders under PhotoEdit/Album/ on external storage. They pick a free
 * album name, resolve and delete album folders, read modification times and check a file's three
 * leading bytes.
 */
package com.prisario.photoeditor.gallery.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;

import photo.editor.photofilter.photocollage.R;

public final class GalleryFiles {

	/**
	 * Resolved once when the class loads, from the external storage directory at that time.
	 */
	public static final String ROOT_DIR = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ "/"
			+"PhotoEdit"
			+ "/";
	public static final String ALBUM_DIR = ROOT_DIR + "Album/";

	/**
	 * 获取文件所在目录最后修改时间
	 * 
	 * @param path
	 *            文件路径
	 * @return 所在目录最后修改时间
	 */
	/** The file's own modification time; 0 when it does not exist. */
	public static long getLastModified(String path) {
		return path == null ? 0 : new File(path).lastModified();
	}

	public static long getParentLastModified(String path) {
		String dir = new File(path).getParent();
		return new File(dir).lastModified();
	}

	/**
	 * 获取一个空闲的相册名称
	 * 
	 * @return 空的相册名称
	 */
	public static String getNewAlbumName(Context context) {
		String name;
		// Tries the plain new-album string, then the numbered string for 1 to 999, and returns the
		// first whose folder does not exist; if all 1000 exist it returns an empty string.
		for (int i = 0; i < 1000; i++) {
			name = i == 0 ? context.getString(R.string.new_album) : context
					.getString(R.string.new_album_count, String.valueOf(i));
			File file = getAlbumFile(name);
			if (!file.exists()) {
				return name;
			}
		}
		return "";
	}

	/**
	 * 删除相册目录
	 */
	public static void deleteAlbumDirs() {
		File[] files = new File(ALBUM_DIR).listFiles(new DirectoryFilter());
		if (files != null && files.length != 0) {
			for (File file : files) {
				if (file.isDirectory()) {
					// File.delete removes only empty directories, so folders that still hold files
					// stay.
					file.delete();
				}
			}
		}
	}

	/**
	 * 获取父目录路径
	 */
	public static String getParentPath(String path) {
		if (path == null) {
			return "";
		}
		// File.getParent returns null for a path with no parent, such as a bare file name.
		return new File(path).getParent();
	}

	/**
	 * 获取相册文件夹
	 */
	public static File getAlbumFile(String albumName) {
		// java.io.File drops the trailing separator when it normalizes the path, so the result is
		// ALBUM_DIR/albumName.
		return new File(ALBUM_DIR, albumName + File.separator);
	}

	/**
	 * 判断是否为Gif文件
	 */
	public static boolean isGifFile(String path){
		byte[] bs = new byte[3];
		try {
			FileInputStream is = new FileInputStream(path);
			int len;
			try {
				// A single read may return fewer than three bytes; that, a missing file or any
				// read error gives false, and the stream is closed in finally either way.
				len = is.read(bs);
			} finally {
				is.close();
			}
			if (len != 3) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		byte b0 = bs[0];
		byte b1 = bs[1];
		byte b2 = bs[2];
		return (b0 == 0x47 && b1 == 0x49 && b2 == 0x46);
	}

}
