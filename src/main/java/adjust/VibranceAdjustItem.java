/*
 * Pushes the channels away from or towards the pixel's brightest channel, weighted by how far that
 * channel sits above the average; grey pixels stay unchanged.
 */
package adjust;

import filter.AdjustItem;

/** Vibrance: saturates the less saturated colours more (vibrance -1 to 1). */
public class VibranceAdjustItem extends AdjustItem {

    /**
     * For (0.6, 0.3, 0.3) at vibrance 1 the weight is 0.2 × −3 = −0.6, so green and blue fall to
     * 0.12 while red stays.
     */
    private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float vibrance;\n"
            + "void main() {\n"
            + "  lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  lowp vec3 rgb = color.rgb;\n"
            + "  lowp float average = (rgb.r + rgb.g + rgb.b) / 3.0; lowp float mx = max(rgb.r, max(rgb.g, rgb.b)); rgb = mix(rgb, vec3(mx), (mx - average) * (-vibrance * 3.0));\n"
            + "  gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n"
            + "}\n";

    public VibranceAdjustItem() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER, "vibrance", -1f, 1f, true);
    }
}
