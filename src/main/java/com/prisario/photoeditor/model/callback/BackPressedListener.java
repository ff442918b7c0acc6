package com.prisario.photoeditor.model.callback;

/**
 * 返回接口
 */

public interface BackPressedListener {
    /**
     * 返回键
     */
    void onBackPressed();
}
