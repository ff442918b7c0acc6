package com.prisario.photoeditor.view.multifit;

import com.prisario.photoeditor.entity.FrameBean;

/**
 * The frame the multi-fit editor puts over every photo (null: none).
 */
public interface MultiFitState {

    FrameBean.Frame getFrame();

    void setFrame(FrameBean.Frame frame);
}
