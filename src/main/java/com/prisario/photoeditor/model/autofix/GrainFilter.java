/*
 * Adds film grain whose strength is half the progress value. The strength is kept and sent to the
 * shader's strength uniform again after each resolution update.
 */
package com.prisario.photoeditor.model.autofix;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.photoeditor.model.autofix.util.TextureLoader;

import photo.editor.photofilter.photocollage.R;

public final class GrainFilter extends StrengthFilter {
	private int resolutionHandle;
	private int strengthHandle;
	private float strength = 0;

	public GrainFilter(Context context) {
		super("attribute vec4 position;\n" +
				"attribute vec4 inputTextureCoordinate;\n" +
				" \n" +
				"varying vec2 textureCoordinate;\n" +
				" \n" +
				"void main()\n" +
				"{\n" +
				"    gl_Position = position;\n" +
				"    textureCoordinate = inputTextureCoordinate.xy;\n" +
				"}", TextureLoader.readShaderFromRawResource(context, R.raw.photo_edit_grain_filter));
	}

	@Override
	public final void setProgress(int progress) {
		// Progress 50 gives strength 25, and progress 1 gives 0.5.
		strength = progress / 2f;
		setFloat(strengthHandle, strength);
	}

	@Override
	public final void onOutputSizeChanged(int width, int height) {
		super.onOutputSizeChanged(width, height);
		setFloatVec3(resolutionHandle, new float[] { width, height, 1 });
		// Sent again so that a strength set before onInit located the handle still takes effect.
		setFloat(strengthHandle, strength);
	}

	@Override
	public final boolean isZero() {
		// Works on the restored progress, so any strength below 0.5 (progress 0) counts as zero.
		return (int) (strength * 2) == 0;
	}

	@Override
	public final int getProgress() {
		// strength * 2 undoes the halving, so 25 gives back 50.
		return (int) (strength * 2);
	}

	@Override
	public final void onInit() {
		super.onInit();
		resolutionHandle = GLES20.glGetUniformLocation(programId, "iResolution");
		strengthHandle = GLES20.glGetUniformLocation(programId, "strength");
	}
}
