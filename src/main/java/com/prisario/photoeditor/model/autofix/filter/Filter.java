package com.prisario.photoeditor.model.autofix.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * Base of the app's GL filters, in GPUImage's manner: a program from a vertex and a fragment
 * shader, drawn over the input texture. Subclasses hook in at onInit (program built), onInitialized
 * and onPostInit (after it), onSizeChanged (new output size), onDraw and onBindTextures (before the
 * draw call), onUnbindTextures (after it) and onDestroy. The "intensity" uniform, when the shader
 * has one, is found for them. GpuRenderer draws it through GPUImage.
 */
public class Filter {
    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
    public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n{\n    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    private final LinkedList<Runnable> drawQueue = new LinkedList<>();
    private final String vertexShader;
    private final String fragmentShader;
    protected int programId;
    protected int attribPosition;
    protected int uniformTexture;
    protected int attribTextureCoordinate;
    protected int intensityLocation;
    /**
     * The output size; width and height hold the same values.
     */
    protected int outputWidth;
    protected int outputHeight;
    protected int width;
    protected int height;
    private boolean initialized;
    private int intensity = 100;
    private boolean naming;

    public Filter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public Filter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Builds the program; on the GL thread.
     */
    public final void init() {
        programId = OpenGlUtils.loadProgram(vertexShader, fragmentShader);
        attribPosition = GLES20.glGetAttribLocation(programId, "position");
        uniformTexture = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        attribTextureCoordinate = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        intensityLocation = GLES20.glGetUniformLocation(programId, "intensity");
        onInit();
        initialized = true;
        onInitialized();
        onPostInit();
    }

    public final void ifNeedInit() {
        if (!initialized) {
            init();
        }
    }

    protected void onInit() {
    }

    protected void onInitialized() {
    }

    protected void onPostInit() {
    }

    public final void destroy() {
        initialized = false;
        GLES20.glDeleteProgram(programId);
        onDestroy();
    }

    protected void onDestroy() {
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
        this.width = width;
        this.height = height;
        onSizeChanged(width, height);
    }

    public void onSizeChanged(int width, int height) {
    }

    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(programId);
        runPendingOnDrawTasks();
        if (!initialized) {
            return;
        }
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
        if (textureId != OpenGlUtils.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(uniformTexture, 0);
        }
        onDraw();
        onBindTextures();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
        onUnbindTextures();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    protected void onDraw() {
    }

    protected void onBindTextures() {
    }

    protected void onUnbindTextures() {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public int getProgram() {
        return programId;
    }

    protected void runPendingOnDrawTasks() {
        synchronized (drawQueue) {
            while (!drawQueue.isEmpty()) {
                drawQueue.removeFirst().run();
            }
        }
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (drawQueue) {
            drawQueue.addLast(runnable);
        }
    }

    protected void setFloat(final int location, final float value) {
        runOnDraw(() -> GLES20.glUniform1f(location, value));
    }

    protected void setFloatVec2(final int location, final float[] value) {
        runOnDraw(() -> GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(value)));
    }

    protected void setFloatVec3(final int location, final float[] value) {
        runOnDraw(() -> GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(value)));
    }

    protected void setFloatVec4(final int location, final float[] value) {
        runOnDraw(() -> GLES20.glUniform4fv(location, 1, FloatBuffer.wrap(value)));
    }

    /**
     * 0 to 100.
     */
    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public int getIntensity() {
        return intensity;
    }

    /**
     * Names what this filter does to a picture (its kind and strength), for caches of the result.
     */
    public String getKey() {
        return getClass().getName() + ":" + intensity;
    }

    /**
     * The string resource of the filter's name; -1 for the plain filter. A filter names itself
     * under either name and both answer it.
     */
    public int getNameRes() {
        return naming ? -1 : nameThrough(false);
    }

    public int getNameResId() {
        return naming ? -1 : nameThrough(true);
    }

    private int nameThrough(boolean res) {
        naming = true;
        try {
            return res ? getNameRes() : getNameResId();
        } finally {
            naming = false;
        }
    }
}
