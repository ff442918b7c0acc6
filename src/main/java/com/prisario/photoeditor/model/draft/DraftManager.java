package com.prisario.photoeditor.model.draft;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.reflect.TypeToken;
import com.lb.library.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.editor.config.CacheStorage;
import app.events.MainThreadDispatcher;
import events.app.feature.base.change.DraftUpdateEvent;

/**
 * The saved drafts: their list is kept as JSON in the app's draft folder, and each draft has a
 * folder of its own (its path) holding its files, its thumbnail "thumb" among them.
 */
public final class DraftManager {

    private static final String LIST_FILE = "drafts.json";

    private DraftManager() {
    }

    private static File listFile() {
        return new File(CacheStorage.getPath("Draft"), LIST_FILE);
    }

    /**
     * The drafts in their saved order; empty when none were saved or the list can't be read.
     */
    public static List<DraftEntity> loadDrafts() {
        File file = listFile();
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            List<DraftEntity> drafts = new Gson().fromJson(reader, new TypeToken<ArrayList<DraftEntity>>() {
            }.getType());
            return drafts == null ? new ArrayList<>() : drafts;
        } catch (IOException | RuntimeException e) {
            return new ArrayList<>();
        }
    }

    public static void saveDrafts(List<DraftEntity> drafts) {
        writeDrafts(drafts);
    }

    private static boolean writeDrafts(List<DraftEntity> drafts) {
        File file = listFile();
        FileUtils.createDirs(file.getParentFile());
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Gson().toJson(drafts, writer);
        } catch (IOException | JsonIOException e) {
            // the list stays as it was
            return false;
        }
        return true;
    }

    /**
     * Removes the draft from the list and deletes its folder.
     */
    public static void deleteDraft(DraftEntity draft) {
        List<DraftEntity> drafts = loadDrafts();
        drafts.remove(draft);
        if (!writeDrafts(drafts)) {
            return;
        }
        FileUtils.delete(new File(draft.getPath()));
    }

    /**
     * Removes the drafts from the list, deletes their folders and tells the drafts screens.
     */
    public static void deleteDrafts(List<DraftEntity> toDelete) {
        List<DraftEntity> drafts = loadDrafts();
        drafts.removeAll(toDelete);
        if (!writeDrafts(drafts)) {
            return;
        }
        for (DraftEntity draft : toDelete) {
            FileUtils.delete(new File(draft.getPath()));
        }
        MainThreadDispatcher.getInstance().post(new DraftUpdateEvent(true));
    }

    /**
     * Copies the folder of source into the folder of copy and lists copy right after source.
     */
    public static void copyDraft(DraftEntity source, DraftEntity copy) {
        copyFolder(new File(source.getPath()), new File(copy.getPath()));
        List<DraftEntity> drafts = loadDrafts();
        drafts.add(drafts.indexOf(source) + 1, copy);
        if (!writeDrafts(drafts)) {
            FileUtils.delete(new File(copy.getPath()));
        }
    }

    private static void copyFolder(File from, File to) {
        FileUtils.createDirs(to);
        File[] children = from.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) {
                copyFolder(child, target);
            } else {
                try (InputStream in = new FileInputStream(child); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    // a file that can't be copied is left out of the copy
                }
            }
        }
    }
}
