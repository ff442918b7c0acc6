package com.prisario.photoeditor.myview.collage.template;

import android.content.Context;

import com.prisario.photoeditor.myview.collage.entity.CollageLayoutItem;
import com.prisario.photoeditor.myview.collage.entity.CollageLayoutType;

import java.util.List;
import java.util.Random;

/**
 * Picks a collage layout for a number of photos. Template groups are indexed by photo count
 * (group i holds the layouts for i + 1 photos).
 */
public final class CollageTemplates {

    private static final Random random = new Random();

    public static CollageLayoutType getLayoutType(int count) {
        return new CollageLayoutType(count);
    }

    public static int getTemplateIndex(int count) {
        return count - 1;
    }

    /**
     * Layout position of the group index; -1 picks one at random (shuffle).
     */
    public static CollageLayoutItem getTemplate(Context context, int index, int position) {
        return getLayoutItem(context, getLayoutType(index + 1), position);
    }

    /**
     * Layout position of the type's list; -1 picks one at random.
     */
    public static CollageLayoutItem getLayoutItem(Context context, CollageLayoutType type, int position) {
        JigsawTemplateLoader.init(context);
        List<CollageLayoutItem> list = JigsawTemplateLoader.getTemplates(type);
        return list.get(position < 0 ? random.nextInt(list.size()) : position);
    }
}
