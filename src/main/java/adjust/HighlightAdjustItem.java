package adjust;

import android.opengl.GLES20;

import filter.AdjustItem;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;

/** Highlights: darkens the bright tones (highlights uniform 1 to 0; shadows neutral). */
public class HighlightAdjustItem extends AdjustItem {

    private int otherLocation;

    public HighlightAdjustItem() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageHighlightShadowFilter.HIGHLIGHT_SHADOW_FRAGMENT_SHADER, "highlights", 1f, 0f, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        otherLocation = GLES20.glGetUniformLocation(getProgram(), "shadows");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(otherLocation, 0f);
    }
}
