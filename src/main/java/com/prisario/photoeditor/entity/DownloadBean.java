package com.prisario.photoeditor.entity;

/**
 * The older name of the resource list bean (list.json: stickers and backgrounds, each a
 * GroupBean with its DataListBean files); ResourceBean holds it all.
 */
public class DownloadBean extends ResourceBean {
}
