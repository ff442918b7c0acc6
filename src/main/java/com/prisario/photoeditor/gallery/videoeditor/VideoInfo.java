package com.prisario.photoeditor.gallery.videoeditor;

import java.io.Serializable;
import java.util.Objects;

public final class VideoInfo implements Serializable {
    private long fileId;
    private String path;
    private String name;
    private int rotation;
    private int duration;

    /** Length in milliseconds, from the media store. */
    public final int getDuration() {
        return duration;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public final int getRotation() {
        return rotation;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getPath() {
        return path;
    }

    /**
     * Equality rests on fileId and path, so entries with the same id and path are equal even when
     * name or rotation differ.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;

        VideoInfo other = (VideoInfo) o;

        return fileId == other.fileId && Objects.equals(path, other.path);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(fileId, path);
    }
}
