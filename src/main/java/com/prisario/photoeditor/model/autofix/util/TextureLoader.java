package com.prisario.photoeditor.model.autofix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.lb.library.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * GL helpers of the filters: shader text from a raw resource, textures from a raw image or a bitmap.
 */
public final class TextureLoader {

    private TextureLoader() {
    }

    public static String readShader(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            return StreamUtils.readString(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String readShaderFromRawResource(Context context, int rawId) {
        return readShader(context, rawId);
    }

    public static String readRawShader(Context context, int rawId) {
        return readShader(context, rawId);
    }

    /**
     * Loads the image of a raw resource into a new texture; call on the GL thread.
     */
    public static int load(Context context, Integer rawId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), rawId);
        return loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, true);
    }

    public static int loadTexture(Context context, Integer rawId) {
        return load(context, rawId);
    }

    public static int loadTexture(Bitmap bitmap, int usedTextureId, boolean recycle) {
        return OpenGlUtils.loadTexture(bitmap, usedTextureId, recycle);
    }

    /**
     * Throws when the last GL call on this thread raised an error.
     */
    public static void checkGlError() {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException("GL error: " + error);
        }
    }
}
