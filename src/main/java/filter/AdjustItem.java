package filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * One adjustment as a GPUImage filter: a shader with one float uniform that a progress of 0 to 100
 * sets, from min at 0 to max at 100. A double-origin item (e.g. brightness) starts at 50 and goes
 * both ways; the others start at 0. new AdjustItem() is the identity filter.
 */
public class AdjustItem extends GPUImageFilter {

    private final String uniformName;
    private final float min;
    private final float max;
    private final boolean doubleOri;
    private int uniformLocation;
    private int progress;

    public AdjustItem() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER, null, 0f, 0f, false);
    }

    public AdjustItem(String vertexShader, String fragmentShader) {
        this(vertexShader, fragmentShader, null, 0f, 0f, false);
    }

    protected AdjustItem(String vertexShader, String fragmentShader, String uniformName, float min, float max, boolean doubleOri) {
        super(vertexShader, fragmentShader);
        this.uniformName = uniformName;
        this.min = min;
        this.max = max;
        this.doubleOri = doubleOri;
        this.progress = getDefaultProgress();
    }

    @Override
    public void onInit() {
        super.onInit();
        if (uniformName != null) {
            uniformLocation = GLES20.glGetUniformLocation(getProgram(), uniformName);
        }
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setProgress(progress);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // before init the value waits: onInitialized sets it with the uniform's location
        if (uniformName != null && isInitialized()) {
            setFloat(uniformLocation, getValue());
        }
    }

    /** The uniform's value at the current progress. */
    public float getValue() {
        return min + (max - min) * progress / 100f;
    }

    public int getDefaultProgress() {
        return doubleOri ? 50 : 0;
    }

    public boolean isDoubleOri() {
        return doubleOri;
    }
}
