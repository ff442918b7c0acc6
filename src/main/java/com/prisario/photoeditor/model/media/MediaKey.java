/*
 * Glide cache key built from nothing but a modification time, so a file with a new time gets a new
 * cache entry and equal times share one.
 */
package com.prisario.photoeditor.model.media;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class MediaKey implements Key {
    private final long modified;

    public MediaKey(long modified) {
        this.modified = modified;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // array() returns all 12 bytes, the 8 of the long followed by 4 that are never written,
        // and the digest takes all of them.
        messageDigest.update(ByteBuffer.allocate(12).putLong(this.modified).array());
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && getClass() == o.getClass()) {
            MediaKey mediaKey = (MediaKey) o;
            return this.modified == mediaKey.modified;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        long value = this.modified;
        // Folds the high and low 32 bits together, as Long.hashCode does, so equal times give
        // equal hashes.
        return (int) (value ^ (value >>> 32));
    }
}
