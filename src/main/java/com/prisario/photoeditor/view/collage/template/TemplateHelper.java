package com.prisario.photoeditor.view.collage.template;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lb.library.LogUtils;
import com.lb.library.StreamUtils;
import com.prisario.photoeditor.manager.PhotoEditorManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The collage layouts shipped in the assets, read once from ASSET_PATH (a JSON array of
 * Template) on first use. The first get() reads the file, so it belongs on a background thread.
 */
public class TemplateHelper {

    public static final String ASSET_PATH = "collage/templates.json";

    private static volatile TemplateHelper instance;

    private final List<Template> templates;

    private TemplateHelper(List<Template> templates) {
        this.templates = templates;
    }

    public static TemplateHelper get() {
        if (instance == null) {
            synchronized (TemplateHelper.class) {
                if (instance == null) {
                    instance = new TemplateHelper(load());
                }
            }
        }
        return instance;
    }

    /**
     * An unreadable list gives no layouts; the failure is logged.
     */
    private static List<Template> load() {
        InputStream is = null;
        try {
            is = PhotoEditorManager.getInstance().getContext().getAssets().open(ASSET_PATH);
            List<Template> list = new Gson().fromJson(new InputStreamReader(is, "UTF-8"),
                    new TypeToken<List<Template>>() {
                    }.getType());
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            LogUtils.error("TemplateHelper", e);
        } finally {
            StreamUtils.closeQuietly(is);
        }
        return new ArrayList<>();
    }

    /**
     * The layouts for exactly amount photos, in file order.
     */
    public List<Template> getTemplates(int amount) {
        List<Template> list = new ArrayList<>();
        for (Template template : templates) {
            if (template.getAmount() == amount) {
                list.add(template);
            }
        }
        return list;
    }

    /**
     * Like getTemplates, except that 0 gives every layout.
     */
    public List<Template> getTemplatesByPhotoSize(int amount) {
        if (amount == 0) {
            return new ArrayList<>(templates);
        }
        return getTemplates(amount);
    }

    /**
     * Every layout, ordered by the number of photos; layouts for the same number keep their file
     * order. The shop shows them grouped by that number.
     */
    public List<Template> getShopTemplates() {
        List<Template> list = new ArrayList<>(templates);
        Collections.sort(list, new Comparator<Template>() {
            @Override
            public int compare(Template o1, Template o2) {
                return Integer.compare(o1.getAmount(), o2.getAmount());
            }
        });
        return list;
    }

    /**
     * The first layout for amount photos; where none is shipped, a grid of equal rows (as many
     * columns as the square root, rounded up; the last row takes what is left).
     */
    public Template getDefaultTemplate(int amount) {
        List<Template> list = getTemplates(amount);
        if (!list.isEmpty()) {
            return list.get(0);
        }
        int columns = (int) Math.ceil(Math.sqrt(Math.max(amount, 1)));
        int rows = (int) Math.ceil(Math.max(amount, 1) / (float) columns);
        List<AreaInfo> areaInfos = new ArrayList<>();
        if (rows > 1) {
            areaInfos.add(new AreaInfo(0, 0, rows));
        }
        // After each split the areas are sorted as they read, so row r starts at r * columns.
        for (int row = 0; row < rows; row++) {
            int cells = row == rows - 1 ? amount - columns * (rows - 1) : columns;
            if (cells > 1) {
                areaInfos.add(new AreaInfo(row * columns, 1, cells));
            }
        }
        return new Template(amount, areaInfos);
    }
}
