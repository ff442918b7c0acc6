/*
 * Runs on the GL thread to upload a DualTextureFilter's second bitmap onto texture unit 3 and
 * store the resulting id in the filter.
 */
package com.prisario.photoeditor.model.autofix;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.photoeditor.model.autofix.util.TextureLoader;

final class SecondTextureLoader implements Runnable {
	final DualTextureFilter filter;
	final Bitmap bitmap;

	SecondTextureLoader(DualTextureFilter filter, Bitmap bitmap) {
		this.filter = filter;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		// Skips the upload if a texture already exists or if the bitmap is null or recycled.
		if (filter.textureId != -1 || bitmap == null || bitmap.isRecycled()) {
			return;
		}
		// Makes unit 3 active so the upload matches the unit that onDraw binds.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		filter.textureId = TextureLoader.loadTexture(bitmap, -1, false);
	}

}
