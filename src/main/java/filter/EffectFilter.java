package filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * A blur effect of the blur tool: one GPUImage filter whose strength follows a progress of 0 to
 * 100, with the thumbnail the effect list shows.
 */
public abstract class EffectFilter extends GPUImageFilterGroup {

    protected final Context context;
    private final int thumb;
    private int progress;

    public EffectFilter(Context context, int thumb, GPUImageFilter filter) {
        this.context = context;
        this.thumb = thumb;
        addFilter(filter);
        setProgress(getDefaultProgress());
    }

    public int getThumb() {
        return thumb;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        onProgressChanged(progress / 100f);
    }

    public int getDefaultProgress() {
        return 50;
    }

    /** Applies the strength, 0 to 1, to the filter. */
    protected abstract void onProgressChanged(float strength);
}
