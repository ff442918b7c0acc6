package font;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lb.library.LogUtils;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FontEntityGroup;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.editor.config.CacheStorage;

/**
 * Holds the fonts of the font config (the shop's fonts) and the user's own fonts: the ones
 * downloaded from the shop and the ones imported from files. The user's fonts are kept in
 * MY_FONTS_FILE in the cache folder.
 */
public class FontManager {

    public static final String MY_FONTS_FILE = "MyFonts.json";

    private static volatile FontManager instance;

    private final List<FontEntity> fonts = new ArrayList<>();
    /**
     * Read from MY_FONTS_FILE on first use.
     */
    private List<FontEntity> myFonts;
    /**
     * Set when MY_FONTS_FILE could not be read, so that it is not written over. Content that is not
     * a font list can't be read by any start and is replaced at the next save.
     */
    private boolean myFontsUnreadable;

    public static FontManager getInstance() {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the shop's fonts. Each font with an archive gets its download URL and the places
     * its archive and unpacked folder go, under DownloadPaths.fontDir.
     */
    public synchronized void setFonts(List<FontEntity> list) {
        fonts.clear();
        if (list == null) {
            return;
        }
        for (FontEntity font : list) {
            if (font.getFont() != null) {
                font.setDownloadPath(DownloadPaths.baseUrl + font.getFont());
                font.setSavePath(DownloadPaths.fontDir + FileUtils.getFileName(font.getDownloadPath(), true));
                font.setUnzipPath(DownloadPaths.fontDir + FileUtils.getFileName(font.getDownloadPath(), false));
            }
            fonts.add(font);
        }
    }

    /**
     * The shop's fonts grouped by language, groups in the order their language first appears,
     * fonts by ascending sort. A new list each call.
     */
    public synchronized List<FontEntityGroup> getFonts() {
        Map<String, List<FontEntity>> groups = new LinkedHashMap<>();
        for (FontEntity font : fonts) {
            List<FontEntity> group = groups.get(font.getLanguage());
            if (group == null) {
                group = new ArrayList<>();
                groups.put(font.getLanguage(), group);
            }
            group.add(font);
        }
        List<FontEntityGroup> result = new ArrayList<>();
        for (Map.Entry<String, List<FontEntity>> entry : groups.entrySet()) {
            Collections.sort(entry.getValue(), new Comparator<FontEntity>() {
                @Override
                public int compare(FontEntity o1, FontEntity o2) {
                    return Long.compare(o1.getSort(), o2.getSort());
                }
            });
            result.add(new FontEntityGroup(entry.getKey(), entry.getValue()));
        }
        return result;
    }

    /**
     * The shop's fonts of one language, by ascending sort; an empty list when it has none.
     */
    public synchronized List<FontEntity> getFonts(String language) {
        for (FontEntityGroup group : getFonts()) {
            if (group.getName().equals(language)) {
                return group.getFonts();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Adds a font the user imported to the user's fonts and saves them.
     */
    public synchronized void addFont(FontEntity font) {
        getMyFonts().add(font);
        saveMyFonts();
    }

    /**
     * Adds the shop font downloaded from url to the user's fonts and saves them; a font already
     * there is not added again.
     */
    public synchronized void onDownloaded(String url) {
        for (FontEntity font : getMyFonts()) {
            if (url.equals(font.getDownloadPath())) {
                return;
            }
        }
        for (FontEntity font : fonts) {
            if (url.equals(font.getDownloadPath())) {
                getMyFonts().add(font);
                saveMyFonts();
                return;
            }
        }
    }

    /**
     * The user's fonts (imported and downloaded) by ascending sort, as the text panel lists them.
     * A new list each call.
     */
    public synchronized List<FontEntity> getAllFonts() {
        List<FontEntity> result = new ArrayList<>(getMyFonts());
        Collections.sort(result, new Comparator<FontEntity>() {
            @Override
            public int compare(FontEntity o1, FontEntity o2) {
                return Long.compare(o1.getSort(), o2.getSort());
            }
        });
        return result;
    }

    /**
     * Saves the user's fonts in the order the text panel's list holds them (their sort set).
     */
    public synchronized void saveFontOrder(List<FontEntity> ordered) {
        List<FontEntity> mine = getMyFonts();
        mine.clear();
        mine.addAll(ordered);
        saveMyFonts();
    }

    private List<FontEntity> getMyFonts() {
        if (myFonts == null) {
            myFonts = new ArrayList<>();
            File file = new File(CacheStorage.getPath(MY_FONTS_FILE));
            if (file.exists()) {
                try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                    List<FontEntity> list = new Gson().fromJson(reader, new TypeToken<List<FontEntity>>() {
                    }.getType());
                    if (list != null) {
                        myFonts.addAll(list);
                    }
                } catch (Exception e) {
                    myFontsUnreadable = !(e instanceof JsonSyntaxException);
                    LogUtils.error("FontManager", e);
                }
            }
        }
        return myFonts;
    }

    private void saveMyFonts() {
        if (myFontsUnreadable) {
            return;
        }
        File file = new File(CacheStorage.getPath(MY_FONTS_FILE));
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            new Gson().toJson(myFonts, writer);
        } catch (Exception e) {
            LogUtils.error("FontManager", e);
        }
    }
}
