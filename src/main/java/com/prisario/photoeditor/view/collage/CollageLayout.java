/*
 * Builds a collage layout in unit coordinates, starting from a square whose corners sit at 0 and
 * 1, and maps it to pixels on demand. The constructor begins with a single root area bounded by
 * four outer edges and then applies each template step in order. Every split step removes the area
 * at a given index in the current list, adds its new dividers to lines, adds the resulting areas,
 * relinks line neighbours and re-sorts the areas. Because of that re-sort, positions in later
 * template steps and in shape attachments refer to the sorted list. layout turns the unit geometry
 * into pixels using margin, border and gap sizes from CollageSettings, and CollageLine.tryShift
 * calls back into resetAreas and hasLineOutOfBounds.
 */
package com.prisario.photoeditor.view.collage;

import android.graphics.Color;
import android.util.Pair;

import com.prisario.photoeditor.view.collage.template.AreaInfo;
import com.prisario.photoeditor.view.collage.template.ShapeInfo;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import geometry.AreaSplitter;
import geometry.PointUtils;

public class CollageLayout {

    /**
     * 宽和高
     */
    public int width, height;

    /**
     * 区域
     */
    public List<CollageItem> areas = new ArrayList<>();
    /**
     * 根区域
     */
    public CollageItem rootArea;
    /**
     * 外边框线条
     */
    public List<CollageLine> cornerLines = new ArrayList<>(4);
    /**
     * 线条
     */
    public List<CollageLine> lines = new ArrayList<>();

    /**
     * Comparator used by sortAreas to order the areas list.
     */
    public LayoutBounds outerBounds = new LayoutBounds();

    /**
     * 附加形状
     */
    public List<AttachedShape> shapes = new ArrayList<>();

    /**
     * A null template leaves only the root area, covering the whole square.
     */
    public CollageLayout(Template template) {
        CollagePoint topLeftCorner = new CollagePoint(0, 0);
        CollagePoint topRightCorner = new CollagePoint(1, 0);
        CollagePoint bottomRightCorner = new CollagePoint(1, 1);
        CollagePoint bottomLeftCorner = new CollagePoint(0, 1);
        CollageLine leftEdge = new CollageLine(topLeftCorner, bottomLeftCorner);
        CollageLine topEdge = new CollageLine(topLeftCorner, topRightCorner);
        CollageLine rightEdge = new CollageLine(topRightCorner, bottomRightCorner);
        CollageLine bottomEdge = new CollageLine(bottomLeftCorner, bottomRightCorner);
        // Each corner records the two outer edges that meet at it.
        topLeftCorner.horizontalLine = topEdge;
        topLeftCorner.verticalLine = leftEdge;
        topRightCorner.horizontalLine = topEdge;
        topRightCorner.verticalLine = rightEdge;
        bottomRightCorner.horizontalLine = bottomEdge;
        bottomRightCorner.verticalLine = rightEdge;
        bottomLeftCorner.horizontalLine = bottomEdge;
        bottomLeftCorner.verticalLine = leftEdge;
        rootArea = new CollageItem(leftEdge, topEdge, rightEdge, bottomEdge);
        rootArea.ratioLeft = topLeftCorner;
        rootArea.ratioRight = bottomLeftCorner;
        rootArea.ratioTop = topRightCorner;
        rootArea.ratioBottom = bottomRightCorner;
        areas.add(rootArea);
        cornerLines.add(leftEdge);
        cornerLines.add(topEdge);
        cornerLines.add(rightEdge);
        cornerLines.add(bottomEdge);
        if (template == null) {
            return;
        }
        for (AreaInfo areaInfo : template.getAreaInfos()) {
            // Type 1 places a fixed rectangle, 0 splits by guides, 2 by crossing lines, 3 into
            // equal parts and 4 in a spiral; any other type is skipped.
            switch (areaInfo.getType()) {
                case 1:
                    // Expects a comma-separated left, top, right, bottom in unit coordinates; a
                    // malformed number makes Float.parseFloat throw NumberFormatException.
                    String[] locationValues = areaInfo.getAreaLocation().split(",");
                    addRectArea(
                            Float.parseFloat(locationValues[0]),
                            Float.parseFloat(locationValues[1]),
                            Float.parseFloat(locationValues[2]),
                            Float.parseFloat(locationValues[3]),
                            areaInfo.getShapes());
                    break;
                case 0:
                    // When the area has no horizontal lines, the split is passed as 1 and the
                    // vertical list supplies the guides; otherwise it is passed as 0 with the
                    // horizontal list.
                    splitByGuides(areaInfo.getPosition(),
                            areaInfo.getHorizontalLines() == null ? 1 : 0,
                            (areaInfo.getHorizontalLines() == null ? areaInfo.getVerticalLines() : areaInfo.getHorizontalLines()).split(","),
                            areaInfo.getShapes().split(","));
                    break;
                case 2:
                    splitByLines(areaInfo.getPosition(),
                            areaInfo.getHorizontalLines().split(","),
                            areaInfo.getVerticalLines().split(","),
                            areaInfo.getShapes().split(","));
                    break;
                case 3:
                    splitEqually(areaInfo.getPosition(),
                            areaInfo.getDirection(),
                            areaInfo.getEqualCount(),
                            areaInfo.getShapes().split(","));
                    break;
                case 4:
                    splitSpiral(areaInfo.getPosition(),
                            areaInfo.isSpiralReverse(),
                            areaInfo.getCenterWidthRatio(),
                            areaInfo.getCenterHeightRatio(),
                            areaInfo.getShapes().split(","));
                    break;
            }
        }

        // 添加附加形状
        List<ShapeInfo> shapeInfos = template.getShapeInfos();
        if (shapeInfos != null) {
            // A shape attaches to at most one area, picked by the first non-negative index in
            // left, top, right, bottom order. The index refers to the final sorted areas list.
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse.
            for (ShapeInfo shapeInfo : shapeInfos) {
                AttachedShape shape = new AttachedShape();
                if (shapeInfo.getAttachAreaLeft() >= 0) {
                    shape.attachLeft = areas.get(shapeInfo.getAttachAreaLeft());
                } else if (shapeInfo.getAttachAreaTop() >= 0) {
                    shape.attachTop = areas.get(shapeInfo.getAttachAreaTop());
                } else if (shapeInfo.getAttachAreaRight() >= 0) {
                    shape.attachRight = areas.get(shapeInfo.getAttachAreaRight());
                } else if (shapeInfo.getAttachAreaBottom() >= 0) {
                    shape.attachBottom = areas.get(shapeInfo.getAttachAreaBottom());
                }
                shape.ratio = shapeInfo.getRatio();
                shape.size = shapeInfo.getSize();
                shape.shape = shapeInfo.getShape();
                shape.color = Color.parseColor(shapeInfo.getColor());
                shapes.add(shape);
            }
        }
    }

    /**
     * 添加矩形区域
     *
     * @param left   左边的百分比
     * @param top    上边的百分比
     * @param right  右边的百分比
     * @param bottom 底边的百分比
     * @param shapes 形状类型
     */
    public final void addRectArea(float left, float top, float right, float bottom, String shapes) {
        // Rectangle areas replace the root; after the first call the root is no longer listed and
        // the removal does nothing. Unlike the split methods, this adds no lines and neither
        // relinks neighbours nor re-sorts.
        areas.remove(rootArea);
        CollagePoint p1 = new CollagePoint(left, top);
        CollagePoint p2 = new CollagePoint(right, top);
        CollagePoint p3 = new CollagePoint(left, bottom);
        CollagePoint p4 = new CollagePoint(right, bottom);
        CollageItem item = new CollageItem(p1, p2, p3, p4);
        item.setShapeType(Integer.parseInt(shapes));
        areas.add(item);
    }

    /**
     * 参考线分割
     *
     * @param position 分割的位置索引
     * @param vertical 分割方向，0：水平分割，1：垂直分割
     * @param guides   分隔参考线的百分比数组
     * @param shapes   形状类型列表
     */
    public final void splitByGuides(int position, int vertical, String[] guides, String[] shapes) {
        // The target is looked up by its current sorted position before removal; its pieces are
        // appended and re-sorted by addAreasWithShapes.
        CollageItem target = areas.get(position);
        areas.remove(target);
        List<CollageLine> addedLines = AreaSplitter.createGuideLines(target, vertical, guides);
        lines.addAll(addedLines);
        List<CollageItem> newAreas = AreaSplitter.createAreas(target, addedLines);
        addAreasWithShapes(newAreas, shapes);
    }

    /**
     * 横竖线分割
     *
     * @param position 分割的位置索引
     * @param hLines   水平方向分隔线的百分比数组
     * @param vLines   垂直方向分隔线的百分比数组
     * @param shapes   要添加的区域形状类型数组
     */
    public final void splitByLines(int position, String[] hLines, String[] vLines, String[] shapes) {
        // Horizontal lines go into lines before vertical ones, and both sets are passed to
        // createCrossAreas.
        CollageItem target = areas.get(position);
        areas.remove(target);
        Pair<List<CollageLine>, List<CollageLine>> added = AreaSplitter.createCrossLines(target, hLines, vLines);
        lines.addAll(added.first);
        lines.addAll(added.second);
        addAreasWithShapes(AreaSplitter.createCrossAreas(target, added.first, added.second), shapes);
    }

    /**
     * 平均分割
     *
     * @param position 要分割的位置
     * @param vertical 分割方向
     * @param n        分割数量
     * @param shapes   形状类型数组
     */
    public final void splitEqually(int position, int vertical, int n, String[] shapes) {
        CollageItem target = areas.get(position);
        areas.remove(target);
        List<CollageLine> added = AreaSplitter.createEqualLines(target, vertical, n);
        lines.addAll(added);
        List<CollageItem> newAreas = AreaSplitter.createAreas(target, added);
        addAreasWithShapes(newAreas, shapes);
    }

    /**
     * 螺旋分割
     *
     * @param position 要分割的位置
     * @param reverse  是否反向
     * @param width    中心区域宽度的比例
     * @param height   中心区域高度的比例
     * @param shapes   形状类型数组
     */
    public final void splitSpiral(int position, boolean reverse, float width, float height, String[] shapes) {
        // The spiral splitter returns both its lines and its areas; only the lines go into lines
        // here.
        CollageItem target = areas.get(position);
        areas.remove(target);
        Pair<List<CollageLine>, List<CollageItem>> spiral = AreaSplitter.createSpiral(target, reverse, width, height);
        lines.addAll(spiral.first);
        addAreasWithShapes(spiral.second, shapes);
    }

    /**
     * 是否有形状类型为0的区域
     */
    public boolean hasEmptyArea() {
        for (CollageItem area : areas) {
            if (area.getShapeType() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 所有布局都是自由状态
     */
    public boolean allAreasFree() {
        for (CollageItem area : areas) {
            if (area.isAnchorsIncomplete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否为所有线条方向一致的普通网格
     */
    public boolean isEvenGrid() {
        // A single area, or a layout with no dividers, is never treated as an even grid.
        if (areas.size() <= 1 || lines.isEmpty()) {
            return false;
        }
        for (CollageItem area : areas) {
            if (area.getShapeType() != 0 || area.isAnchorsIncomplete()) {
                return false;
            }
        }
        // The first line's orientation is the reference, so any mix of horizontal and vertical
        // dividers fails the check.
        float orientation = 0;
        for (int i = 0; i < lines.size(); i++) {
            CollageLine collageLine = lines.get(i);
            if (i == 0) {
                orientation = collageLine.orientation;
            }
            if (collageLine.orientation != orientation) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否有超出可移动范围的线条
     */
    public boolean hasLineOutOfBounds() {
        // Checks every divider, not just a moved one, because each line's limits come from its
        // topLine and bottomLine neighbours.
        for (CollageLine line : lines) {
            if (line.isOutOfBounds()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加拼图形状
     */
    public final void addAreasWithShapes(List<CollageItem> newAreas, String[] shapes) {
        // shapes is indexed in parallel with newAreas and needs at least as many entries. An entry
        // of "null" drops that area while its lines stay in lines. Example: three new areas with
        // shapes "1", "null", "2" add two areas.
        for (int i = 0; i < newAreas.size(); i++) {
            CollageItem item = newAreas.get(i);
            if (!"null".equals(shapes[i])) {
                item.setShapeType(Integer.parseInt(shapes[i]));
                areas.add(item);
            }
        }
        // Neighbours are relinked across all lines, not only the new ones, since new dividers can
        // change which line bounds an existing one.
        linkAllNeighbors();
        sortAreas();
    }

    /**
     * 获取区域列表
     *
     * @return 区域列表
     */
    public List<CollageItem> getAreas() {
        return areas;
    }

    /**
     * 获取形状列表
     *
     * @return 形状列表
     */
    public List<AttachedShape> getShapes() {
        return shapes;
    }

    /**
     * 判断是否外边框的线条
     *
     * @param line 线条
     */
    public boolean isCornerLine(CollageLine line) {
        // Uses the list's contains, so only the four outer edges created in the constructor count.
        return cornerLines.contains(line);
    }

    /**
     * 对区域进行排序
     */
    public final void sortAreas() {
        Collections.sort(areas, outerBounds);
    }

    /**
     * 设置布局的宽度和高度
     *
     * @param width  宽度
     * @param height 高度
     */
    public void layout(int width, int height) {
        this.width = width;
        this.height = height;
        // Compact mode lays out areas and shapes with zero margin, border and gap.
        if (CollageSettings.compactMode) {
            for (CollageItem item : areas) {
                item.resetRatios();
                item.layout(this, 0, 0);
            }
            for (CollageItem item : areas) {
                item.applyGap(0);
            }
            for (AttachedShape shape : shapes) {
                shape.layout(this, 0, 0);
            }
            return;
        }
        float layoutMinSize = Math.min(width, height);
        // The margin base is a tenth of the shorter side and the border base a twentieth, each
        // then scaled by its percent setting. Example: 1000×800 gives bases of 80 and 40, and
        // marginPercent 50 makes a 40 px margin.
        float margin = CollageSettings.getMarginSize(layoutMinSize * 0.1f);
        float border = CollageSettings.getBorderSize(layoutMinSize * 0.05f);
        // The gap is capped by the smallest half side length of any area, found while laying them
        // out, so this loop must finish before applyGap runs. Example: if the shortest side of any
        // area is 300 px the cap is 150, and gapPercent 20 yields 30 px.
        float gap = Float.MAX_VALUE;
        for (CollageItem item : areas) {
            item.resetRatios();
            item.layout(this, margin, border);
            gap = Math.min(gap, PointUtils.distance(item.topLeft, item.topRight) / 2);
            gap = Math.min(gap, PointUtils.distance(item.topRight, item.bottomRight) / 2);
            gap = Math.min(gap, PointUtils.distance(item.bottomRight, item.bottomLeft) / 2);
            gap = Math.min(gap, PointUtils.distance(item.bottomLeft, item.topLeft) / 2);
        }
        gap = CollageSettings.getGapSize(gap);
        for (CollageItem item : areas) {
            item.applyGap(gap);
        }
        // Attached shapes are laid out last, with margin and border but no gap.
        for (AttachedShape shape : shapes) {
            shape.layout(this, margin, border);
        }
    }

    /**
     * 重置所有区域
     */
    public void resetAreas() {
        // Called by CollageLine.tryShift after moving a divider, and again after undoing a
        // rejected move.
        for (CollageItem area : areas) {
            area.resetRatios();
        }
    }

    /**
     * 链接邻居线条
     */
    public final void linkAllNeighbors() {
        for (int i = 0; i < lines.size(); i++) {
            CollageLine line = lines.get(i);
            findStartNeighbor(line);
            findEndNeighbor(line);
        }
    }

    /**
     * 找到上方或者左方的线条
     *
     * @param line 线条
     */
    public final void findStartNeighbor(CollageLine line) {
        // Considers lines with the same orientation and the same start and end links. For a
        // horizontal line, a candidate is accepted when its minimum Y is below the current
        // topLine's maximum Y and its maximum Y exceeds the line's own minimum Y; vertical lines
        // compare X the same way. Each accepted candidate becomes topLine, and later candidates
        // are compared against it. topLine must already be set when any candidate exists.
        for (int i = 0; i < lines.size(); i++) {
            CollageLine neighbor = lines.get(i);
            if (neighbor != line && neighbor.orientation == line.orientation &&
                    neighbor.startLink == line.startLink && neighbor.endLink == line.endLink) {
                if (neighbor.orientation == 0) {
                    if (neighbor.getMinY() < line.topLine.getMaxY() && neighbor.getMaxY() > line.getMinY()) {
                        line.topLine = neighbor;
                    }
                } else {
                    if (neighbor.getMinX() < line.topLine.getMaxX() && neighbor.getMaxX() > line.getMinX()) {
                        line.topLine = neighbor;
                    }
                }
            }
        }
    }

    /**
     * 找到下方或者右方的线条
     *
     * @param line 线条
     */
    public final void findEndNeighbor(CollageLine line) {
        // Mirror of findStartNeighbor for bottomLine: a candidate is accepted when its maximum
        // exceeds the current bottomLine's minimum and its minimum is below the line's own
        // maximum. bottomLine must already be set when any candidate exists.
        for (int i = 0; i < lines.size(); i++) {
            CollageLine neighbor = lines.get(i);
            if (neighbor != line && neighbor.orientation == line.orientation &&
                    neighbor.startLink == line.startLink && neighbor.endLink == line.endLink) {
                if (neighbor.orientation == 0) {
                    if (neighbor.getMaxY() > line.bottomLine.getMinY() && neighbor.getMinY() < line.getMaxY()) {
                        line.bottomLine = neighbor;
                    }
                } else {
                    if (neighbor.getMaxX() > line.bottomLine.getMinX() && neighbor.getMinX() < line.getMaxX()) {
                        line.bottomLine = neighbor;
                    }
                }
            }
        }
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
