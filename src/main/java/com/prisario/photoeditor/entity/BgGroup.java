package com.prisario.photoeditor.entity;

/**
 * One entry of the background list: a built-in entry (a negative index, with its icon and name)
 * or a downloaded background group (its index in the group list).
 */
public class BgGroup {
    private final int resourcesIndex;
    private final int iconId;
    private final int nameId;
    private final ResourceBean.GroupBean groupBean;

    public BgGroup(int resourcesIndex, int iconId, int nameId) {
        this.resourcesIndex = resourcesIndex;
        this.iconId = iconId;
        this.nameId = nameId;
        this.groupBean = null;
    }

    public BgGroup(int resourcesIndex, ResourceBean.GroupBean groupBean) {
        this.resourcesIndex = resourcesIndex;
        this.iconId = 0;
        this.nameId = 0;
        this.groupBean = groupBean;
    }

    public int getResourcesIndex() {
        return resourcesIndex;
    }

    public int getIconId() {
        return iconId;
    }

    public int getNameId() {
        return nameId;
    }

    public ResourceBean.GroupBean getGroupBean() {
        return groupBean;
    }
}
