package app.glide;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * Wraps any non-null object as a Resource; the holder has a fixed size and no cleanup of its own.
 */
public abstract class ResourceHolder implements Resource {

    public final Object data;

    public ResourceHolder(Object data) {
        // getResourceClass calls data.getClass() directly, so a null here must be rejected when the
        // holder is built.
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    public void recycle() {
    }

    // A held object always counts as a single unit
    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public Class getResourceClass() {
        return data.getClass();
    }

    @Override
    public final Object get() {
        return data;
    }
}
