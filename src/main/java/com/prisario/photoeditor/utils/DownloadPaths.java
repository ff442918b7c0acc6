/*
 * Derives local file names for downloadable resource entries and checks whether every entry is
 * already on disk. A name is the String hashCode of DownloadUrls.baseUrl joined with the entry's
 * URL. Both methods therefore find the same file only when they are given the same directory.
 */
package com.prisario.photoeditor.utils;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadUrls;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DownloadPaths {
    public static List<String> getDownloadPaths(List<ResourceBean.GroupBean.DataListBean> beans, String path, int type) {
        List<String> list = new ArrayList<>();
        for (ResourceBean.GroupBean.DataListBean bean : beans) {
            String tempPath = DownloadUrls.baseUrl + bean.getUrl();
            // Only types 0 and 1 add a path; any other type skips every bean and returns an empty
            // list.
            switch (type) {
                case 0:
                    list.add(DownloadUrls.backgroundUrl + path + "/" + tempPath.hashCode());
                    break;
                case 1:
                    list.add(DownloadUrls.stickerUrl + path + "/" + tempPath.hashCode());
                    break;
                default:
                    break;
            }
        }
        return list;
    }

    public static boolean isDownloaded(List<ResourceBean.GroupBean.DataListBean> beans, String path) {
        int i = 0;
        // Stops at the first missing file; an empty list returns true.
        while (i < beans.size()) {
            String tempPath = DownloadUrls.baseUrl + beans.get(i).getUrl();
            if (new File(path + "/" + tempPath.hashCode()).exists()) {
                i++;
            } else {
                return false;
            }
        }
        return true;
    }
}
