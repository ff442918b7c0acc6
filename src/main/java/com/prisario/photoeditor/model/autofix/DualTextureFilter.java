/*
 * Filter that samples a second image as well as its input. The bitmap is kept on the Java side,
 * and its GL upload is queued through runOnDraw so it happens on the GL thread. Each draw binds
 * the second image to texture unit 3 with fixed, unrotated coordinates. textureId holds -1
 * whenever no texture is loaded. onInit uploads a bitmap again if one is already set, and
 * onDestroy deletes the texture.
 */
package com.prisario.photoeditor.model.autofix;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.photoeditor.model.autofix.filter.Filter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class DualTextureFilter extends Filter {

	private final static String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
            "}";
	public int texCoord2Handle;
	public int texture2Handle;
	/**
	 * -1 means no texture is loaded yet, and SecondTextureLoader uploads only while this is -1.
	 */
	public int textureId = -1;
	private Bitmap bitmap;
	private ByteBuffer textureBuffer;

	public DualTextureFilter(String fragment) {
		this(VERTEX_SHADER, fragment);
	}

	private DualTextureFilter(String vertex, String fragment) {
		super(vertex, fragment);
		final float[] textureCoordinates = TextureRotationUtil.getRotation(Rotation.NORMAL, false, false);
		// The coordinates are built once, 4 bytes per float, in native byte order so GL can read
		// the direct buffer as it is.
		textureBuffer = ByteBuffer.allocateDirect(textureCoordinates.length * 4).order(ByteOrder.nativeOrder());
		FloatBuffer floatBuffer = textureBuffer.asFloatBuffer();
		floatBuffer.put(textureCoordinates);
		// Flip sets the limit to the number of floats written and puts the position back to 0.
		floatBuffer.flip();
	}

	/**
	 * 设置滤镜上第二张图片
	 */
	public final void setBitmap(Bitmap bitmap) {
		// Takes null, which clears the field, or any bitmap that is not recycled; a recycled
		// bitmap is ignored and the field keeps its old value.
		if (bitmap == null || !bitmap.isRecycled()) {
			this.bitmap = bitmap;
			if (this.bitmap != null) {
				// The upload is deferred to the GL thread. If a texture already exists, the loader
				// returns at once, so a new bitmap is not shown until onDestroy resets textureId.
				runOnDraw(new SecondTextureLoader(this, bitmap));
			}
		}
	}

	/**
	 * Frees only the Java bitmap; any GL texture made from it stays until onDestroy.
	 */
	public final void recycleBitmap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public final void onInit() {
		super.onInit();
		texCoord2Handle = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
		texture2Handle = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
		GLES20.glEnableVertexAttribArray(texCoord2Handle);
		// After the program is rebuilt, this queues the upload again for the bitmap that was kept.
		if (bitmap != null && !bitmap.isRecycled()) {
			setBitmap(bitmap);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		GLES20.glDeleteTextures(1, new int[] { textureId }, 0);
		// Setting it back to -1 lets the next upload go ahead after the filter is initialised
		// again.
		textureId = -1;
	}

	@Override
	protected final void onDraw() {
		GLES20.glEnableVertexAttribArray(texCoord2Handle);
		// Unit 3 must match the sampler value set two lines below and the unit that
		// SecondTextureLoader uses.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(texture2Handle, 3);
		// glVertexAttribPointer reads from the buffer's current position, so it is reset before
		// every draw.
		textureBuffer.position(0);
		// Two floats per vertex, tightly packed (stride 0).
		GLES20.glVertexAttribPointer(texCoord2Handle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
	}

}
