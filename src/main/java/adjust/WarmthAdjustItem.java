package adjust;

import filter.AdjustItem;

/** Warmth: shifts red up and blue down (warm) or the other way (cool), by up to 0.15. */
public class WarmthAdjustItem extends AdjustItem {

    private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float warmth;\n"
            + "void main() {\n"
            + "  lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  lowp vec3 rgb = color.rgb;\n"
            + "  rgb += vec3(warmth, warmth * 0.3, -warmth);\n"
            + "  gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n"
            + "}\n";

    public WarmthAdjustItem() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER, "warmth", -0.15f, 0.15f, true);
    }
}
