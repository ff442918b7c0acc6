/*
 * Reads preset sticker placements from the sticker.xml asset once, groups them by sticker count
 * and returns them by count. getInstance must run first, because its one-time construction parses
 * the file into the static map; getLayouts returns null before then or if reading failed. Parsing
 * builds a FreeAttribute at each layout start tag and keeps it at the matching end tag, and a
 * second pass then sorts the results into nine per-count lists.
 */
package com.prisario.photoeditor.myview.freestyle.loader;

import android.content.Context;

import com.prisario.photoeditor.myview.freestyle.attribute.FreeAttribute;
import com.prisario.photoeditor.myview.freestyle.attribute.PhotoCount;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class StickerLayoutLoader {

    /**
     * Static and filled by the constructor, so getLayouts can answer without an instance.
     */
    private static HashMap<PhotoCount, List<FreeAttribute>> attributesMap;

    private static StickerLayoutLoader layoutLoader;

    private StickerLayoutLoader(Context context) {
        // Try-with-resources closes the asset stream whether parsing succeeds or fails; an open
        // failure is only logged, which leaves the map unchanged.
        try (InputStream inputStream = context.getAssets().open("sticker.xml")) {
            attributesMap = parseLayoutFile(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static StickerLayoutLoader getInstance(Context context) {
        // Only the first call constructs and parses; later calls return the same instance and
        // ignore their context argument.
        if (layoutLoader == null)
            layoutLoader = new StickerLayoutLoader(context.getApplicationContext());

        return layoutLoader;
    }

    /**
     * Returns null on any XML or IO error and discards the layouts already read; otherwise returns
     * a map with all nine keys, each holding a list that may be empty.
     */
    private static HashMap<PhotoCount, List<FreeAttribute>> parseLayoutFile(InputStream inputStream) {
        List<FreeAttribute> layouts = new ArrayList<>();
        FreeAttribute attribute = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inputStream, "utf-8");
            int eventType = parser.getEventType();
            String tagName;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if (tagName != null && tagName.equals("layout")) {
                            attribute = new FreeAttribute();
                            // Each layout tag must carry all five attributes as numbers; a missing
                            // or malformed one throws a runtime exception that neither this method
                            // nor the constructor catches.
                            attribute.setNumOfStickers(Integer.parseInt(parser.getAttributeValue(null, "numOfStickers")));
                            attribute.setRotate(Float.parseFloat(parser.getAttributeValue(null, "rotate")));
                            attribute.setScale(Float.parseFloat(parser.getAttributeValue(null, "scale")));
                            attribute.setTranslateX(Float.parseFloat(parser.getAttributeValue(null, "translateX")));
                            attribute.setTranslateY(Float.parseFloat(parser.getAttributeValue(null, "translateY")));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("layout")) {
                            // Kept at the end tag, so its values come from the matching start tag;
                            // a self-closing layout element with numOfStickers 2 yields one
                            // FreeAttribute with count 2.
                            layouts.add(attribute);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        HashMap<PhotoCount, List<FreeAttribute>> map = new HashMap<>();
        List<FreeAttribute> ones = new ArrayList<>();
        List<FreeAttribute> twos = new ArrayList<>();
        List<FreeAttribute> threes = new ArrayList<>();
        List<FreeAttribute> fours = new ArrayList<>();
        List<FreeAttribute> fives = new ArrayList<>();
        List<FreeAttribute> sixes = new ArrayList<>();
        List<FreeAttribute> sevens = new ArrayList<>();
        List<FreeAttribute> eights = new ArrayList<>();
        List<FreeAttribute> ninths = new ArrayList<>();

        // Counts outside 1 to 9 fall to default and are dropped; each list keeps document order,
        // so for counts 1, 3, 3 the threes list holds the second and third layouts in that order.
        for (FreeAttribute freeAttribute : layouts) {
            switch (freeAttribute.getNumOfStickers()) {
                case 1:
                    ones.add(freeAttribute);
                    break;
                case 2:
                    twos.add(freeAttribute);
                    break;
                case 3:
                    threes.add(freeAttribute);
                    break;
                case 4:
                    fours.add(freeAttribute);
                    break;
                case 5:
                    fives.add(freeAttribute);
                    break;
                case 6:
                    sixes.add(freeAttribute);
                    break;
                case 7:
                    sevens.add(freeAttribute);
                    break;
                case 8:
                    eights.add(freeAttribute);
                    break;
                case 9:
                    ninths.add(freeAttribute);
                    break;
                default:
                    break;
            }
        }
        // Every key is put even when its list is empty, so a valid count with no layouts returns
        // an empty list instead of null.
        map.put(PhotoCount.ONE_PHOTO, ones);
        map.put(PhotoCount.TWO_PHOTO, twos);
        map.put(PhotoCount.THREE_PHOTO, threes);
        map.put(PhotoCount.FOUR_PHOTO, fours);
        map.put(PhotoCount.FIVE_PHOTO, fives);
        map.put(PhotoCount.SIX_PHOTO, sixes);
        map.put(PhotoCount.SEVEN_PHOTO, sevens);
        map.put(PhotoCount.EIGHT_PHOTO, eights);
        map.put(PhotoCount.NINE_PHOTO, ninths);

        return map;
    }

    public static List<FreeAttribute> getLayouts(int numOfStickers) {
        if (attributesMap == null)
            return null;

        PhotoCount key = null;
        // Any count outside 1 to 9 leaves key null; no null key is stored, so get returns null.
        switch (numOfStickers) {
            case 1:
                key = PhotoCount.ONE_PHOTO;
                break;
            case 2:
                key = PhotoCount.TWO_PHOTO;
                break;
            case 3:
                key = PhotoCount.THREE_PHOTO;
                break;
            case 4:
                key = PhotoCount.FOUR_PHOTO;
                break;
            case 5:
                key = PhotoCount.FIVE_PHOTO;
                break;
            case 6:
                key = PhotoCount.SIX_PHOTO;
                break;
            case 7:
                key = PhotoCount.SEVEN_PHOTO;
                break;
            case 8:
                key = PhotoCount.EIGHT_PHOTO;
                break;
            case 9:
                key = PhotoCount.NINE_PHOTO;
                break;
        }
        // The stored list itself is returned, so a caller that changes it alters the cached
        // layouts for later calls.
        return attributesMap.get(key);
    }
}
