/*
 * Implements ConfigSource over files. Assets are parsed from the app's asset path, disk data from
 * getSdcardPath(LogUtils.needIp), and online data is downloaded to either that path or a ".tmp"
 * file beside it before parsing. commit renames the temp file over the disk file, so a download
 * saved to the temp path takes effect only then. Subclasses supply the paths, URLs and parser.
 */
package config;

import android.util.Log;

import com.lb.library.FileUtils;
import com.lb.library.ApplicationHolder;
import com.lb.library.LogUtils;
import com.lb.library.NetworkUtil;
import com.lb.library.StreamUtils;
import com.lb.library.StringUtil;
import com.lb.library.CancelToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONException;

/**
 * 从在线地址、磁盘或者assets读取数据
 */
public abstract class OnlineConfigLoader implements ConfigSource {

    public abstract String getOnlineUrl(boolean needIp);

    /**
     * testClub true saves to the temp path and false saves straight to the disk path. It returns
     * the parsed saved file, or null when the download result is false.
     */
    public Object loadOnline(CancelToken subscribe, boolean testClub) {
        if (LogUtils.debug) {
            // Debug builds require the two URL variants to differ.
            if (StringUtil.isEqual(getOnlineUrl(true), getOnlineUrl(false))) {
                throw new IllegalArgumentException("Online url cannot be same!");
            }
        }
        String savePath = testClub ? getTempPath() : getSdcardPath(LogUtils.needIp);
        boolean needIp = LogUtils.needIp;
        boolean succeed = Downloader.download(getOnlineUrl(needIp), savePath, subscribe);
        // When a connection is reported, the download runs again and its result replaces the first
        // one's.
        if (NetworkUtil.isConnected(ApplicationHolder.getInstance().getContext())) {
            succeed = Downloader.download(getOnlineUrl(needIp), savePath, subscribe);
        }
        if (LogUtils.debug) {
            Log.e("OnlineConfigHelper",
                    "loadFromOnline onlineUrl:" + getOnlineUrl(needIp) + " savePath:" + savePath + " succeed:" + succeed);
        }
        if (succeed) {
            return loadFromFile(savePath);
        }
        return null;
    }

    public abstract String getAssetPath();

    /**
     * Any open or parse error is logged and yields null.
     */
    public Object loadAssets() {
        InputStream is = null;
        try {
            is = ApplicationHolder.getInstance().getContext().getAssets().open(getAssetPath());
            return parse(is);
        } catch (Exception e) {
            LogUtils.error(getClass().getSimpleName(), e);
        } finally {
            StreamUtils.closeQuietly(is);
        }
        return null;
    }

    public final Object loadSdcard() {
        if (LogUtils.debug) {
            if (StringUtil.isEqual(getSdcardPath(true), getSdcardPath(false))) {
                throw new IllegalArgumentException("Sdcard url cannot be same!");
            }
        }
        return loadFromFile(getSdcardPath(LogUtils.needIp));
    }

    /**
     * Derived from the current disk path, so it follows LogUtils.needIp.
     */
    public String getTempPath() {
        return getSdcardPath(LogUtils.needIp) + ".tmp";
    }

    public abstract String getSdcardPath(boolean needIp);

    public abstract Object parse(InputStream is) throws JSONException;

    public Object loadFromFile(String path) {
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            return parse(is);
        } catch (Exception e) {
            LogUtils.error(getClass().getSimpleName(), e);
        } finally {
            StreamUtils.closeQuietly(is);
        }
        return null;
    }

    /**
     * Returns renameTo's result, which is false when, for example, no temp file exists.
     */
    @Override
    public boolean commit() {
        File config = new File(getTempPath());
        File online = new File(getSdcardPath(LogUtils.needIp));
        FileUtils.prepareFile(online.getAbsolutePath(), true);
        return config.renameTo(online);
    }

}
