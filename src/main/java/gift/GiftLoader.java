package gift;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.lb.library.ApplicationHolder;
import com.lb.library.UiHandler;
import com.lb.library.thread.ThreadPool;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import app.ad.config.AdConfigLoader;
import app.ad.config.BaseConfigLoader;
import data.GiftList;

/**
 * Loads the gift list: from the copy of the gift config saved on this device (type 0), or from
 * the config hosts of the app wall settings (type 1), whose file is then saved as the new copy.
 * The gifts are the config's {@code <gift>} elements: package, title, details, description, icon
 * and poster, the pictures' addresses relative to the config file; their order gives their
 * index. Results reach the callback on the main thread.
 */
public class GiftLoader {
    private static final String CACHE_FILE = "appwall/appgiftconfig.xml";
    private static final String CACHE_URL_FILE = "appwall/appgiftconfig.url";
    /**
     * This build has no store channel of its own, so the general config is fetched.
     */
    private static final String APP_CHANNEL = "default";

    private final LoadCallback callback;
    private boolean netTaskRunning;

    public GiftLoader(LoadCallback callback) {
        this.callback = callback;
    }

    public boolean isNetTaskRunning() {
        return netTaskRunning;
    }

    /**
     * Reads the saved copy; an empty list when there is none.
     */
    public void loadFromLocal() {
        callback.onGiftLoadBegin(0);
        ThreadPool.getExecutor().execute(() -> {
            GiftList list = new GiftList();
            File file = cacheFile(CACHE_FILE);
            File urlFile = cacheFile(CACHE_URL_FILE);
            if (file.isFile() && urlFile.isFile()) {
                try {
                    String url = new String(read(urlFile), "UTF-8");
                    list = parseGifts(read(file), url);
                } catch (Exception e) {
                    Log.w("GiftLoader", "saved gift config unreadable", e);
                }
            }
            final GiftList result = list;
            UiHandler.get().post(() -> callback.onGiftLoadEnd(0, result));
        });
    }

    /**
     * Fetches the config from the server unless a fetch is running; the result is null when no
     * host gave one.
     */
    public void requestUpdate() {
        if (netTaskRunning) {
            return;
        }
        netTaskRunning = true;
        callback.onGiftLoadBegin(1);
        final AdConfigLoader loader = new AdConfigLoader(AppWallManager.getInstance().getAdSettings(), APP_CHANNEL);
        ThreadPool.getNetworkExecutor().execute(() -> {
            GiftList list = null;
            BaseConfigLoader.ConfigTask task = loader.load();
            if (task != null) {
                try {
                    list = parseGifts(task.getData(), task.getUrl());
                    save(task.getData(), task.getUrl());
                    UpdateConfig.save(task.getConfig(), System.currentTimeMillis());
                } catch (Exception e) {
                    Log.w("GiftLoader", "gift config not usable: " + task.getUrl(), e);
                    list = null;
                }
            }
            final GiftList result = list;
            UiHandler.get().post(() -> {
                netTaskRunning = false;
                callback.onGiftLoadEnd(1, result);
            });
        });
    }

    /**
     * Fetches the config from the server now, as {@link #requestUpdate}.
     */
    public void reload() {
        requestUpdate();
    }

    static GiftList parseGifts(byte[] data, String baseUrl) throws Exception {
        GiftList list = new GiftList();
        URL base = new URL(baseUrl);
        XmlPullParser parser = Xml.newPullParser();
        try (InputStream in = new ByteArrayInputStream(data)) {
            parser.setInput(in, "UTF-8");
            int index = 0;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "gift".equals(parser.getName())) {
                    String packageName = parser.getAttributeValue(null, "package");
                    if (packageName == null || packageName.isEmpty()) {
                        continue;
                    }
                    GiftEntity gift = new GiftEntity(packageName);
                    gift.setTitle(parser.getAttributeValue(null, "title"));
                    gift.setDetails(parser.getAttributeValue(null, "details"));
                    gift.setDescription(parser.getAttributeValue(null, "description"));
                    gift.setIconUrl(resolve(base, parser.getAttributeValue(null, "icon")));
                    gift.setPosterUrl(resolve(base, parser.getAttributeValue(null, "poster")));
                    gift.setIndex(index++);
                    list.add(gift);
                }
            }
        }
        return list;
    }

    private static String resolve(URL base, String address) throws IOException {
        return address == null || address.isEmpty() ? null : new URL(base, address).toString();
    }

    private static void save(byte[] data, String url) throws IOException {
        write(cacheFile(CACHE_FILE), data);
        write(cacheFile(CACHE_URL_FILE), url.getBytes("UTF-8"));
    }

    private static void write(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    private static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
    }

    private static File cacheFile(String name) {
        Context context = ApplicationHolder.getInstance().getContext();
        return new File(context.getFilesDir(), name);
    }
}
