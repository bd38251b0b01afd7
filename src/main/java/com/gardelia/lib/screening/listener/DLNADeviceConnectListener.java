/*
 * Reports when a ClingDeviceInfo connects or disconnects; the int constants give values for the
 * callbacks' int arguments.
 */
package com.gardelia.lib.screening.listener;

import com.gardelia.lib.screening.bean.ClingDeviceInfo;

/**
 * 投屏设备连接状态回调
 */
public interface DLNADeviceConnectListener {

    int TYPE_DLNA = 1;
    int CONNECTED = 0;
    int DISCONNECTED = 1;

    void onConnect(ClingDeviceInfo deviceInfo, int connectResult);

    void onDisconnect(ClingDeviceInfo deviceInfo, int deviceType, int disconnectId);
}
