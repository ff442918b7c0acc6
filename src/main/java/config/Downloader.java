package config;

import com.lb.library.FileUtils;
import com.lb.library.IoUtils;
import com.lb.library.LogUtils;
import com.lb.library.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import v8.f0_2;
import v8.g0_2;
import v8.z_2;

import x4.HttpHelper;
import x4.ResponseUtils;

/**
 * 下载文件
 */
public abstract class Downloader {

    /**
     * Returns true only when the body was copied to savePath + ".download" and renamed over
     * savePath. Writing to the side file first leaves savePath untouched by a partial copy.
     */
    public static boolean download(String onlineUrl, String savePath, Subscribe cancelSignal) {
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        f0_2 response = null;
        try {
            File saveFile = new File(savePath);
            File temp = new File(savePath + ".download");
            response = HttpHelper.getInstance().get(onlineUrl);
            // Cancellation is checked before reading the body. copyStream also receives the
            // signal.
            if (!cancelSignal.isCancelled() && ResponseUtils.isSuccessful(response.l())) {
                g0_2 body = response.a();
                if (body != null) {
                    z_2 mediaType = body.l();
                    // 返回html页面时不保存，除非请求的本身就是html文件
                    if (mediaType == null || !"html".equals(mediaType.c()) || onlineUrl.endsWith(".html")) {
                        FileUtils.prepareFile(temp.getAbsolutePath(), true);
                        inputStream = body.a();
                        outputStream = new FileOutputStream(temp);
                        IoUtils.copyStream(inputStream, outputStream, cancelSignal, null);
                        FileUtils.prepareFile(savePath, true);
                        // If the rename fails, false is returned and the .download file is left
                        // behind.
                        return temp.renameTo(saveFile);
                    }
                }
            }
        } catch (Exception | NoClassDefFoundError e) {
            // NoClassDefFoundError is caught too, so a missing class yields false rather than a
            // crash.
            LogUtils.error("DownloadTask", e);
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
            // All three are closed in finally, including after the early return.
            IoUtils.closeQuietly(response);
        }
        return false;
    }

}
