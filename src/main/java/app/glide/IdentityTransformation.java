/*
 * A Glide transformation that returns its input resource unchanged. It adds nothing to the disk
 * cache key and is shared through a single static instance.
 */
package app.glide;

import android.content.Context;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;

public final class IdentityTransformation implements Transformation {

    public static final Transformation INSTANCE = new IdentityTransformation();

    public static IdentityTransformation getInstance() {
        return (IdentityTransformation) INSTANCE;
    }

    @Override
    public Resource transform(Context context, Resource resource, int outWidth, int outHeight) {
        return resource;
    }

    /**
     * Writes nothing into the digest, so using this transformation leaves the cache key unchanged.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

}
