/*
 * Loads the editor's style patterns from an XML asset whose path comes from the PhotoEditorManager
 * configuration. getInstance lazily creates one instance using the application context. The
 * constructor opens the asset, hands it to parseStyles and stores the result in the static styles
 * list, which getStyles returns. parseStyles builds one PatternItem per style element from its
 * attributes and child tags, and turns the paths of online styles into server and local
 * style-directory paths.
 */
package app.editor.config;

import android.content.Context;

import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.lb.library.ApplicationHolder;

import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.utils.FileUtils;
import v7.PatternItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class StyleManager {
    /**
     * This list is shared by all instances and is reassigned every time a StyleManager is
     * constructed. It stays null until then, and becomes null if parseStyles fails.
     */
    public static List styles;
    public static StyleManager instance;

    /**
     * An IOException while opening the asset leaves styles unchanged. The stream is closed in
     * finally whether or not parsing succeeded.
     */
    public StyleManager(Context context) {
        InputStream xml = null;
        try {
            xml = context.getAssets().open(PhotoEditorManager.getInstance().getConfig().getStyleConfig().getAssetPath());
            styles = parseStyles(xml);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (xml != null) {
                try {
                    xml.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public List getStyles() {
        return styles;
    }

    /**
     * The online and type attributes go through Integer.parseInt, and offset through
     * Float.parseFloat. Their NumberFormatException is not one of the caught types, so it
     * propagates to the caller. styleItem is not cleared after a closing style tag, so child tags
     * that follow it still write into the last style.
     */
    public static List parseStyles(InputStream input) {
        XmlPullParserFactory factory = null;
        XmlPullParser parser = null;
        PatternItem styleItem = null;
        List styleList = new ArrayList();
        int eventType = 0;

        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            parser.setInput(input, "utf-8");

            for (eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                String name;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        if (name != null && name.equals("style")) {
                            styleItem = new PatternItem();
                            styleItem.setOnline(Integer.parseInt(parser.getAttributeValue((String) null, "online")) == 1);
                            styleItem.setType(Integer.parseInt(parser.getAttributeValue((String) null, "type")));
                        }

                        if (name != null && name.equals("unzipPath") && styleItem != null) {
                            styleItem.setUnzipPath(parser.nextText().trim());
                        }

                        if (name != null && name.equals("downloadPath") && styleItem != null) {
                            styleItem.setDownloadPath(parser.nextText().trim());
                        }

                        if (name != null && name.equals("preview") && styleItem != null) {
                            styleItem.setPreview(parser.nextText().trim());
                        }

                        if (name != null && name.equals("image") && styleItem != null) {
                            styleItem.setImage(parser.nextText().trim());
                        }

                        if (name != null && name.equals("offset") && styleItem != null) {
                            styleItem.setOffset(Float.parseFloat(parser.nextText().trim()));
                        }

                        if (name != null && name.equals("rotate") && styleItem != null) {
                            // Only the exact text "1" enables rotation; any other value, including
                            // "true", gives false.
                            styleItem.setRotate("1".equals(parser.nextText().trim()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        if (name.equals("style")) {
                            // online styles get absolute download, save and unzip paths
                            if (styleItem.isOnline()) {
                                // The unzipPath read from the XML is overwritten for online items.
                                // Offline items keep their XML paths and get no save path here.
                                styleItem.setDownloadPath(DownloadPaths.serverUrl + styleItem.getDownloadPath());
                                styleItem.setSavePath(DownloadPaths.styleDir + FileUtils.getFileName(styleItem.getDownloadPath(), true));
                                styleItem.setUnzipPath(DownloadPaths.styleDir + FileUtils.getFileName(styleItem.getDownloadPath(), false));
                            }

                            styleList.add(styleItem);
                        }
                    default:
                        break;
                }
            }

            return styleList;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        // Reached only after an IOException or XmlPullParserException, so callers must accept null
        // as well as a list.
        return null;
    }

    /**
     * Created on the first call from the application's context. Later calls return the same
     * instance.
     */
    public static StyleManager getInstance() {
        if (instance == null) {
            instance = new StyleManager(ApplicationHolder.getInstance().getContext());
        }

        return instance;
    }
}
