package adjust;

import android.opengl.GLES20;

import filter.AdjustItem;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;

/** Shadows: lightens the dark tones (shadows uniform 0 to 1; highlights neutral). */
public class ShadowAdjustItem extends AdjustItem {

    private int otherLocation;

    public ShadowAdjustItem() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageHighlightShadowFilter.HIGHLIGHT_SHADOW_FRAGMENT_SHADER, "shadows", 0f, 1f, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        otherLocation = GLES20.glGetUniformLocation(getProgram(), "highlights");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(otherLocation, 1f);
    }
}
