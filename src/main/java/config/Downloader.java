/*
 * Fetches a URL into a ".download" file beside the target and renames it into place. It returns
 * false on cancellation, an HTTP failure, a null body, an HTML reply to a non-HTML URL, or any
 * exception.
 */
package config;

import com.lb.library.FileUtils;
import com.lb.library.CancelToken;
import com.lb.library.LogUtils;
import com.lb.library.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import network.HttpClientHolder;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载文件
 */
public abstract class Downloader {

    public static boolean download(String onlineUrl, String savePath, CancelToken cancelSignal) {
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        Response response = null;
        try {
            File saveFile = new File(savePath);
            // Writing to this file first means the target path changes only through the rename at
            // the end, not piece by piece.
            File temp = new File(savePath + ".download");
            response = HttpClientHolder.getInstance().get(onlineUrl);
            if (!cancelSignal.isCancelled() && response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    MediaType mediaType = body.contentType();
                    // 返回html页面时不保存，除非请求的本身就是html文件
                    if (mediaType == null || !"html".equals(mediaType.subtype()) || onlineUrl.endsWith(".html")) {
                        FileUtils.prepareFile(temp.getAbsolutePath(), true);
                        inputStream = body.byteStream();
                        outputStream = new FileOutputStream(temp);
                        StreamUtils.copyStream(inputStream, outputStream, cancelSignal, null);
                        FileUtils.prepareFile(savePath, true);
                        // The result is renameTo's boolean, so it is true only when the file
                        // actually moved.
                        return temp.renameTo(saveFile);
                    }
                }
            }
        } catch (Exception | NoClassDefFoundError e) {
            // NoClassDefFoundError is caught as well, so a missing HTTP class ends in false
            // instead of propagating.
            LogUtils.error("DownloadTask", e);
        } finally {
            StreamUtils.closeQuietly(inputStream);
            StreamUtils.closeQuietly(outputStream);
            StreamUtils.closeQuietly(response);
        }
        return false;
    }

}
