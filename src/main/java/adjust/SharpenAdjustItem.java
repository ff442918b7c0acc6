/*
 * Sharpens with GPUImage's sharpen shaders, whose vertex stage finds the four neighbours from
 * per-texel step sizes; onInit looks up those step uniforms and onOutputSizeChanged fills them
 * from the output size.
 */
package adjust;

import android.opengl.GLES20;

import filter.AdjustItem;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

/** Sharpen: 0 to 2, sampling the four neighbours one texel away. */
public class SharpenAdjustItem extends AdjustItem {

    private int widthFactorLocation;
    private int heightFactorLocation;

    public SharpenAdjustItem() {
        super(GPUImageSharpenFilter.SHARPEN_VERTEX_SHADER, GPUImageSharpenFilter.SHARPEN_FRAGMENT_SHADER, "sharpness", 0f, 2f, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        widthFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageWidthFactor");
        heightFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageHeightFactor");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // A 1080-pixel-wide output gives a step of about 0.000926, which is one texel in texture
        // coordinates.
        setFloat(widthFactorLocation, 1.0f / width);
        setFloat(heightFactorLocation, 1.0f / height);
    }
}
