package com.prisario.photoeditor.entity;

import java.util.Objects;

/**
 * One row of the built-in sticker list (assets/sticker/default_sticker.json) or of the recent
 * stickers: type 0 is a section title, type 1 a sticker image at path. Equal type and path make
 * equal entries, so a sticker used again replaces its older recent entry.
 */
public class DefaultSticker {
    private int type;
    private String title;
    private String path;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DefaultSticker)) return false;
        DefaultSticker other = (DefaultSticker) o;
        return type == other.type && Objects.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        return 31 * type + (path == null ? 0 : path.hashCode());
    }
}
