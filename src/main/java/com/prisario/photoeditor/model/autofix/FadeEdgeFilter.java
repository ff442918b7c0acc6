/*
 * Fades the image edges with a fragment shader from a raw resource, run over a pass-through vertex
 * shader, and keeps the shader's resolution uniform up to date. Sizes pushed before onInit are
 * lost, because the handle is only found there.
 */
package com.prisario.photoeditor.model.autofix;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.util.TextureLoader;

import photo.editor.photofilter.photocollage.R;

public final class FadeEdgeFilter extends Filter {
	private int resolutionHandle;

	public FadeEdgeFilter(Context context) {
		super("attribute vec4 position;\n" +
				"attribute vec4 inputTextureCoordinate;\n" +
				" \n" +
				"varying vec2 textureCoordinate;\n" +
				" \n" +
				"void main()\n" +
				"{\n" +
				"    gl_Position = position;\n" +
				"    textureCoordinate = inputTextureCoordinate.xy;\n" +
				"}", TextureLoader.readShaderFromRawResource(context, R.raw.photo_edit_fade_edge));
	}

	@Override
	public final void onOutputSizeChanged(int width, int height) {
		super.onOutputSizeChanged(width, height);
		// A 640x480 output is sent as (640, 480, 1).
		setFloatVec3(resolutionHandle, new float[] { width, height, 1 });
	}

	@Override
	protected final void onInit() {
		super.onInit();
		resolutionHandle = GLES20.glGetUniformLocation(programId, "iResolution");
	}
}
