/*
 * Mosaic blur around the focus point. The intensity goes unchanged into the grides uniform, and
 * both it and the focus size are sent again after every size change.
 */
package com.prisario.photoeditor.model.autofix;

import android.content.Context;
import android.opengl.GLES20;

import photo.editor.photofilter.photocollage.R;

public final class MosaicBlurFilter extends BlurFilterBase {
	private int gridesHandle;

	public MosaicBlurFilter(Context context) {
		super(context, R.raw.photo_edit_gpu_mosaic_blur);
		scale = 0.5f;
		intensity = 0.0102f;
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
		// No scaling is applied; the starting value 0.0102 reaches the shader as it is.
		setFloat(gridesHandle, intensity);
	}

	@Override
	public final void onInit() {
		super.onInit();
		gridesHandle = GLES20.glGetUniformLocation(programId, "grides");
	}

}
