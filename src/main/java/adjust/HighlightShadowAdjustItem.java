package adjust;

import android.opengl.GLES20;

import filter.AdjustItem;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;

/**
 * Highlights and shadows on one double-origin slider: to the right the dark tones lighten
 * (shadows 0 to 1), to the left the bright tones darken (highlights 1 to 0).
 */
public class HighlightShadowAdjustItem extends AdjustItem {

    private int shadowsLocation;
    private int highlightsLocation;

    public HighlightShadowAdjustItem() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageHighlightShadowFilter.HIGHLIGHT_SHADOW_FRAGMENT_SHADER, null, -1f, 1f, true);
    }

    @Override
    public void onInit() {
        super.onInit();
        shadowsLocation = GLES20.glGetUniformLocation(getProgram(), "shadows");
        highlightsLocation = GLES20.glGetUniformLocation(getProgram(), "highlights");
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        if (isInitialized()) {
            float value = getValue();
            setFloat(shadowsLocation, Math.max(0f, value));
            setFloat(highlightsLocation, 1f + Math.min(0f, value));
        }
    }
}
