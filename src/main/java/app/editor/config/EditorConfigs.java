/*
 * Builds the editor's fixed UI configuration: public static arrays of drawable ids for tabs, menus
 * and bottom tools, plus factory methods that return a fresh list on every call. The menu list
 * builders return 13 or 14 ids depending on a flag. createEditTools instantiates the adjustment
 * tools in display order. createRatioList builds the full set of 24 crop ratios. Three filtered
 * variants each rebuild that list and drop entries by the sign of their width, or by position,
 * through CollectionUtils.removeIf.
 */
package app.editor.config;

import android.content.Context;

import com.prisario.photoeditor.entity.RatioEntity;
import com.lb.library.CollectionUtils;
import com.lb.library.ScreenMetrics;

import app.resources.DrawableIds;
import app.resources.StringIds;

import adjust.ColorCollageAdjustItem;
import adjust.ColorTemperatureAdjustItem;
import adjust.CurveAdjustItem;
import adjust.FadeAdjustItem;
import adjust.GrainAdjustItem;
import adjust.HighlightShadowAdjustItem;
import adjust.HueAdjustItem;
import adjust.PatchBackgroundAdjustItem;
import adjust.SaturationAdjustItem;
import adjust.ToneAdjustItem;
import adjust.VibranceAdjustItem;
import adjust.VignetteAdjustItem;
import adjust.WarmthAdjustItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, and the class is abstract, so it is used only through its static members
 * and is never instantiated directly.
 */
public abstract class EditorConfigs {

    /**
     * Four entries, the same count as tabIconIds. This array and tabIconIds, menuIconIds and
     * bottomToolIds are public and non-final, so any caller can replace them or change their
     * elements.
     */
    public static int[] tabTitleIds = new int[]{
            DrawableIds.tabTitle0,
            DrawableIds.tabTitle1,
            DrawableIds.tabTitle2,
            DrawableIds.tabTitle3};
    public static int[] tabIconIds = new int[]{
            DrawableIds.tabIcon0,
            DrawableIds.tabIcon1,
            DrawableIds.tabIcon2,
            DrawableIds.tabIcon3};
    /**
     * Thirty entries (menuTitle0 to menuTitle29). The final modifier only fixes the reference; the
     * elements can still be overwritten.
     */
    public static final int[] menuTitleIds = new int[]{
            DrawableIds.menuTitle0,
            DrawableIds.menuTitle1,
            DrawableIds.menuTitle2,
            DrawableIds.menuTitle3,
            DrawableIds.menuTitle4,
            DrawableIds.menuTitle5,

            DrawableIds.menuTitle6,
            DrawableIds.menuTitle7,
            DrawableIds.menuTitle8,
            DrawableIds.menuTitle9,

            DrawableIds.menuTitle10,
            DrawableIds.menuTitle11,
            DrawableIds.menuTitle12,
            DrawableIds.menuTitle13,

            DrawableIds.menuTitle14,
            DrawableIds.menuTitle15,
            DrawableIds.menuTitle16,
            DrawableIds.menuTitle17,
            DrawableIds.menuTitle18,
            DrawableIds.menuTitle19,
            DrawableIds.menuTitle20,
            DrawableIds.menuTitle21,
            DrawableIds.menuTitle22,

            DrawableIds.menuTitle23,
            DrawableIds.menuTitle24,
            DrawableIds.menuTitle25,
            DrawableIds.menuTitle26,
            DrawableIds.menuTitle27,
            DrawableIds.menuTitle28,
            DrawableIds.menuTitle29
    };
    /**
     * Fifteen entries, menuIcon0 to menuIcon14.
     */
    public static int[] menuIconIds = new int[]{
            DrawableIds.menuIcon0,
            DrawableIds.menuIcon1,
            DrawableIds.menuIcon2,
            DrawableIds.menuIcon3,
            DrawableIds.menuIcon4,

            DrawableIds.menuIcon5,
            DrawableIds.menuIcon6,
            DrawableIds.menuIcon7,
            DrawableIds.menuIcon8,
            DrawableIds.menuIcon9,

            DrawableIds.menuIcon10,
            DrawableIds.menuIcon11,
            DrawableIds.menuIcon12,
            DrawableIds.menuIcon13,
            DrawableIds.menuIcon14
    };
    /**
     * Fifteen entries. Index 0 reuses DrawableIds.menuIcon0 rather than a bottomTool id, so it
     * shares its drawable with menuIconIds[0].
     */
    public static int[] bottomToolIds = new int[]{
            DrawableIds.menuIcon0,
            DrawableIds.bottomTool1,
            DrawableIds.bottomTool2,
            DrawableIds.bottomTool3,
            DrawableIds.bottomTool4,
            DrawableIds.bottomTool5,
            DrawableIds.bottomTool6,
            DrawableIds.bottomTool7,
            DrawableIds.bottomTool8,
            DrawableIds.bottomTool9,
            DrawableIds.bottomTool10,
            DrawableIds.bottomTool11,
            DrawableIds.bottomTool12,
            DrawableIds.bottomTool13,
            DrawableIds.bottomTool14
    };

    /**
     * Returns a new list on each call: 14 ids when withFirstItem is true, 13 when false. With
     * false, every id moves down one index; for example, menuListTitle1 ends up at index 0 instead
     * of 1.
     */
    public static List buildMenuTitleIds(boolean withFirstItem) {
        ArrayList ids = new ArrayList();
        if (withFirstItem) {
            ids.add(StringIds.menuListTitle0);
        }
        ids.add(StringIds.menuListTitle1);
        ids.add(StringIds.menuListTitle2);
        ids.add(StringIds.menuListTitle3);
        ids.add(StringIds.menuListTitle4);
        ids.add(StringIds.menuListTitle5);
        ids.add(StringIds.menuListTitle6);
        ids.add(StringIds.menuListTitle7);
        ids.add(StringIds.menuListTitle8);
        ids.add(StringIds.menuListTitle9);
        ids.add(StringIds.menuListTitle10);
        ids.add(StringIds.menuListTitle11);
        ids.add(StringIds.menuListTitle12);
        ids.add(StringIds.menuListTitle13);
        return ids;
    }

    /**
     * Uses the same flag and layout as buildMenuTitleIds, so both builders return lists of equal
     * length for the same flag value.
     */
    public static List buildMenuIconIds(boolean withFirstItem) {
        ArrayList ids = new ArrayList();
        if (withFirstItem) {
            ids.add(DrawableIds.menuListIcon0);
        }
        ids.add(DrawableIds.menuListIcon1);
        ids.add(DrawableIds.menuListIcon2);
        ids.add(DrawableIds.menuListIcon3);
        ids.add(DrawableIds.menuListIcon4);
        ids.add(DrawableIds.menuListIcon5);
        ids.add(DrawableIds.menuListIcon6);
        ids.add(DrawableIds.menuListIcon7);
        ids.add(DrawableIds.menuListIcon8);
        ids.add(DrawableIds.menuListIcon9);
        ids.add(DrawableIds.menuListIcon10);
        ids.add(DrawableIds.menuListIcon11);
        ids.add(DrawableIds.menuListIcon12);
        ids.add(DrawableIds.menuListIcon13);
        return ids;
    }


    /**
     * Creates 13 new adjustment items on every call, so callers never share tool state. The order
     * they are added is the order in the returned list. Only the vignette, color collage and patch
     * background items take the context.
     */
    public static ArrayList createEditTools(Context context) {
        ArrayList editTools = new ArrayList();

        editTools.add(new ToneAdjustItem());

        editTools.add(new CurveAdjustItem());

        editTools.add(new SaturationAdjustItem());

        editTools.add(new WarmthAdjustItem());

        editTools.add(new VibranceAdjustItem());

        editTools.add(new HueAdjustItem());

        editTools.add(new ColorTemperatureAdjustItem());

        editTools.add(new FadeAdjustItem());

        editTools.add(new GrainAdjustItem());

        editTools.add(new VignetteAdjustItem(context));

        editTools.add(new HighlightShadowAdjustItem());

        editTools.add(new ColorCollageAdjustItem(context));

        editTools.add(new PatchBackgroundAdjustItem(context));

        return editTools;
    }

    /**
     * Produces 24 entries whose first constructor argument runs from 0 to 23 and matches the list
     * index. The last two arguments are the width and height of the ratio. Entry 1 (-1, -1) and
     * entry 2 (0, 0) are the values that the filtered variants below test. Example: "Ins Story" is
     * 76:135, about 0.563, and "Movie" is 40:17, about 2.35.
     */
    public static List createRatioList(Context context) {
        List list = new ArrayList();
        list.add(new RatioEntity(0, context.getString(StringIds.ratioName0), DrawableIds.ratioIcon0, 1.0f, 1.0f));
        list.add(new RatioEntity(1, context.getString(StringIds.ratioName1), DrawableIds.ratioIcon1, -1.0f, -1.0f));
        list.add(new RatioEntity(2, context.getString(StringIds.ratioName2), DrawableIds.ratioIcon2, 0.0f, 0.0f));
        list.add(new RatioEntity(3, "3:4", DrawableIds.ratioIcon3, 3.0f, 4.0f));
        list.add(new RatioEntity(4, "4:3", DrawableIds.ratioIcon4, 4.0f, 3.0f));
        list.add(new RatioEntity(5, "5:4", DrawableIds.ratioIcon5, 5.0f, 4.0f));
        list.add(new RatioEntity(6, "IG 1:1", DrawableIds.ratioIcon6, 1.0f, 1.0f));
        list.add(new RatioEntity(7, "IG 4:5", DrawableIds.ratioIcon7, 4.0f, 5.0f));
        list.add(new RatioEntity(8, "Ins Story", DrawableIds.ratioIcon8, 76.0f, 135.0f));
        list.add(new RatioEntity(9, "Movie", DrawableIds.ratioIcon9, 40.0f, 17.0f));
        list.add(new RatioEntity(10, "1:2", DrawableIds.ratioIcon10, 1.0f, 2.0f));
        list.add(new RatioEntity(11, "2:3", DrawableIds.ratioIcon11, 2.0f, 3.0f));
        list.add(new RatioEntity(12, "3:2", DrawableIds.ratioIcon12, 3.0f, 2.0f));
        list.add(new RatioEntity(13, "9:16", DrawableIds.ratioIcon13, 9.0f, 16.0f));
        list.add(new RatioEntity(14, "16:9", DrawableIds.ratioIcon14, 16.0f, 9.0f));
        list.add(new RatioEntity(15, "Post", DrawableIds.ratioIcon15, 4.0f, 3.0f));
        list.add(new RatioEntity(16, "Cover", DrawableIds.ratioIcon16, 45.0f, 17.0f));
        list.add(new RatioEntity(17, "Post", DrawableIds.ratioIcon17, 2.0f, 3.0f));
        list.add(new RatioEntity(18, "A4", DrawableIds.ratioIcon18, 210.0f, 297.0f));
        list.add(new RatioEntity(19, "A5", DrawableIds.ratioIcon19, 148.0f, 210.0f));
        // The width and height come from two separate ScreenMetrics.getScreenSize calls, using
        // element 0 of the first result and element 1 of the second.
        list.add(new RatioEntity(20, context.getString(StringIds.ratioName20), DrawableIds.ratioIcon20, ScreenMetrics.getScreenSize(context, true, true)[0], ScreenMetrics.getScreenSize(context, true, true)[1]));
        list.add(new RatioEntity(21, "Cover", DrawableIds.ratioIcon21, 135.0f, 76.0f));
        list.add(new RatioEntity(22, "Post", DrawableIds.ratioIcon22, 2.0f, 1.0f));
        list.add(new RatioEntity(23, "Header", DrawableIds.ratioIcon23, 3.0f, 1.0f));
        return list;
    }

    /**
     * Drops every entry whose width is zero or negative: entry 1 (width -1) and entry 2 (width 0).
     * Entry 20 stays as long as the screen width is positive, which leaves 22 entries.
     */
    public static List createPositiveRatioList(Context context) {
        List ratios = createRatioList(context);
        CollectionUtils.removeIf(ratios, new CollectionUtils.Predicate() {
            @Override
            public boolean test(Object item) {
                return shouldRemove((RatioEntity) item);
            }

            public boolean shouldRemove(RatioEntity ratioEntity) {
                return ratioEntity.getWidth() <= 0.0f;
            }
        });
        return ratios;
    }

    /**
     * Drops entries whose width is exactly 0, such as entry 2, and any entry whose getPosition()
     * returns 0. Entry 1, with width -1, survives this filter.
     */
    public static List createSelectableRatioList(Context context) {
        List ratios = createRatioList(context);
        CollectionUtils.removeIf(ratios, new CollectionUtils.Predicate() {
            @Override
            public boolean test(Object item) {
                return shouldRemove((RatioEntity) item);
            }

            public boolean shouldRemove(RatioEntity ratioEntity) {
                return ratioEntity.getWidth() == 0.0f || ratioEntity.getPosition() == 0;
            }
        });
        return ratios;
    }

    /**
     * Allocates a new 9-element array on each call, so callers may modify the result freely.
     */
    public static int[] getDefaultToolIds() {
        return new int[]{
                DrawableIds.defaultTool0,
                DrawableIds.defaultTool1,
                DrawableIds.defaultTool2,
                DrawableIds.defaultTool3,
                DrawableIds.defaultTool4,
                DrawableIds.defaultTool5,
                DrawableIds.defaultTool6,
                DrawableIds.defaultTool7,
                DrawableIds.defaultTool8
        };
    }

    /**
     * Removes only entries with a negative width, such as entry 1. Entry 2, with width 0, is kept,
     * unlike in createPositiveRatioList.
     */
    public static List createNonNegativeRatioList(Context context) {
        List ratios = createRatioList(context);
        CollectionUtils.removeIf(ratios, new CollectionUtils.Predicate() {
            @Override
            public boolean test(Object item) {
                return shouldRemove((RatioEntity) item);
            }

            public boolean shouldRemove(RatioEntity ratioEntity) {
                return ratioEntity.getWidth() < 0.0f;
            }
        });
        return ratios;
    }
}
