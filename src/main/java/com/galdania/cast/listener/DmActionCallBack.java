package com.galdania.cast.listener;

/**
 * DmActionCallBack
 */
public interface DmActionCallBack {
    /**
     * 当操作指令设备执行成功时，就会回调onSuccess()函数
     */
    void onSuccess();

    /**
     * 当操作指令设备执行失败时，就会回调onFail()函数
     */
    void onFail(int errorCode, String errorMsg);
}
