/*
 * Blends each pixel with its own overlay-mode result, weighted by the uniform, in one fragment
 * shader that deepens contrast.
 */
package adjust;

import android.content.Context;

import filter.AdjustItem;

/** Overlay: blends the photo over itself in overlay mode (overlay 0 to 1), deepening contrast. */
public class OverlayAdjustItem extends AdjustItem {

    /**
     * step picks the formula per channel: below 0.5 it is 2·c², so 0.25 becomes 0.125; from 0.5 up
     * it is 1 − 2(1 − c)², so 0.75 becomes 0.875.
     */
    private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float overlay;\n"
            + "void main() {\n"
            + "  lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  lowp vec3 rgb = color.rgb;\n"
            + "  rgb = mix(rgb, mix(2.0 * rgb * rgb, 1.0 - 2.0 * (1.0 - rgb) * (1.0 - rgb), step(0.5, rgb)), overlay);\n"
            + "  gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n"
            + "}\n";

    public OverlayAdjustItem(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER, "overlay", 0f, 1f, false);
    }
}
