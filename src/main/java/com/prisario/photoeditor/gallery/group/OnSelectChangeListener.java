package com.prisario.photoeditor.gallery.group;

/**
 * 选择监听器
 **/
public interface OnSelectChangeListener {

	/**
	 * 选择的数目发生变化
	 * @param count 数目 0标识空 表示没有选择
	 **/
	void onSelectSizeChanged(int count);

	/**
	 * 改变选择状态
	 * @param isSelectMode the isSelectMode to set
	 */
	void onSelectStateChanged(boolean isSelectMode);
}
