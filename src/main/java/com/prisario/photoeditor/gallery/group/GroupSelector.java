/*
 * Keeps the set of selected groups and a select-mode flag for a group list, and reports changes to
 * an optional listener. updateSelection, replaceSelection, clearSelection and retainSelected each
 * report the new count, even when it is unchanged. setSelectMode reports the mode and, when
 * leaving select mode, clears the selection without a count report. Membership relies on
 * GroupEntity.equals through List operations.
 */
package com.prisario.photoeditor.gallery.group;

import com.prisario.photoeditor.gallery.entity.GroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择管理器
 **/
public final class GroupSelector {
    // 存放已选项
    private final List<GroupEntity> selectedGroups;
    // 选择变化监听器
    private OnSelectChangeListener listener;
    private boolean selectMode;

    public GroupSelector() {
        this.selectedGroups = new ArrayList<GroupEntity>();
    }

    /**
     * 通知监听器
     **/
    private void notifyListener() {
        if (listener != null) {
            listener.onSelectSizeChanged(selectedGroups.size());
        }
    }

    /**
     * 清空已选择
     **/
    public final void clearSelection() {
        selectedGroups.clear();
        notifyListener();
    }

    /**
     * 设置选择监听器
     *
     * @param listener the listener to set
     */
    public final void setListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 更新分组的选择状态
     *
     * @param group    要更新的分组
     * @param selected 选择选中
     */
    public final void updateSelection(GroupEntity group, boolean selected) {
        // Removing first keeps a group from appearing twice; re-selecting an already selected
        // group moves it to the end.
        selectedGroups.remove(group);
        if (selected) {
            selectedGroups.add(group);
        }
        notifyListener();
    }

    /**
     * 重新设置选中分组
     *
     * @param images the images to set
     */
    public final void replaceSelection(List<GroupEntity> images) {
        selectedGroups.clear();
        selectedGroups.addAll(images);
        notifyListener();
    }

    /**
     * 设置是否是选择模式
     *
     * @param selectMode 是否是选择
     */
    public final void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            // Cleared silently here: only onSelectStateChanged is sent, not onSelectSizeChanged.
            selectedGroups.clear();
        }
        if (listener != null) {
            listener.onSelectStateChanged(selectMode);
        }
    }

    /**
     * 判断分组是否已选择
     *
     * @param image 分组
     * @return {@code true} 选择了
     */
    public final boolean isSelected(GroupEntity image) {
        if (image == null) return false;
        return selectedGroups.contains(image);
    }

    /**
     * Returns the live list, so changes made by the caller bypass the listener.
     */
    public final List<GroupEntity> getSelectedGroups() {
        return selectedGroups;
    }

    /**
     * 只保留仍在 newValues 中的已选项
     *
     * @param newValues 当前的分组列表
     */
    public final void retainSelected(List<GroupEntity> newValues) {
        List<GroupEntity> temps = new ArrayList<GroupEntity>();
        for (GroupEntity image : selectedGroups) {
            // Selection order is kept. For example, selected [A,B] with newValues [B,C] becomes
            // [B], and the listener gets 1.
            if (newValues.indexOf(image) != -1) {
                // 该分组还存在
                temps.add(image);
            }
        }
        replaceSelection(temps);
    }

    public final boolean isSelectMode() {
        return selectMode;
    }
}
