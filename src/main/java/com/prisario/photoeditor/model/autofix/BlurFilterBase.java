/*
 * Base for blur filters centred on a movable focus point whose size can be changed. The point is
 * kept in output pixels, clamped to the output bounds, and rescaled when the output size changes.
 * Subclasses set scale and intensity in their constructors, then write them to the shader after
 * each size change. onInit looks up the uniform handles, so it must run before any value is
 * written.
 */
package com.prisario.photoeditor.model.autofix;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.util.TextureLoader;

public abstract class BlurFilterBase extends Filter {
	protected float intensity;
	private int radius = 50;
	/**
	 * -1 on either axis means the point has not been placed yet, and the next size change centres
	 * it.
	 */
	private float mouseY = -1;
	private float mouseX = -1;
	protected float scale;
	private int resolutionHandle;
	private int mouseHandle;
	protected int mouseSizeHandle;

	public BlurFilterBase(Context context, int fragment) {
		super("attribute vec4 position;\n" +
				"attribute vec4 inputTextureCoordinate;\n" +
				" \n" +
				"varying vec2 textureCoordinate;\n" +
				" \n" +
				"void main()\n" +
				"{\n" +
				"    gl_Position = position;\n" +
				"    textureCoordinate = inputTextureCoordinate.xy;\n" +
				"}", TextureLoader.readShaderFromRawResource(context, fragment));
	}

	public final void adjustScale(float delta) {
		// Only the lower bound is enforced, so the size can grow without limit but never goes
		// below 0.
		scale += delta;
		if (scale < 0)
			scale = 0;
		setFloat(mouseSizeHandle, scale);
	}

	public final void moveMouse(float deltaX, float deltaY) {
		// The deltas are subtracted, so the point moves against the sign of the drag values it is
		// given.
		mouseX -= deltaX;
		mouseY -= deltaY;
		// Clamps the point to [0, outputWidth] x [0, outputHeight]; a drag past the right edge of
		// an 800-wide output leaves mouseX at 800.
		if (mouseX < 0) mouseX = 0;
		if (mouseY < 0) mouseY = 0;
		if (mouseY > outputHeight) mouseY = outputHeight;
		if (mouseX > outputWidth) mouseX = outputWidth;
		setFloatVec4(mouseHandle, new float[] { mouseX, mouseY, 1.f, 1.f });
	}

	public final void setRadius(int radius) {
		this.radius = radius;
	}

	public abstract void setIntensity(float value);

	@Override
	public void onOutputSizeChanged(int width, int height) {
		setResolution(resolutionHandle, width, height);
		// Keep the mouse point at the same relative position when the output size changes
		if (mouseX < 0) {
			mouseX = width / 2f;
		} else {
			// Scales by new width over getOutputWidth(), which must still hold the previous width,
			// so super runs at the end; mouseX 200 going from width 400 to 800 becomes 400.
			mouseX = mouseX * ((float) width / getOutputWidth());
		}
		if (mouseY < 0) {
			mouseY = height / 2f;
		} else {
			mouseY = mouseY * ((float) height / getOutputHeight());
		}
		setFloatVec4(mouseHandle, new float[] { mouseX, mouseY, 1.f, 1.f });
		super.onOutputSizeChanged(width, height);
	}

	private void setResolution(int handle, int width, int height) {
		setFloatVec3(handle, new float[] { width, height, 1 });
	}

	public final int getRadius() {
		return radius;
	}

	@Override
	public void onInit() {
		super.onInit();
		resolutionHandle = GLES20.glGetUniformLocation(programId, "iResolution");
		mouseHandle = GLES20.glGetUniformLocation(programId, "iMouse");
		mouseSizeHandle = GLES20.glGetUniformLocation(programId, "mouseSize");
	}
}
