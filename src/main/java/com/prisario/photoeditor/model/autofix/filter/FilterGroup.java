/*
 * Draws a chain of filters so that each one's output becomes the next one's input texture.
 * onSizeChanged gives every filter but the last an offscreen framebuffer with a colour texture of
 * the output size. onDraw walks the list, binding filter i's framebuffer before it draws and
 * passing that texture on to filter i + 1. The last filter draws to the default framebuffer, or to
 * whatever was bound on entry when it is the only filter. Init and destroy are passed to every
 * child, and destroy also frees the buffers.
 */
package com.prisario.photoeditor.model.autofix.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Several filters drawn one after another: each draws into a frame buffer that the next one
 * reads, the last one draws to the current target.
 */
public class FilterGroup extends Filter {
    /**
     * The filters in draw order. getFilters returns this same list, so changes made through it
     * change what is drawn.
     */
    private final List<Filter> filters = new ArrayList<>();
    /**
     * Parallel to frameBufferTextures: index i is the target of filter i. Both hold one entry
     * fewer than the filter count at the last onSizeChanged, and both are null before it and after
     * deleteFrameBuffers.
     */
    private int[] frameBuffers;
    private int[] frameBufferTextures;

    public FilterGroup(List<Filter> filters) {
        if (filters != null) {
            this.filters.addAll(filters);
        }
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public void addFilter(Filter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    /**
     * Puts filter in the place of the first one of the same class, or adds it.
     */
    public void replaceFilter(Filter filter) {
        // Matches on the exact runtime class, so a subclass never replaces its parent. With two
        // filters of the same class listed, only the earlier one is replaced.
        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).getClass() == filter.getClass()) {
                filters.set(i, filter);
                return;
            }
        }
        filters.add(filter);
    }

    public void clear() {
        filters.clear();
    }

    public int getFilterCount() {
        return filters.size();
    }

    @Override
    protected void onInit() {
        for (Filter filter : filters) {
            filter.ifNeedInit();
        }
    }

    @Override
    protected void onDestroy() {
        // The group's own buffers are freed before the children are destroyed.
        deleteFrameBuffers();
        for (Filter filter : filters) {
            filter.destroy();
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        deleteFrameBuffers();
        for (Filter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
        // Example: three filters need two intermediate buffers. One filter, or none, gives zero
        // buffers, so a lone filter draws straight to the bound target.
        int count = Math.max(filters.size() - 1, 0);
        frameBuffers = new int[count];
        frameBufferTextures = new int[count];
        for (int i = 0; i < count; i++) {
            GLES20.glGenFramebuffers(1, frameBuffers, i);
            GLES20.glGenTextures(1, frameBufferTextures, i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[i]);
            // Null data only allocates storage. The size equals the output, so each intermediate
            // pass keeps full resolution.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameBufferTextures[i], 0);
            // Restores the default bindings so later GL calls don't write into the buffer just
            // built.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        // Pending tasks run first so they are not held back while drawing is skipped. A null
        // frameBuffers means onSizeChanged has not run yet. Drawing also expects the filter count
        // to match the one at the last onSizeChanged.
        if (!isInitialized() || frameBuffers == null) {
            return;
        }
        // Trace with filters [A, B, C]: A reads textureId into buffer 0, B reads texture 0 into
        // buffer 1, and C reads texture 1 onto the default framebuffer.
        int previousTexture = textureId;
        for (int i = 0; i < filters.size(); i++) {
            boolean last = i == filters.size() - 1;
            if (!last) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
                GLES20.glClearColor(0, 0, 0, 0);
            }
            filters.get(i).onDraw(previousTexture, cubeBuffer, textureBuffer);
            if (!last) {
                // Unbinding here leaves framebuffer 0 bound when the last filter draws.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                previousTexture = frameBufferTextures[i];
            }
        }
    }

    private void deleteFrameBuffers() {
        if (frameBufferTextures != null) {
            // Both arrays are deleted and nulled together, so a second call does nothing.
            GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBufferTextures = null;
            frameBuffers = null;
        }
    }
}
