/*
 * Drives GPU image editing. One on-screen renderer holds the current filter and bitmap and draws
 * into a GLSurfaceView only when asked. getResult makes a full-size copy off-screen. First it
 * queues a RenderNotifier that destroys the filter on the GL thread and waits for it. Then it
 * renders the bitmap through a PixelBuffer with a fresh renderer and gives the filter back to the
 * on-screen renderer. The filter object also serves as the lock for this hand-off between the
 * calling thread and the GL thread.
 */
package com.prisario.photoeditor.model.autofix;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;

import com.prisario.photoeditor.model.autofix.filter.Filter;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImage.ScaleType;

public final class GpuImageEditor {
    /**
     * Left package-visible so RenderNotifier and the image load tasks can reach the editor's
     * state.
     */
    final Context context;
    Filter filter;
    /**
     * The current source image; clear and setScaleType set it to null.
     */
    Bitmap bitmap;
    ScaleType scaleType;
    final GpuRenderer renderer;
    private GLSurfaceView surfaceView;

    public GpuImageEditor(Context context) {
        // CENTER_INSIDE is the default until setScaleType changes it.
        this.scaleType = ScaleType.CENTER_INSIDE;
        // 131072 (0x20000) is OpenGL ES 2.0
        boolean hasGLES2 = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo().reqGlEsVersion >= 131072;
        if (hasGLES2) {
            this.context = context;
            this.filter = new Filter();
            this.renderer = new GpuRenderer(this.filter);
            return;
        }
        // Devices below GLES 2.0 get an exception here, so an editor is never built without a
        // renderer.
        throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
    }

    private Bitmap render(Bitmap bitmap) {
        if (this.surfaceView != null) {
            // Drops the on-screen image and queues the filter's destruction on the GL thread, so
            // the filter is released before the off-screen renderer uses it.
            this.renderer.deleteImage();
            this.renderer.runOnDraw(new RenderNotifier(this));
            // Wait until the GL thread has released the filter
            synchronized (this.filter) {
                requestRender();
                try {
                    this.filter.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        GpuRenderer gpuRenderer = new GpuRenderer(this.filter);
        // Takes over the on-screen flips but forces normal rotation.
        gpuRenderer.setRotation(Rotation.NORMAL, this.renderer.isFlippedHorizontally(), this.renderer.isFlippedVertically());
        gpuRenderer.setScaleType(this.scaleType);
        // The buffer has the bitmap's size, so the result has the source's pixel dimensions, e.g.
        // 4000x3000.
        PixelBuffer frameBuffer = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
        frameBuffer.setRenderer(gpuRenderer);
        gpuRenderer.setImageBitmap(bitmap);
        // This call draws the frame into the buffer and reads it back.
        Bitmap result = frameBuffer.getBitmap();
        // The filter was set up in the off-screen context, so it is destroyed before it goes back
        // to the on-screen renderer.
        this.filter.destroy();
        gpuRenderer.deleteImage();
        frameBuffer.destroy();
        this.renderer.setFilter(this.filter);
        // Restores the on-screen image that deleteImage removed at the start.
        if (this.bitmap != null) {
            this.renderer.setImageBitmap(this.bitmap);
        }
        requestRender();
        return result;
    }

    /**
     * Fallback order: the renderer's frame width once a frame exists, then the bitmap width, then
     * the screen width.
     */
    static int getImageWidth(GpuImageEditor editor) {
        if (editor.renderer != null && editor.renderer.getFrameWidth() != 0) {
            return editor.renderer.getFrameWidth();
        }
        Bitmap bitmap = editor.bitmap;
        if (bitmap != null) {
            return bitmap.getWidth();
        }
        return com.lb.library.ScreenMetrics.getDisplayMetrics(editor.context).widthPixels;
    }

    /**
     * Without an attached surface view, requests do nothing.
     */
    private void requestRender() {
        if (this.surfaceView != null) {
            this.surfaceView.requestRender();
        }
    }

    /**
     * Same fallback as getImageWidth, for the height.
     */
    static int getImageHeight(GpuImageEditor editor) {
        if (editor.renderer != null && editor.renderer.getFrameHeight() != 0) {
            return editor.renderer.getFrameHeight();
        }
        Bitmap bitmap = editor.bitmap;
        if (bitmap != null) {
            return bitmap.getHeight();
        }
        return com.lb.library.ScreenMetrics.getDisplayMetrics(editor.context).heightPixels;
    }

    public final void clear() {
        this.renderer.deleteImage();
        this.bitmap = null;
        requestRender();
    }

    public final void setBackgroundColor(float red, float green, float blue) {
        this.renderer.setBackgroundColor(red, green, blue);
    }

    public final void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The new bitmap also becomes the source that getResult renders.
        this.renderer.setImageBitmap(bitmap);
        requestRender();
    }

    /**
     * Loads asynchronously; the image arrives later through the task.
     */
    public final void loadImage(Uri uri) {
        new UriImageLoadTask(this, this, uri).execute(new Void[0]);
    }

    public final void setSurfaceView(GLSurfaceView gLSurfaceView) {
        this.surfaceView = gLSurfaceView;
        this.surfaceView.setEGLContextClientVersion(2);
        // Asks for 8 bits per RGBA channel, a 16-bit depth buffer and no stencil.
        this.surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        // RGBA_8888 matches the config above.
        this.surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        this.surfaceView.setRenderer(this.renderer);
        // Frames are drawn only on requestRender().
        this.surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Asks for a first frame once the renderer is attached.
        this.surfaceView.requestRender();
    }

    public final void setFilter(Filter filter) {
        this.filter = filter;
        // The new filter also becomes the lock object that render and RenderNotifier share.
        this.renderer.setFilter(this.filter);
        requestRender();
    }

    public final void setRotation(Rotation rotation) {
        this.renderer.setRotation(rotation);
    }

    public final void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        this.renderer.setScaleType(this.scaleType);
        // Changing the scale type drops the current image, so the caller has to set or load it
        // again.
        this.renderer.deleteImage();
        this.bitmap = null;
        requestRender();
    }

    public final void loadImageFile(File file) {
        new FileImageLoadTask(this, this, file).execute(new Void[0]);
    }

    /**
     * A bitmap must be set first: with no image, render fails at bitmap.getWidth().
     */
    public final Bitmap getResult() {
        return render(this.bitmap);
    }

    public final Filter getFilter() {
        return this.filter;
    }
}
