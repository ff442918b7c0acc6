package app.filter.base;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import filter.AdjustItem;

/**
 * A named filter of the filter list: its own shader whose "intensity" uniform the progress (0 to
 * 100) sets; strength is the progress it starts with and resets to.
 */
public abstract class ShaderFilter extends AdjustItem {

    protected int progress;
    protected int strength = 100;
    protected int intensityLocation;

    public ShaderFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    public abstract String getName();

    @Override
    public void onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setProgress(progress);
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
        super.setProgress(progress);
    }

    /** Binds extra textures: runs on the GL thread just before the quad is drawn. */
    public void onBeforeDraw() {
    }

    /** Unbinds what onBeforeDraw bound: runs on the GL thread just after the quad is drawn. */
    public void onAfterDraw() {
    }

    @Override
    protected void onDrawArraysPre() {
        onBeforeDraw();
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        onAfterDraw();
    }

    @Override
    public int getDefaultProgress() {
        return strength;
    }
}
