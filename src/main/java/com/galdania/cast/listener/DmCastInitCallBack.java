package com.galdania.cast.listener;

/**
 * 投屏初始化成功的回调
 */
public interface DmCastInitCallBack {
    /**
     * 初始化成功的回调
     */
    void onSuccess();
}
