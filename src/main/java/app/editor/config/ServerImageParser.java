/*
 * Turns a server XML catalogue into downloadable image entries and lays them out for a grouped
 * list. parseImageGroups reads the XML into an insertion-ordered map from group name to
 * ServerImage lists, building each entry with createServerImage and tagging it with a running
 * group index. flattenImageGroups turns that map into one list: a header section first, then each
 * group preceded by a line marker. countImagesBeforeGroup and findGroupLevel then map a position
 * in that flattened list back to a group index by counting entries with lower indices.
 */
package app.editor.config;

import com.prisario.photoeditor.entity.ServerImage;
import com.lb.library.LogUtils;

import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.utils.FileUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class ServerImageParser {

    /**
     * Example: group A (index 0, three images) and group B (index 1, one image) give
     * [headerLine(-1), A0copy, A1copy, B0copy, lineA(0), A0, A1, A2, lineB(1), B0], ten entries in
     * all. An empty group gets no line marker. A null map returns an empty list with no header
     * line.
     */
    public static List flattenImageGroups(LinkedHashMap imageGroups) {
        List images = new ArrayList();
        if (imageGroups == null) {
            return images;
        }

        List headers = new ArrayList();
        Iterator groupIterator = imageGroups.keySet().iterator();

        while (groupIterator.hasNext()) {
            List groupImages = (List) imageGroups.get((String) groupIterator.next());

            for (int i = 0; i < groupImages.size(); ++i) {
                ServerImage groupTitle;
                if (i == 0) {
                    groupTitle = new ServerImage();
                    groupTitle.setLine(true);
                    // The marker takes its group index from the first image, so it sorts with its
                    // own group when the list is counted.
                    groupTitle.setGroupIndex(((ServerImage) groupImages.get(i)).getGroupIndex());
                    images.add(groupTitle);
                }

                // the first two images of each group are also copied into the leading header group
                if (i < 2) {
                    groupTitle = (ServerImage) groupImages.get(i);
                    ServerImage copy = new ServerImage();
                    copy.copy(groupTitle);
                    // Copies are tagged -1 so that they count as coming before every real group in
                    // countImagesBeforeGroup.
                    copy.setGroupIndex(-1);
                    headers.add(copy);
                }
            }

            // The map's own ServerImage objects are added, not copies, so changes made through the
            // flattened list are visible through the map.
            images.addAll(groupImages);
        }

        images.addAll(0, headers);
        ServerImage headerLine = new ServerImage();
        headerLine.setLine(true);
        headerLine.setGroupIndex(-1);
        images.add(0, headerLine);
        return images;
    }

    /**
     * Counts entries whose group index is strictly below the target, anywhere in the list. In the
     * flattenImageGroups example, a target of 0 gives 4 (the header line plus three copies) and a
     * target of 1 gives 8.
     */
    public static int countImagesBeforeGroup(List list, int targetGroupIndex) {
        if (list.isEmpty()) {
            return 0;
        } else {
            int count = 0;
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                ServerImage image = (ServerImage) iterator.next();
                if (image.getGroupIndex() < targetGroupIndex) {
                    ++count;
                }
            }

            return count;
        }
    }

    /**
     * Tries candidates -1, 0, 1 and 2 in turn, and returns the last candidate whose count is at or
     * below imageIndex. Each candidate rescans the whole list. With the ten-entry example, index 2
     * gives -1, index 5 gives 0 (since 4 ≤ 5 < 8), and index 9 gives 1. The result never exceeds
     * 2.
     */
    public static int findGroupLevel(List list, int imageIndex) {
        int groupLevel = -1;
        int groupLevelCandidate = -1;

        while (groupLevelCandidate <= 2) {
            if (imageIndex < countImagesBeforeGroup(list, groupLevelCandidate)) {
                return groupLevel;
            }

            groupLevel = groupLevelCandidate++;
        }

        return groupLevel;
    }

    /**
     * The paths are joined directly, with no separator between parentPath and folder. Example:
     * parentPath "p/", folder "f" and imageFolder "x" give serverUrl + "p/f/x/x.zip" and a thumb
     * of serverUrl + "p/f/x/thumb". The save and unzip paths differ only in the flag passed to
     * FileUtils.getFileName. The entry's name is set to the group name.
     */
    public static ServerImage createServerImage(String name, String parentPath, String folder, String imageFolder) {
        ServerImage image = new ServerImage();
        image.setName(name);
        image.setFolder(folder);
        image.setDownloadPath(DownloadPaths.serverUrl + parentPath + folder + "/" + imageFolder + "/" + imageFolder + ".zip");
        String fileName = FileUtils.getFileName(image.getDownloadPath(), true);
        image.setSavePath(DownloadPaths.imageDir + folder + "/" + fileName);
        fileName = FileUtils.getFileName(image.getDownloadPath(), false);
        image.setUnzipPath(DownloadPaths.imageDir + folder + "/" + fileName);
        image.setThumb(DownloadPaths.serverUrl + parentPath + folder + "/" + imageFolder + "/thumb");
        return image;
    }

    /**
     * A repeated group name appends to the list already in the map, but groupIndex still advances
     * at every closing group tag. Images added later under the same name therefore get a higher
     * index. An imageFolder seen before any group finds groupList null, and its images are
     * discarded.
     */
    public static LinkedHashMap parseImageGroups(InputStream input) {
        LinkedHashMap imageGroups = new LinkedHashMap();
        XmlPullParserFactory factory = null;
        XmlPullParser parser = null;
        int eventType = 0;
        int groupIndex = 0;
        List groupList = null;
        String currentGroupName = "";
        String currentFolder = "";
        String currentParentPath = "";

        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            parser.setInput(input, "utf-8");
            for (eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if (tagName != null && tagName.equals("group")) {
                            currentGroupName = parser.getAttributeValue((String) null, "name");
                            currentFolder = parser.getAttributeValue((String) null, "folder");
                            currentParentPath = parser.getAttributeValue((String) null, "parentPath");
                            if (!imageGroups.containsKey(currentGroupName)) {
                                groupList = new ArrayList();
                                imageGroups.put(currentGroupName, groupList);
                            } else {
                                groupList = (List) imageGroups.get(currentGroupName);
                            }
                        }

                        if (tagName != null && tagName.equals("imageFolder")) {
                            // nextText leaves the parser on the imageFolder end tag, so the loop's
                            // next() resumes after the element.
                            String text = parser.nextText();
                            String[] imageArray = text.trim().split(",");

                            int i = 0;
                            while (i < imageArray.length) {
                                ServerImage serverImage = createServerImage(currentGroupName, currentParentPath, currentFolder, imageArray[i]);
                                serverImage.setGroupIndex(groupIndex);
                                if (groupList != null) {
                                    groupList.add(serverImage);
                                }

                                ++i;
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endTagName = parser.getName();
                        if (endTagName != null && endTagName.equals("group")) {
                            groupIndex++;
                        }
                    // END_TAG falls through into default, which only breaks, so the fallthrough
                    // has no effect.
                    default:
                        break;
                }
            }

            return imageGroups;
        } catch (Exception e) {
            LogUtils.log("myLog", "e==" + e.getMessage());
            if (LogUtils.debug) {
                e.printStackTrace();
            }

            // Any failure during parsing yields null rather than a partial map. flattenImageGroups
            // treats a null map as empty.
            return null;
        }
    }
}
