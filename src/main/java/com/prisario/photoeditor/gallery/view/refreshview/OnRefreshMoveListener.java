package com.prisario.photoeditor.gallery.view.refreshview;

/** 下拉刷新位置变化事件 */
public interface OnRefreshMoveListener {
}
