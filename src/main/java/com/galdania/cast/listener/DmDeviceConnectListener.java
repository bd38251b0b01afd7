package com.galdania.cast.listener;

import com.galdania.cast.bean.DmDeviceInfo;

/**
 * DmDeviceConnectListener
 */
public interface DmDeviceConnectListener {

    /**
     * 当连接设备成功时，就会回调onConnect()函数
     */
    void onConnect(DmDeviceInfo deviceInfo, int statusCode);

    /**
     * 当断开连接设备是，就会回调onDisconnect()函数
     *
     * @param statusCode 断开时回调的状态值
     */
    void onDisconnect(DmDeviceInfo deviceInfo, int statusCode);
}
