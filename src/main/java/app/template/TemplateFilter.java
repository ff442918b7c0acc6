/*
 * Selects templates from a TemplateBean by location count, aspect ratio, type name and a hot mark.
 * filterTemplates narrows a list in two passes: first by location count, then by width-to-height
 * ratio. Within each pass a template is kept when it matches any selected bit. The type lookups
 * treat All and Hot as special names. All returns the bean-wide list, Hot gathers hot templates
 * across the other types, and any other name keeps the templates whose type equals it.
 */
package app.template;

import com.prisario.photoeditor.entity.TemplateBean;

import java.util.ArrayList;
import java.util.List;

import com.lb.library.FlagUtils;
import app.util.FloatUtil;

public abstract class TemplateFilter {

    public static int[] getOrientationFlags() {
        // Bits 1, 2, 4, 8 and 16 mean exactly one to five locations, and bit 32 means six or more.
        return new int[]{1, 2, 4, 8, 16, 32};
    }

    public static int[] getRatioFlags() {
        // Bits 1 to 64 mean the ratios 1:1, 3:4, 4:3, 4:5, 5:4, 9:16 and 16:9 as width over
        // height, and bit 128 means none of these.
        return new int[]{1, 2, 4, 8, 16, 32, 64, 128};
    }

    // Filters first by number of locations, then by aspect ratio; a filter with no known flag keeps everything
    public static List filterTemplates(List templates, int locationFlags, int ratioFlags) {
        // The result is always a new list, and the input list is only read.
        ArrayList result = new ArrayList();
        ArrayList byLocation = new ArrayList();
        if (FlagUtils.hasAny(locationFlags, getOrientationFlags())) {
            for (TemplateBean.Template template : (List<TemplateBean.Template>) templates) {
                // Flags combine by OR, so locationFlags 6 (bits 2 and 4) keeps templates with two
                // or three locations.
                if ((FlagUtils.has(locationFlags, 32) && template.getLocation().size() >= 6) || ((FlagUtils.has(locationFlags, 16) && template.getLocation().size() == 5) || ((FlagUtils.has(locationFlags, 8) && template.getLocation().size() == 4) || ((FlagUtils.has(locationFlags, 4) && template.getLocation().size() == 3) || ((FlagUtils.has(locationFlags, 2) && template.getLocation().size() == 2) || (FlagUtils.has(locationFlags, 1) && template.getLocation().size() == 1))))))

                    byLocation.add(template);
            }
        } else {
            byLocation.addAll(templates);
        }
        if (FlagUtils.hasAny(ratioFlags, getRatioFlags())) {
            for (TemplateBean.Template template : (List<TemplateBean.Template>) byLocation) {
                // The ratio is width divided by height as floats. For example, 1080 by 1920 gives
                // 0.5625 and matches bit 32, while 1000 by 1500 gives about 0.667, matches no
                // named ratio and passes only when bit 128 is set.
                if ((FlagUtils.has(ratioFlags, 1) && FloatUtil.isEqual(((float) template.getWidth()) / ((float) template.getHeight()), 1.0f)) || ((FlagUtils.has(ratioFlags, 2) && FloatUtil.isEqual(((float) template.getWidth()) / ((float) template.getHeight()), 0.75f)) || ((FlagUtils.has(ratioFlags, 4) && FloatUtil.isEqual(((float) template.getWidth()) / ((float) template.getHeight()), 1.3333334f)) || ((FlagUtils.has(ratioFlags, 8) && FloatUtil.isEqual(((float) template.getWidth()) / ((float) template.getHeight()), 0.8f)) || ((FlagUtils.has(ratioFlags, 16) && FloatUtil.isEqual(((float) template.getWidth()) / ((float) template.getHeight()), 1.25f)) || ((FlagUtils.has(ratioFlags, 32) && FloatUtil.isEqual(((float) template.getWidth()) / ((float) template.getHeight()), 0.5625f)) || ((FlagUtils.has(ratioFlags, 64) && FloatUtil.isEqual(((float) template.getWidth()) / ((float) template.getHeight()), 1.7777778f)) || (FlagUtils.has(ratioFlags, 128) && (!FloatUtil.isEqual(((float) template.getWidth()) / ((float) template.getHeight()), 1.0f) && !FloatUtil.isEqual(((float) template.getWidth()) / ((float) template.getHeight()), 0.75f) && !FloatUtil.isEqual(((float) template.getWidth()) / ((float) template.getHeight()), 1.3333334f) && !FloatUtil.isEqual(((float) template.getWidth()) / ((float) template.getHeight()), 0.8f) && !FloatUtil.isEqual(((float) template.getWidth()) / ((float) template.getHeight()), 1.25f) && !FloatUtil.isEqual(((float) template.getWidth()) / ((float) template.getHeight()), 0.5625f) && !FloatUtil.isEqual(((float) template.getWidth()) / ((float) template.getHeight()), 1.7777778f))))))))))

                    result.add(template);
            }
        } else {
            result.addAll(byLocation);
        }
        return result;
    }

    public static List getSingleLocationTemplates(TemplateBean templateBean) {
        ArrayList result = new ArrayList();
        for (TemplateBean.Template template : templateBean.getTemplates()) {
            if (template.getLocation().size() == 1) {
                result.add(template);
            }
        }
        return result;
    }

    public static List getHotSingleLocationTemplates(TemplateBean templateBean) {
        ArrayList result = new ArrayList();
        for (TemplateBean.Type type : templateBean.getTypes()) {
            // Skipping the Hot entry stops the call below from re-entering this method through the
            // Hot branch of getSingleLocationTemplatesByType.
            if (!type.getType().equals("Hot")) {
                for (TemplateBean.Template template : (List<TemplateBean.Template>) getSingleLocationTemplatesByType(templateBean, type.getType())) {
                    if (template.isHot() && template.getLocation().size() == 1) {
                        result.add(template);
                    }
                }
            }
        }
        return result;
    }

    public static List getSingleLocationTemplatesByType(TemplateBean templateBean, String type) {
        if (type.equals("All")) {
            // Every branch, Hot included, keeps only templates with exactly one location.
            return getSingleLocationTemplates(templateBean);
        }
        if (type.equals("Hot")) {
            return getHotSingleLocationTemplates(templateBean);
        }
        ArrayList result = new ArrayList();
        for (TemplateBean.Template template : templateBean.getTemplates()) {
            if (template.getType().equals(type) && template.getLocation().size() == 1) {
                result.add(template);
            }
        }
        return result;
    }

    public static List getTemplates(TemplateBean templateBean) {
        // Returns the list from getTemplates as is, where the other lookups build a new ArrayList.
        return templateBean.getTemplates();
    }

    public static List getHotTemplates(TemplateBean templateBean) {
        ArrayList result = new ArrayList();
        for (TemplateBean.Type type : templateBean.getTypes()) {
            // The Hot type is skipped because getTemplatesByType would call back into this method
            // for it.
            if (!type.getType().equals("Hot")) {
                for (TemplateBean.Template template : (List<TemplateBean.Template>) getTemplatesByType(templateBean, type.getType())) {
                    if (template.isHot()) {
                        result.add(template);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Type names are compared with equals, so matching is case-sensitive and a null type argument
     * throws.
     */
    public static List getTemplatesByType(TemplateBean templateBean, String type) {
        if (type.equals("All")) {
            return getTemplates(templateBean);
        }
        if (type.equals("Hot")) {
            return getHotTemplates(templateBean);
        }
        ArrayList result = new ArrayList();
        for (TemplateBean.Template template : templateBean.getTemplates()) {
            if (template.getType().equals(type)) {
                result.add(template);
            }
        }
        return result;
    }
}
