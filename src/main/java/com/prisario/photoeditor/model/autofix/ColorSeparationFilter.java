/*
 * Applies a color-separation effect whose amount comes from an integer progress. setProgress turns
 * progress into an angle, keeps it, and sends it to the shader's iTime uniform, and getProgress
 * turns it back into progress. onOutputSizeChanged sends the resolution and sends the stored angle
 * again.
 */
package com.prisario.photoeditor.model.autofix;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.photoeditor.model.autofix.util.TextureLoader;

import photo.editor.photofilter.photocollage.R;

public final class ColorSeparationFilter extends StrengthFilter {
	private int resolutionHandle;
	private int timeHandle;
	private float angle = 0;

	public ColorSeparationFilter(Context context) {
		super("attribute vec4 position;\n" +
				"attribute vec4 inputTextureCoordinate;\n" +
				" \n" +
				"varying vec2 textureCoordinate;\n" +
				" \n" +
				"void main()\n" +
				"{\n" +
				"    gl_Position = position;\n" +
				"    textureCoordinate = inputTextureCoordinate.xy;\n" +
				"}", TextureLoader.readShaderFromRawResource(context, R.raw.photo_edit_color_speraration));
	}

	@Override
	public final void setProgress(int progress) {
		// angle = progress * pi / 200, so progress 100 gives pi/2 and progress 0 gives 0.
		angle = (float) (progress * Math.PI / 200);
		setFloat(timeHandle, angle);
	}

	@Override
	public final void onOutputSizeChanged(int width, int height) {
		super.onOutputSizeChanged(width, height);
		setFloatVec3(resolutionHandle, new float[] { width, height, 1 });
		// Sends the stored angle again so that a value set before onInit found the handle still
		// reaches the shader.
		setFloat(timeHandle, angle);
	}

	@Override
	public final boolean isZero() {
		return angle == 0;
	}

	@Override
	public final int getProgress() {
		// Inverse of setProgress, with the int cast truncating toward zero; pi/2 maps back to
		// about 100.
		return (int) (angle * 200 / Math.PI);
	}

	@Override
	public final void onInit() {
		super.onInit();
		resolutionHandle = GLES20.glGetUniformLocation(programId, "iResolution");
		timeHandle = GLES20.glGetUniformLocation(programId, "iTime");
	}
}
