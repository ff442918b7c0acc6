package com.prisario.photoeditor.myview.collage.entity;

import com.prisario.photoeditor.view.collage.CollageItem;
import com.prisario.photoeditor.view.collage.CollageLayout;
import com.prisario.photoeditor.view.collage.CollagePoint;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.ArrayList;
import java.util.List;

import app.editor.config.CacheStorage;

/**
 * One of the collage layouts (templates.json, through the collage model's Template and
 * CollageLayout) in the form JigsawModelLayout reads: coordinates, a pool of corner points "x:y"
 * (fractions of the frame) joined by ","; indexGroups, per cell the indexes of its top-left,
 * top-right, bottom-right and bottom-left corners in that pool, cells joined by "/"; typeString,
 * per cell its shape (a ShapePathFactory type) joined by "/".
 */
public final class CollageLayoutItem {

    private final Template template;
    private final String coordinates;
    private final String indexGroups;
    private final String typeString;

    public CollageLayoutItem(Template template) {
        this.template = template;
        List<String> points = new ArrayList<>();
        StringBuilder groups = new StringBuilder();
        StringBuilder types = new StringBuilder();
        for (CollageItem area : new CollageLayout(template).getAreas()) {
            area.resetRatios();
            if (groups.length() > 0) {
                groups.append('/');
                types.append('/');
            }
            // the area's corner points: ratioLeft top-left, ratioTop top-right, ratioBottom
            // bottom-right, ratioRight bottom-left
            CollagePoint[] corners = {area.ratioLeft, area.ratioTop, area.ratioBottom, area.ratioRight};
            for (int i = 0; i < corners.length; i++) {
                // + 0f writes -0.0 as 0.0
                String point = (corners[i].posX + 0f) + ":" + (corners[i].posY + 0f);
                int index = points.indexOf(point);
                if (index < 0) {
                    index = points.size();
                    points.add(point);
                }
                groups.append(i == 0 ? "" : ",").append(index);
            }
            types.append(area.getShapeType());
        }
        coordinates = String.join(",", points);
        indexGroups = groups.toString();
        typeString = types.toString();
    }

    public String getCoordinates() {
        return coordinates;
    }

    public String getIndexGroups() {
        return indexGroups;
    }

    public String getTypeString() {
        return typeString;
    }

    /**
     * The layout's picture, for the layout list.
     */
    public String getThumbnail() {
        return template.getThumbPath() == null ? null : CacheStorage.assetPathPrefix.concat(template.getThumbPath());
    }
}
