package com.lb.library;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CancellationException;

/**
 * Reading and closing streams.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Reads the stream to its end as UTF-8 text, or gives null when reading fails. The stream is
     * left open.
     */
    public static String readString(InputStream is) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = is.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtils.error("StreamUtils", e);
            return null;
        }
    }

    /**
     * The file's text as UTF-8, or null when it can't be read.
     */
    public static String readString(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return readString(in);
        } catch (IOException e) {
            LogUtils.error("StreamUtils", e);
            return null;
        }
    }

    /**
     * Copies the input to its end into the output, checking the token between blocks. A
     * cancellation stops the copy with a CancellationException, so the caller does not take a
     * partial copy for a whole one. The listener, when given, hears the bytes copied so far after
     * each block. Neither stream is closed.
     */
    public static void copyStream(InputStream in, OutputStream out, CancelToken cancelToken, CopyListener listener) throws IOException {
        byte[] buffer = new byte[8192];
        long copied = 0;
        int count;
        while ((count = in.read(buffer)) != -1) {
            if (cancelToken.isCancelled()) {
                throw new CancellationException("Copy cancelled");
            }
            out.write(buffer, 0, count);
            copied += count;
            if (listener != null) {
                listener.onCopied(copied);
            }
        }
        out.flush();
    }

    /**
     * Closes the stream, ignoring null and any error on closing.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            LogUtils.d("StreamUtils", e);
        }
    }

    public interface CopyListener {
        void onCopied(long bytes);
    }
}
