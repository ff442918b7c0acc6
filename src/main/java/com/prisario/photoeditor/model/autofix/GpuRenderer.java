package com.prisario.photoeditor.model.autofix;

import com.prisario.photoeditor.model.autofix.filter.Filter;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * GPUImage's renderer drawing one of the app's filters, with the draw queue and frame size open to
 * GpuImageEditor; its FilterBridge hands an app filter to GPUImage's own views.
 */
public final class GpuRenderer extends GPUImageRenderer {

    GpuRenderer(Filter filter) {
        super(new FilterBridge(filter));
    }

    void setFilter(Filter filter) {
        setFilter(new FilterBridge(filter));
    }

    @Override
    public void runOnDraw(Runnable runnable) {
        super.runOnDraw(runnable);
    }

    @Override
    public int getFrameWidth() {
        return super.getFrameWidth();
    }

    @Override
    public int getFrameHeight() {
        return super.getFrameHeight();
    }

    /**
     * Hands GPUImage's filter calls to the app's filter.
     */
    public static final class FilterBridge extends GPUImageFilter {
        private final Filter filter;

        public FilterBridge(Filter filter) {
            this.filter = filter;
        }

        @Override
        public void onInit() {
            filter.ifNeedInit();
        }

        @Override
        public void onInitialized() {
        }

        @Override
        public void onOutputSizeChanged(int width, int height) {
            super.onOutputSizeChanged(width, height);
            filter.onOutputSizeChanged(width, height);
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            filter.onDraw(textureId, cubeBuffer, textureBuffer);
        }

        @Override
        public void onDestroy() {
            filter.destroy();
        }
    }
}
