package device.gl;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;

/**
 * STAND-IN for the device's GPU (OpenGL ES 2), with GlStandIn, for the test host only (loaded by
 * src/test/resources/robolectric.properties): GPUImage's offscreen buffer, which needs EGL, renders
 * as the identity: its bitmap is the image its renderer was given (a copy at the buffer's size), or
 * a transparent one of that size when it has none.
 */
@Implements(PixelBuffer.class)
public class GlBufferStandIn {
    private int width;
    private int height;
    private GLSurfaceView.Renderer renderer;

    @Implementation
    protected void __constructor__(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Implementation
    protected Bitmap getBitmap() {
        Bitmap image = renderer instanceof GPUImageRenderer ? Shadow.<Image>extract(renderer).bitmap : null;
        if (image == null) {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return Bitmap.createScaledBitmap(image, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
    }

    @Implementation
    protected void destroy() {
    }

    /**
     * Keeps the image a GPUImage renderer is given (on a device it becomes a texture).
     */
    @Implements(GPUImageRenderer.class)
    public static class Image {
        Bitmap bitmap;

        @Implementation
        protected void setImageBitmap(Bitmap bitmap, boolean recycle) {
            this.bitmap = bitmap;
        }
    }
}
