package adjust;

import android.content.Context;

import filter.AdjustItem;

/** Background patch: lays a soft light-grey veil over the photo (0 to 0.7), as a backdrop for what is put on it. */
public class PatchBackgroundAdjustItem extends AdjustItem {

    private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float patch;\n"
            + "void main() {\n"
            + "  lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  lowp vec3 rgb = color.rgb;\n"
            + "  rgb = mix(rgb, vec3(0.92), patch);\n"
            + "  gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n"
            + "}\n";

    public PatchBackgroundAdjustItem(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER, "patch", 0f, 0.7f, false);
    }
}
