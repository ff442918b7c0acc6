package geometry;

import android.util.Pair;

import com.prisario.photoeditor.view.collage.CollageItem;
import com.prisario.photoeditor.view.collage.CollageLine;
import com.prisario.photoeditor.view.collage.CollagePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits one collage area (bounded by its four anchor lines) into new lines and areas. Values are
 * fractions of the area: 0.5 is its middle. A horizontal line (orientation 0) runs from the left
 * anchor to the right one, a vertical line (1) from the top anchor to the bottom one; each line's
 * bottomLine/topLine are the neighbours on its smaller/larger-coordinate side.
 */
public final class AreaSplitter {

    private AreaSplitter() {
    }

    /**
     * Lines across the area at each guide fraction, in order; vertical 0 gives horizontal lines.
     */
    public static List<CollageLine> createGuideLines(CollageItem target, int vertical, String[] guides) {
        target.resetRatios();
        CollagePoint tl = target.ratioLeft, tr = target.ratioTop, bl = target.ratioRight, br = target.ratioBottom;
        List<CollageLine> lines = new ArrayList<>();
        CollageLine previous = vertical == 0 ? target.anchorTop : target.anchorLeft;
        for (String guide : guides) {
            float fraction = Float.parseFloat(guide.trim());
            CollagePoint start;
            CollagePoint end;
            CollageLine line;
            if (vertical == 0) {
                start = new CollagePoint(tl.posX + (bl.posX - tl.posX) * fraction, tl.posY + (bl.posY - tl.posY) * fraction);
                end = new CollagePoint(tr.posX + (br.posX - tr.posX) * fraction, tr.posY + (br.posY - tr.posY) * fraction);
                line = new CollageLine(start, end, 0);
                start.verticalLine = target.anchorLeft;
                end.verticalLine = target.anchorRight;
                start.horizontalLine = line;
                end.horizontalLine = line;
                line.startLink = target.anchorLeft;
                line.endLink = target.anchorRight;
                line.topLine = target.anchorBottom;
            } else {
                start = new CollagePoint(tl.posX + (tr.posX - tl.posX) * fraction, tl.posY + (tr.posY - tl.posY) * fraction);
                end = new CollagePoint(bl.posX + (br.posX - bl.posX) * fraction, bl.posY + (br.posY - bl.posY) * fraction);
                line = new CollageLine(start, end, 1);
                start.horizontalLine = target.anchorTop;
                end.horizontalLine = target.anchorBottom;
                start.verticalLine = line;
                end.verticalLine = line;
                line.startLink = target.anchorTop;
                line.endLink = target.anchorBottom;
                line.topLine = target.anchorRight;
            }
            line.bottomLine = previous;
            if (!lines.isEmpty()) {
                lines.get(lines.size() - 1).topLine = line;
            }
            previous = line;
            lines.add(line);
        }
        return lines;
    }

    /**
     * n - 1 lines that cut the area into n equal parts.
     */
    public static List<CollageLine> createEqualLines(CollageItem target, int vertical, int n) {
        String[] guides = new String[Math.max(n - 1, 0)];
        for (int i = 1; i < n; i++) {
            guides[i - 1] = String.valueOf((float) i / n);
        }
        return createGuideLines(target, vertical, guides);
    }

    /**
     * The areas between consecutive parallel lines (all of one orientation, in order).
     */
    public static List<CollageItem> createAreas(CollageItem target, List<CollageLine> lines) {
        List<CollageItem> areas = new ArrayList<>();
        boolean horizontal = lines.isEmpty() || lines.get(0).orientation == 0;
        List<CollageLine> edges = new ArrayList<>();
        edges.add(horizontal ? target.anchorTop : target.anchorLeft);
        edges.addAll(lines);
        edges.add(horizontal ? target.anchorBottom : target.anchorRight);
        for (int i = 0; i < edges.size() - 1; i++) {
            if (horizontal) {
                areas.add(createArea(target.anchorLeft, edges.get(i), target.anchorRight, edges.get(i + 1)));
            } else {
                areas.add(createArea(edges.get(i), target.anchorTop, edges.get(i + 1), target.anchorBottom));
            }
        }
        return areas;
    }

    /**
     * Horizontal lines at hLines and vertical lines at vLines, each across the whole area.
     */
    public static Pair<List<CollageLine>, List<CollageLine>> createCrossLines(CollageItem target, String[] hLines, String[] vLines) {
        return new Pair<>(createGuideLines(target, 0, hLines), createGuideLines(target, 1, vLines));
    }

    /**
     * The grid cells of createCrossLines, row by row.
     */
    public static List<CollageItem> createCrossAreas(CollageItem target, List<CollageLine> hLines, List<CollageLine> vLines) {
        List<CollageLine> rows = new ArrayList<>();
        rows.add(target.anchorTop);
        rows.addAll(hLines);
        rows.add(target.anchorBottom);
        List<CollageLine> columns = new ArrayList<>();
        columns.add(target.anchorLeft);
        columns.addAll(vLines);
        columns.add(target.anchorRight);
        List<CollageItem> areas = new ArrayList<>();
        for (int i = 0; i < rows.size() - 1; i++) {
            for (int j = 0; j < columns.size() - 1; j++) {
                areas.add(createArea(columns.get(j), rows.get(i), columns.get(j + 1), rows.get(i + 1)));
            }
        }
        return areas;
    }

    /**
     * A centre area width x height (fractions of the area) with four areas wound around it like a
     * pinwheel, clockwise (reverse: anticlockwise). Lines come first, then the areas: the four
     * around the centre, then the centre.
     */
    public static Pair<List<CollageLine>, List<CollageItem>> createSpiral(CollageItem target, boolean reverse, float width, float height) {
        target.resetRatios();
        float left = target.ratioLeft.posX, top = target.ratioLeft.posY;
        float right = target.ratioBottom.posX, bottom = target.ratioBottom.posY;
        float cl = left + (right - left) * (1 - width) / 2;
        float cr = right - (right - left) * (1 - width) / 2;
        float ct = top + (bottom - top) * (1 - height) / 2;
        float cb = bottom - (bottom - top) * (1 - height) / 2;
        CollageLine aLeft = reverse ? target.anchorRight : target.anchorLeft;
        CollageLine aRight = reverse ? target.anchorLeft : target.anchorRight;
        float xl = reverse ? right : left, xr = reverse ? left : right;
        float xcl = reverse ? cr : cl, xcr = reverse ? cl : cr;
        // h1: top edge of the centre, from the outer left to the centre's right line (v2).
        CollageLine h1 = line(xl, ct, xcr, ct, 0);
        CollageLine v2 = line(xcr, top, xcr, cb, 1);
        CollageLine h3 = line(xcl, cb, xr, cb, 0);
        CollageLine v4 = line(xcl, ct, xcl, bottom, 1);
        link(h1, reverse ? v2 : aLeft, reverse ? aLeft : v2, target.anchorTop, target.anchorBottom);
        link(v2, target.anchorTop, h3, target.anchorLeft, target.anchorRight);
        link(h3, reverse ? aRight : v4, reverse ? v4 : aRight, target.anchorTop, target.anchorBottom);
        link(v4, h1, target.anchorBottom, target.anchorLeft, target.anchorRight);
        List<CollageLine> lines = new ArrayList<>();
        lines.add(h1);
        lines.add(v2);
        lines.add(h3);
        lines.add(v4);
        List<CollageItem> areas = new ArrayList<>();
        areas.add(area(reverse, aLeft, target.anchorTop, v2, h1));
        areas.add(area(reverse, v2, target.anchorTop, aRight, h3));
        areas.add(area(reverse, v4, h3, aRight, target.anchorBottom));
        areas.add(area(reverse, aLeft, h1, v4, target.anchorBottom));
        areas.add(area(reverse, v4, h1, v2, h3));
        return new Pair<>(lines, areas);
    }

    private static CollageItem area(boolean mirrored, CollageLine left, CollageLine top, CollageLine right, CollageLine bottom) {
        return mirrored ? createArea(right, top, left, bottom) : createArea(left, top, right, bottom);
    }

    private static CollageLine line(float x1, float y1, float x2, float y2, int orientation) {
        CollagePoint start = new CollagePoint(Math.min(x1, x2), Math.min(y1, y2));
        CollagePoint end = new CollagePoint(Math.max(x1, x2), Math.max(y1, y2));
        return new CollageLine(start, end, orientation);
    }

    private static void link(CollageLine line, CollageLine startLink, CollageLine endLink, CollageLine bottomLine, CollageLine topLine) {
        line.startLink = startLink;
        line.endLink = endLink;
        line.bottomLine = bottomLine;
        line.topLine = topLine;
    }

    /**
     * An area bounded by four lines; its corner points follow the lines when they move.
     */
    public static CollageItem createArea(CollageLine left, CollageLine top, CollageLine right, CollageLine bottom) {
        CollageItem item = new CollageItem(left, top, right, bottom);
        item.ratioLeft = new CollagePoint(top, left);
        item.ratioTop = new CollagePoint(top, right);
        item.ratioRight = new CollagePoint(bottom, left);
        item.ratioBottom = new CollagePoint(bottom, right);
        return item;
    }
}
