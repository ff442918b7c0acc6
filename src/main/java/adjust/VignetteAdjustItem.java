/*
 * Darkens towards the corners with GPUImage's vignette shader: AdjustItem drives where the dark
 * edge starts, setProgress keeps its end 0.6 further out, and onInitialized fixes the centre at
 * the middle and the colour at black. onInit looks up the uniform locations those calls use.
 */
package adjust;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;

import filter.AdjustItem;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Vignette: darkens the corners; the progress moves the start of the dark edge from 0.8 (beyond
 * the corners: none) to 0.3 from the centre.
 */
public class VignetteAdjustItem extends AdjustItem {

    private int centerLocation;
    private int colorLocation;
    private int endLocation;

    public VignetteAdjustItem(Context context) {
        super(NO_FILTER_VERTEX_SHADER, GPUImageVignetteFilter.VIGNETTING_FRAGMENT_SHADER, "vignetteStart", 0.8f, 0.3f, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteCenter");
        colorLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteColor");
        endLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteEnd");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setPoint(centerLocation, new PointF(0.5f, 0.5f));
        setFloatVec3(colorLocation, new float[]{0f, 0f, 0f});
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        if (isInitialized()) {
            // From a start of 0.8 the end is 1.4, both past the corner distance of about 0.71, so
            // nothing darkens; from a start of 0.3 the fade runs out to 0.9.
            setFloat(endLocation, getValue() + 0.6f);
        }
    }
}
