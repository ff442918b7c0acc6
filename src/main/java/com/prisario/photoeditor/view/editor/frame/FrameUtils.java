package com.prisario.photoeditor.view.editor.frame;

import com.prisario.photoeditor.entity.FrameBean;

import java.util.ArrayList;

/**
 * Helpers for the frames of the frame config.
 */
public final class FrameUtils {

    /**
     * The frame type shipped with the app; frames of this type are never downloaded.
     */
    public static final String TYPE_BUILT_IN = "Simple";

    private FrameUtils() {
    }

    /**
     * True for a frame shipped with the app, which needs no download.
     */
    public static boolean isLocal(FrameBean.Frame frame) {
        return TYPE_BUILT_IN.equals(frame.getType());
    }

    /**
     * Same as isLocal: a frame that needs no download.
     */
    public static boolean isFree(FrameBean.Frame frame) {
        return isLocal(frame);
    }

    /**
     * The frames of the given type, in config order; empty when none match.
     */
    public static ArrayList<FrameBean.Frame> getFramesByType(FrameBean frameBean, String type) {
        ArrayList<FrameBean.Frame> frames = new ArrayList<>();
        for (FrameBean.Frame frame : frameBean.getFrames()) {
            if (type.equals(frame.getType())) {
                frames.add(frame);
            }
        }
        return frames;
    }

    /**
     * Same as getFramesByType.
     */
    public static ArrayList<FrameBean.Frame> getFramesOfType(FrameBean frameBean, String type) {
        return getFramesByType(frameBean, type);
    }

    /**
     * The index of the frame's type in the bean's types, or -1 when the bean lacks it.
     */
    public static int getTypeIndex(FrameBean frameBean, FrameBean.Frame frame) {
        for (int i = 0; i < frameBean.getTypes().size(); i++) {
            if (frameBean.getTypes().get(i).getType().equals(frame.getType())) {
                return i;
            }
        }
        return -1;
    }
}
