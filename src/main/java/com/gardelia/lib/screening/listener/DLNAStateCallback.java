/*
 * Callback for cast device connection, disconnection and bad-request events.
 */
package com.gardelia.lib.screening.listener;

public interface DLNAStateCallback {
    //投屏设备已连接
    void onConnected();

    //投屏设备已断开
    void onDisconnected();

    void onBadRequest();
}
