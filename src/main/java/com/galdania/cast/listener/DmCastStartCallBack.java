package com.galdania.cast.listener;

/**
 * CastStartCallBack
 */
public interface DmCastStartCallBack {
    /**
     * 当操作设备执行成功时，就会回调onSuccess()函数
     */
    void onSuccess();

    /**
     * 当操作指令设备执行失败时，就会回调onFail()函数
     */
    void onFail(int errorCode, String errorMsg);
}
