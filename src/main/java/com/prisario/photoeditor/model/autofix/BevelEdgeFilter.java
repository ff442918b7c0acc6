/*
 * Draws a bevelled-edge effect: a fragment shader read from a raw resource runs over a
 * pass-through vertex shader, and the output size is handed to it as a vec3 uniform. onInit has to
 * run before onOutputSizeChanged, because the resolution handle stays 0 until onInit looks it up.
 */
package com.prisario.photoeditor.model.autofix;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.util.TextureLoader;

import photo.editor.photofilter.photocollage.R;

public final class BevelEdgeFilter extends Filter {
	private int resolutionHandle;

	public BevelEdgeFilter(Context context) {
		super("attribute vec4 position;\n" +
				"attribute vec4 inputTextureCoordinate;\n" +
				" \n" +
				"varying vec2 textureCoordinate;\n" +
				" \n" +
				"void main()\n" +
				"{\n" +
				"    gl_Position = position;\n" +
				"    textureCoordinate = inputTextureCoordinate.xy;\n" +
				"}", TextureLoader.readShaderFromRawResource(context, R.raw.photo_edit_bevelled_edge));
	}

	@Override
	public final void onOutputSizeChanged(int width, int height) {
		super.onOutputSizeChanged(width, height);
		// x and y carry the pixel size and z is fixed at 1, so an 800x600 output sends (800, 600,
		// 1).
		setFloatVec3(resolutionHandle, new float[] { width, height, 1 });
	}

	@Override
	protected final void onInit() {
		super.onInit();
		resolutionHandle = GLES20.glGetUniformLocation(programId, "iResolution");
	}
}
