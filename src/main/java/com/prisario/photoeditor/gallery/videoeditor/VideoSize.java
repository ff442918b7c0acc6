package com.prisario.photoeditor.gallery.videoeditor;

/**
 * A video's frame size and its rotation in degrees.
 */
public class VideoSize {
    public final int width;
    public final int height;
    public final int rotation;

    public VideoSize(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }
}
