/*
 * Linear blur around the focus point. Intensity becomes three uniforms that are sent on every size
 * change after the base class has placed the point.
 */
package com.prisario.photoeditor.model.autofix;

import android.content.Context;
import android.opengl.GLES20;

import photo.editor.photofilter.photocollage.R;

public final class LinearBlurFilter extends BlurFilterBase {
	private int blurFactorHandle;
	private int blurFactor1Handle;
	private int blurFactor2Handle;

	public LinearBlurFilter(Context context) {
		super(context, R.raw.photo_edit_gpu_linear_blur);
		scale = 0.5f;
		// Starts at intensity 50, which gives factors 4, 2 and 3.
		intensity = 50f;
	}

	@Override
	public final void onOutputSizeChanged(int width, int height) {
		super.onOutputSizeChanged(width, height);
		setFloat(mouseSizeHandle, scale);
		setIntensity(intensity);
	}

	@Override
	public final void setIntensity(float value) {
		intensity = value;
		// (int) truncates: intensity 50 gives 4, intensity 0 gives 2, and intensity 100 gives 7.
		float factor = (int) (intensity / 20f + 2);
		// 1 only when the intensity is exactly 0; otherwise 2.
		float factor1 = intensity == 0 ? 1.f : 2.f;
		// Rises linearly: 1 at intensity 0 and 3 at 50.
		float factor2 = 1 + intensity * 0.04f;
		setFloat(blurFactorHandle, factor);
		setFloat(blurFactor1Handle, factor1);
		setFloat(blurFactor2Handle, factor2);
	}

	@Override
	public final void onInit() {
		super.onInit();
		blurFactorHandle = GLES20.glGetUniformLocation(programId, "blurFactor");
		blurFactor1Handle = GLES20.glGetUniformLocation(programId, "blurFactor1");
		blurFactor2Handle = GLES20.glGetUniformLocation(programId, "blurFactor2");
	}
}
