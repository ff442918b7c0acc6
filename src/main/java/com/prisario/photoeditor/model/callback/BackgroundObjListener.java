package com.prisario.photoeditor.model.callback;

/**
 * 得到当前选中的背景对象结果的回调接口
 */

public interface BackgroundObjListener {

    /**
     * 设置背景对象
     */
    void setBackgroundObj(Object object);

}
