/*
 * Uploads a local image file to the Alibaba Cloud image segmentation service and reports the
 * returned image URL through a callback. segment resets the shared static state and then calls
 * segmentWithRetry, which builds a fresh client from one of several key pairs on each attempt. Any
 * exception during an attempt leads to one retry with a client using a different key, and a second
 * failure goes to onError. Both callbacks are invoked on the calling thread.
 */
package com.prisario.photoeditor.utils;

import android.util.Pair;

import com.aliyun.imageseg20191230.Client;
import com.aliyun.imageseg20191230.models.SegmentCommonImageAdvanceRequest;
import com.aliyun.teaopenapi.models.Config;
import com.aliyun.teautil.models.RuntimeOptions;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ImageSegment {
    private static int clientIndex;
    private static int retryCount;

    private static Client createClient() {
        List<Pair<String, String>> keys = new ArrayList<>();
        keys.add(new Pair<>("YOUR_ACCESS_KEY_ID_1", "YOUR_ACCESS_KEY_SECRET_1"));
        keys.add(new Pair<>("YOUR_ACCESS_KEY_ID_2", "YOUR_ACCESS_KEY_SECRET_2"));
        keys.add(new Pair<>("YOUR_ACCESS_KEY_ID_3", "YOUR_ACCESS_KEY_SECRET_3"));
        int index = new Random().nextInt(keys.size());
        // Rejects a repeat of the previous pick. With three keys, a previous index of 1 and a draw
        // of 1 gives 2, while segment's reset to -1 lets any first draw stand.
        clientIndex = index == clientIndex ? (index + 1) % keys.size() : index;
        Pair<String, String> key = keys.get(clientIndex);

        Client client = null;
        try {
            Config config = new Config()
                    .setAccessKeyId(key.first)
                    .setAccessKeySecret(key.second);
            config.endpoint = "imageseg.cn-shanghai.aliyuncs.com";
            client = new Client(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return client;
    }

    private static void segmentWithRetry(String path, final SegmentCallback callback) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            SegmentCommonImageAdvanceRequest segmentCommonImageAdvanceRequest = new SegmentCommonImageAdvanceRequest()
                    .setImageURLObject(fis);
            RuntimeOptions runtime = new RuntimeOptions();
            String url = createClient().segmentCommonImageAdvance(segmentCommonImageAdvanceRequest, runtime).getBody()
                    .getData().getImageURL();
            callback.onSuccess(url);
        } catch (Exception e) {
            e.printStackTrace();
            // retryCount is static and reset only by segment, so only the first failure of a call
            // retries.
            if (retryCount == 0) {
                retryCount++;
                segmentWithRetry(path, callback);
            } else {
                callback.onError(e.getMessage());
            }
        } finally {
            // Each attempt closes its own stream here; a retry opens a new one on the same path.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void segment(String path, final SegmentCallback callback) {
        clientIndex = -1;
        retryCount = 0;
        segmentWithRetry(path, callback);
    }

    public interface SegmentCallback {
        public void onError(String error);

        public void onSuccess(String url);
    }
}
