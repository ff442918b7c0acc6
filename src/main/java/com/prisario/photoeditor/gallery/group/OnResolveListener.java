/*
 * Callback for when the resolver's worker stops, delivered through the resolver's handler.
 */
package com.prisario.photoeditor.gallery.group;

/**
 * 图像解析监听器
 **/
public interface OnResolveListener {
	
	void onFinished();

}
