/*
 * Draws a blending-edge effect using a fragment shader loaded from a raw resource behind a
 * pass-through vertex shader, and gives the shader the output size in pixels. The uniform handle
 * is found in onInit, so that must happen before any size change is pushed.
 */
package com.prisario.photoeditor.model.autofix;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.util.TextureLoader;

import photo.editor.photofilter.photocollage.R;

public final class BlendingEdgeFilter extends Filter {
	private int resolutionHandle;

	public BlendingEdgeFilter(Context context) {
		super("attribute vec4 position;\n" +
				"attribute vec4 inputTextureCoordinate;\n" +
				" \n" +
				"varying vec2 textureCoordinate;\n" +
				" \n" +
				"void main()\n" +
				"{\n" +
				"    gl_Position = position;\n" +
				"    textureCoordinate = inputTextureCoordinate.xy;\n" +
				"}", TextureLoader.readShaderFromRawResource(context, R.raw.photo_edit_blending_edge));
	}

	@Override
	public final void onOutputSizeChanged(int width, int height) {
		super.onOutputSizeChanged(width, height);
		// For a 1080x1920 output this sends (1080, 1920, 1); the third component never changes.
		setFloatVec3(resolutionHandle, new float[] { width, height, 1 });
	}

	@Override
	protected final void onInit() {
		super.onInit();
		resolutionHandle = GLES20.glGetUniformLocation(programId, "iResolution");
	}
}
