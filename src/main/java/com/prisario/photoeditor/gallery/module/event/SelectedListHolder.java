/*
 * Holds a list of selected ImageEntity objects. of() keeps the caller's list reference rather than
 * a copy, so edits made to that list afterwards are visible through getSelected().
 */
package com.prisario.photoeditor.gallery.module.event;

import com.prisario.photoeditor.gallery.entity.ImageEntity;

import java.util.List;

public final class SelectedListHolder {
    private final List<ImageEntity> selected;

    private SelectedListHolder(List<ImageEntity> selected) {
        this.selected = selected;
    }

    public static SelectedListHolder of(List<ImageEntity> selected) {
        return new SelectedListHolder(selected);
    }

    public final List<ImageEntity> getSelected() {
        return selected;
    }
}
