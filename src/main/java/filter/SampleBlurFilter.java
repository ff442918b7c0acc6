/*
 * Builds a fragment shader that evaluates the given offset expression for k = 0 to 12 and averages
 * those 13 samples. The step uniform's location is looked up in onInit and the stored step is sent
 * again in onInitialized.
 */
package filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Averages 13 samples along offsets that the fragment shader derives from "step" (in texture
 * units): the motion and lens blurs differ only in where they place the samples.
 */
class SampleBlurFilter extends GPUImageFilter {

    private final String stepName = "step";
    private int stepLocation;
    private float step;

    SampleBlurFilter(String offsetExpression) {
        super(NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform highp float step;\n"
                + "void main() {\n"
                + "  lowp vec4 sum = vec4(0.0);\n"
                + "  for (int i = 0; i < 13; i++) {\n"
                + "    highp float k = float(i);\n"
                + "    highp vec2 offset = " + offsetExpression + ";\n"
                + "    sum += texture2D(inputImageTexture, textureCoordinate + offset);\n"
                + "  }\n"
                + "  gl_FragColor = sum / 13.0;\n"
                + "}\n");
    }

    @Override
    public void onInit() {
        super.onInit();
        stepLocation = GLES20.glGetUniformLocation(getProgram(), stepName);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // setStep can run before the program exists (EffectFilter sets the progress in its
        // constructor), so the stored value is sent again once the location is known.
        setStep(step);
    }

    void setStep(float step) {
        this.step = step;
        setFloat(stepLocation, step);
    }
}
