/*
 * Adds a second uniform, level, which this class manages itself, while the base class is told to
 * drive the uniform named intensity over 0 to 1. The level location is looked up in onInit and the
 * value is pushed in onInitialized and on each later setLevel. The intensity methods are aliases
 * of the progress ones.
 */
package glitch;

import android.opengl.GLES20;

import filter.AdjustItem;

/**
 * A glitch effect: the red and blue channels pulled apart sideways by up to 3% of the width at
 * full intensity; at level 1 and above bands of rows are also shifted, more bands each level. The
 * intensity is the item's progress (0 to 100, starting at 50).
 */
public class AdjustableGlitchFilter extends AdjustItem {

    /**
     * With level 0 there are 4 bands and with level 1 there are 12, but step(0.5, level) cancels
     * the row shift below 0.5. Each band's offset, from -0.5 up to 0.5, is scaled by intensity
     * times 0.1, reaching 5% of the width.
     */
    private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float intensity;\n"
            + "uniform highp float level;\n"
            + "void main() {\n"
            + "  highp vec2 uv = textureCoordinate;\n"
            + "  highp float band = floor(uv.y * (4.0 + level * 8.0));\n"
            + "  uv.x += (fract(sin(band * 12.9898) * 43758.5453) - 0.5) * intensity * 0.1 * step(0.5, level);\n"
            + "  highp float shift = intensity * 0.03;\n"
            + "  lowp vec4 color = texture2D(inputImageTexture, uv);\n"
            + "  lowp float red = texture2D(inputImageTexture, uv + vec2(shift, 0.0)).r;\n"
            + "  lowp float blue = texture2D(inputImageTexture, uv - vec2(shift, 0.0)).b;\n"
            + "  gl_FragColor = vec4(red, color.g, blue, color.a);\n"
            + "}\n";

    private final String name;
    private int level;
    private int levelLocation;

    public AdjustableGlitchFilter(String name, int level) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER, "intensity", 0f, 1f, false);
        this.name = name;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Runs after the base compiles the program, which setLevel needs before it can write the
        // uniform.
        levelLocation = GLES20.glGetUniformLocation(getProgram(), "level");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Sends the stored level, since any setLevel before initialization only changed the field.
        setLevel(level);
    }

    @Override
    public int getDefaultProgress() {
        return 50;
    }

    public int getIntensity() {
        return getProgress();
    }

    public void setIntensity(int intensity) {
        setProgress(intensity);
    }

    public int getDefaultIntensity() {
        return getDefaultProgress();
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
        // Before initialization there is no uniform location yet, so only the field changes.
        if (isInitialized()) {
            setFloat(levelLocation, level);
        }
    }
}
