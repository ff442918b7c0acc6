/*
 * Holds the selected entities in the order they were chosen and reports changes to a single
 * SelectionListener. Most changes send onSelectSizeChanged with the new count; setItemSelected
 * also sends onSelectItemChange. setSelectMode sends onSelectStateChanged and clears the list on
 * exit without a size notice. Membership uses equals, and getSelectedItems hands out the live
 * list, so callers' changes bypass notification.
 */
package com.prisario.photoeditor.gallery.group;

import com.prisario.photoeditor.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class ImageSelection {

    private final List<ImageEntity> selectedItems = new ArrayList();

    private boolean selectMode;
    private SelectionListener listener;

    private void notifySizeChanged() {
        if (this.listener != null) {
            this.listener.onSelectSizeChanged(this.selectedItems.size());
        }
    }

    public final void clearSelection() {
        this.selectedItems.clear();
        notifySizeChanged();
    }

    public final void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Removing before adding keeps one copy per call and moves a reselected item to the end, which
     * getLastSelected relies on.
     */
    public final void updateSelected(ImageEntity photoEntity, boolean flag) {
        this.selectedItems.remove(photoEntity);
        if (flag) {
            this.selectedItems.add(photoEntity);
        }
        notifySizeChanged();
    }

    /**
     * removeAll drops every equal entry before the whole list is re-added at the end.
     */
    public final void updateSelectedList(List<ImageEntity> data, boolean flag) {
        this.selectedItems.removeAll(data);
        if (flag) {
            this.selectedItems.addAll(data);
        }
        notifySizeChanged();
    }

    public final void setSelectMode(boolean flag) {
        this.selectMode = flag;
        if (!flag) {
            this.selectedItems.clear();
        }
        if (this.listener != null) {
            this.listener.onSelectStateChanged(flag);
        }
    }

    public final boolean isSelected(ImageEntity photoEntity) {
        if (photoEntity == null) {
            return false;
        } else {
            return this.selectedItems.contains(photoEntity);
        }
    }

    /**
     * The HashSet copy uses equals and hashCode; an empty data list returns true.
     */
    public final boolean containsAllSelected(List<ImageEntity> data) {
        if (data == null) {
            return false;
        } else {
            return new HashSet(this.selectedItems).containsAll(data);
        }
    }

    public final List<ImageEntity> getSelectedItems() {
        return this.selectedItems;
    }

    public final void setItemSelected(ImageEntity entity, boolean selected) {
        this.selectedItems.remove(entity);
        if (selected) {
            this.selectedItems.add(entity);
        }
        notifySizeChanged();
        if (this.listener != null) {
            this.listener.onSelectItemChange();
        }
    }

    public final void replaceSelection(List<ImageEntity> data) {
        this.selectedItems.clear();
        this.selectedItems.addAll(data);
        notifySizeChanged();
    }

    public final ImageEntity getLastSelected() {
        if (this.selectedItems.size() > 0) {
            return (ImageEntity) this.selectedItems.get(this.selectedItems.size() - 1);
        }
        return null;
    }

    /**
     * Keeps only selected items that appear in data, in selection order, and notifies once through
     * replaceSelection.
     */
    public final void retainSelected(List<ImageEntity> data) {
        List<ImageEntity> result = new ArrayList<>();
        for (ImageEntity photoEntity : this.selectedItems) {
            if (data.indexOf(photoEntity) != -1) {
                result.add(photoEntity);
            }
        }
        replaceSelection(result);
    }

    public final boolean isSelectMode() {
        return this.selectMode;
    }

    /**
     * True for an empty selection.
     */
    public final boolean areAllCollected() {
        for (ImageEntity flaggedEntity : this.selectedItems) {
            if (!flaggedEntity.isCollected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for an empty selection or one with no images.
     */
    public final boolean hasNoImage() {
        for (ImageEntity flaggedEntity : this.selectedItems) {
            if (flaggedEntity.isImage()) {
                return false;
            }
        }
        return true;
    }
}
