/*
 * Two stateless pens. Neither draws a mark of its own; the eraser gives the stroke's paint a
 * shader of the original picture, so its strokes paint unedited pixels back over the painted copy.
 */
package com.prisario.photoeditor.myview.doodle;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;

import com.prisario.photoeditor.myview.doodle.core.DoodleItem;
import com.prisario.photoeditor.myview.doodle.core.DoodleState;

/**
 * BRUSH paints with the current colour; ERASER paints the original picture back.
 */
public enum DoodlePen implements com.prisario.photoeditor.myview.doodle.core.DoodlePen {
    BRUSH,
    ERASER;

    @Override
    public void draw(Canvas canvas, DoodleItem item) {
    }

    @Override
    public void config(DoodleState state) {
        if (this == ERASER) {
            // Stroke.draw calls this after the colour has set up the paint, so this shader
            // replaces any picture shader the colour set; BRUSH leaves the paint as it is.
            state.getPaint().setShader(new BitmapShader(state.getOriginal(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public com.prisario.photoeditor.myview.doodle.core.DoodlePen copy() {
        // Enum constants hold no state, so a stroke can keep the constant itself.
        return this;
    }
}
