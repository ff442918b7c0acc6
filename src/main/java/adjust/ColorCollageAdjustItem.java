/*
 * Warms the photo by blending each pixel towards a tinted copy of itself, through a fragment
 * shader handed to AdjustItem with its uniform name and range.
 */
package adjust;

import android.content.Context;

import filter.AdjustItem;

/** Colour wash: tints the photo towards a warm orange, by 0 to 0.6. */
public class ColorCollageAdjustItem extends AdjustItem {

    /**
     * At wash 0.6, white (1, 1, 1) heads for (1.15, 0.83, 0.45) and lands at about (1.0, 0.90,
     * 0.67) after the clamp.
     */
    private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float wash;\n"
            + "void main() {\n"
            + "  lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  lowp vec3 rgb = color.rgb;\n"
            + "  rgb = mix(rgb, rgb * vec3(1.0, 0.75, 0.45) + vec3(0.15, 0.08, 0.0), wash);\n"
            + "  gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n"
            + "}\n";

    public ColorCollageAdjustItem(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER, "wash", 0f, 0.6f, false);
    }
}
