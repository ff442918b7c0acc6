/*
 * Receives loading results for image groups: a changed position, and the loaded list of groups.
 */
package com.prisario.photoeditor.gallery.util;

import com.prisario.photoeditor.gallery.entity.ImageGroupEntity;

import java.util.List;

public interface ImageGroupCallback {

    void onPositionChanged(int position);

    void onGroupsLoaded(List<ImageGroupEntity> imageGroups);

}
