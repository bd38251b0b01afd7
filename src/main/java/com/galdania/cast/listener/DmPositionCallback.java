package com.galdania.cast.listener;

/**
 * PositionCallback
 */
public interface DmPositionCallback {
    /**
     * 当获取位置信息给操作指令设备执行成功时，就会回调onPosition()函数。
     * 
     * @param relTime 相对时间值。
     * @param trackDuration 总的时间值。
     */
    void onPosition(String relTime, String trackDuration);

    /**
     * 当获取位置信息给操作指令设备执行失败时，就会回调onError()函数。
     */
    void onError();
}
