package com.prisario.photoeditor.view.stitch;

import com.prisario.photoeditor.entity.StitchPhoto;

/**
 * Told when a tap on the stitch view selects a photo, or clears the selection (null).
 */
public interface StitchOperateListener {

    void onOperate(StitchPhoto photo);
}
