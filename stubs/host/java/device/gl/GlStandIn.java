package device.gl;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * STAND-IN for the device's GPU (OpenGL ES 2), which the Robolectric host does not have. Not part
 * of the app: the test host loads it (src/test/resources/robolectric.properties) where a device has
 * its GL driver. Without it GPUImage refuses to start (the host reports no OpenGL ES 2) and its
 * render to a bitmap waits for a GL thread that never draws. With it the device reports OpenGL ES 2
 * and a render to a bitmap hands back the input bitmap (a copy): the filters, their shaders and
 * parameters stay as the code sets them, but no pixel is computed by them. GLSurfaceView still
 * never draws on this host.
 */
@Implements(GPUImage.class)
public class GlStandIn {

    @Implementation
    protected boolean supportsOpenGLES2(Context context) {
        return true;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (recycle) {
            bitmap.recycle();
        }
        return result;
    }
}
