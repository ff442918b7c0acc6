/*
 * Adds an edge glow controlled by an integer progress. setProgress computes a strength and an
 * offset, keeps them, and writes them to the iTime and offset uniforms. onOutputSizeChanged sends
 * both again along with the resolution, so values set before onInit still reach the shader.
 */
package com.prisario.photoeditor.model.autofix;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.photoeditor.model.autofix.util.TextureLoader;

import photo.editor.photofilter.photocollage.R;

public final class EdgeGlowFilter extends StrengthFilter {
	private int resolutionHandle;
	private int timeHandle;
	private int offsetHandle;
	private float strength = 0;
	private float offset = 0;

	public EdgeGlowFilter(Context context) {
		super("attribute vec4 position;\n" +
				"attribute vec4 inputTextureCoordinate;\n" +
				" \n" +
				"varying vec2 textureCoordinate;\n" +
				" \n" +
				"void main()\n" +
				"{\n" +
				"    gl_Position = position;\n" +
				"    textureCoordinate = inputTextureCoordinate.xy;\n" +
				"}", TextureLoader.readShaderFromRawResource(context, R.raw.photo_edit_edge_glow));
	}

	@Override
	public final void setProgress(int progress) {
		// Progress 40 gives strength 0.4 and offset 0.015 * 40 = 0.6; progress 0 gives 0 for both.
		strength = progress / 100f;
		setFloat(timeHandle, strength);
		offset = progress == 0 ? 0 : 0.015f * progress;
		setFloat(offsetHandle, offset);
	}

	@Override
	public final void onOutputSizeChanged(int width, int height) {
		super.onOutputSizeChanged(width, height);
		setFloatVec3(resolutionHandle, new float[] { width, height, 1 });
		// Sends the stored values again after the resolution update, because a setProgress call
		// made before the handles existed sent them nowhere.
		setFloat(timeHandle, strength);
		setFloat(offsetHandle, offset);
	}

	@Override
	public final boolean isZero() {
		return strength == 0;
	}

	@Override
	public final int getProgress() {
		// Truncates strength * 100, so 0.4 maps back to about 40.
		return (int) (strength * 100);
	}

	@Override
	public final void onInit() {
		super.onInit();
		resolutionHandle = GLES20.glGetUniformLocation(programId, "iResolution");
		timeHandle = GLES20.glGetUniformLocation(programId, "iTime");
		offsetHandle = GLES20.glGetUniformLocation(programId, "offset");
	}
}
