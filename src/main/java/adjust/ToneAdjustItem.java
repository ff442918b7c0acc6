/*
 * Bends the mid-tones with a power curve that leaves 0 and 1 in place, through a shader that
 * AdjustItem drives over gamma 1.5 to 0.5.
 */
package adjust;

import filter.AdjustItem;

/** Tone: the mid-tones darker or lighter by a gamma of 1.5 to 0.5 (the ends stay). */
public class ToneAdjustItem extends AdjustItem {

    /**
     * Mid-grey 0.5 becomes about 0.35 at gamma 1.5 and about 0.71 at gamma 0.5.
     */
    private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float gamma;\n"
            + "void main() {\n"
            + "  lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  lowp vec3 rgb = color.rgb;\n"
            + "  rgb = pow(rgb, vec3(gamma));\n"
            + "  gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n"
            + "}\n";

    public ToneAdjustItem() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER, "gamma", 1.5f, 0.5f, true);
    }
}
