package com.prisario.photoeditor.model.callback;

import com.prisario.photoeditor.entity.Album;

/**
 * 显示相册图片列表的回调接口
 */

public interface AlbumPicsListener {
    /**
     * 显示图片列表刷新回调接口
     *
     * @param album 相册
     */
    void onShowAlbumPicsList(Album album);
}
