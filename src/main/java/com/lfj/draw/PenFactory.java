package com.lfj.draw;

import android.content.Context;

import com.prisario.photoeditorpro.R;

import java.util.ArrayList;
import java.util.List;

import v7.DrawPen;
import v7.PatternPen;

/**
 * The drawing pens the draw menus list (the menus put the eraser in front): a pen, a soft brush
 * and a pattern pen.
 */
public class PenFactory {

    public static List<DrawPen> createPens(Context context) {
        List<DrawPen> pens = new ArrayList<>();
        pens.add(new DrawPen(context, R.drawable.ic_draw_pen, false));
        pens.add(new DrawPen(context, R.drawable.ic_draw_brush, true));
        pens.add(new PatternPen(context, R.drawable.ic_draw_pattern));
        return pens;
    }
}
