/*
 * Callback pair for a playback control bar: hide runs when the bar disappears and show runs when
 * it appears.
 */
package com.prisario.photoeditor.gallery.module.video;

public interface HideOrShowListener {
	/**
	 * 底部控件隐藏了
	 */
	public void hide();
	
	/**
	 * 显示底部控件
	 */
	public void show();

}
