/*
 * Receives the outcome of one control command: onSuccess when it completes, onReceived for data
 * the device sends back, and onFailure with a code and message.
 */
package com.gardelia.lib.screening.listener;

import org.fourthline.cling.model.action.ActionInvocation;

/**
 * 投屏控制指令（播放、暂停、停止、进度）的结果回调，在主线程回调
 */
public interface DLNAControlCallback {

    void onSuccess(ActionInvocation invocation);

    /**
     * 设备返回的数据，如进度查询的 PositionInfo
     */
    void onReceived(ActionInvocation invocation, Object... extra);

    /**
     * @param invocation 设备不支持该指令时为 null
     */
    void onFailure(ActionInvocation invocation, int errorCode, String errorMsg);
}
