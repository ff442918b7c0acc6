/*
 * Pulls colours part way to their grey, then lifts the blacks and dims the whites, in one fragment
 * shader whose uniform AdjustItem drives.
 */
package adjust;

import filter.AdjustItem;

/** Fade: lifts the blacks and washes out the colours (fade 0 to 1). */
public class FadeAdjustItem extends AdjustItem {

    /**
     * At fade 1 the colours move 30% of the way to grey, then black becomes 0.2 and white becomes
     * 0.75 + 0.2 = 0.95.
     */
    private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float fade;\n"
            + "void main() {\n"
            + "  lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  lowp vec3 rgb = color.rgb;\n"
            + "  rgb = mix(rgb, vec3(dot(rgb, vec3(0.299, 0.587, 0.114))), fade * 0.3) * (1.0 - 0.25 * fade) + 0.2 * fade;\n"
            + "  gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n"
            + "}\n";

    public FadeAdjustItem() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER, "fade", 0f, 1f, false);
    }
}
