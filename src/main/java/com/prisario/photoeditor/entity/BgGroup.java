package com.prisario.photoeditor.entity;

/**
 * One entry of a background list: a built-in entry, told apart by its negative index (the shop,
 * the custom colour, the colour picker, white, black, the shop's groups), with its icon and name
 * resources; or a downloadable background group, whose index is its place in the group list.
 */
public class BgGroup {
    private final int resourcesIndex;
    private int iconId;
    private int nameId;
    private ResourceBean.GroupBean groupBean;

    public BgGroup(int resourcesIndex, int iconId, int nameId) {
        this.resourcesIndex = resourcesIndex;
        this.iconId = iconId;
        this.nameId = nameId;
    }

    public BgGroup(int resourcesIndex, ResourceBean.GroupBean groupBean) {
        this.resourcesIndex = resourcesIndex;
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

    /**
     * The downloadable group; null for a built-in entry.
     */
    public ResourceBean.GroupBean getGroupBean() {
        return groupBean;
    }
}
