package com.prisario.photoeditor.myview.collage.template;

import android.content.Context;
import android.util.SparseArray;

import com.prisario.photoeditor.myview.collage.entity.CollageLayoutItem;
import com.prisario.photoeditor.myview.collage.entity.CollageLayoutType;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage layouts of the assets (TemplateHelper) as CollageLayoutItems, grouped by photo
 * count. Each list is made once and kept, so the same item stands for the same layout (the layout
 * list finds the applied one by it).
 */
public final class JigsawTemplateLoader {

    private static final SparseArray<List<CollageLayoutItem>> templates = new SparseArray<>();

    /**
     * Reads the layouts on first use (TemplateHelper reads the assets through the app's context).
     */
    public static synchronized void init(Context context) {
        if (templates.size() > 0) {
            return;
        }
        for (Template template : TemplateHelper.get().getTemplatesByPhotoSize(0)) {
            List<CollageLayoutItem> list = templates.get(template.getAmount());
            if (list == null) {
                list = new ArrayList<>();
                templates.put(template.getAmount(), list);
            }
            list.add(new CollageLayoutItem(template));
        }
    }

    /**
     * The layouts for the type's photo count; where the assets hold none, the collage model's
     * default grid for that count.
     */
    public static synchronized List<CollageLayoutItem> getTemplates(CollageLayoutType type) {
        List<CollageLayoutItem> list = templates.get(type.getAmount());
        if (list == null) {
            list = new ArrayList<>();
            list.add(new CollageLayoutItem(TemplateHelper.get().getDefaultTemplate(type.getAmount())));
            templates.put(type.getAmount(), list);
        }
        return list;
    }
}
