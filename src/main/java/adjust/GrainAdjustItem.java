/*
 * Adds noise that depends only on the texture coordinate, so the pattern stays the same between
 * frames, through a shader that AdjustItem drives.
 */
package adjust;

import android.content.Context;

import filter.AdjustItem;

/** Grain: adds fixed per-pixel noise (grain 0 to 0.3). */
public class GrainAdjustItem extends AdjustItem {

    /**
     * The fract term lies in 0 to 1; less 0.5 and times grain, it moves each channel by at most
     * 0.15 at grain 0.3.
     */
    private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float grain;\n"
            + "void main() {\n"
            + "  lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  lowp vec3 rgb = color.rgb;\n"
            + "  rgb += (fract(sin(dot(textureCoordinate, vec2(12.9898, 78.233))) * 43758.5453) - 0.5) * grain;\n"
            + "  gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n"
            + "}\n";

    /**
     * Builds the same item as the no-argument constructor.
     */
    public GrainAdjustItem(Context context) {
        this();
    }

    public GrainAdjustItem() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER, "grain", 0f, 0.3f, false);
    }
}
